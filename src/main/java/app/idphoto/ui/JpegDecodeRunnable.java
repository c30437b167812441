package app.idphoto.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.fenvaro.photos.id.common.ui.JpegData;
import com.fenvaro.photos.id.common.ui.fragment.SpecificFragment;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/**
 * Decodes the camera's JPEG for a SpecificFragment and runs the detector on it, once the detector
 * is ready. Runs on a background thread.
 */
public final class JpegDecodeRunnable implements Runnable {
    public final SpecificFragment fragment;
    public final JpegData jpegData;

    public JpegDecodeRunnable(SpecificFragment fragment, JpegData jpegData) {
        this.fragment = fragment;
        this.jpegData = jpegData;
    }

    @Override
    public final void run() {
        SpecificFragment specificFragment = fragment;
        if (!specificFragment.cancelled) {
            // wait() blocks the calling thread until detectorLock is notified elsewhere.
            if (!specificFragment.detectorReady) {
                // wait until the detector is ready
                Object lock = specificFragment.detectorLock;
                synchronized (lock) {
                    try {
                        specificFragment.detectorLock.wait();
                    } catch (InterruptedException e) {
                        // On interrupt the detect state is reset to 0 and published, and
                        // no decoding happens.
                        specificFragment.resultState = 0;
                        specificFragment.postResultUpdate();
                        return;
                    }
                }
            }
            byte[] data = jpegData.data;
            try (ByteArrayInputStream stream = new ByteArrayInputStream(data)) {
                Bitmap bitmap = BitmapFactory.decodeStream(stream);
                stream.close();
                // decodeStream returns null for data it cannot decode. The state then
                // falls back to 0 and the detector is not called.
                if (bitmap != null) {
                    // The prepared copy, not the decoded original, is kept as cameraBitmap
                    // and passed to the detector.
                    Bitmap scaled = specificFragment.cameraBitmap =
                            specificFragment.preprocessBitmap(bitmap, specificFragment.jpegRotation);
                    specificFragment.detector.detect(scaled);
                } else {
                    specificFragment.resultState = 0;
                    specificFragment.postResultUpdate();
                }
            } catch (IOException e) {
                Log.e("SpecificFragment", "" + e.getMessage());
            }
        }
    }
}
