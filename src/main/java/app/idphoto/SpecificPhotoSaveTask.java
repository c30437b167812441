/*
 * Turns an annotated ID photo into the bitmap, dimensions, saved state and database record that
 * PhotoSaveTask needs. renderBitmap snapshots the editing state into a protobuf, builds a separate
 * AnnotationIDPhoto from it and draws that at output size, then writes the pixel and millimetre
 * size onto specificPhoto. buildProto, called from saveBitmap, serializes the original photo
 * pixels, the rendered size and the annotation settings for the private file. createPhotoItem runs
 * last and stores specificPhoto together with the URI and the paths the base class recorded.
 */
package app.idphoto;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;

import com.fenvaro.lib.cameracompat.PhotoItemFactory;
import com.fenvaro.photos.id.common.data.bean.IDPhotoItem;
import com.fenvaro.photos.id.common.data.specific.SpecificIDPhoto;
import com.fenvaro.photos.id.common.pb.IDPhotosPb$AnnotationIDPhotoPb;
import com.fenvaro.photos.id.common.pb.IDPhotosPb$AnnotationSavePb;
import com.fenvaro.photos.id.common.pb.IDPhotosPb$BackgroundColorPb;
import com.fenvaro.photos.id.common.pb.IDPhotosPb$BitmapPb;
import com.fenvaro.photos.id.common.pb.IDPhotosPb$RectFPb;
import com.fenvaro.photos.id.common.widgets.AnnotationIDPhoto;
import com.fenvaro.photos.id.common.widgets.TextElement;

import app.files.FileNameUtils;
import app.photo.db.PhotoDao;

import java.math.BigDecimal;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;

public final class SpecificPhotoSaveTask extends PhotoSaveTask {
    /**
     * Source of the editing state; renderBitmap updates its borderScale, and both other overrides
     * only read it.
     */
    public final AnnotationIDPhoto annotationPhoto;
    /**
     * Receives the computed pixel and millimetre size in renderBitmap and is then stored in the
     * database record.
     */
    public final SpecificIDPhoto specificPhoto;

    public SpecificPhotoSaveTask(Context context, AnnotationIDPhoto annotationPhoto, SpecificIDPhoto specificPhoto, SaveCallback callback) {
        super(context, callback);
        this.specificPhoto = specificPhoto;
        this.annotationPhoto = annotationPhoto;
    }

    @Override
    public final IDPhotoItem createPhotoItem(PhotoDao dao, Uri uri, String filePath) {
        String fileName = FileNameUtils.getDisplayName(filePath);
        IDPhotoItem idPhotoItem = PhotoItemFactory.createItem(uri, fileName, filePath, this.specificPhoto, this.privateFilePath);
        // Each item saved by this task gets sizeType 2 and carries the public image copy path in
        // sizeName.
        idPhotoItem.sizeType = 2;
        idPhotoItem.sizeName = this.publicFilePath;
        dao.insertMyPhoto(idPhotoItem);
        return idPhotoItem;
    }

