/*
 * Renders an ID photo preview: it scales the photo's pixel size into the view, leaving a margin
 * for dimension marks, then paints the background, the bitmap, the border and four size labels.
 * The frame rectangle and the padded photo rectangle are stored in the shared IDPhoto's scratch
 * rects by updateLayout and read back in onDraw, so layout must run before drawing. onPhotoChanged
 * defers layout through pendingLayout while the view has no size yet. setSpecificIdPhoto must be
 * called before the setters that throw, and a GPU processing callback passes each processed bitmap
 * to the IDPhoto while editor is true.
 */
package com.fenvaro.photos.id.common.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.fenvaro.media.matrix.proc.GpuImageProc;
import com.fenvaro.media.matrix.proc.GpuImageProcNativeBridge;
import com.fenvaro.photos.id.common.data.bean.BackgroundColor;
import com.fenvaro.photos.id.common.data.specific.SpecificIDPhoto;
import com.google.android.play.core.appupdate.d_2;

import idphoto.ai.portrait.passport.R;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;

import proccallback.ImageProcCallback;

import procconfig.ImageProcConfig;

import styleable.StyleableArrays;

import texture.CacoTextureBuffer;

public class IDPhotoView extends View implements IDPhoto.IDPhotoListener {
    public final float markSize;
    public final float markPadding;
    public final float markTextSize;
    public final float markLineSize;
    public final int markColor;
    /**
     * Static, so every instance shares it and each constructor overwrites it with the same
     * resource dimension.
     */
    public static float markTextPadding;
    public final Paint markPaint;
    /**
     * Created on the first setSpecificIdPhoto and reused afterwards; the getters and setters that
     * throw treat null as not yet configured.
     */
    public IDPhoto idPhoto;
    public SpecificIDPhoto specificIdPhoto;
    public final boolean strokeFrame;
    /**
     * View-space frame of the scaled photo, set by updateLayout and used as the anchor for the
     * dimension marks and the optional stroke.
     */
    public final RectF imageRect = new RectF();
    /**
     * Set when a change arrives before the view is measured; onDraw clears it and runs the skipped
     * layout.
     */
    public boolean pendingLayout;

    // size mark
    public final Paint.FontMetrics fontMetrics = new Paint.FontMetrics();
    /**
     * Scratch objects reused by drawDimensionMark across calls to avoid allocating while drawing;
     * their contents are overwritten on every call.
     */
    public final Rect textBounds = new Rect();
    public final Matrix textMatrix = new Matrix();
    public final RectF textRect = new RectF();
    public Bitmap sourceBitmap;
    public Bitmap processedBitmap;
    // image process
    public boolean editor = true;
    /**
     * Receives processed RGBA output and rebuilds a Bitmap from it; null data is ignored and
     * leaves processedBitmap as it was.
     */
    public final ImageProcCallback processCallback = new ImageProcCallback() {
        @Override
        public final void onImageProcessed(byte[] data, int width, int height) {
            if (data != null) {
                // Four bytes per pixel, so a 100x50 result needs 20000 bytes; data longer than
                // that makes put throw BufferOverflowException.
                ByteBuffer byteBuffer = ByteBuffer.allocate(width * height * 4);
                byteBuffer.rewind();
                byteBuffer.put(data);
                byteBuffer.rewind();
                // Reuses sourceBitmap's config, so sourceBitmap must be set before any result
                // arrives or this dereference fails.
                processedBitmap = Bitmap.createBitmap(width, height, sourceBitmap.getConfig());
                processedBitmap.copyPixelsFromBuffer(byteBuffer);
                if (editor) idPhoto.setBitmap(processedBitmap);
            }
        }
    };
    public GpuImageProc gpuImageProc;
    {
        DashPathEffect dashPathEffect = new DashPathEffect(new float[]{20, 10}, 1);
    }

    public IDPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        final Resources res = context.getResources();

        // The attribute indexes below refer to positions in StyleableArrays.ID_PHOTO_VIEW; each
        // missing attribute falls back to the matching resource default.
        final TypedArray a = context.obtainStyledAttributes(attrs, StyleableArrays.ID_PHOTO_VIEW, 0, 0);

