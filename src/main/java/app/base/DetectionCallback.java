/*
 * Bridges detector callbacks to the fragment. Errors are logged and turned into resultState 0 with
 * a posted update. onResult forwards a list to target, treated as MutableLiveData, through
 * postValue, so it may be called off the main thread.
 */
package app.base;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import app.error.ErrorCallback;
import app.result.ResultCallback;

import java.util.List;
import java.util.Objects;

public final class DetectionCallback implements ResultCallback, ErrorCallback {
    public final Object target;

    public DetectionCallback(Object target) {
        this.target = target;
    }

    @Override
    public final void onResult(Object result) {
        ((MutableLiveData) target).postValue((List) result);
    }

    @Override
    public final void onError(String message) {
        BaseFaceDetectionFragment fragment = (BaseFaceDetectionFragment) target;
        int request = BaseFaceDetectionFragment.REQUEST_NONE;
        Objects.requireNonNull(fragment);
        Log.e("BaseFaceDetectionFragme", "MediaPipe Face Detection error:" + message);
        fragment.resultState = 0;
        fragment.postResultUpdate();
    }
}
