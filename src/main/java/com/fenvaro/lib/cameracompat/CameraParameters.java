package com.fenvaro.lib.cameracompat;

/**
 * The settings of an open camera that callers change: read them with CameraProxy.getParameters,
 * change them, and write them back with CameraProxy.setParameters.
 */
public final class CameraParameters {
    public CameraCapabilities.FlashMode flashMode;

    public CameraParameters(CameraCapabilities.FlashMode flashMode) {
        this.flashMode = flashMode;
    }
}
