/*
 * Reports a save's outcome: onSaved with the Uri, path and item, or else onFailed.
 */
package app.idphoto;

import android.net.Uri;

import com.fenvaro.photos.id.common.data.bean.IDPhotoItem;

/**
 * @ClassName SaveCallback
 * @Description 存储回调接口
 */

public interface SaveCallback {

    void onSaved(Uri uri, String path, IDPhotoItem photoItem);

    void onFailed();
}
