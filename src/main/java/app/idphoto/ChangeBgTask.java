/*
 * Renders a background-changed ID photo at a spec's pixel size and records its editable state as a
 * protobuf message for saving, plus a database row for the saved file. renderBitmap snapshots the
 * editor widget into a ChangeBgIDPhotoPb, rebuilds a fresh ChangeBgIDPhoto from it, lays it out at
 * the spec's width and height and draws it onto a new ARGB_8888 bitmap. buildProto stores the raw
 * photo pixels, border, text elements, annotation, background and positioning, but only the size
 * of the rendered result. createPhotoItem turns the saved uri and path into an IDPhotoItem and
 * inserts it. renderBitmap writes borderScale back onto changeBgPhoto, so it changes the widget it
 * was given.
 */
package app.idphoto;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;

import app.photo.db.PhotoDao;
import app.files.FileNameUtils;

import com.fenvaro.lib.cameracompat.PhotoItemFactory;
import com.fenvaro.photos.id.common.data.bean.IDPhotoItem;
import com.fenvaro.photos.id.common.data.specific.SpecificIDPhoto;
import com.fenvaro.photos.id.common.pb.IDPhotosPb$BackgroundColorPb;
import com.fenvaro.photos.id.common.pb.IDPhotosPb$BitmapPb;
import com.fenvaro.photos.id.common.pb.IDPhotosPb$ChangeBgIDPhotoPb;
import com.fenvaro.photos.id.common.pb.IDPhotosPb$ChangeBgSavePb;
import com.fenvaro.photos.id.common.pb.IDPhotosPb$RectFPb;
import com.fenvaro.photos.id.common.widgets.ChangeBgIDPhoto;
import com.fenvaro.photos.id.common.widgets.TextElement;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public final class ChangeBgTask extends PhotoSaveTask {
    /**
     * Editing state read by all three overrides; renderBitmap also writes its borderScale.
     */
    public final ChangeBgIDPhoto changeBgPhoto;
    /**
     * Supplies the output pixel size and is attached to the stored photo item.
     */
    public final SpecificIDPhoto specificPhoto;

    public ChangeBgTask(Context context, ChangeBgIDPhoto changeBgPhoto,
                        SpecificIDPhoto specificPhoto, SaveCallback callback) {
        super(context, callback);
        this.specificPhoto = specificPhoto;
        this.changeBgPhoto = changeBgPhoto;
    }

    @Override
    public final IDPhotoItem createPhotoItem(PhotoDao photoDao, Uri uri, String publicPath) {
        String displayName = FileNameUtils.getDisplayName(publicPath);
        IDPhotoItem item = PhotoItemFactory.createItem(uri, displayName,
                publicPath, specificPhoto, privateFilePath);
        // Size type 1 marks a background-change save; IDPhotoTask stores 0 for its saves.
        item.sizeType = 1;
        // The inherited publicFilePath is stored here, not the publicPath argument.
        item.sizeName = publicFilePath;
        // The item is inserted before it is returned, so the caller receives a row that is already
        // stored.
        photoDao.insertMyPhoto(item);
        return item;
    }

    @Override
    public final Bitmap renderBitmap() {
        int width = specificPhoto.pixelWidth;
        int height = specificPhoto.pixelHeight;
        IDPhotosPb$BackgroundColorPb backgroundColor = changeBgPhoto.background.toProto();
        // Text elements are converted in list order, so the proto keeps the same order.
        List textElementPbList = new ArrayList<>();
        for (int i = 0; i < changeBgPhoto.textElements.size(); i++) {
            TextElement textElement = (TextElement) changeBgPhoto.textElements.get(i);
            textElementPbList.add(textElement.toPb());
        }
        // Border scale is the displayed image width over the source bitmap width; bounds 300 wide
        // over a 600-pixel bitmap give 0.5.
        changeBgPhoto.borderScale = changeBgPhoto.imageBounds.width() / (changeBgPhoto.photoBitmap != null ? changeBgPhoto.photoBitmap.getWidth() : 0);
        // Each field is written on the builder's message after a copy-on-write
        IDPhotosPb$ChangeBgIDPhotoPb.ChangeBgIDPhotoPbBuilder changeBgPhotoPbBuilder = IDPhotosPb$ChangeBgIDPhotoPb.newBuilder();
        changeBgPhotoPbBuilder.setBgColor(backgroundColor);
        changeBgPhotoPbBuilder.setBorder(changeBgPhoto.borderWidth);
        changeBgPhotoPbBuilder.setBorderScale(changeBgPhoto.borderScale);
        changeBgPhotoPbBuilder.setBorderColor(changeBgPhoto.borderColor);
        changeBgPhotoPbBuilder.addAllTextElements(textElementPbList);
        if (changeBgPhoto.hasAnnotation) {
            // Text band height is index minus the photo height, and coeff relates the on-screen
            // text rect to it; with textRectHeight 60 and textHeight 120, coeff is 0.5 and a
            // textSize of 20 becomes 40, so the text keeps its share of the band.
            int textHeight = changeBgPhoto.index - changeBgPhoto.photoBitmap.getHeight();
            float coeff = changeBgPhoto.textRectHeight * 1.0F / textHeight;
            changeBgPhotoPbBuilder.setContainAnnotation(true);
            changeBgPhotoPbBuilder.setIsDefault(changeBgPhoto.enabled);
            changeBgPhotoPbBuilder.setText(changeBgPhoto.text);
            changeBgPhotoPbBuilder.setTextSize((int) (changeBgPhoto.textSize / coeff));
            changeBgPhotoPbBuilder.setTextRectHeight(textHeight);
        } else {
            changeBgPhotoPbBuilder.setContainAnnotation(false);
        }
        // Without a position rect the field stays unset in the message.
        if (changeBgPhoto.positionRect != null) {
            IDPhotosPb$RectFPb.Builder rect = IDPhotosPb$RectFPb.newBuilder();
            rect.setLeft(changeBgPhoto.positionRect.left);
            rect.setTop(changeBgPhoto.positionRect.top);
            rect.setRight(changeBgPhoto.positionRect.right);
            rect.setBottom(changeBgPhoto.positionRect.bottom);
            IDPhotosPb$RectFPb rectPb = rect.build();
            changeBgPhotoPbBuilder.setPositionRectF(rectPb);
        }
        // The float array is boxed into a List because addAllPositionMatrixValues takes a
        // collection.
        if (changeBgPhoto.positionMatrixValues != null) {
            List<Float> matrixValues = new ArrayList<>();
            for (float f : changeBgPhoto.positionMatrixValues) {
                matrixValues.add(f);
            }
            changeBgPhotoPbBuilder.addAllPositionMatrixValues(matrixValues);
        }
        IDPhotosPb$ChangeBgIDPhotoPb changeBgIDPhotoPb = changeBgPhotoPbBuilder.build();
        // A separate widget is built from the message so that laying it out at output size does
        // not move the on-screen one; the photo pixels are not in the message, so the bitmap is
        // attached next.
        ChangeBgIDPhoto changeBgIDPhoto = new ChangeBgIDPhoto(changeBgIDPhotoPb);
        changeBgIDPhoto.photoBitmap = Bitmap.createBitmap(changeBgPhoto.photoBitmap);
        // Layout must come before draw so the widget places its content within the full output
        // bounds.
        changeBgIDPhoto.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        changeBgIDPhoto.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Override
    public final com.google.protobuf.MessageLite buildProto(Bitmap bitmap) {
        IDPhotosPb$BackgroundColorPb backgroundColorPb = changeBgPhoto.background.toProto();

        // The byte count assumes 4 bytes per pixel as in ARGB_8888; a 600 by 800 photo needs
        // 1,920,000 bytes.
        int count = changeBgPhoto.photoBitmap.getWidth() * changeBgPhoto.photoBitmap.getHeight() * 4;
        ByteBuffer buffer = ByteBuffer.allocate(count);
        changeBgPhoto.photoBitmap.copyPixelsToBuffer(buffer);
        byte[] bytes = buffer.array();
        ((Buffer) buffer).clear();
        IDPhotosPb$BitmapPb.BitmapBuilder photoBitmap = IDPhotosPb$BitmapPb.newBuilder();
        photoBitmap.setPixels2(com.google.protobuf.ByteString.copyFrom(bytes));
        photoBitmap.setWidth2(changeBgPhoto.photoBitmap.getWidth());
        photoBitmap.setHeight2(changeBgPhoto.photoBitmap.getHeight());
        IDPhotosPb$BitmapPb photoBitmapPb = photoBitmap.build();

        // Only the rendered bitmap's width and height are recorded; its pixels are not stored.
        IDPhotosPb$BitmapPb.BitmapBuilder resultBitmap = IDPhotosPb$BitmapPb.newBuilder();
        resultBitmap.setWidth2(bitmap.getWidth());
        resultBitmap.setHeight2(bitmap.getHeight());
        IDPhotosPb$BitmapPb resultBitmapPb = resultBitmap.build();

        List textElementPbList = new ArrayList<>();
        for (int i = 0; i < changeBgPhoto.textElements.size(); i++) {
            TextElement textElement = (TextElement) changeBgPhoto.textElements.get(i);
            textElementPbList.add(textElement.toPb());
        }

        IDPhotosPb$ChangeBgSavePb.Builder changeBgSavePbBuilder = IDPhotosPb$ChangeBgSavePb.newBuilder();
        if (changeBgPhoto.positionRect != null) {
            IDPhotosPb$RectFPb.Builder rect = IDPhotosPb$RectFPb.newBuilder();
            rect.setLeft(changeBgPhoto.positionRect.left);
            rect.setTop(changeBgPhoto.positionRect.top);
            rect.setRight(changeBgPhoto.positionRect.right);
            rect.setBottom(changeBgPhoto.positionRect.bottom);
            IDPhotosPb$RectFPb rectPb = rect.build();
            changeBgSavePbBuilder.setPositionRectF(rectPb);
        }

        // Unlike renderBitmap, the matrix list is always added here and is simply empty when there
        // are no values.
        List<Float> matrixValues = new ArrayList<>();
        if (changeBgPhoto.positionMatrixValues != null) {
            for (float f : changeBgPhoto.positionMatrixValues) {
                matrixValues.add(f);
            }
        }

        changeBgSavePbBuilder.setBitmap(photoBitmapPb);
        changeBgSavePbBuilder.setBorderColor(changeBgPhoto.borderColor);
        changeBgSavePbBuilder.setBorderSize(changeBgPhoto.borderWidth);
        changeBgSavePbBuilder.addAllTextElements(textElementPbList);
        changeBgSavePbBuilder.setContainAnnotation(changeBgPhoto.hasAnnotation);
        // Annotation text and default flag are written even when hasAnnotation is false.
        changeBgSavePbBuilder.setAnnotationText(changeBgPhoto.text);
        changeBgSavePbBuilder.setAnnotationDefault(changeBgPhoto.enabled);
        changeBgSavePbBuilder.setBackgroundColor(backgroundColorPb);
        changeBgSavePbBuilder.addAllPositionAdjustMatrix(matrixValues);
        changeBgSavePbBuilder.setResult(resultBitmapPb);

        return changeBgSavePbBuilder.build();
    }
}
