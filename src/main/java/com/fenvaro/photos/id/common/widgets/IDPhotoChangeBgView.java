/*
 * Shows an editable ID photo and handles touch editing of its text overlays, passing layout,
 * drawing and style changes through to a ChangeBgIDPhoto. Touches first go to the active text
 * element, which can be moved, scaled and rotated, or closed. A touch that the active element does
 * not take picks a new element, or clears the selection, and opens or resets the bottom panel of a
 * ChangeBackgroundFragment. Saved photos arrive as IDPhotoItem messages on a lazily started
 * HandlerThread. The load methods parse protobuf streams into bitmaps, colours, text elements and
 * position data, then post the results back to the main looper.
 */
package com.fenvaro.photos.id.common.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.fenvaro.photos.id.common.data.bean.BackgroundColor;
import com.fenvaro.photos.id.common.data.bean.IDPhotoItem;
import com.fenvaro.photos.id.common.data.bean.MatrixValues;
import com.fenvaro.photos.id.common.pb.*;
import com.fenvaro.photos.id.common.ui.fragment.ChangeBackgroundFragment;

import tasks.AlbumFragment;
import tasks.AnnotationLoadedTask;
import tasks.SaveCallback;
import tasks.AppConfig;

import idphoto.ai.portrait.passport.R;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import app.idphoto.adapter.TextColorAdapter;

public class IDPhotoChangeBgView extends View {

    /**
     * Bound to the main looper so the load methods, which may run on the decode thread, hand their
     * results back to the UI thread that owns the view.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public ChangeBgIDPhoto idPhoto;

    /**
     * Loaded from drawables the first time a load method builds an element, then shared by every
     * element built afterwards; they stay null while getContext() returns null.
     */
    public Drawable closeIcon, scaleIcon;

    /**
     * Becomes each loaded element's originalText, which setText restores when it is given an empty
     * string.
     */
    public String defaultString = "";
    /**
     * Stored as the tag of each loaded element; onTouchEvent casts that tag to
     * ChangeBackgroundFragment when the close handle is released.
     */
    public TextElement.Tag textEditCallback;
    public listener.DecodePbFileListener decodePbFileListener;

