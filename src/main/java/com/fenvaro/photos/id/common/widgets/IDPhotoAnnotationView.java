/*
 * Shows an AnnotationIDPhoto and restores saved projects for it. setPhotoItem hands an item to a
 * single background HandlerThread whose messages are handled by decodeCallback. The parse methods
 * turn one of three protobuf save formats into a bitmap, a background colour and, for two formats,
 * text elements plus a position matrix and rectangle, then post a task carrying those values to
 * the main thread. Drawing and layout are forwarded to the annotation photo, and detaching the
 * view stops the background thread.
 */
package com.fenvaro.photos.id.common.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.fenvaro.photos.id.common.data.bean.BackgroundColor;
import com.fenvaro.photos.id.common.data.bean.IDPhotoItem;
import com.fenvaro.photos.id.common.pb.IDPhotosPb$AnnotationSavePb;
import com.fenvaro.photos.id.common.pb.IDPhotosPb$ChangeBgSavePb;
import com.fenvaro.photos.id.common.pb.IDPhotosPb$RectFPb;
import com.fenvaro.photos.id.common.pb.IDPhotosPb$SpecificSavePb;
import com.fenvaro.photos.id.common.pb.IDPhotosPb$TextElementPb;
import com.google.protobuf.InvalidProtocolBufferException;

