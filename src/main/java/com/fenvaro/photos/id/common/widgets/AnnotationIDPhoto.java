/*
 * Draws an ID photo inside a frame: a solid or gradient background, the bitmap clipped to the
 * frame, four border strips, overlaid text elements, and a centred caption in a white strip under
 * the frame. One constructor restores state from a protobuf message, dividing its sizes by a dpi
 * ratio and keeping a saved placement matrix and rect. The other builds defaults from a Context.
 * layout must run after photoBitmap is set and before draw, because draw reads the frame, matrix,
 * borders and caption strip that layout computes. Both return at once while photoBitmap is null,
 * and setText measures into textBounds, which draw uses to centre the caption.
 */
package com.fenvaro.photos.id.common.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextPaint;

import androidx.appcompat.widget.k_2;
import androidx.fragment.app.q_2;

import com.fenvaro.photos.id.common.data.bean.BackgroundColor;
import com.fenvaro.photos.id.common.pb.*;

import java.util.ArrayList;
import java.util.List;

public class AnnotationIDPhoto extends q_2 {

    /**
     * Caption drawn under the frame; setText replaces it only when the new string fits the caption
     * strip.
     */
    public String text;
    public String label;
    /**
     * Maps bitmap pixels onto the canvas; rebuilt by layout and applied by draw.
     */
    public final Matrix imageMatrix = new Matrix();
    public Bitmap photoBitmap;
    /**
     * Shared by the background, borders and caption strip, so draw resets its colour and shader
     * between uses.
     */
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    public BackgroundColor background;

    public TextPaint textPaint;

    public int textSize;

    public int textRectHeight;


    /**
     * Frame computed by layout; background fill, clip, borders, caption strip and text elements
     * are all placed against it.
     */
    public final RectF imageBounds;

    public int borderColor = 0;
    public int borderSize = 0;
    /**
     * layout divides borderSize by this to get the border thickness in pixels.
     */
    public float borderScale = 1;

    public final RectF topBorder;
    public final RectF leftBorder;
    public final RectF rightBorder;
    public final RectF bottomBorder;


    /**
     * Nine values for Matrix.setValues; with a non-empty positionRect they restore a saved bitmap
     * placement in layout.
     */
    public float[] positionMatrixValues;
    public RectF positionRect;


    public final ArrayList<TextElement> textElements;

    public float dpiRatio = 1;
    /**
     * Inset applied to all four sides of contentRect in layout; zero for the protobuf constructor.
     */
    public final int horizontalPadding;
    public final RectF contentRect;
    /**
     * Scratch rect that receives bitmap bounds mapped through imageMatrix.
     */
    public final RectF scaledRect;

    public AnnotationIDPhoto(IDPhotosPb$AnnotationIDPhotoPb pb) {
        super(pb);
        dpiRatio = pb.getLowerDpiRatio();
        horizontalPadding = 0;

        contentRect = new RectF();
        scaledRect = new RectF();
        // Stored sizes are divided by the dpi ratio, e.g. a stored height of 60 with ratio 2 gives
        // 30.
        textRectHeight = (int) (pb.getTextRectHeight() / dpiRatio);

        // For default messages textPaint and text stay null, so draw skips the caption.
        if (!pb.getIsDefault()) {
            textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            // Field initializers, including darkTextColor declared further down, run after
            // super(pb) and before this body, so the colour is already set.
            textPaint.setColor(darkTextColor);
            textPaint.setStrokeWidth(1);
            textSize = (int) (pb.getTextSize() / dpiRatio);
            textPaint.setTextSize(textSize);

            // textRect is still empty here, so setText's zero-width branch accepts the text and
            // measures it into textBounds.
            setText(text = pb.getText());
        }
        background = new BackgroundColor(pb.getBackgroundColor());
        imageBounds = new RectF();
        topBorder = new RectF();
        leftBorder = new RectF();
        rightBorder = new RectF();
        bottomBorder = new RectF();

        borderScale = pb.getBorderScale() / dpiRatio;
        borderColor = pb.getBorderColor();
        borderSize = pb.getBorderSize();

        List<IDPhotosPb$TextElementPb> list = pb.getTextElementsList();
        textElements = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            IDPhotosPb$TextElementPb tag = list.get(i);
            textElements.add(new TextElement(tag));
        }

