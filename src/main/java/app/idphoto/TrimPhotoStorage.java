/*
 * Saves a trimmed ID photo through PhotoSaveTask. renderBitmap snapshots the trim view's edit
 * rectangle, specificPhoto and matrix into a proto and rebuilds a TrimIDPhoto from it. It then
 * draws the view's bitmap through that photo's adjusted matrix onto a bitmap of the target pixel
 * size. buildProto packs the raw pixels of source and result, together with specificPhoto and the
 * matrix, into a TrimSavePb. createPhotoItem stores a record built by PhotoItemFactory with the
 * inherited private and public file paths.
 */
package app.idphoto;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.net.Uri;

import app.files.FileNameUtils;
import app.photo.db.PhotoDao;

import com.fenvaro.lib.cameracompat.PhotoItemFactory;
import com.fenvaro.photos.id.common.data.bean.IDPhotoItem;
import com.fenvaro.photos.id.common.data.specific.SpecificIDPhoto;
import com.fenvaro.photos.id.common.pb.IDPhotosPb$BitmapPb;
import com.fenvaro.photos.id.common.pb.IDPhotosPb$RectFPb;
import com.fenvaro.photos.id.common.pb.IDPhotosPb$SpecificIDPhotoPb;
import com.fenvaro.photos.id.common.pb.IDPhotosPb$TrimIDPhotoPb;
import com.fenvaro.photos.id.common.pb.IDPhotosPb$TrimSavePb;
import com.fenvaro.photos.id.common.widgets.TrimIDPhoto;
import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLite;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;

public final class TrimPhotoStorage extends PhotoSaveTask {
    public TrimIDPhoto trimView;

    public TrimPhotoStorage(Context context, TrimIDPhoto trimView, SaveCallback callback) {
        super(context, callback);
        this.trimView = trimView;
    }


    @Override
    public final IDPhotoItem createPhotoItem(PhotoDao dao, Uri uri, String sizeName) {
        final String displayName = FileNameUtils.getDisplayName(sizeName);
        IDPhotoItem item = PhotoItemFactory.createItem(uri, displayName, sizeName, trimView.specificPhoto, privateFilePath);
        // sizeType and sizeName are set after the factory builds the item, so they override
        // whatever values it filled in.
        item.sizeType = 3;
        item.sizeName = publicFilePath;
        dao.insertMyPhoto(item);
        return item;
    }

    @Override
    public final Bitmap renderBitmap() {
        final TrimIDPhoto trimView = this.trimView;
        IDPhotosPb$RectFPb.Builder rectBuilder = IDPhotosPb$RectFPb.newBuilder();
        rectBuilder.setLeft(trimView.editRect.left);
        rectBuilder.setTop(trimView.editRect.top);
        rectBuilder.setRight(trimView.editRect.right);
        rectBuilder.setBottom(trimView.editRect.bottom);
        IDPhotosPb$RectFPb editRectPb = rectBuilder.build();
        IDPhotosPb$SpecificIDPhotoPb specificPb = trimView.specificPhoto.toProto();
        float[] matrixArray = new float[9];
        trimView.matrix.getValues(matrixArray);
        // The nine values of the 3x3 matrix, in getValues order, boxed for the repeated proto
        // field.
        ArrayList<Float> matrixValues = new ArrayList<>();
        for (int i = 0; i < 9; i++) {
            matrixValues.add(matrixArray[i]);
        }
        IDPhotosPb$TrimIDPhotoPb.TrimIDPhotoPbBuilder trimBuilder = IDPhotosPb$TrimIDPhotoPb.newBuilder();
        trimBuilder.setEditRectF(editRectPb);
        trimBuilder.setSpecificIDPhoto(specificPb);
        trimBuilder.addAllBitmapMatrix(matrixValues);
        IDPhotosPb$TrimIDPhotoPb trimPhotoPb = trimBuilder.build();

        Bitmap bitmap = Bitmap.createBitmap(this.trimView.bitmap);
        TrimIDPhoto photo = new TrimIDPhoto(trimPhotoPb);
        SpecificIDPhoto specific = photo.specificPhoto;
        // The result is ARGB_8888 at the spec's pixel size, whatever the source config is.
        Bitmap result = Bitmap.createBitmap(specific.pixelWidth, specific.pixelHeight, Bitmap.Config.ARGB_8888);
        RectF bounds = new RectF(0.0F, 0.0F, photo.specificPhoto.pixelWidth, photo.specificPhoto.pixelHeight);
        // 将裁剪区域移到目标图中心并缩放到目标宽度
        float dx = bounds.centerX() - photo.editRect.centerX();
        float dy = bounds.centerY() - photo.editRect.centerY();
        // Only width is matched. With a 300x400 target and an edit rect 150 wide centered at
        // (175,150), dx is -25, dy is 50 and scale is 2, so the rect ends up 300 wide and centered
        // at (150,200). Its height fills the target only when its aspect ratio matches the
        // target's.
        float scale = photo.specificPhoto.pixelWidth * 1.0F / photo.editRect.width();
        // The shift and scale are post-applied to the rebuilt photo's matrix, after whatever
        // mapping it already holds, and not to trimView.matrix directly.
        photo.matrix.postTranslate(dx, dy);
        photo.matrix.postScale(scale, scale, bounds.centerX(), bounds.centerY());
        new Canvas(result).drawBitmap(bitmap, photo.matrix, null);
        return result;
    }