import app.util.BitmapDecoder;
import decoding.AnnotationSaveTask;
import decoding.ChangeBgSaveTask;
import decoding.DecodeCallback;
import decoding.SpecificSaveTask;
import listener.DecodePbFileListener;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class IDPhotoAnnotationView extends View {
    /**
     * Bound to the main looper, so the save tasks posted by the parse methods run on the UI thread
     * whichever thread parsed the stream.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final DecodeCallback decodeCallback =
            new DecodeCallback(this);
    /**
     * Null until the first setPhotoItem and again after detach; while non-null a decode thread is
     * running.
     */
    public Handler decodeHandler;
    public DecodePbFileListener decodeListener;
    public AnnotationIDPhoto annotationPhoto;

    public IDPhotoAnnotationView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        annotationPhoto = new AnnotationIDPhoto(context);
    }

    /**
     * Throws InvalidProtocolBufferException if the stream is not a valid AnnotationSavePb, before
     * anything is posted. Text elements keep the order of the saved list.
     */
    public final void parseAnnotationSave(InputStream inputStream)
            throws InvalidProtocolBufferException {
        IDPhotosPb$AnnotationSavePb save = IDPhotosPb$AnnotationSavePb.parseFrom(inputStream);
        Bitmap photoBitmap = BitmapDecoder.decode(save.getBitmap());
        BackgroundColor backgroundColor = new BackgroundColor(save.getBackgroundColor());
        List<IDPhotosPb$TextElementPb> textElementPbList = save.getTextElementsList();
        List<TextElement> textElementList = new ArrayList<>();
        for (int i = 0; i < textElementPbList.size(); i++) {
            IDPhotosPb$TextElementPb textElementPb = textElementPbList.get(i);
            TextElement textElement = new TextElement(textElementPb);
            textElementList.add(textElement);
        }
        float[] values = new float[9];
        List<Float> matrixValues = save.getPositionAdjustMatrixList();
        // At most nine matrix values are copied; missing trailing entries stay zero, e.g. a
        // five-value list leaves indices 5 to 8 at zero.
        int count = Math.min(matrixValues.size(), values.length);
        for (int i = 0; i < count; i++) {
            values[i] = matrixValues.get(i);
        }
        IDPhotosPb$RectFPb rectFPb = save.getPositionRectF();
        RectF rectF = new RectF(rectFPb.getLeft(), rectFPb.getTop(),
                rectFPb.getRight(), rectFPb.getBottom());
        // The view is handed to the task rather than updated here, so the update happens on the
        // main thread.
        mainHandler.post(new AnnotationSaveTask(this, save, photoBitmap,
                backgroundColor, textElementList, values, rectF));
    }

    /**
     * Same steps as parseAnnotationSave, but for a ChangeBgSavePb message and ending in a
     * ChangeBgSaveTask.
     */
    public final void parseChangeBgSave(InputStream inputStream)
            throws InvalidProtocolBufferException {
        IDPhotosPb$ChangeBgSavePb save = IDPhotosPb$ChangeBgSavePb.parseFrom(inputStream);
        Bitmap photoBitmap = BitmapDecoder.decode(save.getBitmap());
        BackgroundColor backgroundColor = new BackgroundColor(save.getBackgroundColor());
        List<IDPhotosPb$TextElementPb> textElementPbList = save.getTextElementsList();
        List<TextElement> textElements = new ArrayList<>();
        for (int i = 0; i < textElementPbList.size(); i++) {
            IDPhotosPb$TextElementPb textElementPb = textElementPbList.get(i);
            TextElement textElement = new TextElement(textElementPb);
            textElements.add(textElement);
        }
        float[] values = new float[9];
        List<Float> matrixValues = save.getPositionAdjustMatrixList();
        int count = Math.min(matrixValues.size(), values.length);
        for (int i = 0; i < count; i++) {
            values[i] = matrixValues.get(i);
        }
        IDPhotosPb$RectFPb positionRectF = save.getPositionRectF();
        RectF rectF = new RectF(positionRectF.getLeft(), positionRectF.getTop(),
                positionRectF.getRight(), positionRectF.getBottom());
        mainHandler.post(new ChangeBgSaveTask(this, save, photoBitmap, backgroundColor, textElements,
                        values, rectF));
    }

    /**
     * Unlike the other two formats, the saved matrix is applied here: the decoded bitmap is drawn
     * through it onto a new ARGB_8888 bitmap of saveWidth by saveHeight, and only that composited
     * bitmap is posted.
     */
    public final void parseSpecificSave(InputStream inputStream)
            throws InvalidProtocolBufferException {
        IDPhotosPb$SpecificSavePb save = IDPhotosPb$SpecificSavePb.parseFrom(inputStream);
        BackgroundColor backgroundColor = new BackgroundColor(save.getBgColor());
        Bitmap photoBitmap = BitmapDecoder.decode(save.getBitmap());
        List<Float> bitmapMatrixList = save.getBitmapMatrixList();
        float[] values = new float[9];
        int count = Math.min(bitmapMatrixList.size(), values.length);
        for (int i = 0; i < count; i++) {
            Float value = bitmapMatrixList.get(i);
            values[i] = value.floatValue();
        }
        Matrix matrix = new Matrix();
        matrix.setValues(values);
        int saveWidth = save.getSaveWidth();
        int saveHeight = save.getSaveHeight();
        // Bitmap.createBitmap throws IllegalArgumentException when either saved dimension is zero
        // or negative, so a save without a size fails here.
        Bitmap saveBitmap = Bitmap.createBitmap(saveWidth, saveHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(saveBitmap);
        canvas.drawBitmap(photoBitmap, matrix, null);
        // The source is recycled right after drawing because only the composited copy is passed
        // on; it must not be used afterwards.
        photoBitmap.recycle();
        mainHandler.post(new SpecificSaveTask(this, save, backgroundColor,
                        saveBitmap));
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (annotationPhoto != null) {
            annotationPhoto.draw(canvas);
        }
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The annotation photo gets the view's edges relative to its parent, not a size measured
        // from zero.
        super.onLayout(changed, left, top, right, bottom);
        if (annotationPhoto != null) {
            annotationPhoto.layout(left, top, right, bottom);
        }
    }

    /**
     * Replaces the photo bitmap directly and asks for a new layout so the annotation photo is laid
     * out again for it.
     */
    public void setBitmap(Bitmap bitmap) {
        if (annotationPhoto != null) {
            annotationPhoto.photoBitmap = bitmap;
        }
        requestLayout();
    }

    /**
     * Label and text get the same string and the light text colour. postInvalidate lets this be
     * called off the main thread.
     */
    public void setDefaultText(String defaultText) {
        if (annotationPhoto != null) {
            annotationPhoto.label = defaultText;
            annotationPhoto.text = defaultText;
            annotationPhoto.textPaint.setColor(annotationPhoto.lightTextColor);
            annotationPhoto.setText(annotationPhoto.text);
        }
        postInvalidate();
    }

    /**
     * The decode thread is created on first use and reused until the view is detached, so requests
     * run one at a time in send order. Each one goes as message 1 with the item in obj and is handled by
     * decodeCallback.
     */
    public void setPhotoItem(IDPhotoItem content) {
        if (decodeHandler == null) {
            HandlerThread thread = new HandlerThread("decode_pbfile");
            thread.start();
            decodeHandler = new Handler(thread.getLooper(),
                    decodeCallback);
        }
        Message message = new Message();
        message.what = 1;
        message.obj = content;
        decodeHandler.sendMessage(message);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (decodeHandler != null) {
            // quitSafely lets messages already due finish and drops later ones; a request being
            // handled is not interrupted.
            decodeHandler.getLooper().quitSafely();
            // Clearing the field makes a later setPhotoItem start a new thread instead of sending
            // to a quit looper.
            decodeHandler = null;
        }
    }

    /**
     * Returns the live instance the view draws, so changes to it show after the next invalidate.
     */
    public AnnotationIDPhoto getIDPhoto() {
        return annotationPhoto;
    }

    /**
     * Replaces any earlier listener; passing null clears it.
     */
    public void setDecodePbFileListener(DecodePbFileListener listener) {
        this.decodeListener = listener;
    }

    public static final int MODE_NONE = 0;
}