        // Sized to the nine entries Matrix.setValues reads; entries the message does not supply
        // stay 0.
        positionMatrixValues = new float[9];
        List<Float> positionMatrixValuesList = pb.getPositionMatrixValuesList();
        for (int i = 0; i < positionMatrixValuesList.size(); i++) {
            float pb_list = positionMatrixValuesList.get(i);
            positionMatrixValues[i] = pb_list;
        }
        IDPhotosPb$RectFPb rectFPb = pb.getPositionRectF();
        // Always non-null on this path; layout uses it only when it is not empty.
        positionRect = new RectF(rectFPb.getLeft(), rectFPb.getTop(), rectFPb.getRight(), rectFPb.getBottom());


    }


    /**
     * No saved placement here, so positionRect stays null and layout always takes the fit path;
     * borderSize stays 0, giving zero-thickness borders.
     */
    public AnnotationIDPhoto(Context context) {
        super(null);
        horizontalPadding = k_2.j(context, 28);

        textRectHeight = k_2.j(context, 20);
        textSize = k_2.t(context, 12);
        contentRect = new RectF();
        scaledRect = new RectF();
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(lightTextColor);
        textPaint.setStrokeWidth(1);
        textPaint.setTextSize(textSize);
        // A colour of 0 is fully transparent, so no background shows behind the photo.
        background = new BackgroundColor(false, 0);
        background.color = 0;
        imageBounds = new RectF();
        topBorder = new RectF();
        leftBorder = new RectF();
        rightBorder = new RectF();
        bottomBorder = new RectF();
        textElements = new ArrayList<>();
    }

    public final int lightTextColor = Color.parseColor("#BDC6D3");

    public final int darkTextColor = Color.parseColor("#2A3245");

    /**
     * Caption strip directly under the frame, set by layout; its width decides whether setText
     * accepts a string.
     */
    public final RectF textRect = new RectF();

    public final Rect textBounds = new Rect();


    public final void draw(Canvas canvas) {
        if (photoBitmap == null) {
            return;
        }
        // The save/restore pair scopes the clip below to the photo and borders, leaving the
        // caption strip unclipped.
        canvas.save();
        paint.setColor(Color.RED);
        if (background.isGradient) {
            // Vertical gradient from the frame's top to its bottom, with end colours held beyond
            // those edges; the shader supplies the fill in place of the paint colour.
            LinearGradient linearGradient = new LinearGradient(0, imageBounds.top, 0, imageBounds.bottom, background.gradientStartColor, background.gradientEndColor, Shader.TileMode.CLAMP);
            paint.setShader(linearGradient);
        } else {
            paint.setColor(background.color);
            paint.setShader(null);
        }
        canvas.drawRect(imageBounds, paint);

        paint.setColor(Color.WHITE);
        // Shader cleared so the border strips fill with the plain border colour.
        paint.setShader(null);

        // Clips the bitmap to the frame, cutting off any part the matrix places outside it.
        canvas.clipRect(imageBounds);
        canvas.drawBitmap(photoBitmap, imageMatrix, null);
        paint.setColor(borderColor);
        canvas.drawRect(topBorder, paint);
        canvas.drawRect(leftBorder, paint);
        canvas.drawRect(rightBorder, paint);
        canvas.drawRect(bottomBorder, paint);
        paint.setColor(Color.WHITE);
        canvas.restore();

        // White strip drawn after restore, so it lies outside the frame clip.
        canvas.drawRect(textRect, paint);
        for (TextElement textElement : textElements) {
            textElement.draw(canvas);
        }
        // Caption is centred in the strip below the photo
        float textStartX = textRect.centerX() - textBounds.width() * 1f / 2;
        // drawText takes a baseline, so adding half the measured height to the strip's centre
        // lowers the text to sit about midway.
        float textStartY = textRect.centerY() + textBounds.height() * 1f / 2;
        if (text != null) {
            canvas.drawText(text, textStartX, textStartY, textPaint);
        }
    }


    /**
     * Accepts text only if its measured width is under the strip width or the strip is not laid
     * out yet. Otherwise it re-measures the current text so textBounds matches what draw prints,
     * e.g. a strip 200 wide rejects text 240 wide and keeps the old caption.
     */
    public final void setText(String text) {
        textPaint.getTextBounds(text, 0, text.length(), textBounds);
        if (textBounds.width() < textRect.width() || textRect.width() == 0) {
            this.text = text;
        } else if (this.text != null) {
            textPaint.getTextBounds(this.text, 0, this.text.length(), textBounds);
        }
    }


    /**
     * Fits the bitmap into the padded view area to size the frame, places the caption strip under
     * it, then positions the bitmap inside the border and sets the four border rects.
     */
    public final void layout(int l, int t, int r, int b) {
        if (photoBitmap == null) {
            return;
        }
        float bitmapWidth = photoBitmap.getWidth();
        float bitmapHeight = photoBitmap.getHeight();
        RectF bitmapRect = new RectF(0, 0, bitmapWidth, bitmapHeight);
        // Area in view-local coordinates: the view size minus padding on every side, with the
        // caption height also taken off the bottom.
        contentRect.set(horizontalPadding, horizontalPadding, r - l - horizontalPadding, b - t - horizontalPadding - textRectHeight);
        float centerX = contentRect.centerX();
        float centerY = contentRect.centerY();

        imageMatrix.reset();

        // Moves the bitmap's centre onto the area centre, so the scale that follows, about that
        // centre, keeps it centred.
        float offX = centerX - bitmapWidth / 2;
        float offY = centerY - bitmapHeight / 2;
        imageMatrix.postTranslate(offX, offY);

        float imageScale;
        float rectWidth = contentRect.width();
        float rectHeight = contentRect.height();

        // First guess scales the longer side to fill the area, e.g. a 400x300 bitmap in a 300x500
        // area scales by 0.75 to 300x225, which fits.
        if (bitmapWidth > bitmapHeight) {
            imageScale = rectWidth / bitmapWidth;
        } else {
            imageScale = rectHeight / bitmapHeight;
        }
        imageMatrix.postScale(imageScale, imageScale, centerX, centerY);
        imageMatrix.mapRect(scaledRect, bitmapRect);

        // If the guess overflows, the other axis decides, e.g. 400x300 in 300x200: 0.75 gives a
        // height of 225, over 200, so the scale becomes 200/300 and the result is about 267x200.
        if (scaledRect.width() > contentRect.width()) {
            imageScale = rectWidth / bitmapWidth;
        } else if (scaledRect.height() > contentRect.height()) {
            imageScale = rectHeight / bitmapHeight;
        }
        imageMatrix.reset();


        imageMatrix.postTranslate(offX, offY);

        imageMatrix.postScale(imageScale, imageScale, centerX, centerY);
        // The frame is the bitmap's fitted bounds, centred on the area centre.
        imageMatrix.mapRect(imageBounds, bitmapRect);


        for (TextElement textElement : textElements) {
            textElement.fitInto(imageBounds);
        }

        // The strip spans the frame's width and sits directly below it, textRectHeight tall.
        textRect.set(imageBounds.left, imageBounds.bottom, imageBounds.right,
                imageBounds.bottom + textRectHeight);

        imageMatrix.reset();
        // The local value shadows the field and is truncated to whole pixels, e.g. 20 / 2 gives
        // 10.
        int borderSize = (int) (this.borderSize / borderScale);

        // Space left inside the border on each axis.
        float contentWidth = imageBounds.width() - 2*borderSize;
        float contentHeight = imageBounds.height() - 2*borderSize;

        // Restore the saved position when one is available, otherwise fit the bitmap inside the border
        boolean match = false;
        if (positionRect != null && positionMatrixValues != null && !positionRect.isEmpty()) {
            match = true;
            imageMatrix.setValues(positionMatrixValues);
            // Moves the saved rect's centre onto the frame centre before scaling about that point.
            offX = imageBounds.centerX() - positionRect.centerX();
            offY = imageBounds.centerY() - positionRect.centerY();
            imageMatrix.postTranslate(offX, offY);

            float scaleW = contentWidth / positionRect.width();
            float scaleH = contentHeight / positionRect.height();
            float matchScale = scaleW;
            // Portrait bitmaps match the saved rect's height to the content height; landscape and
            // square ones match its width.
            if (photoBitmap.getWidth() < photoBitmap.getHeight()) {
                matchScale = scaleH;
            }
            imageMatrix.postScale(matchScale, matchScale, imageBounds.centerX(), imageBounds.centerY());

        }
        // Fallback reuses the earlier offsets and the area centre, which is also the frame centre,
        // and fits the longer bitmap side inside the border.
        if (!match) {
            imageMatrix.postTranslate(offX, offY);

            if (bitmapWidth > bitmapHeight) {
                imageScale = contentWidth / bitmapWidth;
            } else {
                imageScale = contentHeight / bitmapHeight;
            }
            imageMatrix.postScale(imageScale, imageScale, centerX, centerY);
        }
        // Records the bitmap's final on-canvas bounds in scaledRect.
        imageMatrix.mapRect(scaledRect, bitmapRect);

        float left = imageBounds.left;
        float top = imageBounds.top;
        float right = imageBounds.right;
        float bottom = imageBounds.bottom;
        // Each border strip is borderSize thick along one edge of the frame, and the strips
        // overlap at the corners.
        topBorder.set(left, top, right, top + borderSize);
        leftBorder.set(left, top, left + borderSize, bottom);
        rightBorder.set(right - borderSize, top, right, bottom);
        bottomBorder.set(left, bottom - borderSize, right, bottom);
    }

}