    public IDPhotoChangeBgView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        idPhoto = new ChangeBgIDPhoto(context);
    }

    public static final int DEFAULT_FLAG = 0;

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (idPhoto != null) {
            idPhoto.layout(left, top, right, bottom);
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (idPhoto != null) {
            idPhoto.draw(canvas);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        Log.e("IDPhotoChangeBgView", " onTouchEvent ");
        if (idPhoto != null) {
            boolean result = false;
            TextElement selected = idPhoto.activeTextElement;
            if (selected != null) {
                // touchMode: 0 move, 1 scale and rotate, 2 close, -1 none
                int action = event.getActionMasked();
                float x = event.getX();
                float y = event.getY();
                if (action == MotionEvent.ACTION_DOWN) {
                    // The outline is tested before the handles, so where they overlap a press
                    // starts a move rather than a close or a scale.
                    if (selected.outlineRegion.contains((int) event.getX(), (int) event.getY())) {
                        selected.order = 0;
                        result = true;
                    } else if (selected.startHandleBounds.contains((int) x, (int) y)) {
                        selected.order = 2;
                        result = true;
                    } else if (selected.endHandleBounds.contains((int) x, (int) y)) {
                        selected.order = 1;
                        result = true;
                    }
                } else if (action == MotionEvent.ACTION_MOVE) {
                    if (selected.order == 0) {
                        // offsetX and offsetY hold the previous touch point, so each MOVE
                        // translates by the distance moved since the last event, not since the
                        // press.
                        selected.translate(x - selected.offsetX, y - selected.offsetY);
                        result = true;
                    } else if (selected.order == 2) {
                        // A drag on the close handle is consumed but does nothing; the close only
                        // fires when the finger is lifted.
                        result = true;
                    } else if (selected.order == 1) {
                        float centerX = selected.paddedBounds.centerX();
                        float centerY = selected.paddedBounds.centerY();
                        // Scale is the ratio of the finger's new distance from the element centre
                        // to its old one. Angle is the change in direction of the finger as seen
                        // from that centre. For example, with centre (100,100), last touch
                        // (150,100) and new touch (200,100), the distances are 50 and 100, so
                        // scale = 2 and both atan2 values are 180 degrees, giving angle 0.
                        float lastDistance = (float) Math.sqrt(Math.pow(centerY - selected.offsetY, 2.0)
                                + Math.pow(centerX - selected.offsetX, 2.0));
                        double dx = centerX - x;
                        double dy = centerY - y;
                        float scale = (float) Math.sqrt(Math.pow(dy, 2.0) + Math.pow(dx, 2.0)) / lastDistance;
                        float angle = (float) Math.toDegrees(Math.atan2(dy, dx))
                                - (float) Math.toDegrees(Math.atan2(centerY - selected.offsetY, centerX - selected.offsetX));
                        // Both pivots are the padded bounds centre; the rotate reads it again
                        // after the refresh that follows the scale.
                        selected.matrix.postScale(scale, scale, selected.paddedBounds.centerX(), selected.paddedBounds.centerY());
                        selected.updateOutline();
                        selected.updateHandles();
                        selected.matrix.postRotate(angle, selected.paddedBounds.centerX(), selected.paddedBounds.centerY());
                        selected.updateOutline();
                        selected.updateHandles();
                        result = true;
                    }
                } else if (selected.order != -1) {
                    if (selected.order == 2 && selected.tag != null) {
                        ChangeBackgroundFragment fragment = (ChangeBackgroundFragment) selected.tag;
                        fragment.resetBottomPanel();
                        IDPhotoChangeBgView view = fragment.idPhotoView;
                        if (view != null) {
                            view.removeSelectedElement();
                        }
                    }
                    selected.order = -1;
                    result = true;
                }
                // Recorded after every event, whether consumed or not, so the next MOVE measures
                // its delta from this point.
                selected.offsetX = x;
                selected.offsetY = y;
            }
            // Runs only when the active element did not take the event, including when there is no
            // active element.
            if (!result) {
                // Picks the first element in list order whose outline contains the touch and swaps
                // the selection flags. Any later elements that also contain the touch are ignored.
                for (TextElement textElement : idPhoto.textElements) {
                    if (textElement.outlineRegion.contains((int) event.getX(), (int) event.getY())) {
                        if (idPhoto.activeTextElement != null)
                            idPhoto.activeTextElement.setSelected(false);
                        idPhoto.activeTextElement = textElement;
                        idPhoto.activeTextElement.setSelected(true);
                        result = true;
                        break;
                    }
                }

                // Moves the active element, whether newly hit or already active, to the end of
                // textElements.
                if (idPhoto.activeTextElement != null) {
                    idPhoto.textElements.remove(idPhoto.activeTextElement);
                    idPhoto.textElements.add(idPhoto.activeTextElement);
                }

                int action = event.getActionMasked();
                if (action == MotionEvent.ACTION_DOWN) {
                    // A press that hits no element while one is active clears the selection and
                    // resets the panel. If textColorList is showing, the press is left unconsumed
                    // and the selection stays.
                    if (idPhoto.activeTextElement != null && idPhoto.activeTextStyle != null &&
                            !result) {
                        boolean keyboardVisible = ((ChangeBackgroundFragment) idPhoto.activeTextStyle).textColorList.getVisibility() == View.VISIBLE;
                        if (!keyboardVisible) {
                            idPhoto.activeTextElement.setSelected(false);
                            idPhoto.activeTextElement = null;
                            ((ChangeBackgroundFragment) idPhoto.activeTextStyle).resetBottomPanel();
                            result = true;
                        }
                    }
                    // After a hit the selection is still set, so the text editing panel opens with
                    // the element's text. After the clearing above, activeTextElement is null and
                    // nothing opens.
                    if (result) {
                        if (idPhoto.activeTextElement != null && idPhoto.activeTextStyle != null) {
                            int color = idPhoto.activeTextElement.textColor;
                            String text = idPhoto.activeTextElement.text;
                            ChangeBackgroundFragment fragment = (ChangeBackgroundFragment) idPhoto.activeTextStyle;
                            fragment.pendingTextMode = 1;
                            fragment.colorLayout.setVisibility(View.GONE);
                            fragment.bottomBar.setVisibility(View.GONE);
                            fragment.borderLayout.setVisibility(View.GONE);
                            fragment.textColorList.setVisibility(View.GONE);
                            fragment.textInputLayout.setVisibility(View.VISIBLE);
                            fragment.textLayout.setVisibility(View.VISIBLE);
                            fragment.textCancelIcon.setImageResource(R.mipmap.ic_text_delete);
                            fragment.textEditLayout.setVisibility(View.VISIBLE);
                            fragment.textInput.setText(text);
                            fragment.textInput.setSelection(text.length());
                            TextColorAdapter adapter = fragment.textColorAdapter;
                            if (adapter != null) {
                                // select the color of the active text in the color list
                                for (int i = 0; i < adapter.colors.length; i++) {
                                    if (adapter.colors[i] == color) {
                                        adapter.selectedIndex = i;
                                        break;
                                    }
                                }
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            }
            if (result) {
                postInvalidate();
            }
            return result;
        }
        return super.onTouchEvent(event);
    }


    /**
     * The colour and border setters change state and then request a redraw or layout. They throw
     * IllegalStateException when there is no photo model.
     */
    public void setBackgroundColor(BackgroundColor color) {
        if (idPhoto != null) {
            idPhoto.background = color;
            postInvalidate();
        } else throw new IllegalStateException("IDPhoto is null");
    }

    public void setBorderColor(int color) {
        if (idPhoto != null) {
            idPhoto.borderColor = color;
            postInvalidate();
        } else throw new IllegalStateException("IDPhoto is null");
    }

    public void setBorderSize(int size) {
        if (idPhoto != null) {
            idPhoto.borderWidth = size;
            // Border width changes the layout that onLayout passes to the model, so a layout pass
            // is requested instead of only a redraw.
            requestLayout();
        } else throw new IllegalStateException("IDPhoto is null");
    }

    /**
     * Unlike the other setters, the position setters neither redraw nor throw when there is no
     * photo model.
     */
    public void setPositionRectF(RectF rectF) {
        if (idPhoto != null) {
            idPhoto.positionRect = rectF;
        }
    }

    public void setPositionMatrix(MatrixValues matrix) {
        if (idPhoto != null) {
            idPhoto.positionMatrixValues = matrix.matrix;
        }
    }

    /**
     * Only the active element is recoloured; with no selection the call still triggers a redraw.
     */
    public void setTextColor(int color) {
        if (idPhoto != null) {
            if (idPhoto.activeTextElement != null) {
                idPhoto.activeTextElement.textColor = color;
            }
            postInvalidate();
        } else throw new IllegalStateException("IDPhoto is null");
    }

    // 删除当前TextElement
    public final void removeSelectedElement() {
        // The element is dropped from the list without setSelected(false), unlike deselectElement,
        // which keeps the element and clears its flag.
        if (idPhoto != null) {
            TextElement tmp = idPhoto.activeTextElement;
            if (tmp != null) {
                idPhoto.textElements.remove(tmp);
                idPhoto.activeTextElement = null;
            }
            postInvalidate();
        } else throw new IllegalStateException("IDPhoto is null");

    }

    public ChangeBgIDPhoto getIDPhoto() {
        return idPhoto != null ? idPhoto : null;
    }

    public void setDecodePbFileListener(listener.DecodePbFileListener listener) {
        this.decodePbFileListener = listener;
    }

    public void setDefaultString(String defaultString) {
        this.defaultString = defaultString;
    }

    public void setTextEditCallback(TextElement.Tag textEditCallback) {
        this.textEditCallback = textEditCallback;
    }

    /**
     * Returns -1 when there is no active element. As an ARGB int, -1 is also opaque white.
     */
    public int getTextColor() {
        return idPhoto != null && idPhoto.activeTextElement != null ? idPhoto.activeTextElement.textColor : -1;
    }

    public final void deselectElement() {
        if (idPhoto != null) {
            TextElement tmp = idPhoto.activeTextElement;
            if (tmp != null) {
                tmp.setSelected(false);
                idPhoto.activeTextElement = null;
            }
            postInvalidate();
        } else throw new IllegalStateException("IDPhoto is null");
    }

    public void setOriginBitmap(Bitmap bitmap) {
        if (idPhoto != null) {
            idPhoto.photoBitmap = bitmap;
        }
    }

    public final AlbumFragment decodeCallback = new AlbumFragment(this);
    public Handler decodeHandler;

    /**
     * The first call starts the "decode_pbfile" thread, and later calls reuse it. Each item is
     * sent as a what = 1 message that decodeCallback handles on that thread, so items are
     * processed one at a time in the order sent.
     */
    public void setPhotoItem(IDPhotoItem item) {
        if (decodeHandler == null) {
            HandlerThread thread = new HandlerThread("decode_pbfile");
            thread.start();
            decodeHandler = new Handler(thread.getLooper(), decodeCallback);
        }
        Message message = new Message();
        message.what = 1;
        message.obj = item;
        decodeHandler.sendMessage(message);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // quitSafely lets messages already due be delivered and drops later ones. Clearing the
        // field means a later setPhotoItem starts a new thread.
        if (decodeHandler != null) {
            decodeHandler.getLooper().quitSafely();
            decodeHandler = null;
        }
    }

    /**
     * Parses a ChangeBgSavePb, decodes its bitmap, rebuilds the text elements with the shared
     * icons, default text and tag, then posts everything to the main thread as a SaveCallback.
     */
    public final void loadChangeBg(InputStream inputStream) throws com.google.protobuf.InvalidProtocolBufferException {
        IDPhotosPb$ChangeBgSavePb bgSave;
        bgSave = IDPhotosPb$ChangeBgSavePb.parseFrom(inputStream);
        Bitmap bitmap = app.util.BitmapDecoder.decode(bgSave.getBitmap());
        BackgroundColor color = new BackgroundColor(bgSave.getBackgroundColor());
        List<IDPhotosPb$TextElementPb> textElementPbs = bgSave.getTextElementsList();
        ArrayList<TextElement> elements = new ArrayList<>();
        for (int i = 0; i < textElementPbs.size(); i++) {
            IDPhotosPb$TextElementPb tmp = textElementPbs.get(i);
            TextElement textElement = new TextElement(tmp);
            if (closeIcon == null) {
                Context context = getContext();
                if (context != null) {
                    closeIcon = ContextCompat.getDrawable(context, R.drawable.ic_text_box_close);
                    scaleIcon = ContextCompat.getDrawable(context, R.drawable.ic_text_box_scale);
                }
            }
            textElement.startHandle = closeIcon;
            textElement.endHandle = scaleIcon;
            textElement.originalText = defaultString;
            textElement.tag = textEditCallback;
            elements.add(textElement);
        }
        // Positions with no list entry stay 0; for example, an empty list yields an all-zero
        // array.
        float[] floats = new float[9];
        List<Float> floatList = bgSave.getPositionAdjustMatrixList();
        for (int i = 0; i < floatList.size(); i++) {
            floats[i] = floatList.get(i);
        }
        IDPhotosPb$RectFPb photoPositionRect = bgSave.getPositionRectF();
        RectF rectF = new RectF(photoPositionRect.getLeft(), photoPositionRect.getTop(), photoPositionRect.getRight(), photoPositionRect.getBottom());
        mainHandler.post(new SaveCallback(this, bgSave, color, bitmap, elements, floats, rectF));
    }

    /**
     * Follows the same steps as loadChangeBg but decodes no bitmap. It also takes the height of
     * the saved result and posts an AnnotationLoadedTask.
     */
    public final void loadAnnotation(InputStream inputStream) throws com.google.protobuf.InvalidProtocolBufferException {
        IDPhotosPb$AnnotationSavePb annotationSavePb;
        annotationSavePb = IDPhotosPb$AnnotationSavePb.parseFrom(inputStream);
        BackgroundColor color = new BackgroundColor(annotationSavePb.getBackgroundColor());
        List<IDPhotosPb$TextElementPb> textElementPbs = annotationSavePb.getTextElementsList();
        ArrayList<TextElement> elements = new ArrayList<>();
        for (int i = 0; i < textElementPbs.size(); i++) {
            IDPhotosPb$TextElementPb tmp = textElementPbs.get(i);
            TextElement textElement = new TextElement(tmp);
            if (closeIcon == null) {
                Context context = getContext();
                if (context != null) {
                    closeIcon = ContextCompat.getDrawable(context, R.drawable.ic_text_box_close);
                    scaleIcon = ContextCompat.getDrawable(context, R.drawable.ic_text_box_scale);
                }
            }
            textElement.startHandle = closeIcon;
            textElement.endHandle = scaleIcon;
            textElement.originalText = defaultString;
            textElement.tag = textEditCallback;
            elements.add(textElement);
        }
        int photoHeight = annotationSavePb.getResult().getHeight();
        float[] floats = new float[9];
        List<Float> floatList = annotationSavePb.getPositionAdjustMatrixList();
        for (int i = 0; i < floatList.size(); i++) {
            floats[i] = floatList.get(i);
        }
        IDPhotosPb$RectFPb photoPositionRect = annotationSavePb.getPositionRectF();
        RectF rectF = new RectF(photoPositionRect.getLeft(), photoPositionRect.getTop(), photoPositionRect.getRight(), photoPositionRect.getBottom());
        mainHandler.post(new AnnotationLoadedTask(this, annotationSavePb, color, elements, photoHeight, floats, rectF));
    }

    /**
     * Rebuilds the saved image at its saved size by drawing the decoded bitmap through the stored
     * matrix onto a new ARGB_8888 bitmap. It then posts that bitmap to the main thread as an
     * AppConfig.
     */
    public final void loadSpecific(InputStream inputStream) throws com.google.protobuf.InvalidProtocolBufferException {
        IDPhotosPb$SpecificSavePb specificSavePb;
        specificSavePb = IDPhotosPb$SpecificSavePb.parseFrom(inputStream);
        BackgroundColor color = new BackgroundColor(specificSavePb.getBgColor());
        Bitmap bitmap = app.util.BitmapDecoder.decode(specificSavePb.getBitmap());

        List<Float> list = specificSavePb.getBitmapMatrixList();
        // The array takes the list's length; Matrix.setValues reads the first nine entries.
        float[] values = new float[list.size()];
        for (int i = 0; i < list.size(); i++) {
            values[i] = list.get(i);
        }
        Matrix matrix = new Matrix();
        matrix.setValues(values);
        Bitmap bitmap1 = Bitmap.createBitmap(specificSavePb.getSaveWidth(), specificSavePb.getSaveHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap1);
        canvas.drawBitmap(bitmap, matrix, null);
        // Only the rendered copy is kept, so the decoded source is recycled as soon as it has been
        // drawn.
        bitmap.recycle();
        mainHandler.post(new AppConfig(this, specificSavePb, color, bitmap1));
    }

    /**
     * Keeps a resized element centred where it was. After the new text is laid out, the matrix is
     * shifted by the old centre minus the new one. For example, an old centre of (200,300) and a
     * new centre of (180,300) give postTranslate(20, 0).
     */
    public final void setText(String text) {
        if (idPhoto != null) {
            TextElement element = idPhoto.activeTextElement;
            if (element != null) {
                // an empty text falls back to the default string
                element.text = text != null && text.isEmpty() ? element.originalText : text;
                RectF oldBounds = new RectF(element.paddedBounds);
                element.updateLayout();
                element.updateOutline();
                // Empty old bounds mean the element had no layout yet, so there is no earlier
                // centre to keep.
                if (!oldBounds.isEmpty()) {
                    element.matrix.postTranslate(oldBounds.centerX() - element.paddedBounds.centerX(),
                            oldBounds.centerY() - element.paddedBounds.centerY());
                    element.updateOutline();
                }
                // Handles are rebuilt only for a selected element, since only a selected element
                // has handles to update.
                if (element.selected) {
                    element.updateHandles();
                }
            }
        } else
            throw new IllegalStateException("IDPhoto is null");
        postInvalidate();
    }
}
