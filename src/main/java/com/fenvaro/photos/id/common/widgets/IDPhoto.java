/*
 * Holds the state of one ID photo: the size specification, background colour, border settings,
 * source bitmap with its pixel bounds, crop and face rectangles, rotation, and the matrix values
 * and rectangle used when it is placed. It can be built from a specification alone, from a Parcel
 * written by writeToParcel, or from a stored protobuf message, and each path fills a different set
 * of fields. Changes made through setBitmap or setBitmapAndBounds are reported to a weakly held
 * listener.
 */
package com.fenvaro.photos.id.common.widgets;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.fragment.app.q_2;

import com.fenvaro.photos.id.common.data.bean.BackgroundColor;
import com.fenvaro.photos.id.common.data.specific.SpecificIDPhoto;
import com.fenvaro.photos.id.common.pb.IDPhotosPb$BackgroundColorPb;
import com.fenvaro.photos.id.common.pb.IDPhotosPb$BitmapPb;
import com.fenvaro.photos.id.common.pb.IDPhotosPb$IDPhotoPb;
import com.fenvaro.photos.id.common.pb.IDPhotosPb$RectFPb;
import com.fenvaro.photos.id.common.pb.IDPhotosPb$SpecificIDPhotoPb;
import com.fenvaro.photos.id.common.pb.IDPhotosPb$SpecificPb;

import java.lang.ref.WeakReference;
import java.util.List;

public class IDPhoto extends q_2 implements Parcelable {

    public SpecificIDPhoto specificPhoto;
    public BackgroundColor backgroundColor;
    public int borderWidth;
    public int borderColor = Color.WHITE;
    public float borderScale = 1.0f;

    public Bitmap bitmap;
    public final RectF bitmapBoundsF = new RectF();
    public final Rect bitmapBounds = new Rect();
    /**
     * Set from the rectangle passed to setBitmapAndBounds; it is the only rectangle a Parcel
     * carries, so after unparcelling faceBoundsF holds the same values.
     */
    public final Rect cropRect = new Rect();
    public final RectF faceBoundsF = new RectF();
    public final RectF scratchRectM = new RectF();
    public final RectF scratchRectN = new RectF();
    public int rotation;

    public final RectF scratchRectD;
    public final RectF scratchRectE;
    public final RectF scratchRectF;
    public final RectF scratchRectG;

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Matrix matrix = new Matrix();
    public final RectF scratchRectA = new RectF();

