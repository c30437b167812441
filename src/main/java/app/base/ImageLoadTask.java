/*
 * Runnable with two jobs picked by type. Type 0 loads the image behind a Uri for a
 * BaseFaceDetectionFragment. It waits for the detector if needed, reads the rotation, decodes the
 * bitmap, lets the fragment preprocess it and passes it to the detector, reporting failures as
 * resultState 0. Any other type dismisses a LoadingDialog and shows a load-failure toast, with
 * first and second holding the dialog and a Context.
 */
package app.base;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import app.dialog.LoadingDialog;
import app.util.BitmapDecoder;

import idphoto.ai.portrait.passport.R;

import java.io.IOException;
import java.io.InputStream;

public final class ImageLoadTask implements Runnable {
    public final int type;
    public final Object first;
    public final Object second;

    public ImageLoadTask(Object first, Object second, int type) {
        this.type = type;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                BaseFaceDetectionFragment fragment = (BaseFaceDetectionFragment) first;
                Uri uri = (Uri) second;
                // A load cancelled before this task starts does nothing at all, and resultState
                // stays unchanged.
                if (!fragment.cancelled) {
                    // Wait until the detector has been created
                    if (!fragment.detectorReady) {
                        Object lock;
                        lock = fragment.detectorLock;
                        synchronized (lock) {
                            try {
                                // An interrupted wait reports failure instead of going on without
                                // a detector.
                                fragment.detectorLock.wait();
                            } catch (InterruptedException ex) {
                                fragment.resultState = 0;
                                fragment.postResultUpdate();
                                return;
                            }
                        }
                    }

                    Context context = fragment.getActivity();
                    // With no activity the task ends without reporting any result.
                    if (context != null) {
                        ContentResolver resolver = context.getContentResolver();
                        try {
                            float rotation;
                            // Each read opens its own stream, so the decoder starts at the
                            // beginning of the data rather than where getRotation stopped.
                            try (InputStream ins = resolver.openInputStream(uri)) {
                                rotation = BitmapDecoder.getRotation(ins);
                            }
                            Bitmap bitmapFromStream;
                            try (InputStream ins = resolver.openInputStream(uri)) {
                                bitmapFromStream = BitmapFactory.decodeStream(ins);
                            }
                            if (bitmapFromStream != null) {
                                Bitmap bitmapPrepared = fragment.preprocessBitmap(bitmapFromStream, rotation);
                                fragment.detector.detect(bitmapPrepared);
                            } else {
                                // An unreadable image sets resultState 0 and posts an update.
                                fragment.resultState = 0;
                                fragment.postResultUpdate();
                            }
                        } catch (IOException e) {
                            Log.e("BaseFaceDetectionFragme", "" + e.getMessage());
                            fragment.resultState = 0;
                            fragment.postResultUpdate();
                        } catch (IllegalStateException e) {
                            // Unlike the other failures, this path sets the state without posting
                            // an update.
                            fragment.resultState = 0;
                        }
                    }
                }
                break;

            default:
                LoadingDialog dialog = (LoadingDialog) first;
                Context context = (Context) second;
                dialog.dismiss();
                Toast.makeText(context, R.string.idPhotos_save_load_failed, Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
