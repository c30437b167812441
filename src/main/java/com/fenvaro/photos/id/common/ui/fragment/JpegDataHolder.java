/*
 * Carries one JpegData value inside a JpegDataStub subclass, exposing it as a final public field.
 */
package com.fenvaro.photos.id.common.ui.fragment;

import com.fenvaro.photos.id.common.ui.JpegData;

import app.ipc.JpegDataStub;

public final class JpegDataHolder extends JpegDataStub {
    public final JpegData jpegData;

    public JpegDataHolder(JpegData jpegData) {
        this.jpegData = jpegData;
    }
}
