package com.fenvaro.lib.cameracompat;

import android.hardware.Camera;

import java.util.List;

/**
 * The app's door to android.hardware.Camera: the cameras the device has, and the settings of the
 * one CooCamera has open (device is null while none is).
 */
public final class CameraProxy {
    public Camera device;
    /** The flash mode kept by setParameters(params, true), set again each time a camera opens. */
    public CameraCapabilities.FlashMode flashMode = CameraCapabilities.FlashMode.OFF;

    public int getNumberOfCameras() {
        return Camera.getNumberOfCameras();
    }

    /** Camera.CameraInfo.CAMERA_FACING_BACK (0) or CAMERA_FACING_FRONT (1). */
    public int getFacing(int cameraId) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        return info.facing;
    }

    /** The open camera's settings, or null while no camera is open. */
    public CameraParameters getParameters() {
        Camera camera = device;
        if (camera == null) {
            return null;
        }
        return new CameraParameters(CameraCapabilities.FlashMode.of(camera.getParameters().getFlashMode()));
    }

    /**
     * Writes params to the open camera. With keep, the flash mode also holds for the cameras
     * opened later.
     */
    public void setParameters(CameraParameters params, boolean keep) {
        if (keep) {
            flashMode = params.flashMode;
        }
        Camera camera = device;
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            if (setFlashMode(parameters, params.flashMode)) {
                camera.setParameters(parameters);
            }
        }
    }

    /** Sets mode on parameters when the camera supports it; false when it doesn't. */
    static boolean setFlashMode(Camera.Parameters parameters, CameraCapabilities.FlashMode mode) {
        List<String> supported = parameters.getSupportedFlashModes();
        if (supported == null || !supported.contains(mode.value)) {
            return false;
        }
        parameters.setFlashMode(mode.value);
        return true;
    }
}
