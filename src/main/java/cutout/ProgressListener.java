package cutout;

/**
 * Listener of the app's seek bars (DoubleSideSeekbar, the editor's bars); each receiver overrides
 * the calls it needs.
 */
public interface ProgressListener {
    /** The value the user dragged to. */
    default void onProgressChanged(int progress) {}

    default void onTrackingStarted() {}

    default void onTrackingStopped() {}

    /** The value changed; the receiver reads it from the bar. */
    default void onSeekValueChanged() {}

    default void onProgress(int progress) {}

    default void onReset() {}
}