    @Override
    public final MessageLite buildProto(Bitmap result) {
        final TrimIDPhoto trimView = this.trimView;
        int sourceWidth = trimView.bitmap.getWidth();
        // Sizing at 4 bytes per pixel matches ARGB_8888; a bitmap needing more bytes per pixel
        // would not fit, and copyPixelsToBuffer would throw. For example, a 300x400 result needs
        // 480,000 bytes.
        ByteBuffer sourceBuffer = ByteBuffer.allocate(trimView.bitmap.getHeight() * sourceWidth * 4);
        trimView.bitmap.copyPixelsToBuffer(sourceBuffer);
        byte[] sourceBytes = sourceBuffer.array();
        ((Buffer) sourceBuffer).clear();
        int resultWidth = result.getWidth();
        ByteBuffer resultBuffer = ByteBuffer.allocate(result.getHeight() * resultWidth * 4);
        result.copyPixelsToBuffer(resultBuffer);
        byte[] resultBytes = resultBuffer.array();
        ((Buffer) resultBuffer).clear();

        IDPhotosPb$BitmapPb.BitmapBuilder resultBuilder = IDPhotosPb$BitmapPb.newBuilder();
        resultBuilder.setPixels2(ByteString.copyFrom(resultBytes));
        resultBuilder.setWidth2(result.getWidth());
        resultBuilder.setHeight2(result.getHeight());
        IDPhotosPb$BitmapPb resultPb = resultBuilder.build();

        IDPhotosPb$BitmapPb.BitmapBuilder sourceBuilder = IDPhotosPb$BitmapPb.newBuilder();
        sourceBuilder.setPixels2(ByteString.copyFrom(sourceBytes));
        sourceBuilder.setWidth2(trimView.bitmap.getWidth());
        sourceBuilder.setHeight2(trimView.bitmap.getHeight());
        IDPhotosPb$BitmapPb sourcePb = sourceBuilder.build();

        float[] matrixArray = new float[9];
        // Stores the values of trimView.matrix as they stand when buildProto runs, alongside both
        // pixel copies.
        trimView.matrix.getValues(matrixArray);
        ArrayList<Float> matrixValues = new ArrayList<>();
        for (int i = 0; i < 9; i++) {
            matrixValues.add(matrixArray[i]);
        }
        IDPhotosPb$TrimSavePb.Builder saveBuilder = IDPhotosPb$TrimSavePb.newBuilder();
        saveBuilder.setBitmap(sourcePb);
        saveBuilder.setResult(resultPb);
        IDPhotosPb$SpecificIDPhotoPb specificPb = trimView.specificPhoto.toProto();
        saveBuilder.setSpecific(specificPb);
        saveBuilder.addAllBitmapMatrix(matrixValues);
        return saveBuilder.build();
    }
}
