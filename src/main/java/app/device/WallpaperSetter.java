/*
 * Sets the device wallpaper, from either a resource id or a decoded image file, on whatever thread
 * runs it; exceptions and out-of-memory errors are caught, and the wallpaper stays unchanged.
 */
package app.device;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class WallpaperSetter implements Runnable {
    public final WallpaperManager manager;
    public final String path;
    public final boolean fromResource;
    public final int resourceId;

    /**
     * This constructor selects the file mode; resourceId keeps the -1 marker for no resource.
     */
    public WallpaperSetter(WallpaperManager manager, String path) {
        this.fromResource = false;
        this.resourceId = -1;
        this.manager = manager;
        this.path = path;
    }

    @Override
    public final void run() {
        try {
            if (this.fromResource) {
                int currentResourceId = this.resourceId;
                // -1 marks no resource, so nothing is set.
                if (currentResourceId != -1) {
                    this.manager.setResource(currentResourceId);
                }
            } else {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                // Decoding as ARGB_8888 keeps full colour and alpha at four bytes per pixel.
                opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
                Bitmap bitmap = BitmapFactory.decodeFile(this.path, opts);
                this.manager.setBitmap(bitmap);
            }
        } catch (Exception e) {
        } catch (OutOfMemoryError e) {
            // A file too large to decode ends here; a collection is requested and the wallpaper
            // stays as it was.
            System.gc();
        }
    }
}
