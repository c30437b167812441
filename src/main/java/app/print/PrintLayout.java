/*
 * Lays out copies of an ID photo bitmap as a grid on a sheet of paper and draws them.
 * layoutBitmaps fits the paper's pixel size into the view bounds and scales the bitmap by the same
 * factor. While needsLayout is set, it also runs computeGrid once. It then stores one rectangle
 * per tile, and draw paints the bitmap into each stored rect. The copy constructor builds a
 * full-bleed instance with rescaled spacing.
 */
package app.print;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.fenvaro.photos.id.common.data.bean.IDPhotoItem;
import com.fenvaro.photos.id.common.data.specific.SpecificPaper;

import java.util.HashMap;

public final class PrintLayout {
    public IDPhotoItem photoItem;
    public SpecificPaper paper;
    /**
     * Gap between tiles in view pixels; computeGrid treats the value 1 as no gap.
     */
    public int spacing = 1;
    public Bitmap bitmap;
    public int columns = 0;
    public int rows = 0;
    public int count = 0;
    /**
     * Set this again to make the next layoutBitmaps recompute the grid; it clears itself after one
     * pass.
     */
    public boolean needsLayout = true;
    public boolean landscape = false;
    /**
     * Tile rectangles keyed bitmap_0 up to bitmap_(count-1), rebuilt on every layoutBitmaps call.
     */
    public final HashMap<String, RectF> tileRects = new HashMap<>();
    public float scale;
    /**
     * When true, computeGrid ignores the spacing.
     */
    public boolean fitted = true;

    public final Rect paperBounds = new Rect();
    public final RectF contentRect = new RectF();
    public final RectF clipRect = new RectF();
    public final RectF bitmapBounds = new RectF();

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    // 打印预览中，不显示边框
    public boolean fullBleed;

    public PrintLayout() {
        paint.setColor(Color.parseColor("#E1E4E8"));
        paint.setStyle(Paint.Style.STROKE);
        fullBleed = false;
    }

    public PrintLayout(PrintLayout printLayout) {
        paint.setColor(Color.parseColor("#E1E4E8"));
        paint.setStyle(Paint.Style.STROKE);
        // Dividing spacing by scale turns view pixels into paper pixels: spacing 4 at scale 0.5
        // becomes 8. Grid counts are reset and needsLayout is set, so the copy lays out anew, with
        // no frame and no padding.
        bitmap = Bitmap.createBitmap(printLayout.bitmap);
        paper = printLayout.paper;
        photoItem = printLayout.photoItem;
        columns = 0;
        rows = 0;
        scale = printLayout.scale;
        spacing = (int) (printLayout.spacing / scale);
        count = 0;
        landscape = printLayout.landscape;
        needsLayout = true;
        fullBleed = true;
        fitted = printLayout.fitted;
    }

    /**
     * Needs paperBounds and contentRect from layoutBitmaps. pxPerMeter equals view pixels per
     * paper pixel, so extra is the gap in paper pixels, and n tiles of width w fit when n*w +
     * (n-1)*extra <= paperWidth - 1. For example, width 1000, tile 300 and gap 20 give 1019 / 320
     * = 3. Landscape swaps the photo's width and height, and a zero photo size with no gap divides
     * by zero.
     */
    public final void computeGrid() {
        final int paperWidth = paperBounds.width();
        final int paperHeight = paperBounds.height();
        final int bitmapWidth = photoItem.pixelWidth;
        final int bitmapHeight = photoItem.pixelHeight;
        final float pxPerMeter = contentRect.width() / paperWidth;

        int extra = (int) (spacing / pxPerMeter);
        int minus = 0;
        if (spacing != 1 && !fitted) {
            minus = 1;
        } else {
            extra = 0;
        }

        if (landscape) {
            columns = (paperWidth - minus + extra) / (bitmapHeight + extra);
            rows = (paperHeight - minus + extra) / (bitmapWidth + extra);
        } else {
            columns = (paperWidth - minus + extra) / (bitmapWidth + extra);
            rows = (paperHeight - minus + extra) / (bitmapHeight + extra);
        }
        count = columns * rows;
    }

