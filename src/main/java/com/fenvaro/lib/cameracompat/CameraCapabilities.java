package com.fenvaro.lib.cameracompat;

import android.hardware.Camera;

import java.util.ArrayList;
import java.util.List;

/**
 * The preview and picture sizes an open camera supports, in the order it reports them.
 */
public final class CameraCapabilities {

    /** Flash modes, each with the value android.hardware.Camera.Parameters uses for it. */
    public enum FlashMode {
        OFF(Camera.Parameters.FLASH_MODE_OFF),
        ON(Camera.Parameters.FLASH_MODE_ON),
        AUTO(Camera.Parameters.FLASH_MODE_AUTO);

        public final String value;

        FlashMode(String value) {
            this.value = value;
        }

        /** The mode of a Camera.Parameters value; OFF for none or one this enum doesn't hold. */
        public static FlashMode of(String value) {
            for (FlashMode mode : values()) {
                if (mode.value.equals(value)) {
                    return mode;
                }
            }
            return OFF;
        }
    }

    public final List<CameraSize> previewSizes;
    public final List<CameraSize> pictureSizes;

    public CameraCapabilities(Camera.Parameters parameters) {
        previewSizes = sizes(parameters.getSupportedPreviewSizes());
        pictureSizes = sizes(parameters.getSupportedPictureSizes());
    }

    private static List<CameraSize> sizes(List<Camera.Size> supported) {
        List<CameraSize> sizes = new ArrayList<>();
        if (supported != null) {
            for (Camera.Size size : supported) {
                sizes.add(new CameraSize(size.width, size.height));
            }
        }
        return sizes;
    }
}
