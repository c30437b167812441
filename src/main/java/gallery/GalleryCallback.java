package gallery;

/**
 * Callback that a host program may generate for the gallery; CutoutUtils loads it by name and
 * none is generated in this app. The picker tells it of a confirmed selection, a detail screen of
 * the item it hands on.
 */
public interface GalleryCallback {
    CGalleryCallback getCGalleryCallback();

    interface CGalleryCallback {
        void onSelectionConfirmed();

        void onImageItem();

        void onVideoItem();
    }
}
