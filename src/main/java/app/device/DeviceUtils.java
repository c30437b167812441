package app.device;

import android.os.Build;

/**
 * Whether the photo tools (trim, change background, annotate) can run on this device: their
 * native libraries are built for the ARM and x86 ABIs.
 */
public final class DeviceUtils {
    private static final String[] NATIVE_ABIS = {"arm64-v8a", "armeabi-v7a", "x86_64", "x86"};

    public static boolean isSupportedDevice() {
        for (String abi : Build.SUPPORTED_ABIS) {
            for (String supported : NATIVE_ABIS) {
                if (supported.equals(abi)) {
                    return true;
                }
            }
        }
        return false;
    }
}
