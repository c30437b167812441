package app.idphoto.ui;

import android.os.Bundle;

import com.fenvaro.photos.id.common.ui.fragment.CameraFragment;

import app.base.PhotoBaseFragment;

import idphoto.ai.portrait.passport.R;

/**
 * mArg 0 navigates from the camera to the specific screen. mTarget and mParam must have the types
 * that branch casts to, or a ClassCastException is thrown.
 */
public final class FragmentActionRunnable implements Runnable {
    public final int mArg;
    public final Object mTarget;
    public final Object mParam;

    public FragmentActionRunnable(Object target, Object param, int arg) {
        mArg = arg;
        mTarget = target;
        mParam = param;
    }

    @Override
    public final void run() {
        switch (mArg) {
            case 0: {
                CameraFragment.CameraCallback callback = (CameraFragment.CameraCallback) mTarget;
                Bundle args = (Bundle) mParam;
                PhotoBaseFragment cameraFragment = callback.fragment;
                cameraFragment.navigateWithAd(R.id.action_camera_to_specific, args);
                return;
            }
        }
    }
}
