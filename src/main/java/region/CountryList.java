package region;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

import idphoto.ai.portrait.passport.R;

/**
 * Country lists of the app's resources.
 */
public final class CountryList {

    /** The ISO codes, upper case, of the countries where EU consent rules apply. */
    public static List<String> euCountries(Context context) {
        return Arrays.asList(context.getResources().getStringArray(R.array.stubs_eu_countries));
    }
}
