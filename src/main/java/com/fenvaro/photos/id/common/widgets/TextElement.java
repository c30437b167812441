/*
 * Keeps one block of text that is laid out once in local coordinates and placed on a canvas
 * through a matrix, with an outline and two corner handles while selected. updateLayout measures
 * the text into textBounds and builds a StaticLayout. updateOutline maps textBounds through the
 * matrix into the corners, outline path and hit region, and updateHandles then centres the handle
 * drawables on two of those corners, so after any matrix change updateOutline must run before
 * updateHandles. fitInto and translate drive that chain and draw renders its result, while toPb
 * and the protobuf constructor save and restore text, colour, editRect and the matrix.
 */
package com.fenvaro.photos.id.common.widgets;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import androidx.fragment.app.q_2;

import com.fenvaro.photos.id.common.pb.*;
import com.google.protobuf.GeneratedMessageLite;

import java.util.ArrayList;
import java.util.List;

public class TextElement extends q_2 implements Cloneable {

    /**
     * Set only by the String constructor; text is the string that is laid out, drawn and saved.
     */
    public String originalText;
    public String text;
    /**
     * Padded text bounds in local, untransformed coordinates, written by updateLayout and used as
     * the base for the outline.
     */
    public final Rect textBounds;
    /**
     * Destination rectangle of the last fitInto, or the one read from protobuf; draw limits the
     * text layer to it and toPb saves it.
     */
    public final RectF editRect;
    public final TextPaint textPaint;
    /**
     * Holds textBounds after updateLayout, then, once updateOutline runs, the axis-aligned
     * bounding box of textBounds after the matrix.
     */
    public final RectF paddedBounds;
    /**
     * Maps local text coordinates to canvas coordinates; fitInto, translate and the copy
     * constructor post-apply their steps, so each acts in canvas space after everything before it.
     */
    public final Matrix matrix;
    /**
     * Full height of one line at the 50 px text size, bottom minus top of the font metrics;
     * updateLayout multiplies it by the line count.
     */
    public final float lineHeight;
    /**
     * Both handle rectangles start as 50 x 50 at the origin and are moved by updateHandles so
     * their centres sit on the mapped top-left and bottom-right corners.
     */
    public final Rect startHandleBounds;
    public final Rect endHandleBounds;
    /**
     * The handle drawables are not created here; draw and updateHandles use them while selected,
     * so they must be set before a selected element is drawn or moved.
     */
    public Drawable startHandle;
    public Drawable endHandle;
    public StaticLayout layout;
    public int textColor;
    /**
     * When true, draw adds the outline and handles and updateHandles repositions them; it starts
     * true here, is true in copies and is false after restoring from protobuf.
     */
    public boolean selected = true;
    public int order = -1;
    /**
     * True until the first fitInto, which then does a first placement instead of rescaling from
     * the previous editRect; copies start with it false.
     */
    public boolean needsFit = true;
    public Tag tag;
    public float offsetX;
    public float offsetY;
    // Outline corners in the order top-left, top-right, bottom-right, bottom-left.
    public float[] corners = new float[8];
    public final Path outline;
    public final Region outlineRegion;

    /**
     * Uses a 50 px anti-aliased paint with white text and builds the layout at once, but leaves
     * the matrix at identity and the outline empty until fitInto or translate runs.
     */
    public TextElement(String text) {
        super(null);
        this.textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(50f);
        this.originalText = text;
        this.text = text;
        this.textBounds = new Rect();
        this.paddedBounds = new RectF();
        this.editRect = new RectF();
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        this.lineHeight = metrics.bottom - metrics.top;
        this.matrix = new Matrix();
        this.textColor = Color.WHITE;
        this.startHandleBounds = new Rect();
        this.startHandleBounds.set(0, 0, 50, 50);
        this.endHandleBounds = new Rect();
        this.endHandleBounds.set(0, 0, 50, 50);
        this.outlineRegion = new Region();
        this.outline = new Path();
        updateLayout();
    }