    public static final PorterDuffXfermode srcInXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);

    /**
     * Held weakly so this photo does not keep its listener alive; once the listener is collected,
     * notifications silently stop.
     */
    public WeakReference<IDPhotoListener> callback = null;

    public boolean ready = true;
    /** Draws the bitmap as placed on the position screen; off, it is fitted below a top margin. */
    public boolean editorMode = true;

    public RectF positionRect = new RectF();
    public float[] matrixValues = new float[9];
    public final Matrix transformMatrix = new Matrix();

    /**
     * Bitmap, bounds, crop rect and rotation stay empty until setBitmapAndBounds is called; the
     * background colour object is created here and its colour is taken from the specification.
     */
    public IDPhoto(SpecificIDPhoto specificIDPhoto) {
        super(null);
        this.specificPhoto = specificIDPhoto;
        this.backgroundColor = new BackgroundColor(false, 0);
        this.backgroundColor.color = this.specificPhoto.backgroundColor;

        scratchRectD = new RectF();
        scratchRectE = new RectF();
        scratchRectF = new RectF();
        scratchRectG = new RectF();
    }

    /**
     * Does nothing when no listener was registered or the referenced one has been
     * garbage-collected; otherwise calls it at once on the calling thread.
     */
    public final void notifyListener() {
        IDPhotoListener listener = null;
        if (callback != null) {
            listener = callback.get();
        }
        if (listener != null) {
            listener.onPhotoChanged(this);
        }
    }

    /**
     * Replaces only the bitmap; bounds, crop and face rectangles keep their old values, so
     * setBitmapAndBounds is the call to use when the new bitmap has a different size.
     */
    public final void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        notifyListener();
    }

    /**
     * The bitmap must be non-null because its size is read at once. Bounds cover the whole bitmap,
     * e.g. a 600x800 bitmap gives (0, 0, 600, 800), and the given rectangle becomes both the crop
     * rect and the face bounds.
     */
    public final void setBitmapAndBounds(Bitmap bitmap, Rect rect, int rotation) {
        this.bitmap = bitmap;
        bitmapBounds.set(0, 0, this.bitmap.getWidth(),
                this.bitmap.getHeight());
        bitmapBoundsF.set(this.bitmapBounds);

        cropRect.set(rect);
        faceBoundsF.set(rect);

        this.rotation = rotation;

        notifyListener();
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(specificPhoto, flags);
        dest.writeParcelable(backgroundColor, flags);
        dest.writeInt(borderWidth);
        dest.writeInt(borderColor);
        dest.writeFloat(borderScale);
        // A presence flag precedes the optional bitmap, crop rect and rotation
        boolean hasBitmap = bitmap != null;
        // The flag is a boolean on Android 10 and later and an int 0 or 1 before; the reading
        // constructor picks the same form by the same version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            dest.writeBoolean(hasBitmap);
        } else {
            dest.writeInt(bitmap == null ? 0 : 1);
        }
        if (hasBitmap) {
            dest.writeParcelable(bitmap, flags);
            dest.writeParcelable(cropRect, flags);
            dest.writeInt(rotation);
        }
    }

    /**
     * Reads fields in the order writeToParcel wrote them. When a bitmap was written,
     * setBitmapAndBounds rebuilds the bounds and sets the face bounds equal to the crop rect; its
     * listener call does nothing here because no callback can be registered yet.
     */
    public IDPhoto(Parcel in) {
        super(null);
        ClassLoader classLoader = SpecificIDPhoto.class.getClassLoader();
        this.specificPhoto = in.readParcelable(classLoader);
        this.backgroundColor = in.readParcelable(BackgroundColor.class.getClassLoader());
        borderWidth = in.readInt();
        borderColor = in.readInt();
        borderScale = in.readFloat();
        boolean hasBitmap;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            hasBitmap = in.readBoolean();
        } else {
            hasBitmap = in.readInt() > 0;
        }
        if (hasBitmap) {
            setBitmapAndBounds(in.readParcelable(classLoader), (Rect) in.readParcelable(classLoader), in.readInt());
        }

        scratchRectD = new RectF();
        scratchRectE = new RectF();
        scratchRectF = new RectF();
        scratchRectG = new RectF();
    }

    public static final Creator<IDPhoto> CREATOR = new Creator<IDPhoto>() {
        @Override
        public IDPhoto createFromParcel(Parcel source) {
            return new IDPhoto(source);
        }

        @Override
        public IDPhoto[] newArray(int size) {
            return new IDPhoto[size];
        }
    };

    /**
     * Only the bitmap's dimensions are restored: the bitmap itself stays null while bitmapBounds
     * is built from the stored width and height, and crop rect and rotation are left unset.
     */
    public IDPhoto(IDPhotosPb$IDPhotoPb photoPb) {
        super(photoPb);
        IDPhotosPb$BackgroundColorPb bgColor = photoPb.getBgColor();
        backgroundColor = new BackgroundColor(bgColor);
        borderWidth = photoPb.getBorder();
        borderScale = photoPb.getBorderScale();
        borderColor = photoPb.getBorderColor();
        IDPhotosPb$SpecificPb specificPb = photoPb.getSpecific().getSpecific();
        IDPhotosPb$SpecificIDPhotoPb photo = photoPb.getSpecific();
        specificPhoto = new SpecificIDPhoto(specificPb, photo);

        IDPhotosPb$BitmapPb bitmapPb = photoPb.getBitmap();
        int w = bitmapPb.getWidth();
        int h = bitmapPb.getHeight();
        List<Float> matrix = photoPb.getMatrixValuesList();
        // Copies at most nine values in Matrix order; a six-value list fills indices 0 to 5 and
        // leaves 6 to 8 at zero, and values beyond nine are ignored.
        int count = Math.min(matrix.size(), this.matrixValues.length);
        for (int i = 0; i < count; i++) {
            this.matrixValues[i] = matrix.get(i).floatValue();
        }
        this.bitmapBounds.set(0, 0, w, h);
        this.bitmapBoundsF.set(this.bitmapBounds);

        IDPhotosPb$RectFPb facePb = photoPb.getFaceBounds();
        this.faceBoundsF.left = facePb.getLeft();
        this.faceBoundsF.top = facePb.getTop();
        this.faceBoundsF.right = facePb.getRight();
        this.faceBoundsF.bottom = facePb.getBottom();

        IDPhotosPb$RectFPb rectFPb = photoPb.getPositionRectF();
        this.positionRect.set(rectFPb.getLeft(), rectFPb.getTop(), rectFPb.getRight(), rectFPb.getBottom());

        scratchRectD = new RectF();
        scratchRectE = new RectF();
        scratchRectF = new RectF();
        scratchRectG = new RectF();

        ready = true;
    }

    public interface IDPhotoListener {
        void onPhotoChanged(IDPhoto photo);
    }
}
