/*
 * Draws an ID photo over a solid or gradient background with a border, an optional caption strip
 * under the frame, and overlaid text elements. The protobuf constructor restores colours, border,
 * text elements and a saved bitmap placement; it enables the caption only when the message carries
 * an annotation. The Context constructor uses a blue background, a white border and a 160-pixel
 * margin, with no caption. layout must run after photoBitmap is set and before draw: it sizes the
 * frame to fit the view minus the margin and caption, then places the bitmap inside the border.
 * draw paints from those results and, like layout, returns at once while photoBitmap is null.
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
import android.util.Log;

import androidx.appcompat.widget.k_2;
import androidx.fragment.app.q_2;

import com.fenvaro.photos.id.common.data.bean.BackgroundColor;
import com.fenvaro.photos.id.common.pb.*;

import java.util.ArrayList;
import java.util.List;

public class ChangeBgIDPhoto extends q_2  {
    public Bitmap photoBitmap;
    /**
     * Border thickness before layout divides it by borderScale.
     */
    public int borderWidth = 0;

    public float borderScale = 1;

    public final Matrix imageMatrix = new Matrix();
    /**
     * Scratch rect that receives the bitmap bounds mapped through imageMatrix.
     */
    public final RectF sourceRect;
    /**
     * Holds the space available in the view, then the frame inset by the border; it is the target
     * for placing the bitmap.
     */
    public final RectF innerRect;
    public final Paint paint;
    public BackgroundColor background;
    public int borderColor;
    /**
     * Gates the caption strip in layout and draw. textRect, textBounds and textPaint are created
     * in the protobuf constructor only when it is true.
     */
    public boolean hasAnnotation = false;
    public boolean enabled = true;
    public String text = "";
    public int index = 0;
    /**
     * Total margin removed from the view's width and height in layout, half on each side; 0 from a
     * protobuf message, 160 from a Context.
     */
    public final int dpi;
    public TextElement.Tag activeTextStyle;
    public TextElement activeTextElement;

    public final RectF topBorder;
    public final RectF leftBorder;
    public final RectF rightBorder;
    public final RectF bottomBorder;
    public final RectF imageBounds;
    public final ArrayList<TextElement> textElements;


    public int textRectHeight;

    public int textSize;

    public RectF textRect;
    public Rect textBounds;

    public TextPaint textPaint;

    /**
     * Nine matrix values that, with a non-empty positionRect, restore a saved bitmap placement in
     * layout.
     */
    public float[] positionMatrixValues;
    public RectF positionRect;


    public ChangeBgIDPhoto(IDPhotosPb$ChangeBgIDPhotoPb pb) {
        super(pb);
        IDPhotosPb$BackgroundColorPb backgroundColorPb = pb.getBgColor();
        background = new BackgroundColor(backgroundColorPb);
        this.borderWidth = pb.getBorder();
        this.borderScale = pb.getBorderScale();
        this.borderColor = pb.getBorderColor();

        List<IDPhotosPb$TextElementPb> list = pb.getTextElementsList();
        textElements = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            IDPhotosPb$TextElementPb elementPb = list.get(i);
            TextElement element = new TextElement(elementPb);
            textElements.add(element);
        }

        // Sized to the nine entries Matrix.setValues reads; entries the message does not supply
        // stay 0.
        positionMatrixValues = new float[9];
        List<Float> positionMatrixValuesList = pb.getPositionMatrixValuesList();
        for (int i = 0; i < positionMatrixValuesList.size(); i++) {
            float v = positionMatrixValuesList.get(i);
            positionMatrixValues[i] = v;
        }
        IDPhotosPb$RectFPb rectFPb = pb.getPositionRectF();
        positionRect = new RectF(rectFPb.getLeft(), rectFPb.getTop(), rectFPb.getRight(), rectFPb.getBottom());

        sourceRect = new RectF();
        innerRect = new RectF();
        topBorder = new RectF();
        leftBorder = new RectF();
        rightBorder = new RectF();
        bottomBorder = new RectF();
        imageBounds = new RectF();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        dpi = 0;

        // Stores the annotation flag and branches on it in one step.
        if (hasAnnotation = pb.getContainAnnotation()) {
            textRect = new RectF();
            textBounds = new Rect();
            this.text = pb.getText();

            textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            // These colour fields have no initializer, so each constructor must assign them.
            lightTextColor = Color.parseColor("#BDC6D3");
            darkTextColor = Color.parseColor("#2A3245");
            this.textSize = pb.getTextSize();
            textPaint.setStrokeWidth(1);
            textPaint.setTextSize(textSize);
            // Non-default messages draw the caption in the dark colour, default ones in the light
            // colour.
            if (!pb.getIsDefault()) {
                textPaint.setColor(darkTextColor);
            } else {
                textPaint.setColor(lightTextColor);
            }
            this.textRectHeight = pb.getTextRectHeight();

            // Measured once here; draw centres the caption with these bounds.
            textPaint.getTextBounds(text, 0, text.length(), textBounds);
        }



    }


    /**
     * No positionRect is set, so layout always fits the bitmap. hasAnnotation stays false, so the
     * caption objects built below are not drawn.
     */
    public ChangeBgIDPhoto(Context context) {
        super(null);
        sourceRect = new RectF();
        innerRect = new RectF();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        background = new BackgroundColor(false, 0);
        // Solid blue background; isGradient is false, so draw uses this colour directly.
        background.color = Color.parseColor("#428eda");
        borderColor = Color.WHITE;
        textElements = new ArrayList<>();
        dpi = 160;
        topBorder = new RectF();
        leftBorder = new RectF();
        rightBorder = new RectF();
        bottomBorder = new RectF();
        imageBounds = new RectF();

        textRectHeight = k_2.j(context, 20);
        textSize = k_2.t(context, 12);
        textRect = new RectF();
        textBounds = new Rect();

        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        lightTextColor = Color.parseColor("#BDC6D3");
        darkTextColor = Color.parseColor("#2A3245");
        textPaint.setStrokeWidth(1);
        textPaint.setTextSize(textSize);
    }

    public int lightTextColor;

    public int darkTextColor;


    /**
     * Paints in order: background, clipped bitmap, borders, then the caption strip when enabled,
     * and text elements last so they sit on top.
     */
    public final void draw(Canvas canvas) {
        if (photoBitmap == null) {
            return;
        }
        canvas.save();
        paint.setColor(Color.RED);
        if (background.isGradient) {
            // The gradient spans the frame it fills, imageBounds.
            LinearGradient linearGradient = new LinearGradient(0, imageBounds.top, 0, imageBounds.bottom, background.gradientStartColor, background.gradientEndColor, Shader.TileMode.CLAMP);
            paint.setShader(linearGradient);
        } else {
            paint.setColor(background.color);
            paint.setShader(null);
        }
        canvas.drawRect(imageBounds, paint);

        // Clears any gradient shader so the borders fill with the plain border colour.
        paint.setShader(null);
        // Limits the bitmap to the frame; the restore below removes the clip before the caption
        // strip, which lies under the frame.
        canvas.clipRect(imageBounds);
        canvas.drawBitmap(photoBitmap, imageMatrix, null);
        paint.setColor(borderColor);
        canvas.drawRect(topBorder, paint);
        canvas.drawRect(leftBorder, paint);
        canvas.drawRect(rightBorder, paint);
        canvas.drawRect(bottomBorder, paint);
        canvas.restore();
        if (hasAnnotation) {
            canvas.save();
            paint.setColor(Color.WHITE);



            canvas.drawRect(textRect, paint);
            float textStartX = textRect.centerX() - textBounds.width() * 1f / 2;
            // drawText takes a baseline, so adding half the text height to the strip centre lowers
            // the text to sit about midway.
            float textStartY = textRect.centerY() + textBounds.height() * 1f / 2;
            if (text != null) {
                canvas.drawText(text, textStartX, textStartY, textPaint);
            }
            canvas.restore();
        }


        for (TextElement textElement : textElements) {
            textElement.draw(canvas);
        }

    }



    /**
     * Sizes the frame to the view less margin and caption, insets it by the border, then places
     * the bitmap by the saved matrix or by fitting, and sets the border and caption rects.
     */
    public final void layout(int l, int t, int r, int b) {
        if (photoBitmap == null) {
            return;
        }
        float bitmapWidth = photoBitmap.getWidth();
        float bitmapHeight = photoBitmap.getHeight();
        float centerX_bmp = bitmapWidth / 2;
        float centerY_bmp = bitmapHeight / 2;
        // offsetLeft and offsetTop hold the view width and height; centerX and centerY are the
        // view centre.
        float offsetLeft = r - l;
        float offsetTop = b - t;
        float centerX = offsetLeft / 2;
        float centerY = offsetTop / 2;
        // Available size, e.g. a 1080x1400 view with dpi 160 leaves 920x1240.
        float offsetRight = offsetLeft - dpi;
        float offsetBottom = offsetTop - dpi;
        // Leave room for the caption strip below the photo
        if (hasAnnotation) {
            offsetBottom -= textRectHeight;
            // Moving the centre up by half the strip keeps the frame and strip centred together,
            // e.g. a strip of 40 raises the centre by 20.
            centerY = centerY - textRectHeight * 1f / 2;
        }
        sourceRect.set(0, 0, bitmapWidth, bitmapHeight);
        imageBounds.set(0, 0, bitmapWidth, bitmapHeight);
        RectF source = new RectF(sourceRect);
        innerRect.set(centerX - offsetRight / 2, centerY - offsetBottom / 2, centerX + offsetRight / 2, centerY + offsetBottom / 2);
        float clipWidth = innerRect.width();
        float clipHeight = innerRect.height();
        float scaledWidth = clipWidth;
        float scaledHeight = clipHeight;

        float imageScale;

        // Offsets that move the bitmap's centre onto the available centre before scaling about it.
        final float offX = centerX - centerX_bmp;
        final float offY = centerY - centerY_bmp;
        imageMatrix.reset();


        // Fits the longer side first and falls back to the other axis if that overflows, e.g.
        // 1000x800 in 920x700: 0.92 gives a height of 736, over 700, so the scale becomes 0.875
        // and the frame is 875x700.
        if (bitmapWidth > bitmapHeight) {
            imageScale = clipWidth / bitmapWidth;
            imageMatrix.postScale(imageScale, imageScale, centerX_bmp, centerY_bmp);
            imageMatrix.mapRect(sourceRect, source);
            if (sourceRect.height() > scaledHeight) {
                imageScale = clipHeight / bitmapHeight;
            }
        } else {
            imageScale = clipHeight / bitmapHeight;
            imageMatrix.postScale(imageScale, imageScale, centerX_bmp, centerY_bmp);
            imageMatrix.mapRect(sourceRect, source);
            if (sourceRect.width() > scaledWidth) {
                imageScale = clipWidth / bitmapWidth;
            }
        }

        imageMatrix.reset();
        imageMatrix.postTranslate(offX, offY);
        imageMatrix.postScale(imageScale, imageScale, centerX, centerY);
        // The frame is the bitmap's fitted bounds, centred on the available centre.
        imageMatrix.mapRect(imageBounds, source);
        innerRect.set(imageBounds);
        // Truncated to whole pixels, e.g. a width of 20 with scale 2 gives 10; innerRect then
        // shrinks by this much on every side.
        int borderSize = (int) (borderWidth / borderScale);
        innerRect.inset(borderSize, borderSize);

        Log.e("ChangeBgIDPhoto", "  " + this.imageBounds + "  " + this.innerRect);


        // Restore the saved position when one is available, otherwise fit the bitmap inside the border
        boolean match = false;
        // The saved rect's centre is moved horizontally to innerRect's centre and vertically to
        // centerY; innerRect's centre equals centerY because the frame is centred there and inset
        // evenly. Then the saved rect's width is scaled to innerRect's width.
        if (positionRect != null && positionMatrixValues != null && !positionRect.isEmpty()) {
            match = true;
            imageMatrix.reset();
            imageMatrix.setValues(positionMatrixValues);
            float offsetX = innerRect.centerX() - positionRect.centerX();
            float offsetY = centerY - positionRect.centerY();
            imageMatrix.postTranslate(offsetX, offsetY);


            float matchScale = innerRect.width() / positionRect.width();
            imageMatrix.postScale(matchScale, matchScale, innerRect.centerX(), innerRect.centerY());

        }
        // Fit path: the longer bitmap side is matched to innerRect's corresponding dimension,
        // scaling about the view centre where innerRect is centred.
        if (!match) {
            float w = innerRect.width();
            float h = innerRect.height();
            if (bitmapWidth > bitmapHeight) {
                imageScale = w / bitmapWidth ;
            } else {
                imageScale = h / bitmapHeight ;
            }
            imageMatrix.reset();
            imageMatrix.postTranslate(offX, offY);

            imageMatrix.postScale(imageScale, imageScale, centerX, centerY);
        }
        // Records the bitmap's final on-canvas bounds in sourceRect.
        imageMatrix.mapRect(sourceRect, source);


        float left = imageBounds.left;
        float top = imageBounds.top;
        float right = imageBounds.right;
        float bottom = imageBounds.bottom;
        // Each border strip is borderSize thick along one edge of the frame, overlapping at the
        // corners.
        topBorder.set(left, top, right, top + borderSize);
        leftBorder.set(left, top, left + borderSize, bottom);
        rightBorder.set(right - borderSize, top, right, bottom);
        bottomBorder.set(left, bottom - borderSize, right, bottom);
        if (hasAnnotation) {
            // The caption strip spans the frame's width directly under it.
            textRect.set(bottomBorder.left, bottomBorder.bottom, bottomBorder.right,
                    bottomBorder.bottom + textRectHeight);
        }
        for (TextElement textElement : textElements) {
            // Text elements are fitted to the outer frame, not the area inside the border.
            textElement.fitInto(imageBounds);
        }


    }

}
