package cutout;

/**
 * Told when a cut-out starts and finishes; each receiver overrides the calls it needs.
 */
public interface CutoutListener {
    default void onCutoutStarted() {}

    default void onCutoutFinished() {}
}
