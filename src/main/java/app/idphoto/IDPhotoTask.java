/*
 * Saves a standard ID photo by snapshotting the caller's IDPhoto into an IDPhotoPb and rebuilding
 * a private IDPhoto from it, which shares the caller's bitmap reference. renderBitmap paints the
 * background as a solid color or a vertical gradient, and fits the position rect to the output in
 * transformMatrix. It then draws the photo and the border onto a second bitmap and blends the two
 * by alpha. buildProto serializes the source pixels, the transformMatrix values set by
 * renderBitmap, the position rect, the output size, the border and the spec. createPhotoItem
 * inserts a row with size type 0, and onPhotoSaved stamps the spec record as history.
 */
package app.idphoto;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.net.Uri;

import app.photo.db.PhotoDao;
import app.files.FileNameUtils;

import com.fenvaro.lib.cameracompat.PhotoItemFactory;
import com.fenvaro.photos.id.common.data.bean.IDPhotoItem;
import com.fenvaro.photos.id.common.data.specific.SpecificIDPhoto;
import com.fenvaro.photos.id.common.pb.IDPhotosPb$BackgroundColorPb;
import com.fenvaro.photos.id.common.pb.IDPhotosPb$BitmapPb;
import com.fenvaro.photos.id.common.pb.IDPhotosPb$IDPhotoPb;
import com.fenvaro.photos.id.common.pb.IDPhotosPb$RectFPb;
import com.fenvaro.photos.id.common.pb.IDPhotosPb$SpecificIDPhotoPb;
import com.fenvaro.photos.id.common.pb.IDPhotosPb$SpecificSavePb;
import com.fenvaro.photos.id.common.utils.BitmapBlend;
import com.fenvaro.photos.id.common.widgets.IDPhoto;
import com.google.android.play.core.appupdate.d_2;
import com.google.protobuf.ByteString;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public final class IDPhotoTask extends PhotoSaveTask {
    /**
     * Private copy rebuilt in the constructor; every later method reads and mutates this one.
     */
    public final IDPhoto idPhoto;

    public IDPhotoTask(Context context, SaveCallback callback, IDPhoto idPhoto) {
        super(context, callback);
        IDPhotosPb$IDPhotoPb.IDPhotoPbBuilder idPhotoBuilder = IDPhotosPb$IDPhotoPb.newBuilder();
        IDPhotosPb$SpecificIDPhotoPb specificIDPhotoPb = idPhoto.specificPhoto.toProto();
        IDPhotosPb$BackgroundColorPb backgroundColorPb = idPhoto.backgroundColor.toProto();
        // Only the bitmap's dimensions go into the message; the bitmap itself is reattached after
        // the rebuild.
        if (idPhoto.bitmap != null) {
            IDPhotosPb$BitmapPb.BitmapBuilder bitmapBuilder = IDPhotosPb$BitmapPb.newBuilder();
            bitmapBuilder.setWidth2(idPhoto.bitmap.getWidth());
            bitmapBuilder.setHeight2(idPhoto.bitmap.getHeight());
            IDPhotosPb$BitmapPb bitmapPb = bitmapBuilder.build();
                        idPhotoBuilder.setBitmap(bitmapPb);
        }
        // Face bounds are mapped through the current matrix into scratchRectA, so the stored face
        // rect is in transformed coordinates.
        idPhoto.matrix.mapRect(idPhoto.scratchRectA, idPhoto.faceBoundsF);

        IDPhotosPb$RectFPb.Builder faceBoundsBuilder = IDPhotosPb$RectFPb.newBuilder();
        faceBoundsBuilder.setLeft(idPhoto.scratchRectA.left);
        faceBoundsBuilder.setTop(idPhoto.scratchRectA.top);
        faceBoundsBuilder.setRight(idPhoto.scratchRectA.right);
        faceBoundsBuilder.setBottom(idPhoto.scratchRectA.bottom);
        IDPhotosPb$RectFPb faceBoundsPb = faceBoundsBuilder.build();

        // With scratchRectM 300 wide and a spec 600 pixels wide, the border scale is 0.5.
        float imageBoundRatio = idPhoto.scratchRectM.width() / idPhoto.specificPhoto.pixelWidth;

        List<Float> matrixList = new ArrayList<>();
        float[] matrixValues = new float[9];
        idPhoto.matrix.getValues(matrixValues);
        // The stored matrix list is taken from idPhoto.matrixValues.
        for (float value : idPhoto.matrixValues) {
            matrixList.add(value);
        }
        IDPhotosPb$RectFPb.Builder rectBuilder = IDPhotosPb$RectFPb.newBuilder();
        // positionRect must be non-null here; it is read without a check.
        rectBuilder.setLeft(idPhoto.positionRect.left);
        rectBuilder.setTop(idPhoto.positionRect.top);
        rectBuilder.setRight(idPhoto.positionRect.right);
        rectBuilder.setBottom(idPhoto.positionRect.bottom);
        IDPhotosPb$RectFPb rectPb = rectBuilder.build();

                idPhotoBuilder.setBgColor(backgroundColorPb);
                idPhotoBuilder.setBorder(idPhoto.borderWidth);
                idPhotoBuilder.setBorderColor(idPhoto.borderColor);
                idPhotoBuilder.setBorderScale(imageBoundRatio);
                idPhotoBuilder.setSpecific(specificIDPhotoPb);
                idPhotoBuilder.setFaceBounds(faceBoundsPb);
                idPhotoBuilder.addAllMatrixValues(matrixList);
                idPhotoBuilder.setPositionRectF(rectPb);

        IDPhotosPb$IDPhotoPb idPhotoPb = idPhotoBuilder.build();
        this.idPhoto = new IDPhoto(idPhotoPb);
        // The rebuilt photo shares the caller's bitmap object rather than a copy.
        this.idPhoto.bitmap = idPhoto.bitmap;
    }

    @Override
    public final IDPhotoItem createPhotoItem(PhotoDao photoDao, Uri uri, String filePath) {
        String displayName = FileNameUtils.getDisplayName(filePath);
        IDPhotoItem item = PhotoItemFactory.createItem(uri, displayName, filePath,
                idPhoto.specificPhoto, privateFilePath);
        // Size type 0 marks a standard ID photo save, against 1 in ChangeBgTask.
        item.sizeType = 0;
        item.sizeName = publicFilePath;
        photoDao.insertMyPhoto(item);
        return item;
    }

    @Override
    public final Bitmap renderBitmap() {
        int width = idPhoto.specificPhoto.pixelWidth;
        int height = idPhoto.specificPhoto.pixelHeight;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas bitmapCanvas = new Canvas(bitmap);
        if (!idPhoto.backgroundColor.isGradient) {
            // The shader is cleared so that it cannot override the solid color.
            idPhoto.paint.setColor(idPhoto.backgroundColor.color);
            idPhoto.paint.setShader(null);
        } else {
            // The gradient runs top to bottom over the full output height and clamps beyond it.
            Shader shader = new LinearGradient(0, 0, 0, height,
                    idPhoto.backgroundColor.gradientStartColor, idPhoto.backgroundColor.gradientEndColor,
                    Shader.TileMode.CLAMP);
            idPhoto.paint.setShader(shader);
        }
        bitmapCanvas.drawRect(new RectF(0, 0, width, height), idPhoto.paint);

        // scratchRectM holds the full output bounds; scratchRectN starts as a copy and is then
        // inset for the photo area.
        idPhoto.scratchRectM.set(0, 0,
                idPhoto.specificPhoto.pixelWidth, idPhoto.specificPhoto.pixelHeight);
        idPhoto.scratchRectN.set(idPhoto.scratchRectM);
        // transformMatrix starts from the stored matrix values, and the translate and scale below
        // are applied after them.
        idPhoto.transformMatrix.setValues(idPhoto.matrixValues);
        // Move the position rect onto the output bounds and scale it to fit
        float dx = idPhoto.scratchRectN.centerX() - idPhoto.positionRect.centerX();
        float dy = idPhoto.scratchRectN.centerY() - idPhoto.positionRect.centerY();
        float xScale = idPhoto.scratchRectN.width() / idPhoto.positionRect.width();
        float yScale = idPhoto.scratchRectN.height() / idPhoto.positionRect.height();
        // A rect narrower than the output takes the smaller ratio, otherwise the larger; for a 600
        // by 800 output and a 300 by 500 rect, xScale 2 and yScale 1.6 give 1.6, and for a 1200 by
        // 1000 rect, 0.5 and 0.8 give 0.8.
        float scale = xScale > 1 ? Math.min(xScale, yScale) : Math.max(xScale, yScale);
        idPhoto.transformMatrix.postTranslate(dx, dy);
        // Scaling about the output centre after the centring translate keeps the rect centred.
        idPhoto.transformMatrix.postScale(scale, scale, idPhoto.scratchRectN.centerX(), idPhoto.scratchRectN.centerY());

        // Border width is converted to output pixels; a width of 10 at scale 0.5 is 20 pixels,
        // trimmed from each side of the photo area.
        int borderSize = (int) (idPhoto.borderWidth / idPhoto.borderScale);
        idPhoto.scratchRectN.inset(borderSize, borderSize);
        Bitmap photoBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(photoBitmap);
        idPhoto.matrix.reset();
        // The matrix is reloaded from matrixValues, so the constructor's face-bounds mapping does
        // not affect the drawing.
        idPhoto.matrix.setValues(idPhoto.matrixValues);
        d_2.f(canvas, idPhoto.bitmap, idPhoto.matrix, idPhoto.scratchRectN, idPhoto.positionRect);
        // The shader is cleared again so the border uses the plain border color instead of any
        // background gradient.
        idPhoto.paint.setShader(null);
        idPhoto.paint.setColor(idPhoto.borderColor);
        int inset = (int) (idPhoto.borderWidth / idPhoto.borderScale);
        d_2.g(canvas, idPhoto.paint, idPhoto.scratchRectM, idPhoto.scratchRectE, idPhoto.scratchRectD,
                idPhoto.scratchRectF, idPhoto.scratchRectG, inset);
        BitmapBlend bitmapBlend = new BitmapBlend();
        // Background and photo are painted on separate bitmaps so they can be combined by alpha;
        // photoBitmap is the one returned.
        bitmapBlend.mixBitmapByAlpha(width, height, photoBitmap, bitmap);
        return photoBitmap;
    }

    @Override
    public final com.google.protobuf.MessageLite buildProto(Bitmap bitmap) {
        IDPhotosPb$BackgroundColorPb backgroundColorPb = idPhoto.backgroundColor.toProto();

        // Assumes 4 bytes per pixel, as for ARGB_8888.
        int count = idPhoto.bitmap.getWidth() * idPhoto.bitmap.getHeight() * 4;
        ByteBuffer buffer = ByteBuffer.allocate(count);
        idPhoto.bitmap.copyPixelsToBuffer(buffer);
        byte[] bytes = buffer.array();
        ((Buffer) buffer).clear();
        IDPhotosPb$BitmapPb.BitmapBuilder photoBitmap = IDPhotosPb$BitmapPb.newBuilder();
        photoBitmap.setPixels2(ByteString.copyFrom(bytes));
        photoBitmap.setWidth2(idPhoto.bitmap.getWidth());
        photoBitmap.setHeight2(idPhoto.bitmap.getHeight());
        IDPhotosPb$BitmapPb photoBitmapPb = photoBitmap.build();

        float[] matrixValues = new float[9];
        // Reads transformMatrix as renderBitmap left it; the bitmap and adjust lists receive the
        // same nine values.
        idPhoto.transformMatrix.getValues(matrixValues);
        List<Float> bitmapMatrixValues = new ArrayList<>();
        List<Float> adjustMatrixValues = new ArrayList<>();

        for (int i = 0; i < matrixValues.length; i++) {
            bitmapMatrixValues.add(matrixValues[i]);
        }
        for (int i = 0; i < matrixValues.length; i++) {
            adjustMatrixValues.add(matrixValues[i]);
        }

        IDPhotosPb$RectFPb.Builder rect = IDPhotosPb$RectFPb.newBuilder();
        rect.setLeft(idPhoto.positionRect.left);
        rect.setTop(idPhoto.positionRect.top);
        rect.setRight(idPhoto.positionRect.right);
        rect.setBottom(idPhoto.positionRect.bottom);
        IDPhotosPb$RectFPb rectPb = rect.build();

        IDPhotosPb$SpecificIDPhotoPb specificIDPhotoPb = idPhoto.specificPhoto.toProto();

        IDPhotosPb$SpecificSavePb.SpecificSavePbBuilder specificSavePbBuilder = IDPhotosPb$SpecificSavePb.newBuilder();
                specificSavePbBuilder.setBgColor(backgroundColorPb);
                specificSavePbBuilder.setBitmap(photoBitmapPb);
                specificSavePbBuilder.addAllBitmapMatrix(bitmapMatrixValues);
                specificSavePbBuilder.addAllPositionAdjustMatrix(adjustMatrixValues);
                specificSavePbBuilder.setPositionRectF(rectPb);
                // Save size equals the spec's pixel size, the same size renderBitmap produces.
                specificSavePbBuilder.setSaveWidth(idPhoto.specificPhoto.pixelWidth);
                specificSavePbBuilder.setSaveHeight(idPhoto.specificPhoto.pixelHeight);
                specificSavePbBuilder.setBorderColor(idPhoto.borderColor);
                specificSavePbBuilder.setBorderSize(idPhoto.borderWidth);
                specificSavePbBuilder.setSpecific(specificIDPhotoPb);
        return specificSavePbBuilder.build();
    }

    @Override
    public final void onPhotoSaved(PhotoDao photoDao) {
        long time = System.currentTimeMillis();
        // The spec record is looked up by key; if none is found, nothing is updated.
        SpecificIDPhoto specificIDPhoto = photoDao.getPhotoByKey(idPhoto.specificPhoto.key);
        if (specificIDPhoto != null) {
            // The time is captured once before the lookup and stamped on the record, which is then
            // flagged as history.
            specificIDPhoto.historyTime = time;
            specificIDPhoto.history = true;
            photoDao.updatePhotos(specificIDPhoto);
        }
    }
}