    @Override
    public final Bitmap renderBitmap() {
        if (this.annotationPhoto.photoBitmap != null) {
            // borderScale maps view-space sizes to photo pixels; with a null photoBitmap it keeps
            // its previous value.
            this.annotationPhoto.borderScale = this.annotationPhoto.contentRect.width() / this.annotationPhoto.photoBitmap.getWidth();
        }

        IDPhotosPb$BackgroundColorPb backgroundColorPb = this.annotationPhoto.background.toProto();
        ArrayList textElements = new ArrayList();
        for (TextElement textElement : (ArrayList<TextElement>) this.annotationPhoto.textElements) {
            textElements.add(textElement.toPb());
        }

        IDPhotosPb$RectFPb positionRectF = null;
        if (this.annotationPhoto.positionRect != null && !this.annotationPhoto.positionRect.isEmpty()) {
            IDPhotosPb$RectFPb.Builder rectF = IDPhotosPb$RectFPb.newBuilder();
            rectF.setLeft(this.annotationPhoto.positionRect.left);
            rectF.setTop(this.annotationPhoto.positionRect.top);
            rectF.setRight(this.annotationPhoto.positionRect.right);
            rectF.setBottom(this.annotationPhoto.positionRect.bottom);
            positionRectF = rectF.build();
        }

        ArrayList positionMatrixValues = new ArrayList();
        if (this.annotationPhoto.positionMatrixValues != null) {
            for (float value : this.annotationPhoto.positionMatrixValues) {
                positionMatrixValues.add(Float.valueOf(value));
            }
        }

        IDPhotosPb$AnnotationIDPhotoPb.Builder builder = IDPhotosPb$AnnotationIDPhotoPb.newBuilder();
        // View-space sizes are divided by borderScale and truncated to int: with borderScale 0.5,
        // a textRectHeight of 40 is stored as 80.
        int textRectHeight = (int)((float)this.annotationPhoto.textRectHeight / this.annotationPhoto.borderScale);
        builder.setTextRectHeight(textRectHeight);
        // isDefault is true exactly when the current text paint color equals lightTextColor.
        boolean isDefault = this.annotationPhoto.textPaint.getColor() == this.annotationPhoto.lightTextColor;
        builder.setIsDefault(isDefault);
        int textSize = (int)((float)this.annotationPhoto.textSize / this.annotationPhoto.borderScale);
        builder.setTextSize(textSize);
        int borderColor = this.annotationPhoto.borderColor;
        builder.setBorderColor(borderColor);
        int borderSize = this.annotationPhoto.borderSize;
        builder.setBorderSize(borderSize);
        float borderScale = this.annotationPhoto.borderScale;
        builder.setBorderScale(borderScale);
        builder.setBackgroundColor(backgroundColorPb);
        builder.addAllTextElements(textElements);
        String text = this.annotationPhoto.text;
        builder.setText(text);
        float dpiRatio = this.annotationPhoto.dpiRatio;
        builder.setLowerDpiRatio(dpiRatio);
        // The rectangle and matrix are only set when present and non-empty, so the proto leaves
        // those fields unset otherwise.
        if (positionRectF != null) {
            builder.setPositionRectF(positionRectF);
        }

        if (!positionMatrixValues.isEmpty()) {
            builder.addAllPositionMatrixValues(positionMatrixValues);
        }

        IDPhotosPb$AnnotationIDPhotoPb photoPb = builder.build();

        // Render a copy of the annotated photo at its output size
        AnnotationIDPhoto renderPhoto = new AnnotationIDPhoto(photoPb);
        renderPhoto.photoBitmap = Bitmap.createBitmap(this.annotationPhoto.photoBitmap);
        int width = 0;
        if (renderPhoto.photoBitmap != null) {
            // Output size is the photo divided by dpiRatio, plus the text strip height. Example:
            // an 826 by 1062 photo with dpiRatio 2 and a textRectHeight of 60 gives 413 by 591.
            width = (int)((float)renderPhoto.photoBitmap.getWidth() / renderPhoto.dpiRatio);
        }

        int height = 0;
        if (renderPhoto.photoBitmap != null) {
            height = (int)((float)renderPhoto.photoBitmap.getHeight() / renderPhoto.dpiRatio + (float)renderPhoto.textRectHeight);
        }

        Bitmap renderBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(renderBitmap);
        // Layout runs on the render copy at the full output bounds before drawing, so the
        // on-screen object's layout is not changed.
        renderPhoto.layout(0, 0, width, height);
        renderPhoto.draw(canvas);
        this.specificPhoto.pixelWidth = renderBitmap.getWidth();
        this.specificPhoto.pixelHeight = renderBitmap.getHeight();
        float dpi = this.specificPhoto.dpi;
        // Going through Float.toString keeps BigDecimal from taking the float's full binary
        // expansion. Example: 413 px at 300 dpi gives 34.967 mm.
        BigDecimal mmWidth = new BigDecimal(Float.toString((float)width * 1.0F / dpi * 25.4F));
        // Rounding mode 1 is BigDecimal.ROUND_DOWN, so the value is truncated to one decimal:
        // 34.967 becomes 34.9.
        this.specificPhoto.mmWidth = Float.parseFloat(mmWidth.setScale(1, 1).toString());
        BigDecimal mmHeight = new BigDecimal(Float.toString((float)height * 1.0F / dpi * 25.4F));
        this.specificPhoto.mmHeight = Float.parseFloat(mmHeight.setScale(1, 1).toString());
        return renderBitmap;
    }

