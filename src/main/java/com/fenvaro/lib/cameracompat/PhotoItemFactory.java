package com.fenvaro.lib.cameracompat;

import android.content.ContentUris;
import android.net.Uri;

import app.files.FileNameUtils;

import com.fenvaro.photos.id.common.data.bean.IDPhotoItem;
import com.fenvaro.photos.id.common.data.specific.SpecificIDPhoto;

/**
 * Builds the MyIDPhotos item for a photo saved to a specification, in the column meanings the
 * item's readers use.
 */
public final class PhotoItemFactory {

    public static IDPhotoItem createItem(Uri uri, String displayName, String filePath, SpecificIDPhoto specific, String protoPath) {
        IDPhotoItem item = new IDPhotoItem(ContentUris.parseId(uri));
        item.displayName = displayName;
        // the name shown in My photos
        item.dataPath = FileNameUtils.getTitle(displayName);
        // the saved file, whose absence drops the row
        item.mimeType = filePath;
        item.dateAdded = System.currentTimeMillis();
        // the specification key, its resolution, icon and title
        item.title = specific.key;
        item.rotation = specific.dpi;
        item.sizeKind = specific.iconRes;
        item.dpi = specific.titleRes;
        item.widthInch = specific.inchWidth;
        item.heightInch = specific.inchHeight;
        item.widthMm = specific.mmWidth;
        item.heightMm = specific.mmHeight;
        item.pixelWidth = specific.pixelWidth;
        item.pixelHeight = specific.pixelHeight;
        item.sizeLabel = protoPath;
        return item;
    }
}
