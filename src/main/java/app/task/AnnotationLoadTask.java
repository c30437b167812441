package app.task;

import app.indicator.LoadingIndicator;

import java.util.ArrayList;

/**
 * The type chooses the job and fixes what target, payload and extra must be: 0 takes a progress
 * holder, loading indicator and result holder (type 1, the annotation save failure, is
 * AnnotationSaveFailedTask; the item fragment's load is ItemAnnotationLoadTask). A mismatch fails with
 * ClassCastException.
 */
public final class AnnotationLoadTask implements Runnable {
    public final /* synthetic */ int type;
    public final /* synthetic */ Object target;
    public final /* synthetic */ Object payload;
    public final /* synthetic */ Object extra;

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                ProgressHolder progressHolder = (ProgressHolder) this.target;
                LoadingIndicator loadingIndicator = (LoadingIndicator) this.payload;
                ResultHolder resultHolder = (ResultHolder) this.extra;
                loadingIndicator.prepare();
                ArrayList values = resultHolder.values;
                progressHolder.callback.dispatch();
                return;
        }
    }

    public /* synthetic */ AnnotationLoadTask(Object obj, Object obj2, Object obj3, int i3) {
        this.type = i3;
        this.target = obj;
        this.payload = obj2;
        this.extra = obj3;
    }
}