        strokeFrame = a.getBoolean(0, false);
        markSize = a.getDimension(4, res.getDimension(R.dimen.idPhotos_defaultDimenMarkSize));
        markPadding = a.getDimension(3, res.getDimension(R.dimen.idPhotos_defaultDimenMarkPadding));
        markTextSize = a.getDimension(5, res.getDimension(R.dimen.idPhotos_defaultDimenMarkTextSize));
        markLineSize = a.getDimension(2, res.getDimension(R.dimen.idPhotos_defaultDimenMarkLineSize));
        markColor = a.getColor(1, res.getColor(R.color.idPhotos_defaultDimenMarkColor));
        a.recycle();

        markTextPadding = res.getDimension(R.dimen.idPhotos_defaultDimenMarkTextPadding);

        // Shared by the frame stroke, the mark lines and the label text; onDraw resets its color,
        // width, text size and style before each use.
        markPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        markPaint.setStrokeCap(Paint.Cap.ROUND);

        ImageProcConfig imageProcParams = new ImageProcConfig(
                0L,
                "idPhoto_image_proc_thread",
                processCallback,
                false, false
        );
        gpuImageProc = new GpuImageProc(imageProcParams);
        if (sourceBitmap != null)
            gpuImageProc.submitBitmap(sourceBitmap);
    }

    public static void drawDimensionMark(Canvas canvas, Paint paint, Matrix tempMatrix, RectF tempRect, Paint.FontMetrics fontMetrics,
                                         String text, Rect textBounds, float x, float y, float dstX, float dstY, boolean vertical) {
        // The label is centred on the midpoint of the span; getTextBounds replaces textBounds
        // first, so earlier offsets and insets do not carry over.
        float cx = (x + dstX) / 2, cy = (y + dstY) / 2;
        paint.getTextBounds(text, 0, text.length(), textBounds);
        textBounds.offset((int) (cx - textBounds.centerX()), (int) (cy - textBounds.centerY()));
        if (vertical) {
            canvas.drawLine(x, y, dstX, y, paint);
            tempMatrix.reset();
            // The same rotation the canvas gets below, kept in a matrix so the rotated text box
            // can be measured afterwards.
            tempMatrix.postRotate(-90, textBounds.centerX(), textBounds.centerY());
            int saveCount = canvas.save();
            canvas.rotate(-90, textBounds.centerX(), textBounds.centerY());
            // Places the baseline so the glyph box is centred vertically; for example, with ascent
            // -20 and descent 5 the offset is 25/2 - 5 = 7.5 below the centre.
            int baseline = (int) (textBounds.centerY() + ((fontMetrics.descent - fontMetrics.ascent) / 2 - fontMetrics.descent));
            canvas.drawText(text, textBounds.left, baseline, paint);
            canvas.restoreToCount(saveCount);

            // Maps the unrotated bounds through the rotation to get the upright box the rotated
            // text occupies, then grows it by markTextPadding above and below to leave a gap in
            // the line.
            tempRect.set(textBounds);
            tempMatrix.mapRect(tempRect);
            tempRect.inset(0, -(int) markTextPadding);

            // The vertical line is drawn in two pieces, around the text gap, and the end caps run
            // across at y and dstY.
            canvas.drawLine(cx, y, cx, tempRect.top, paint);
            canvas.drawLine(cx, tempRect.bottom, cx, dstY, paint);
            canvas.drawLine(x, dstY, dstX, dstY, paint);
        } else {
            int baseline = (int) (textBounds.centerY() + ((fontMetrics.descent - fontMetrics.ascent) / 2 - fontMetrics.descent));
            canvas.drawText(text, textBounds.left, baseline, paint);
            // Widens the bounds after the text is drawn so the horizontal line stops
            // markTextPadding short of the label on each side.
            textBounds.inset(-(int) markTextPadding, 0);

            canvas.drawLine(x, y, x, dstY, paint);
            canvas.drawLine(x, cy, textBounds.left, cy, paint);
            canvas.drawLine(textBounds.right, cy, dstX, cy, paint);
            canvas.drawLine(dstX, y, dstX, dstY, paint);
        }
    }

    // IDPhoto.IDPhotoListener
    @Override
    public final void onPhotoChanged(IDPhoto idPhoto) {
        // Ignores changes from any IDPhoto other than the one this view owns; postInvalidate also
        // works when the change comes from a non-UI thread.
        if (idPhoto == this.idPhoto) {
            int width = getWidth();
            int height = getHeight();
            if (width > 0 && height > 0) {
                updateLayout(specificIdPhoto);
            } else {
                pendingLayout = true;
            }
            postInvalidate();
        }
    }

    public final void updateLayout(SpecificIDPhoto specificIdPhoto) {
        int width = getWidth();
        int height = getHeight();

        if (specificIdPhoto != null) {
            // The margin reserved on every side for one mark band (markSize) plus its gap
            // (markPadding).
            float inset = markSize + markPadding;
            int srcW = specificIdPhoto.pixelWidth;
            int srcH = specificIdPhoto.pixelHeight;
            int dstW, dstH;
            RectF bounds = new RectF(0, 0, width, height);
            bounds.inset(inset, inset);
            int availableWidth = (int) bounds.width();
            int availableHeight = (int) bounds.height();
            // Downscales when the photo overflows and otherwise upscales to fit; for example, with
            // 320x420 available, 640x840 uses factor max(2, 2) = 2 and becomes 320x420.
            if (srcW > availableWidth || srcH > availableHeight) {
                float scaleFactor = Math.max(srcW / (float) availableWidth, srcH / (float) availableHeight);
                dstW = (int) (srcW / scaleFactor);
                dstH = (int) (srcH / scaleFactor);
            } else {
                // Upscaling example: 200x300 in 320x420 takes min(1.6, 1.4) = 1.4 and becomes
                // 280x420, so height limits the fit.
                float scaleFactor = Math.min(availableWidth / (float) srcW, availableHeight / (float) srcH);
                dstW = (int) (srcW * scaleFactor);
                dstH = (int) (srcH * scaleFactor);
            }
            // Centres within the available area; in the 280x420 example the offsets are 20 and 0,
            // and adding an inset of 40 gives a frame of (60, 40, 340, 460).
            int centerX = (availableWidth - dstW) / 2;
            int centerY = (availableHeight - dstH) / 2;

            imageRect.set(0, 0, dstW, dstH);
            imageRect.offset((int) (centerX + inset), (int) (centerY + inset));

            // IDPhoto Position
            if (this.idPhoto != null) {
                RectF rect = imageRect;
                // scratchRectM keeps the full frame for the border, and scratchRectN becomes the
                // inner photo area after the padding is removed.
                this.idPhoto.scratchRectM.set(rect.left, rect.top, rect.right, rect.bottom);
                this.idPhoto.scratchRectN.set(this.idPhoto.scratchRectM);
                // Padding is divided by idPhoto.borderScale and truncated to whole pixels before
                // shrinking photoRect inside frameRect.
                int paddingPx = (int) (this.idPhoto.borderWidth / this.idPhoto.borderScale);
                // For example, a borderWidth of 30 with a borderScale of 4 gives 7.5, which
                // truncates to a 7-pixel inset.
                this.idPhoto.scratchRectN.inset(paddingPx, paddingPx);
            }

        }
    }

    // frees the native GPU processor and its texture buffer
    public final void release() {
        // Marks the processor as released before freeing its native resources; the view's
        // gpuImageProc field keeps pointing at it afterwards.
        GpuImageProc gpuImageProc = this.gpuImageProc;
        if (gpuImageProc != null) {
            gpuImageProc.released = true;
            GpuImageProcNativeBridge.releaseGpuImageProc(gpuImageProc.nativeHandle);
            CacoTextureBuffer textureBuffer = gpuImageProc.textureBuffer;
            if (textureBuffer != null) {
                GpuImageProcNativeBridge.releaseCACOTextureBuffer(textureBuffer.nativeHandle);
            }
        }
    }

    public IDPhoto getIdPhoto() {
        if (idPhoto == null) {
            throw new IllegalStateException("Please setSpecificIdPhoto first!");
        }
        return idPhoto;
    }

    public BackgroundColor getIdPhotoBackgroundColor() {
        return idPhoto != null ? idPhoto.backgroundColor : null;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (pendingLayout) {
            pendingLayout = false;
            updateLayout(specificIdPhoto);
        }

        if (idPhoto != null) {
            // Without a specific photo, only the size marks below can be drawn.
            if (idPhoto.specificPhoto != null) {
                BackgroundColor backgroundColor = idPhoto.backgroundColor;
                if (!backgroundColor.isGradient) {
                    idPhoto.paint.setColor(backgroundColor.color);
                    idPhoto.paint.setShader(null);
                } else {
                    // Vertical gradient spanning exactly the padded photo area, rebuilt on each
                    // draw from the current start and end colors.
                    LinearGradient gradient = new LinearGradient(0, idPhoto.scratchRectN.top, 0, idPhoto.scratchRectN.bottom,
                            idPhoto.backgroundColor.gradientStartColor, idPhoto.backgroundColor.gradientEndColor, Shader.TileMode.CLAMP);
                    idPhoto.paint.setShader(gradient);
                }
                canvas.drawRect(idPhoto.scratchRectN, idPhoto.paint);
                Bitmap bitmap = idPhoto.bitmap;
                if (bitmap != null) {
                    if (idPhoto.editorMode) {
                        // Editor mode rebuilds the matrix from the stored matrixValues on every
                        // draw before handing it to d_2.f.
                        idPhoto.matrix.reset();
                        idPhoto.matrix.setValues(idPhoto.matrixValues);
                        d_2.f(canvas, idPhoto.bitmap, idPhoto.matrix, idPhoto.scratchRectN, idPhoto.positionRect);
                    } else {
                        Paint photoPaint = idPhoto.paint;
                        PorterDuffXfermode xfermode = IDPhoto.srcInXfermode;
                        Rect contentBounds = idPhoto.bitmapBounds;
                        RectF photoRect = idPhoto.scratchRectN;
                        Matrix matrix = idPhoto.matrix;
                        matrix.reset();
                        // fit the content below a top margin of 10% of the photo height
                        float topMargin = photoRect.height() * 0.1F;
                        // The content is aligned to the top of this rectangle and centred
                        // horizontally; for example, a photo area 400 high starts content 40 below
                        // its top.
                        RectF targetRect = new RectF(photoRect.left, photoRect.top + topMargin, photoRect.right, photoRect.bottom);
                        float dx = targetRect.centerX() - contentBounds.centerX();
                        float dy = targetRect.top - contentBounds.top;
                        matrix.postTranslate(dx, dy);
                        // Fits by height first; for example, content 100x200 in a 300x360 target
                        // scales by 1.8 to 180 wide, which is narrower than 300.
                        float scale = targetRect.height() / contentBounds.height();
                        matrix.postScale(scale, scale, targetRect.centerX(), targetRect.top);
                        RectF mappedContent = new RectF(contentBounds);
                        matrix.mapRect(mappedContent);
                        // too narrow when fitted by height: fit by width instead
                        if (mappedContent.width() < targetRect.width()) {
                            // Refits by width; in the 100x200 example this gives a scale of 3,
                            // keeping the same top-centre pivot so the content stays below the
                            // margin.
                            float widthScale = targetRect.width() / contentBounds.width();
                            matrix.reset();
                            matrix.postTranslate(dx, dy);
                            matrix.postScale(widthScale, widthScale, targetRect.centerX(), targetRect.top);
                        }
                        // Offscreen layer clipped to the photo area, so the SRC_IN blend only
                        // combines with the background rect drawn into this layer.
                        int saveLayer = canvas.saveLayer(photoRect, null, 31);
                        canvas.drawRect(photoRect, photoPaint);
                        // SRC_IN keeps bitmap pixels only where the layer already holds the
                        // background fill, limiting the photo to photoRect.
                        photoPaint.setXfermode(xfermode);
                        canvas.drawBitmap(bitmap, matrix, photoPaint);
                        // The paint is shared with the border drawing, so the xfermode must be
                        // cleared before it is reused.
                        photoPaint.setXfermode(null);
                        canvas.restoreToCount(saveLayer);
                    }
                    // Records in scratchRectA where the bitmap bounds land on screen under the
                    // matrix used for this draw.
                    idPhoto.matrix.mapRect(idPhoto.scratchRectA, idPhoto.bitmapBoundsF);
                }
                // Resets the shared paint after the background and photo passes, removing any
                // gradient shader before the border color is applied.
                idPhoto.paint.setStyle(Paint.Style.FILL_AND_STROKE);
                idPhoto.paint.setShader(null);
                idPhoto.paint.setColor(idPhoto.borderColor);
                // Uses the same truncated padding as updateLayout, so the border matches the inset
                // of scratchRectN.
                d_2.g(canvas, idPhoto.paint, idPhoto.scratchRectM, idPhoto.scratchRectE, idPhoto.scratchRectD,
                        idPhoto.scratchRectF, idPhoto.scratchRectG, (int) (idPhoto.borderWidth / idPhoto.borderScale));
            }

            Paint paint = markPaint;
            SpecificIDPhoto specificIdPhoto = this.specificIdPhoto;
            if (specificIdPhoto != null) {
                Rect bounds = textBounds;
                Paint.FontMetrics fontMetrics = this.fontMetrics;

                float top = imageRect.top;
                float left = imageRect.left;
                float bottom = imageRect.bottom;
                float right = imageRect.right;

                paint.setColor(markColor);
                paint.setStrokeWidth(markLineSize);
                if (strokeFrame) {
                    paint.setStyle(Paint.Style.STROKE);
                    canvas.drawRect(imageRect, markPaint);
                }

                paint.setTextSize(markTextSize);
                paint.setStyle(Paint.Style.FILL);

                paint.getFontMetrics(fontMetrics);
                // Marks sit in the band between markPadding and markSize + markPadding outside the
                // frame; with 24 and 8, the top band runs from 32 to 8 above the top.
                float inset = markSize + markPadding;

                int backSizeType = specificIdPhoto.requiredSizeType;
                // When the required size type includes flag 4, the second pair of labels uses type
                // 8, so each side's labels differ from the first pair, which always use type 4.
                if ((backSizeType & 4) == 4)
                    backSizeType = 8;

                String t3n = specificIdPhoto.formatSizeShort(4);
                // Top and bottom marks are horizontal and span the frame's width, while the left
                // and right marks are rotated and span its height.
                drawDimensionMark(canvas,
                        paint,
                        textMatrix,
                        textRect,
                        fontMetrics, t3n, bounds,
                        left, top - inset, right, top - markPadding,
                        false);

                String t3m = specificIdPhoto.formatSizeShort(backSizeType);
                drawDimensionMark(canvas,
                        paint,
                        textMatrix,
                        textRect,
                        fontMetrics, t3m, bounds,
                        left, bottom + markPadding, right, bottom + inset,
                        false);

                String vertT3n = specificIdPhoto.formatSizeMm(4);
                drawDimensionMark(canvas,
                        paint,
                        textMatrix,
                        textRect,
                        fontMetrics, vertT3n, bounds,
                        left - inset, top, left - markPadding, bottom,
                        true);

                String vertT3m = specificIdPhoto.formatSizeMm(backSizeType);
                drawDimensionMark(canvas,
                        paint,
                        textMatrix,
                        textRect,
                        fontMetrics, vertT3m, bounds,
                        right + markPadding, top, right + inset, bottom,
                        true);
            }
        }
    }

    public void setEditor(boolean editor) {
        if (idPhoto != null) {
            idPhoto.editorMode = editor;
            // Does nothing when no IDPhoto exists yet, unlike the setters below, which throw.
            idPhoto.notifyListener();
        }
    }

    // BackgroundColor
    public void setIdPhotoBackgroundColor(BackgroundColor customizeBackgroundColor) {
        if (idPhoto == null) {
            throw new IllegalStateException("Please setSpecificIdPhoto first!");
        }
        idPhoto.backgroundColor = customizeBackgroundColor;
        idPhoto.notifyListener();
    }

    // BorderColor
    public void setIdPhotoBorderColor(int color) {
        if (idPhoto == null) {
            throw new IllegalStateException("Please setSpecificIdPhoto first!");
        }
        idPhoto.borderColor = color;
        idPhoto.notifyListener();
    }

    // IDPhoto Padding
    public void setIdPhotoPadding(int padding) {
        if (idPhoto == null) {
            throw new IllegalStateException("Please setSpecificIdPhoto first!");
        }
        idPhoto.borderWidth = padding;
        idPhoto.notifyListener();
    }

    // IDPhoto Position
    public void setPositionRectF(RectF rectF) {
        if (idPhoto != null) {
            // Stores the rectangle without calling notifyListener, so the change appears on the
            // next draw that happens for another reason.
            idPhoto.positionRect = rectF;
        }
    }

    public void setSpecificIdPhoto(SpecificIDPhoto specificIdPhoto) {
        this.specificIdPhoto = specificIdPhoto;
        // The first call creates the IDPhoto and registers this view through a weak reference;
        // later calls keep the same IDPhoto, so colors and padding survive a change of photo spec.
        if (idPhoto == null) {
            this.idPhoto = new IDPhoto(specificIdPhoto);
            idPhoto.callback = new WeakReference<>(this);
            idPhoto.notifyListener();
        } else {
            this.idPhoto.specificPhoto = specificIdPhoto;
            idPhoto.notifyListener();
        }
    }
}