    /**
     * Text is drawn in a layer bounded by editRect with the matrix applied; the outline and
     * handles are drawn after the restore, so they use the canvas-space corners that updateOutline
     * already mapped and are not transformed twice.
     */
    public final void draw(Canvas canvas) {
        if (editRect != null) {
            canvas.saveLayer(editRect, textPaint);
            canvas.concat(matrix);
            textPaint.setStrokeWidth(1f);
            // The layout draws with this same paint, so style, stroke and colour are set again on
            // every draw to undo the white 5 px stroke left by the outline on the previous call.
            textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            textPaint.setColor(textColor);
            if (layout != null) {
                layout.draw(canvas);
            }
            canvas.restore();
            if (selected) {
                canvas.save();
                textPaint.setStrokeWidth(5f);
                textPaint.setColor(Color.WHITE);
                textPaint.setStyle(Paint.Style.STROKE);
                canvas.drawPath(outline, textPaint);
                endHandle.draw(canvas);
                startHandle.draw(canvas);
                canvas.restore();
            }
        }
    }

    /**
     * Saves editRect as a protobuf rectangle and the matrix as its nine values in Matrix.getValues
     * order.
     */
    public final IDPhotosPb$TextElementPb toPb() {
        IDPhotosPb$RectFPb.Builder rectFPb = IDPhotosPb$RectFPb.newBuilder();
        rectFPb.setLeft(editRect.left);
        rectFPb.setTop(editRect.top);
        rectFPb.setRight(editRect.right);
        rectFPb.setBottom(editRect.bottom);
        IDPhotosPb$RectFPb rectFPb_ = rectFPb.build();
        float[] matrix = new float[9];
        this.matrix.getValues(matrix);
        List<Float> matrixList = new ArrayList<>();
        for (float f : matrix) {
            matrixList.add(f);
        }
        // A null text becomes one space, stored back into this field as well as written into the
        // message.
        if (text == null) {
            text = " ";
        }
        IDPhotosPb$TextElementPb.Builder pb = IDPhotosPb$TextElementPb.newBuilder();
        // Each field is written into the builder's instance after copy-on-write
        pb.setText(text);
        pb.setTextColor(textColor);
        pb.setEditRect(rectFPb_);
        pb.addAllMatrix(matrixList);
        return pb.build();
    }

    /**
     * Centres each handle on a mapped corner by offsetting its rectangle by the gap between the
     * corner and the current centre, truncated to ints; for a 0,0,50,50 rectangle (centre 25,25)
     * and a corner at 100.7,40.2 the offset is 75,15, giving 75,15,125,65. Nothing moves while
     * deselected, which is why setSelected calls this again.
     */
    public final void updateHandles() {
        if (selected) {
            int dx, dy;
            // top-left
            dx = (int) (corners[0]) - startHandleBounds.centerX();
            dy = (int) (corners[1]) - startHandleBounds.centerY();
            startHandleBounds.offset(dx, dy);
            startHandle.setBounds(startHandleBounds);
            // bottom-right
            dx = (int) (corners[4]) - endHandleBounds.centerX();
            dy = (int) (corners[5]) - endHandleBounds.centerY();
            endHandleBounds.offset(dx, dy);
            endHandle.setBounds(endHandleBounds);
        }
    }

    /**
     * Rebuilds the canvas-space outline from textBounds and the matrix: the four local corners are
     * mapped point by point, so a rotated or skewed matrix still yields the true quadrilateral,
     * while paddedBounds receives only its axis-aligned bounding box.
     */
    public final void updateOutline() {
        paddedBounds.set(textBounds);
        corners[0] = paddedBounds.left;
        corners[1] = paddedBounds.top;
        corners[2] = paddedBounds.right;
        corners[3] = paddedBounds.top;
        corners[4] = paddedBounds.right;
        corners[5] = paddedBounds.bottom;
        corners[6] = paddedBounds.left;
        corners[7] = paddedBounds.bottom;
        matrix.mapRect(paddedBounds);
        matrix.mapPoints(corners);
        outline.reset();
        outline.moveTo(corners[0], corners[1]);
        outline.lineTo(corners[2], corners[3]);
        outline.lineTo(corners[4], corners[5]);
        outline.lineTo(corners[6], corners[7]);
        outline.close();
        // The clip is that bounding box truncated to ints, so outlineRegion ends up holding the
        // pixels inside the outline, which Region.contains can test.
        Region region = new Region();
        region.set((int) paddedBounds.left,
                (int) paddedBounds.top,
                (int) paddedBounds.right,
                (int) paddedBounds.bottom);
        outlineRegion.setPath(outline, region);
    }

