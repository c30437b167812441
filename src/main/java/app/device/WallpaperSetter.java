package app.device;

import android.app.WallpaperManager;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Sets the image file at path as the wallpaper; a failure is only logged.
 */
public final class WallpaperSetter implements Runnable {
    public final WallpaperManager manager;
    public final String path;

    public WallpaperSetter(WallpaperManager manager, String path) {
        this.manager = manager;
        this.path = path;
    }

    @Override
    public void run() {
        try (InputStream in = new FileInputStream(path)) {
            manager.setStream(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
