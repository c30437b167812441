/*
 * Helpers for turning a file path into a shareable URI and for setting a wallpaper from a file
 * without blocking the caller.
 */
package app.device;

import android.app.WallpaperManager;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.FileProvider;

import java.io.File;

public final class WallpaperUtils {
    public static final int NONE = 0;

    static {
        new Handler(Looper.getMainLooper());
    }

    public static Uri getFileUri(Context context, String path, String authority) {
        if (Build.VERSION.SDK_INT >= 24) {
            return FileProvider.getUriForFile(context.getApplicationContext(), authority, new File(path));
        }
        return Uri.fromFile(new File(path));
    }

    public static void setWallpaperAsync(String path, WallpaperManager manager) {
        // Each call starts a new thread, and the caller gets back no result or error.
        new Thread(new WallpaperSetter(manager, path)).start();
    }
}
