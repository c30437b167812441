package app.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import app.cutout.CutOutResult;
import app.dialog.LoadingDialog;
import app.idphoto.ui.AnnotationHost;
import app.idphoto.ui.PostAnnotationRunnable;
import app.util.BitmapDecoder;
import app.indicator.LoadingIndicator;

import com.fenvaro.photos.id.common.data.bean.BackgroundColor;
import com.fenvaro.photos.id.common.pb.IDPhotosPb$AnnotationSavePb;
import com.fenvaro.photos.id.common.ui.fragment.AnnotationFragment;
import com.fenvaro.photos.id.common.ui.fragment.IDPhotoItemFragment;

import idphoto.ai.portrait.passport.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * The type chooses the job and fixes what target, payload and extra must be: 0 takes a progress
 * holder, loading indicator and result holder (type 1, the annotation save failure, is
 * AnnotationSaveFailedTask); any other value takes an item fragment, file and uri. A mismatch fails with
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
            default:
                IDPhotoItemFragment fragment = (IDPhotoItemFragment) this.target;
                File file = (File) this.payload;
                Uri uri = (Uri) this.extra;
                // A cancelled fragment skips the load entirely.
                if (!fragment.cancelled) {
                    // Block until the cut-out is ready before reading the saved annotation
                    if (!fragment.cutOutReady) {
                        Object lock = fragment.cutOutLock;
                        synchronized (lock) {
                            try {
                                Log.i("IDPhotoItemFragment", "wait  ");
                                fragment.cutOutLock.wait();
                            } catch (InterruptedException e) {
                                // An interrupt abandons the load: the cut-out state goes back to 0
                                // and the file is never read.
                                fragment.cutOutState = 0;
                                fragment.updateCutOutState();
                                return;
                            }
                        }
                    }
                    // The stream closes on every path, and any read or parse error falls back to
                    // loading from the uri.
                    try (FileInputStream inputStream = new FileInputStream(file)) {
                        IDPhotosPb$AnnotationSavePb pb = IDPhotosPb$AnnotationSavePb.parseFrom(inputStream);
                        Bitmap bitmap = BitmapDecoder.decode(pb.getBitmap());
                        BackgroundColor color = new BackgroundColor(pb.getBackgroundColor());
                        boolean isGradient = color.isGradient;
                        // Only a non-gradient color with value 0 puts the bitmap straight into the
                        // cut-out view. Gradients and nonzero colors go through a posted result
                        // with an empty rect.
                        if (!isGradient && (isGradient || color.colorValue == 0)) {
                            fragment.cutOutView.setBitmap(bitmap);
                        } else {
                            CutOutResult result = new CutOutResult(bitmap, new Rect());
                            fragment.container.post(new PostAnnotationRunnable(fragment, result));
                        }
                    } catch (IOException e) {
                        Log.e("IDPhotoItemFragment",
                                new StringBuilder("IOException  ").append(e.getMessage()).toString());
                        fragment.loadFromUri(uri);
                    }
                }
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
