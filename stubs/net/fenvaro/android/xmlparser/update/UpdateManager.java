package net.fenvaro.android.xmlparser.update;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import idphoto.ai.portrait.passport.R;

/**
 * STAND-IN for the maker's update manager (net.fenvaro.android.xmlparser, served by no registry),
 * which asks the app store's in-app update service for a newer version. That service is a network
 * host that nothing here reaches: every check finds no update.
 */
public final class UpdateManager {

    /** The quiet check when the home screen first shows: an update would be offered, none is. */
    public void checkForUpdate(Context context) {
        findUpdate();
    }

    /** The check the user asks for: says that the installed version is the latest. */
    public void checkInAppUpdate(Activity activity) {
        if (!findUpdate()) {
            Toast.makeText(activity, R.string.stubs_update_latest, Toast.LENGTH_SHORT).show();
        }
    }

    private boolean findUpdate() {
        return false;
    }
}