    /**
     * Finds the line with the most characters, measures it with the paint and pads the result into
     * textBounds, then lays out the whole text at that width; nothing changes when text is null.
     */
    public final void updateLayout() {
        if (text != null) {
            String[] lines = new String[] { text };
            // String.split treats the separator as a regular expression and drops trailing empty
            // strings, so text ending in a line break counts one line fewer, while empty text
            // still yields one empty line.
            String separator = System.getProperty("line.separator");
            if (separator != null) {
                lines = text.split(separator);
            }
            String longest = "";
            int length = 0;
            // Characters are counted, not pixel widths, and on a tie the first line wins.
            for (String s : lines) {
                int size = s.length();
                if (size > length) {
                    length = size;
                    longest = s;
                }
            }
            textPaint.getTextBounds(longest, 0, length, textBounds);
            // insert some padding around the text
            textBounds.left -= 30;
            // Top is a fixed -30 rather than padded from the measured top, and the bottom comes
            // from the line count with the cast applied before multiplying: with lineHeight 58.6,
            // two lines give 58 * 2 + 30 = 146.
            textBounds.top = -30;
            textBounds.right += 30;
            textBounds.bottom = (int) lineHeight * lines.length + 30;
            paddedBounds.set(textBounds);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // StaticLayout.Builder needs API 23; older versions use the constructor with
                // spacing multiplier 1, extra spacing 0 and no font padding, and both wrap at the
                // padded width.
                layout = StaticLayout.Builder.obtain(text, 0, text.length(), textPaint, textBounds.width())
                        .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                        .build();
            } else {
                layout = new StaticLayout(text, textPaint, textBounds.width(),
                        Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
            }
        }
    }

    /**
     * Places the element into destinationRect and makes it the new editRect. The first call
     * centres editRect on the destination and scales by the width ratio, or, with an empty
     * editRect, only centres paddedBounds; later calls move by the centre gap and scale the same
     * way. Example: editRect 0,0,100,50 into 200,100,400,200 moves by 250,125 and scales by 2
     * about 300,150. Height plays no part in the factor.
     */
    public final void fitInto(RectF destinationRect) {
        if (needsFit) {
            needsFit = false;
            if (!editRect.isEmpty()) {
                // Calculate new scale factor based on desired canvas
                float dx = destinationRect.centerX() - editRect.centerX();
                float dy = destinationRect.centerY() - editRect.centerY();
                // Translate to the destination
                matrix.postTranslate(dx, dy);
                float s = destinationRect.width() / editRect.width();
                matrix.postScale(s, s, destinationRect.centerX(), destinationRect.centerY());
            } else {
                // No edit rectangle yet: keep the scaling and move the
                // padded bounds to the destination center
                float dx = destinationRect.centerX() - paddedBounds.centerX();
                float dy = destinationRect.centerY() - paddedBounds.centerY();
                matrix.postTranslate(dx, dy);
            }
        } else {
            // Translate editrect to destination
            translate(destinationRect.centerX() - editRect.centerX(),
                    destinationRect.centerY() - editRect.centerY());
            // translate has already refreshed the outline and handles, and updateOutline runs
            // again below to include this scale.
            float s = destinationRect.width() / editRect.width();
            matrix.postScale(s, s, destinationRect.centerX(), destinationRect.centerY());
        }
        editRect.set(destinationRect);
        updateOutline();
        if (selected) {
            updateHandles();
        }
    }

