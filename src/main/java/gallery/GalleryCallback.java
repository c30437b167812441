package gallery;

/**
 * Callback that a host program may generate for the gallery; CutoutUtils loads it by name and
 * none is generated in this app.
 */
public interface GalleryCallback {
}
