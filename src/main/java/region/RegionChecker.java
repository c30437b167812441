package region;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Tells whether the user is in a country where EU consent rules apply: the SIM's country, else
 * the network's, else the locale's.
 */
public final class RegionChecker {

    public static boolean isEuRegion(Context context) {
        String country = null;
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephony != null) {
            country = telephony.getSimCountryIso();
            if (TextUtils.isEmpty(country)) {
                country = telephony.getNetworkCountryIso();
            }
        }
        if (TextUtils.isEmpty(country)) {
            country = Locale.getDefault().getCountry();
        }
        return CountryList.euCountries(context).contains(country.toUpperCase(Locale.ROOT));
    }
}
