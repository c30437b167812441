/*
 * Background job for the saved-photo screen that reads a saved annotation record from a file,
 * decodes its bitmap and background color, and routes the bitmap one of two ways. If the detector
 * is not ready it first waits on the fragment's detector lock; an interrupted wait sets result
 * state 0 and posts an update. A gradient or non-zero color sends the bitmap straight to
 * onCropDone on the main handler with an empty Rect, while a color of 0 sends it through the
 * detector.
 */
package app.idphoto.ui;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.util.Log;

import com.fenvaro.photos.id.common.data.bean.BackgroundColor;
import com.fenvaro.photos.id.common.pb.IDPhotosPb$AnnotationSavePb;
import com.fenvaro.photos.id.common.ui.fragment.SavedFragment;

import app.crop.CropResult;
import app.util.BitmapDecoder;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public final class SavedImageLoader implements Runnable {

    public final SavedFragment fragment;
    public final File file;
    public final Uri uri;

    public SavedImageLoader(SavedFragment fragment, File file, Uri uri){
        this.fragment = fragment;
        this.file = file;
        this.uri = uri;
    }

    @Override
    public void run() {
        SavedFragment fragment = this.fragment;
        File file = this.file;
        Uri uri = this.uri;
        int defaultPosition = SavedFragment.DEFAULT_POSITION;

        // A cancelled fragment makes the job do nothing, not even the Uri fallback.
        if(!fragment.cancelled){
            if (!fragment.detectorReady) {
                synchronized (fragment.detectorLock) {
                    try {
                        Log.i("SavedFragment", "wait  ");
                        fragment.detectorLock.wait();
                    } catch (InterruptedException e) {
                        fragment.resultState = 0;
                        fragment.postResultUpdate();
                        return;
                    }
                }
            }
            // try-with-resources closes the stream before the catch block runs.
            try (FileInputStream in = new FileInputStream(file)) {
                IDPhotosPb$AnnotationSavePb pb = IDPhotosPb$AnnotationSavePb.parseFrom(in);
                Bitmap bitmap = BitmapDecoder.decode(pb.getBitmap());
                bitmap = BitmapDecoder.normalize(bitmap);
                BackgroundColor background = new BackgroundColor(pb.getBackgroundColor());

                if (background.isGradient) {
                    Rect bounds = new Rect();
                    CropResult result = new CropResult(bitmap, bounds);
                    fragment.mainHandler.post(new SavedBitmapPoster(fragment, result));
                } else if (background.color == 0) {
                    fragment.detector.detect(bitmap);
                } else {
                    Rect bounds = new Rect();
                    CropResult result = new CropResult(bitmap, bounds);
                    fragment.mainHandler.post(new SavedBitmapPoster(fragment, result));
                }

            } catch (IOException e) {
                String tag = "SavedFragment";
                StringBuilder sb = new StringBuilder();
                sb.append("IOException  ");
                sb.append(e.getMessage());
                String result = sb.toString();

                Log.e(tag, result);
                // Any read or parse failure of the file falls back to loading the image from the
                // Uri.
                fragment.loadImage(uri);
            }
        }
    }
}
