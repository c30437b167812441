package com.fenvaro.camera.common.ui;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.View;

import permission.PermissionHelper;

/**
 * The front camera's flash: a bright view over the screen while the screen runs at full
 * brightness. Setting the brightness takes the permission to change system settings.
 */
public class FlashView extends View {
    private int savedBrightness = -1;
    private int savedMode;

    public FlashView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Turns the screen to full brightness; false, with the view hidden, without the permission. */
    public boolean startFlash(Activity activity) {
        if (!PermissionHelper.hasPermission(activity)) {
            setVisibility(View.GONE);
            return false;
        }
        ContentResolver resolver = activity.getContentResolver();
        if (savedBrightness < 0) {
            savedMode = Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE,
                    Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
            savedBrightness = Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 128);
        }
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 255);
        setVisibility(View.VISIBLE);
        return true;
    }

    /** Hides the view and gives the screen back the brightness it had before startFlash. */
    public void stopFlash(Activity activity) {
        setVisibility(View.GONE);
        if (savedBrightness >= 0 && PermissionHelper.hasPermission(activity)) {
            ContentResolver resolver = activity.getContentResolver();
            Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, savedBrightness);
            Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, savedMode);
        }
        savedBrightness = -1;
    }
}
