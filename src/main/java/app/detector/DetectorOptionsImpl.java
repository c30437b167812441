/*
 * Holds the three detector options as final fields. Its Builder starts with static-image mode off,
 * model 0 and a minimum confidence of 0.5; build copies the builder's current values into a new
 * object.
 */
package app.detector;

/**
 * The DetectorOptions that DetectorOptions.builder builds.
 */
public final class DetectorOptionsImpl extends DetectorOptions {
    public final boolean staticImageMode;
    public final int modelSelection;
    public final float minConfidence;

    public DetectorOptionsImpl(boolean staticImageMode, int modelSelection, float minConfidence) {
        this.staticImageMode = staticImageMode;
        this.modelSelection = modelSelection;
        this.minConfidence = minConfidence;
    }

    public static final class Builder extends DetectorOptions.Builder {
        public boolean staticImageMode;
        public int modelSelection;
        /**
         * Stays 0.5 unless the public field is set directly, since the builder has no setter for
         * it.
         */
        public float minConfidence = 0.5F;

        @Override
        public DetectorOptions.Builder setEnabled(boolean staticImageMode) {
            this.staticImageMode = staticImageMode;
            return this;
        }

        @Override
        public DetectorOptions.Builder setDefaults() {
            // Model 0 is also the field's starting value.
            this.modelSelection = 0;
            return this;
        }

        @Override
        public DetectorOptions build() {
            return new DetectorOptionsImpl(staticImageMode, modelSelection, minConfidence);
        }
    }
}
