/*
 * Edits a cut-out mask over a bitmap and turns it into a result with a transparent background.
 * setBitmap makes the mask, and rebuildMask fills it from its base and then replays the strokes in
 * steps. onTouchEvent maps touches into image pixels through the inverse of the fit-centre matrix,
 * paints the growing stroke straight onto the mask, and adds it to steps when the finger lifts.
 * onDraw shows the image through the mask over an optional background. AiTask, createResult and
 * deliver turn the mask into the final bitmap for the listener.
 */
package com.fenvaro.aicutoutlib.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.fenvaro.cutout.model.CutoutParameter;
import com.fenvaro.cutout.view.DetailView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * The cut-out view. A mask says which pixels of the image are kept: all of them, or the AI
 * result's opaque pixels when AI is on; the brush strokes on top restore (smear) or erase
 * (rubber). Undo and redo move strokes between two lists and rebuild the mask.
 */
public class MySolsaRexView extends DetailView {
    /** One brush stroke in image coordinates. */
    public static final class Stroke {
        /**
         * Points are in the bitmap's own pixels, so a stroke replays the same at any view size.
         */
        public final Path path = new Path();
        /**
         * Width and blur are also in image pixels, converted from view pixels when the stroke
         * starts.
         */
        public float width;
        public float blur;
        public boolean erase;
    }

