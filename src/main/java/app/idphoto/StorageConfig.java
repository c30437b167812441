/*
 * Lazily created shared settings; getInstance is unsynchronized, and savers read these public
 * fields when built or run, so changes apply only to later saves.
 */
package app.idphoto;

import android.graphics.Bitmap;

public final class StorageConfig {

    public static StorageConfig instance;
    public String outputDir;
    public int size = 300;
    public Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
    public String prefix = "IDPhoto";

    public static StorageConfig getInstance() {
        if (null == instance) instance = new StorageConfig();
        return instance;
    }
}
