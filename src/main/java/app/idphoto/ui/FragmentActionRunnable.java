package app.idphoto.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;

import com.fenvaro.photos.id.common.ui.JpegData;
import com.fenvaro.photos.id.common.ui.fragment.CameraFragment;
import com.fenvaro.photos.id.common.ui.fragment.SpecificFragment;

import app.base.PhotoBaseFragment;

import idphoto.ai.portrait.passport.R;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/**
 * One Runnable for two actions chosen by mArg. 0 navigates from the camera to the specific screen.
 * Any other value decodes a JPEG and runs the detector. mTarget and mParam must have the types
 * that branch casts to, or a ClassCastException is thrown.
 */
public final class FragmentActionRunnable implements Runnable {
    public final int mArg;
    public final Object mTarget;
    public final Object mParam;

    public FragmentActionRunnable(Object target, Object param, int arg) {
        mArg = arg;
        mTarget = target;
        mParam = param;
    }

    @Override
    public final void run() {
        switch (mArg) {
            case 0: {
                CameraFragment.PictureCallback callback = (CameraFragment.PictureCallback) mTarget;
                Bundle args = (Bundle) mParam;
                PhotoBaseFragment cameraFragment = callback.fragment;
                cameraFragment.navigateWithAd(R.id.action_camera_to_specific, args);
                return;
            }
            default: {
                SpecificFragment specificFragment = (SpecificFragment) mTarget;
                JpegData jpegData = (JpegData) mParam;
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
                        }
                    } catch (IOException e) {
                        Log.e("SpecificFragment",
                                "" + e.getMessage());
                    }
                }
                return;
            }
        }
    }
}
