package com.fenvaro.photos.id.common.pb;

import com.google.protobuf.ExtensionRegistryLite;

/**
 * The outer class of the IDPhotos messages; the messages stand beside it as IDPhotosPb$*.
 */
public final class IDPhotosPb {
    private IDPhotosPb() {
    }

    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }
}
