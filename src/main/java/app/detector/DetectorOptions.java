package app.detector;

/**
 * Options of the face detector: whether it takes single images, which model it runs, and the
 * lowest confidence a detection may have.
 */
public abstract class DetectorOptions {

    public static Builder builder() {
        return new DetectorOptionsImpl.Builder();
    }

    public abstract static class Builder {
        /** True for single, unrelated images rather than a video stream. */
        public abstract Builder setEnabled(boolean staticImageMode);

        /** The short-range model, for faces within about two metres. */
        public abstract Builder setDefaults();

        public abstract DetectorOptions build();
    }
}
