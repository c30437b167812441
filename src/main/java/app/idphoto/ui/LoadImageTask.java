/*
 * Background job for the photo item screen that decodes the picture at a file path and passes it
 * to the fragment's detector, falling back to loading from a Uri. If the detector is not ready it
 * first blocks on the fragment's detector lock, so another thread must notify that lock for the
 * job to continue. An interrupted wait ends the job with result state 0 and a posted result
 * update, and a cancelled fragment skips everything.
 */
package app.idphoto.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.fenvaro.photos.id.common.ui.fragment.IDPhotoItemFragment;

import app.dialog.LoadingDialog;
import idphoto.ai.portrait.passport.R;
import app.util.BitmapDecoder;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public final class LoadImageTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object path;
    public final Object uri;

    public LoadImageTask(Object target, Object path, Object uri, int kind){
        this.kind = kind;
        this.target = target;
        this.path = path;
        this.uri = uri;
    }

    @Override
    public void run() {
        switch (kind){
            case 0: {
                IDPhotoItemFragment fragment = (IDPhotoItemFragment) target;
                String path = (String) this.path;
                Uri uri = (Uri) this.uri;
                int defaultFlag = IDPhotoItemFragment.DEFAULT_FLAG;
                if (!fragment.cancelled) {
                    // The flag is checked before the lock is taken, so the wait happens only while
                    // the detector is not ready.
                    if (!fragment.detectorReady) {
                        synchronized (fragment.detectorLock) {
                            try {
                                Log.i("IDPhotoItemFragment", "wait  ");
                                fragment.detectorLock.wait();
                            } catch (InterruptedException e) {
                                fragment.resultState = 0;
                                fragment.postResultUpdate();
                                return;
                            }
                        }
                    }
                    try {
                        File file = new File(path);
                        if (file.exists()) {
                            Bitmap bitmap;
                            // try-with-resources closes the stream even when decoding throws.
                            try (FileInputStream in = new FileInputStream(file)) {
                                bitmap = BitmapFactory.decodeStream(in);
                            }
                            bitmap = BitmapDecoder.normalize(bitmap);
                            fragment.detector.detect(bitmap);
                            // A successful hand-off to the detector skips the Uri fallback.
                            return;
                        }
                    } catch (IOException e) {
                        String tag = "IDPhotoItemFragment";
                        StringBuilder sb = new StringBuilder();
                        sb.append("IOException  ");
                        sb.append(e.getMessage());
                        String result = sb.toString();
                        Log.e(tag, result);
                    }
                    // Reached when the file does not exist or reading it threw, so both cases load
                    // from the Uri instead.
                    fragment.loadImage(uri);
                }
            }
            break;

        }
    }
}
