package app.bootstrap;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.io.InputStream;

import app.event.DecodeImageEvent;
import app.util.BitmapDecoder;

/**
 * The decode branch (type 0) of TaskRunnable, moved into its own class because the other branches
 * need SDKs outside the build: decodes the image, corrects its orientation and posts the result.
 */
public final class DecodeImageRunnable implements Runnable {
    public final Uri uri;
    public final ContentResolver resolver;

    public DecodeImageRunnable(Uri uri, ContentResolver resolver) {
        this.uri = uri;
        this.resolver = resolver;
    }

    @Override
    public final void run() {
        try {
            //Read the rotation, then decode the image into a Bitmap.
            InputStream in1 = this.resolver.openInputStream(this.uri);

            // The rotation is read from its own stream, so decoding opens a fresh stream
            // from the start.
            float rotate;
            try {
                rotate = BitmapDecoder.getRotation(in1);
            } finally {
                in1.close();
            }

            InputStream in2 = this.resolver.openInputStream(this.uri);
            Bitmap processedBmp;
            try {
                processedBmp = BitmapFactory.decodeStream(in2);
            } finally {
                in2.close();
            }

            //Rotate the image back if it is turned by 90, 180 or 270 degrees.
            if (rotate == 90 || rotate == 180 || rotate == 270) {
                // Only 90, 180 and 270 are handled; other angles pass through
                // unrotated.
                processedBmp = BitmapDecoder.rotate(processedBmp, rotate);
            }

            Bitmap resized = BitmapDecoder.normalize(processedBmp);
            EventBus.getDefault().post(new DecodeImageEvent(resized));
        } catch (IOException e) {
            // On failure only a log entry is written and no event is posted.
            Log.e("DecodeImageRunnable", "IOException " + e.getMessage());
        }
    }
}
