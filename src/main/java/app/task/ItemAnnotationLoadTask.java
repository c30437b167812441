package app.task;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.util.Log;

import app.crop.CropResult;
import app.util.BitmapDecoder;

import com.fenvaro.photos.id.common.data.bean.BackgroundColor;
import com.fenvaro.photos.id.common.pb.IDPhotosPb$AnnotationSavePb;
import com.fenvaro.photos.id.common.ui.fragment.IDPhotoItemFragment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * The item-fragment branch of AnnotationLoadTask, split out unchanged because its annotation
 * branches need the annotation screen: loads a saved annotation file of a type 2 item for the
 * background change.
 */
public final class ItemAnnotationLoadTask implements Runnable {
    public final IDPhotoItemFragment fragment;
    public final File file;
    public final Uri uri;

    public ItemAnnotationLoadTask(IDPhotoItemFragment fragment, File file, Uri uri) {
        this.fragment = fragment;
        this.file = file;
        this.uri = uri;
    }

    @Override
    public final void run() {
        // A cancelled fragment skips the load entirely.
        if (!fragment.cancelled) {
            // Block until the detector is ready before reading the saved annotation
            if (!fragment.detectorReady) {
                Object lock = fragment.detectorLock;
                synchronized (lock) {
                    try {
                        Log.i("IDPhotoItemFragment", "wait  ");
                        fragment.detectorLock.wait();
                    } catch (InterruptedException e) {
                        // An interrupt abandons the load: the result state goes back to 0
                        // and the file is never read.
                        fragment.resultState = 0;
                        fragment.postResultUpdate();
                        return;
                    }
                }
            }
            // The stream closes on every path, and any read or parse error falls back to
            // loading from the uri.
            try (FileInputStream inputStream = new FileInputStream(file)) {
                IDPhotosPb$AnnotationSavePb pb = IDPhotosPb$AnnotationSavePb.parseFrom(inputStream);
                Bitmap bitmap = BitmapDecoder.decode(pb.getBitmap());
                BackgroundColor color = new BackgroundColor(pb.getBackgroundColor());
                boolean isGradient = color.isGradient;
                // Only a non-gradient color with value 0 goes through the face detector.
                // Gradients and nonzero colors go through a posted result with an empty rect.
                if (!isGradient && (isGradient || color.color == 0)) {
                    fragment.detector.detect(bitmap);
                } else {
                    CropResult result = new CropResult(bitmap, new Rect());
                    fragment.mainHandler.post(() -> fragment.onCropDone(result));
                }
            } catch (IOException e) {
                Log.e("IDPhotoItemFragment",
                        new StringBuilder("IOException  ").append(e.getMessage()).toString());
                fragment.loadImage(uri);
            }
        }
    }
}