    public Context viewContext;
    public Bitmap originalBitmap;
    public Bitmap aiBitmap;
    /**
     * Same size as originalBitmap, and only its alpha matters: opaque keeps a pixel, transparent
     * drops it, and values in between fade it.
     */
    public Bitmap maskBitmap;
    public Drawable backgroundDrawable;
    public Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int pointColor = Color.WHITE;
    public boolean isLoaded;
    /**
     * 1 while AiTask is building, 0 otherwise.
     */
    public int taskStatus;
    /**
     * Sizes of steps and redoSteps after the last change, as passed to onStepChanged.
     */
    public int lastSize, nextSize;
    public ArrayList<Stroke> steps = new ArrayList<>();
    public ArrayList<Stroke> redoSteps = new ArrayList<>();
    /**
     * The stroke under the finger; it joins steps only on ACTION_UP or ACTION_CANCEL.
     */
    public Stroke current;
    public boolean useAi, drawMode, showPoint, save, changeAi;
    /**
     * offset shifts the touch point down by that many view pixels before it is used. pointX and
     * pointY hold the last touch in view pixels, and -1 means there is none.
     */
    public float paintSize = 25f, offset, pointX = -1, pointY = -1;
    /**
     * operateMode 2 ignores touches and 3 makes strokes erase; any other value paints strokes that
     * restore pixels.
     */
    public int gradientWidth, operateMode = 1, saveType, shapePosition, shapeTitlePosition;
    public String saveName;
    /**
     * matrix maps image pixels to view pixels and inverse maps them back; both are recomputed from
     * the current sizes before each draw and each touch.
     */
    public final Matrix matrix = new Matrix();
    public final Matrix inverse = new Matrix();
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public MySolsaRexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewContext = context;
        pointPaint.setColor(pointColor);
        pointPaint.setStyle(Paint.Style.STROKE);
        pointPaint.setStrokeWidth(3);
    }

    public void setBitmap(Bitmap bitmap) {
        originalBitmap = bitmap;
        isLoaded = bitmap != null;
        if (bitmap != null) {
            maskBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            rebuildMask();
        }
        invalidate();
    }

    /** A segmentation result turns AI on; null turns it off. */
    public void setAiBitmap(Bitmap bitmap) {
        aiBitmap = bitmap;
        useAi = bitmap != null;
        rebuildMask();
        invalidate();
    }

    public void setUseAi(boolean useAi) {
        this.useAi = useAi;
        rebuildMask();
        invalidate();
    }

    public void setCutoutParameter(CutoutParameter parameter) {
        if (parameter != null) {
            useAi = parameter.useAi;
            // A copy, so strokes added later don't change the parameter's list; the old redo
            // history belongs to other strokes and is dropped.
            steps = new ArrayList<>(parameter.pathList);
            redoSteps.clear();
            rebuildMask();
        }
    }

    public CutoutParameter buildCutoutParameter(String imagePath, Uri imageUri, boolean isUri, boolean whiteBackground) {
        CutoutParameter parameter = new CutoutParameter();
        parameter.useAi = useAi;
        parameter.isReset = !useAi;
        parameter.isWhiteBackground = whiteBackground;
        parameter.operateMode = operateMode;
        parameter.shapePosition = shapePosition;
        parameter.shapeTitlePosition = shapeTitlePosition;
        parameter.pathList.addAll(steps);
        return parameter;
    }

    /** The base (everything, or the AI result) with every stroke replayed on it. */
    public void rebuildMask() {
        // Nothing can be rebuilt before setBitmap has given the mask a size.
        if (maskBitmap == null) {
            return;
        }
        Canvas canvas = new Canvas(maskBitmap);
        int w = maskBitmap.getWidth(), h = maskBitmap.getHeight();
        if (useAi && aiBitmap != null) {
            // An AI result of another size is stretched to the mask so that each pixel lines up;
            // for example, a 512x512 result over a 2048x1536 image is scaled to 2048x1536.
            Bitmap ai = aiBitmap.getWidth() == w && aiBitmap.getHeight() == h ? aiBitmap : Bitmap.createScaledBitmap(aiBitmap, w, h, true);
            int[] pixels = new int[w * h];
            ai.getPixels(pixels, 0, w, 0, 0, w, h);
            // setPixels copies the AI result's alpha as it is, so its transparent pixels start out
            // dropped.
            maskBitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        } else {
            // Opaque everywhere, so without AI every pixel starts out kept.
            maskBitmap.eraseColor(Color.BLACK);
        }
        // Strokes replay in the order they were drawn, so where they overlap the later one wins,
        // whether it erases or restores.
        for (Stroke stroke : steps) {
            drawStroke(canvas, stroke);
        }
    }

    private void drawStroke(Canvas canvas, Stroke stroke) {
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeCap(Paint.Cap.ROUND);
        p.setStrokeJoin(Paint.Join.ROUND);
        p.setStrokeWidth(stroke.width);
        p.setColor(Color.BLACK);
        if (stroke.blur > 0) {
            // Softens the stroke's edge over blur pixels, so the cut-out fades out instead of
            // ending sharply.
            p.setMaskFilter(new BlurMaskFilter(stroke.blur, BlurMaskFilter.Blur.NORMAL));
        }
        if (stroke.erase) {
            // CLEAR sets alpha to zero along the path, whatever the paint's colour.
            p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }
        canvas.drawPath(stroke.path, p);
    }

    /** The image with the mask applied: transparent where nothing is kept. */
    public Bitmap createResult() {
        int w = originalBitmap.getWidth(), h = originalBitmap.getHeight();
        int[] pixels = new int[w * h], mask = new int[w * h];
        originalBitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        maskBitmap.getPixels(mask, 0, w, 0, 0, w, h);
        for (int i = 0; i < pixels.length; i++) {
            // Multiplies the two alphas on a 0-255 scale: an opaque pixel under a mask alpha of
            // 128 gives 255*128/255 = 128, and a fully transparent mask gives 0.
            int alpha = Color.alpha(pixels[i]) * Color.alpha(mask[i]) / 255;
            pixels[i] = (pixels[i] & 0xFFFFFF) | (alpha << 24);
        }
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }

    private void updateMatrix() {
        RectF src = new RectF(0, 0, originalBitmap.getWidth(), originalBitmap.getHeight());
        // Fit-centre: a 2000x1000 image in a 1000x1000 view is scaled by 0.5 and placed 250 px
        // from the top.
        matrix.setRectToRect(src, new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        matrix.invert(inverse);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (originalBitmap == null || maskBitmap == null) {
            return;
        }
        updateMatrix();
        RectF bounds = new RectF(0, 0, originalBitmap.getWidth(), originalBitmap.getHeight());
        matrix.mapRect(bounds);
        if (backgroundDrawable != null) {
            Rect rect = new Rect();
            bounds.round(rect);
            backgroundDrawable.setBounds(rect);
            backgroundDrawable.draw(canvas);
        }
        // The image and mask are combined in their own layer, so DST_IN cuts only the image and
        // leaves the background drawn below it intact.
        int layer = canvas.saveLayer(bounds, null);
        canvas.drawBitmap(originalBitmap, matrix, paint);
        Paint p = new Paint(paint);
        // DST_IN keeps the image where the mask is opaque and removes it where the mask is
        // transparent.
        p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(maskBitmap, matrix, p);
        canvas.restoreToCount(layer);
        if (showPoint) {
            // With no touch, the brush preview sits at the view's centre; during a touch it
            // follows the same shifted point the stroke uses.
            float x = pointX < 0 ? getWidth() / 2f : pointX;
            float y = pointY < 0 ? getHeight() / 2f : pointY + offset;
            canvas.drawCircle(x, y, paintSize / 2, pointPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Strokes are taken only when a bitmap is loaded, draw mode is on and operateMode is not
        // 2; returning false lets the event go elsewhere.
        if (!isLoaded || !drawMode || operateMode == 2) {
            return false;
        }
        updateMatrix();
        // offset is added before the point is mapped, so the stroke lands that many view pixels
        // below the finger.
        float[] pt = {event.getX(), event.getY() + offset};
        inverse.mapPoints(pt);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                current = new Stroke();
                // paintSize is in view pixels, and mapRadius turns it into image pixels; for
                // example, 25 becomes 50 when the image is shown at half size.
                current.width = inverse.mapRadius(paintSize);
                current.blur = inverse.mapRadius(gradientWidth);
                current.erase = operateMode == 3;
                current.path.moveTo(pt[0], pt[1]);
                // A tiny segment, so that a tap without any movement still leaves a round dot.
                current.path.lineTo(pt[0] + 0.1f, pt[1]);
                break;
            case MotionEvent.ACTION_MOVE:
                if (current != null) current.path.lineTo(pt[0], pt[1]);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (current != null) {
                    steps.add(current);
                    // A new stroke ends the redo history.
                    redoSteps.clear();
                    current = null;
                    lastSize = steps.size();
                    nextSize = 0;
                    if (listener != null) listener.onStepChanged(stepState(), lastSize, nextSize);
                }
                // Reset to -1 so the brush preview goes back to the centre.
                pointX = pointY = -1;
                invalidate();
                // Returns here because the stroke was already painted onto the mask during the
                // earlier events.
                return true;
        }
        if (current != null) {
            // The whole stroke so far is painted onto the live mask again at each event, so the
            // user sees it without a full rebuild.
            drawStroke(new Canvas(maskBitmap), current);
        }
        pointX = event.getX();
        pointY = event.getY();
        invalidate();
        return true;
    }

    /** 1 only redo possible, 2 only undo, 3 neither, 0 both. */
    public int stepState() {
        boolean canUndo = !steps.isEmpty(), canRedo = !redoSteps.isEmpty();
        // For example: strokes with none undone gives 2, everything undone gives 1, one of two
        // undone gives 0, and no strokes at all gives 3.
        return canUndo ? (canRedo ? 0 : 2) : (canRedo ? 1 : 3);
    }

    public int undo() {
        if (!steps.isEmpty()) redoSteps.add(steps.remove(steps.size() - 1));
        return afterStepMove();
    }

    public int redo() {
        if (!redoSteps.isEmpty()) steps.add(redoSteps.remove(redoSteps.size() - 1));
        return afterStepMove();
    }

    private int afterStepMove() {
        lastSize = steps.size();
        nextSize = redoSteps.size();
        // The mask is rebuilt from scratch because a stroke that was painted on it can't be taken
        // off.
        rebuildMask();
        invalidate();
        return stepState();
    }

    public void clearSteps() {
        steps.clear();
        redoSteps.clear();
        afterStepMove();
    }

    /** Hands the result on: in memory (save type 0) or written to a PNG file. */
    public void deliver(Bitmap result) {
        // Without a listener the result goes nowhere and the finish is not signalled.
        if (listener == null) {
            return;
        }
        if (saveType == 0) {
            listener.onCutoutBitmap(result, saveName);
        } else {
            // Written to the app's cache directory as saveName.png, or cutout.png when no name is
            // set; an existing file with that name is overwritten.
            File file = new File(viewContext.getCacheDir(), (saveName == null || saveName.isEmpty() ? "cutout" : saveName) + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                result.compress(Bitmap.CompressFormat.PNG, 100, out);
                listener.onCutoutSaved(result, file.getAbsolutePath());
            } catch (IOException e) {
                e.printStackTrace();
                listener.onClose();
                return;
            }
        }
        listener.onFinished(true);
    }

    /** Builds the cut-out; when saving, hands it on, else only redraws with the new mask. */
    public class AiTask {
        public void execute() {
            taskStatus = 1;
            rebuildMask();
            // Without save, only the mask is refreshed and nothing is handed on.
            Bitmap result = save ? createResult() : null;
            taskStatus = 0;
            invalidate();
            if (result != null) {
                deliver(result);
            }
        }
    }

    /** Builds and hands on the cut-out after the current message, once the view has its bitmap. */
    public class ImmediateTask {
        public void execute() {
            // save is forced on, so the posted AiTask always builds and delivers a result;
            // createResult needs originalBitmap to be set by the time that task runs.
            save = true;
            post(() -> new AiTask().execute());
        }
    }

    public void setDrawMode(boolean drawMode) { this.drawMode = drawMode; }

    public void setShowPoint(boolean showPoint) { this.showPoint = showPoint; }

    public void setPaintSize(float paintSize) { this.paintSize = paintSize; }

    public void setOffset(float offset) { this.offset = offset; }

    public void setGradientWidth(int gradientWidth) { this.gradientWidth = gradientWidth; }

    public void setOperateMode(int operateMode) { this.operateMode = operateMode; }

    public void setSave(boolean save) { this.save = save; }

    public void setSaveName(String saveName) { this.saveName = saveName; }

    public void setSaveType(int saveType) { this.saveType = saveType; }

    public void setShapePosition(int shapePosition) { this.shapePosition = shapePosition; }

    public void setShapeTitlePosition(int shapeTitlePosition) { this.shapeTitlePosition = shapeTitlePosition; }

    public void setChangeAi(boolean changeAi) { this.changeAi = changeAi; }
}
