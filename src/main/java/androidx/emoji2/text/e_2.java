/*
 * Blocks its thread while the SavedFragment's detector is not ready, so it must not run on the
 * main thread. It returns at once if the fragment is cancelled. Otherwise it decodes and
 * normalizes the file at path and passes the bitmap to the detector. If path is null, the file
 * does not exist, or reading throws, it falls back to fragment.loadImage(uri).
 */
package androidx.emoji2.text;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import com.fenvaro.photos.id.common.ui.fragment.SavedFragment;

import app.util.BitmapDecoder;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Kind 1 loads a saved trim result (sizeType 3) from its image file for SavedFragment and runs
 * detection; without the file it loads the image from the uri.
 */
public final class e_2 implements Runnable {
    public final int kind;
    public final Object target;
    public final Object path;
    public final Object uri;

    public e_2(Object target, Object path, Object uri, int kind) {
        this.kind = kind;
        this.target = target;
        this.path = path;
        this.uri = uri;
    }

    @Override
    public void run() {
        SavedFragment fragment = (SavedFragment) target;
        Uri uri = (Uri) this.uri;
        if (fragment.cancelled) {
            return;
        }
        if (!fragment.detectorReady) {
            synchronized (fragment.detectorLock) {
                try {
                    // Another thread must call notify on detectorLock; until then this thread
                    // waits.
                    fragment.detectorLock.wait();
                } catch (InterruptedException e) {
                    // On interruption the result state is reset to 0 and an update is posted.
                    // Nothing is loaded.
                    fragment.resultState = 0;
                    fragment.postResultUpdate();
                    return;
                }
            }
        }
        if (path != null) {
            File file = new File((String) path);
            if (file.exists()) {
                try (FileInputStream in = new FileInputStream(file)) {
                    Bitmap bitmap = BitmapDecoder.normalize(BitmapFactory.decodeStream(in));
                    fragment.detector.detect(bitmap);
                    return;
                } catch (IOException e) {
                    // After a read failure the code falls through to loadImage below.
                    Log.e("SavedFragment", "IOException  " + e.getMessage());
                }
            }
        }
        fragment.loadImage(uri);
    }
}