    /**
     * Turning selection on repositions the handles, since updateHandles skips them while
     * deselected; turning it off leaves them in place and draw stops showing them.
     */
    public final void setSelected(boolean selected) {
        this.selected = selected;
        if (selected) {
            updateHandles();
        }
    }

    /**
     * Moves in canvas space and refreshes outline and handles at once, so callers need no
     * follow-up calls.
     */
    public final void translate(float dx, float dy) {
        matrix.postTranslate(dx, dy);
        updateOutline();
        updateHandles();
    }

    @Override
    public final Object clone() {
        return new TextElement(this);
    }

    /**
     * Copy constructor
     */
    public TextElement(TextElement textElement) {
        // Copies paint, bounds, rectangles, matrix, corners, outline and region into new objects,
        // but shares the text string, tag and handle drawables by reference; the layout is rebuilt
        // from the copied paint and width rather than shared.
        super(null);
        this.textPaint = new TextPaint(textElement.textPaint);
        this.text = textElement.text;
        this.textBounds = new Rect(textElement.textBounds);
        this.paddedBounds = new RectF(textElement.paddedBounds);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            layout = StaticLayout.Builder.obtain(text, 0, text.length(), textPaint, textBounds.width())
                    .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                    .build();
        } else {
            layout = new StaticLayout(text, textPaint, textBounds.width(),
                    Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
        }
        this.editRect = new RectF(textElement.editRect);
        this.matrix = new Matrix(textElement.matrix);
        // A copy starts selected and already fitted, so its first fitInto rescales from the copied
        // editRect.
        this.selected = true;
        this.corners = new float[8];
        System.arraycopy(textElement.corners, 0, this.corners, 0, 8);
        this.startHandle = textElement.startHandle;
        this.endHandle = textElement.endHandle;
        this.startHandleBounds = new Rect(textElement.startHandleBounds);
        this.endHandleBounds = new Rect(textElement.endHandleBounds);
        this.lineHeight = textElement.lineHeight;
        this.textColor = textElement.textColor;
        this.needsFit = false;
        this.tag = textElement.tag;
        this.outline = new Path(textElement.outline);
        this.outlineRegion = new Region(textElement.outlineRegion);
        // Shifts the copy 25 px right and down in canvas space after everything else is copied.
        this.matrix.postTranslate(25, 25);
    }

    /**
     * Restores text, colour, editRect and matrix from a protobuf message and rebuilds paint, line
     * height and layout; the element starts deselected with needsFit true, and corners and outline
     * stay empty until updateOutline runs.
     */
    public TextElement(IDPhotosPb$TextElementPb textElementPb) {
        super(textElementPb);
        text = textElementPb.getText();
        textColor = textElementPb.getTextColor();
        IDPhotosPb$RectFPb rectFPb = textElementPb.getEditRect();

        this.editRect = new RectF();

        editRect.left = rectFPb.getLeft();
        editRect.top = rectFPb.getTop();
        editRect.right = rectFPb.getRight();
        editRect.bottom = rectFPb.getBottom();

        this.textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(50f);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        this.lineHeight = metrics.bottom - metrics.top;
        this.textBounds = new Rect();
        this.paddedBounds = new RectF();
        this.selected = false;
        this.outline = new Path();
        this.outlineRegion = new Region();
        // updateLayout needs only text and the paint, so it can run before the matrix and handle
        // rectangles are assigned.
        updateLayout();

        List<Float> matrixPbList = textElementPb.getMatrixList();
        float[] matrix = new float[9];
        // Values are read in the order toPb wrote them; with fewer than nine entries the rest stay
        // 0.
        for (int i = 0; i < matrixPbList.size(); i++) {
            matrix[i] = matrixPbList.get(i);
        }
        this.matrix = new Matrix();
        this.matrix.setValues(matrix);

        this.startHandleBounds = new Rect();
        this.startHandleBounds.set(0, 0, 50, 50);

        this.endHandleBounds = new Rect();
        this.endHandleBounds.set(0, 0, 50, 50);

    }

    /**
     * Empty marker interface; the copy constructor passes the same tag instance on.
     */
    public interface Tag { }
}
