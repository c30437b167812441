package proccallback;

/**
 * Receives a processed image as RGBA bytes of the given size.
 */
public interface ImageProcCallback {
    void onImageProcessed(byte[] data, int width, int height);
}