    public final void draw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }

        // The frame is stroked one pixel outside the content, and only when not full-bleed.
        canvas.drawColor(Color.WHITE);
        if (!fullBleed) {
            canvas.drawRect(clipRect, paint);
        }

        canvas.save();
        // Rotates -90 degrees about the content center so the landscape arrangement from
        // layoutBitmaps is drawn turned; restore undoes the rotation.
        if (landscape) {
            canvas.rotate(-90, contentRect.centerX(), contentRect.centerY());
        }
        for (int i = 0; i < count; i++) {
            String key = "bitmap_" + i;
            RectF rect = tileRects.get(key);
            if (rect != null) {
                canvas.drawBitmap(bitmap, null, rect, null);
            }
        }
        canvas.restore();
    }

    /**
     * Both getters give the paper's pixel size for the photo's rotation.
     */
    public final int getPixelHeight() {
        int rotation = photoItem.rotation;
        return paper.toPixelHeight(rotation);
    }

    public final int getPixelWidth() {
        int rotation = photoItem.rotation;
        return paper.toPixelWidth(rotation);
    }

    public final void layoutBitmaps(int left, int top, int right, int bottom) {
        // Returns before touching any state when data is missing, leaving the previous tiles in
        // place.
        if (bitmap == null || paper == null || photoItem == null) {
            return;
        }

        int width = right - left;
        int height = bottom - top;

        final int minPadding = fullBleed ? 0 : 10;
        final int minLeft = minPadding;
        final int minTop = minPadding;
        final int maxRight = fullBleed ? width : (width - minPadding);
        final int maxBottom = fullBleed ? height : (height - minPadding);
        Rect viewBounds = new Rect(minLeft, minTop, maxRight, maxBottom);

        // 根据纸张的方向，以及加载的图片的分辨率，计算内容的pixel宽高
        int rotation = photoItem.rotation;
        int targetWidth = paper.toPixelWidth(rotation);
        int targetHeight = paper.toPixelHeight(rotation);
        paperBounds.set(0, 0, targetWidth, targetHeight);   // 纸张比例

        bitmapBounds.set(0, 0, bitmap.getWidth(), bitmap.getHeight());  // 图片比例

        Matrix matrix = new Matrix();
        float targetScale;

        // 将纸张矩形内容，与容器中心对齐
        final float translateX = viewBounds.centerX() - paperBounds.centerX();
        final float translateY = viewBounds.centerY() - paperBounds.centerY();

        // 将纸张缩放到适应viewBounds
        matrix.reset();
        // Fits the width first and falls back to the height if the result is too tall. Paper
        // 1200x1800 in a 500x700 view gives 0.417, but the height of 750 exceeds 700, so the scale
        // becomes 700/1800 = 0.389.
        targetScale = 1f * viewBounds.width() / paperBounds.width();
        RectF targetRectF = new RectF(paperBounds);
        matrix.postScale(targetScale, targetScale, paperBounds.centerX(), paperBounds.centerY());
        matrix.mapRect(contentRect, targetRectF);
        if (contentRect.height() > viewBounds.height()) {
            targetScale = 1f * viewBounds.height() / paperBounds.height();
        }

        // 将纸张移动到容器中心，并缩放至适应viewBounds，同时计算出裁剪矩形
        matrix.reset();
        // Moving the paper center onto the view center and then scaling about that center keeps
        // the paper centered.
        matrix.postTranslate(translateX, translateY);
        matrix.postScale(targetScale, targetScale, viewBounds.centerX(), viewBounds.centerY());
        matrix.mapRect(contentRect, new RectF(paperBounds));
        clipRect.set(contentRect.left - 1, contentRect.top - 1,
                contentRect.right + 1, contentRect.bottom + 1);

        // 缩放系数
        scale = contentRect.width() / paperBounds.width();
        // 按照纸张比例计算图片
        matrix = new Matrix();
        // Tile size is the decoded bitmap scaled by the paper scale, while the grid counts use the
        // photo's pixelWidth and pixelHeight.
        matrix.postScale(scale, scale, bitmapBounds.centerX(), bitmapBounds.centerY());
        matrix.mapRect(bitmapBounds);

        // 计算多少张
        if (needsLayout) {
            computeGrid();
            needsLayout = false;
        }

        tileRects.clear();
        if (landscape) {
            final float tileWidth = bitmapBounds.width();
            final float tileHeight = bitmapBounds.height();
            // In landscape the block is rows tiles wide and columns tiles tall before the canvas
            // rotation, centered on the content rect.
            float startY = contentRect.centerY() - ((tileHeight * columns) + (columns - 1) * spacing) / 2f;
            float startX = contentRect.centerX() - ((tileWidth * rows) + (rows - 1) * spacing) / 2f;

            for (int i = 0; i < count; i++) {
                String key = "bitmap_" + i;
                float x = startX + (tileWidth + spacing) * (i % rows);
                float y = startY + (tileHeight + spacing) * (i / rows);
                tileRects.put(key, new RectF(x, y, x + tileWidth, y + tileHeight));
            }
        } else {
            final float tileWidth = bitmapBounds.width();
            final float tileHeight = bitmapBounds.height();
            // Centers are truncated to whole pixels. With 3 columns, tile width 100 and spacing
            // 10, the block is 320 wide; a center of 250 gives startX 90, and tile 4 lands at x
            // 200 in the second row.
            float startY = (int) contentRect.centerY() - ((tileHeight * rows) + (rows - 1) * spacing) / 2f;
            float startX = (int) contentRect.centerX() - ((tileWidth * columns) + (columns - 1) * spacing) / 2f;

            for (int i = 0; i < count; i++) {
                String key = "bitmap_" + i;
                float x = startX + (tileWidth + spacing) * (i % columns);
                float y = startY + (tileHeight + spacing) * (i / columns);
                tileRects.put(key, new RectF(x, y, x + tileWidth, y + tileHeight));
            }
        }
    }
}
