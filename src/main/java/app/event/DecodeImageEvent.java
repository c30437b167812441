package app.event;

import android.graphics.Bitmap;

/**
 * Posted on the EventBus once an image picked for the trim or annotate screen is decoded.
 */
public final class DecodeImageEvent {
    public final Bitmap bitmap;

    public DecodeImageEvent(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