    @Override
    public final com.google.protobuf.MessageLite buildProto(Bitmap renderBitmap) {
        int width = this.annotationPhoto.photoBitmap.getWidth();
        // Sized for 4 bytes per pixel as in ARGB_8888; copyPixelsToBuffer throws if the bitmap
        // needs more. An 826 by 1062 photo needs 3,508,848 bytes, and the ByteString copy doubles
        // that briefly.
        ByteBuffer buffer = ByteBuffer.allocate(width * this.annotationPhoto.photoBitmap.getHeight() * 4);
        this.annotationPhoto.photoBitmap.copyPixelsToBuffer(buffer);
        byte[] array = buffer.array();
        ((Buffer) buffer).clear();
        IDPhotosPb$BitmapPb.BitmapBuilder bitmapPbBuilder = IDPhotosPb$BitmapPb.newBuilder();
        bitmapPbBuilder.setPixels2(com.google.protobuf.ByteString.copyFrom(array));
        bitmapPbBuilder.setWidth2(this.annotationPhoto.photoBitmap.getWidth());
        bitmapPbBuilder.setHeight2(this.annotationPhoto.photoBitmap.getHeight());
        IDPhotosPb$BitmapPb bitmapPb = bitmapPbBuilder.build();
        // The result message carries only the rendered width and height, with no pixel data.
        IDPhotosPb$BitmapPb.BitmapBuilder resultBuilder = IDPhotosPb$BitmapPb.newBuilder();
        resultBuilder.setWidth2(renderBitmap.getWidth());
        resultBuilder.setHeight2(renderBitmap.getHeight());
        IDPhotosPb$BitmapPb resultPb = resultBuilder.build();
        IDPhotosPb$BackgroundColorPb backgroundColorPb = this.annotationPhoto.background.toProto();
        ArrayList textElements = new ArrayList();
        for (TextElement textElement : (ArrayList<TextElement>) this.annotationPhoto.textElements) {
            textElements.add(textElement.toPb());
        }

        IDPhotosPb$AnnotationSavePb.Builder pbBuilder = IDPhotosPb$AnnotationSavePb.newBuilder();
        if (this.annotationPhoto.positionRect != null && !this.annotationPhoto.positionRect.isEmpty()) {
            IDPhotosPb$RectFPb.Builder rectF = IDPhotosPb$RectFPb.newBuilder();
            rectF.setLeft(this.annotationPhoto.positionRect.left);
            rectF.setTop(this.annotationPhoto.positionRect.top);
            rectF.setRight(this.annotationPhoto.positionRect.right);
            rectF.setBottom(this.annotationPhoto.positionRect.bottom);
            IDPhotosPb$RectFPb positionRectF = rectF.build();
            pbBuilder.setPositionRectF(positionRectF);
        }

        // The same matrix values that renderBitmap stores as positionMatrixValues go into a field
        // named positionAdjustMatrix in this message.
        ArrayList positionAdjustMatrix = new ArrayList();
        if (this.annotationPhoto.positionMatrixValues != null) {
            for (float value : this.annotationPhoto.positionMatrixValues) {
                positionAdjustMatrix.add(Float.valueOf(value));
            }
        }

        if (!positionAdjustMatrix.isEmpty()) {
            pbBuilder.addAllPositionAdjustMatrix(positionAdjustMatrix);
        }

        String text = this.annotationPhoto.text;
        pbBuilder.setText(text);
        boolean isDefault = this.annotationPhoto.textPaint.getColor() == this.annotationPhoto.lightTextColor;
        pbBuilder.setIsDefault(isDefault);
        pbBuilder.setBitmap(bitmapPb);
        pbBuilder.setResult(resultPb);
        pbBuilder.setBackgroundColor(backgroundColorPb);
        int borderColor = this.annotationPhoto.borderColor;
        pbBuilder.setBorderColor(borderColor);
        int borderSize = this.annotationPhoto.borderSize;
        pbBuilder.setBorderSize(borderSize);
        pbBuilder.addAllTextElements(textElements);
        IDPhotosPb$AnnotationSavePb saveProto = pbBuilder.build();
        return saveProto;
    }
}
