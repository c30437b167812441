/*
 * Final ID-photo editor: rebuilds the spec, bitmap, face border, rotation, matrix and position
 * rect from the previous screen's arguments into IDPhotoView, then renders the result with
 * IDPhotoTask on a worker thread behind a loading dialog. Before rendering, updateDpi checks
 * whether the output size fits in memory by allocating trial buffers. If it does not, a
 * SaveTipsDialog lets the user either lower the DPI, handled by onConfirm, or keep it, handled by
 * onCancel. A lowered DPI is posted as a SpecificUpdateEvent so other screens showing the same
 * spec pick it up.
 */
package com.fenvaro.photos.id.common.ui.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import app.base.BaseIdPhotoFragment;
import app.dialog.LoadingDialog;
import app.dialog.SaveTipsDialog;
import app.gallery.detail.NavClickListener;
import app.idphoto.IDPhotoTask;
import app.idphoto.ui.EditorCallback;
import app.idphoto.ui.EditorMenuListener;
import app.idphoto.ui.PhotoTouchListener;
import app.ipc.BitmapAidl;

import com.fenvaro.media.matrix.proc.GpuImageProc;
import com.fenvaro.photos.id.common.data.bean.MatrixValues;
import com.fenvaro.photos.id.common.data.specific.Specific;
import com.fenvaro.photos.id.common.data.specific.SpecificIDPhoto;
import com.fenvaro.photos.id.common.ui.widget.editor.EditorBottomBar;
import com.fenvaro.photos.id.common.widgets.IDPhoto;
import com.fenvaro.photos.id.common.widgets.IDPhotoView;

import idphoto.ai.portrait.passport.R;

import org.greenrobot.eventbus.EventBus;

import event.SpecificUpdateEvent;

import java.math.BigDecimal;
import java.nio.ByteBuffer;

public class IDPhotoEditorFragment extends BaseIdPhotoFragment implements SaveTipsDialog.SaveTipsListener {

    public static final int DEFAULT_INDEX = 0;

    public EditorBottomBar bottomBar;
    public IDPhotoView photoView;
    public LoadingDialog loadingDialog;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public Specific specific;
    public View rootView;

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // On a return to this screen the views already exist, so only the arguments are
        // re-applied.
        if (photoView != null) {
            restoreEditorState();
            return;
        }
        Toolbar toolbar = view.findViewById(R.id.idPhotos_editor_toolbar);
        toolbar.setNavigationOnClickListener(new NavClickListener(this, 1));
        photoView = view.findViewById(R.id.idPhotos_editorView);
        bottomBar = view.findViewById(R.id.idPhotos_editor_bottomView);
        // Runs before the bottom bar is bound, so the view already holds its spec and bitmap when
        // the bar attaches to it.
        restoreEditorState();
        bottomBar.setIdPhoto(photoView);
        toolbar.setOnMenuItemClickListener(new EditorMenuListener(this));
        View compareView = view.findViewById(R.id.idPhotos_editor_compare);
        compareView.setOnTouchListener(new PhotoTouchListener(this));
    }


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated once and reused; onDestroy clears it.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_id_photo_editor, container, false);
        }
        return rootView;
    }

    @Override
    public final void onConfirm() {
        if (specific instanceof SpecificIDPhoto) {
            SpecificIDPhoto specificIDPhoto = (SpecificIDPhoto) specific;
            int dpi = specificIDPhoto.dpi;
            int[] pixelSizes = getPixelSizes();
            int length = pixelSizes.length;
            // Built from the current spec's proto so candidates can be tried on a copy; the live
            // spec changes only once a DPI fits.
            SpecificIDPhoto photo = new SpecificIDPhoto(specificIDPhoto.toProto().getSpecific(), specificIDPhoto.toProto());
            boolean isFound = false;
            // Walk down from the current DPI and take the first lower one that fits in memory.
            for (int i = length - 1; i > DEFAULT_INDEX - 1; i--) {
                int newDpi = pixelSizes[i];
                if (isFound) {
                    int requiredSizeType = photo.requiredSizeType;
                    Bitmap bitmap = photoView.getIdPhoto().bitmap;
                    int newPixelWidth = photo.pixelWidth;
                    int newPixelHeight = photo.pixelHeight;
                    float newMmWidth = photo.mmWidth;
                    float newMmHeight = photo.mmHeight;
                    float inchWidth;
                    float inchHeight;
                    // Type 8 is mm-based: 35 mm at 300 dpi is 35 / 25.4 × 300 = 413.4, giving 413
                    // px. Type 2 is inch-based. Type 4 scales pixels by the DPI ratio.
                    // Other types keep their pixel size.
                    if (requiredSizeType == 8) {
                        newPixelWidth = (int) (newMmWidth / 25.4f * newDpi);
                        newPixelHeight = (int) (newMmHeight / 25.4f * newDpi);
                    } else if (requiredSizeType == 2) {
                        inchWidth = photo.inchWidth;
                        inchHeight = photo.inchHeight;
                        // Example: 1.5 × 300 dpi gives 450 px.
                        newPixelWidth = (int) (inchWidth * newDpi);
                        newPixelHeight = (int) (inchHeight * newDpi);
                    } else if (requiredSizeType == 4) {
                        // Example: 600 → 300 gives a ratio of 2, so 826 px becomes 413 px; the mm
                        // values stay.
                        float ratioDpi = (dpi * 1.0f) / newDpi;
                        newPixelWidth = (int) (newPixelWidth / ratioDpi);
                        newPixelHeight = (int) (newPixelHeight / ratioDpi);
                    }
                    boolean success = true;
                    // A trial allocation: a bitmap at the candidate size and a buffer of 4 bytes
                    // per pixel of the current bitmap are created and released at once; an
                    // OutOfMemoryError rejects this DPI and the loop moves lower.
                    try {
                        Bitmap createBitmap = Bitmap.createBitmap(newPixelWidth, newPixelHeight, Bitmap.Config.ARGB_8888);
                        ByteBuffer byteBuffer = ByteBuffer.allocate(bitmap.getWidth() * bitmap.getHeight() * 4);
                        createBitmap.recycle();
                        byteBuffer.clear();
                    } catch (OutOfMemoryError e) {
                        Log.i("EditorFragment", "checkLowerDpi " + e.getMessage());
                        success = false;
                    }
                    if (success) {
                        photo.pixelWidth = newPixelWidth;
                        photo.pixelHeight = newPixelHeight;
                        // mm sizes are cut to one decimal through their string form, e.g. 34.97
                        // becomes 34.9.
                        photo.mmWidth = Float.parseFloat(new BigDecimal(Float.toString(newMmWidth)).setScale(1, BigDecimal.ROUND_DOWN).toString());
                        photo.mmHeight = Float.parseFloat(new BigDecimal(Float.toString(newMmHeight)).setScale(1, BigDecimal.ROUND_DOWN).toString());
                        photo.dpi = newDpi;
                    }
                    if (success) {
                        this.specific = photo;
                        photoView.setSpecificIdPhoto(photo);
                        // Subscribers compare keys, so only screens showing this same spec take
                        // the new DPI.
                        SpecificUpdateEvent event = new SpecificUpdateEvent();
                        event.photo = photo;
                        EventBus.getDefault().post(event);
                        Context context = getContext();
                        if (context != null) {
                            startProcessing(context);
                        }
                        // Stops at the first DPI that fits, so only one lower value is applied.
                        return;
                    }
                }
                if (dpi == newDpi) {
                    isFound = true;
                }
            }
        }
    }

    @Override
    public final void updateDpi(Context context) {
        if (specific instanceof SpecificIDPhoto) {
            SpecificIDPhoto specificIDPhoto = (SpecificIDPhoto) specific;
            int dpi = specificIDPhoto.dpi;
            boolean isLowMem = false;
            // The check is skipped at 300 dpi or below, and for size type 4 outside the "Custom"
            // category; those cases go straight to processing.
            if (dpi > 300 && !(specificIDPhoto.requiredSizeType == 4 && !TextUtils.equals(specificIDPhoto.categoryKey, "Custom"))) {
                Bitmap bitmap = photoView.getIdPhoto().bitmap;
                ByteBuffer byteBuffer = null;
                try {
                    // Same trial allocation as in onConfirm, but at the current pixel size.
                    Bitmap createBitmap = Bitmap.createBitmap(specificIDPhoto.pixelWidth, specificIDPhoto.pixelHeight, Bitmap.Config.ARGB_8888);
                    byteBuffer = ByteBuffer.allocate(bitmap.getWidth() * bitmap.getHeight() * 4);
                    createBitmap.recycle();
                    byteBuffer.clear();
                } catch (OutOfMemoryError e) {
                    System.gc();
                    isLowMem = true;
                    Log.i("EditorFragment", "OutOfMemoryError  " + e.getMessage());
                }
            }
            // Under low memory the dialog's listener decides: onConfirm lowers the DPI, and
            // onCancel processes unchanged.
            if (isLowMem) {
                SaveTipsDialog saveTipsDialog = new SaveTipsDialog(context, dpi);
                saveTipsDialog.listener = this;
                saveTipsDialog.show();
            } else {
                startProcessing(context);
            }
        }
    }


    @Override
    public final int getDpi() {
        // Falls back to the inherited value when no ID-photo spec is loaded.
        int dpi = super.getDpi();
        if (specific instanceof SpecificIDPhoto) {
            dpi = ((SpecificIDPhoto) specific).dpi;
        }
        return dpi;
    }

    @Override
    public final void setDpi(int dpi) {
        if (specific instanceof SpecificIDPhoto) {

            SpecificIDPhoto sp = (SpecificIDPhoto) specific;
            // applyDpi updates the spec, and passing it to the view again makes the view use the
            // new size.
            applyDpi(sp, dpi);
            photoView.setSpecificIdPhoto(sp);
        }
    }

    public final void startProcessing(Context context) {
        // One loading dialog is created lazily and reused; the same instance is handed to the
        // callback with the task.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
        }
        loadingDialog.show();
        IDPhotoTask task = new IDPhotoTask(context, new EditorCallback(this, loadingDialog, context), photoView.getIdPhoto());
        // The task runs on a plain new thread, so the view's IDPhoto is read off the main thread
        // while rendering.
        new Thread(task).start();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Clearing rootView makes a later instance inflate anew; the view's resources are released
        // here.
        rootView = null;
        if (photoView != null) {
            photoView.release();
        }
    }

    public final void restoreEditorState() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Keys match those the position screen writes before navigating here: spec, matrix,
            // edit rect and bitmap binder.
            specific = arguments.getParcelable("specific");
            int segmentRotation = arguments.getInt("segmentRotation");
            Rect faceBorder = arguments.getParcelable("faceBorder");
            MatrixValues matrixValues = arguments.getParcelable("matrixArray");
            RectF positionRectF = arguments.getParcelable("positionRectF");
            if (specific instanceof SpecificIDPhoto) {
                // Must come first: it creates the view's IDPhoto, which the matrix and bitmap
                // steps below need.
                photoView.setSpecificIdPhoto((SpecificIDPhoto) specific);
            }
            IBinder binder = arguments.getBinder("bitmapBinder");
            if (binder instanceof BitmapAidl.Stub) {
                BitmapAidl aidl = (BitmapAidl.Stub) binder;
                try {
                    Bitmap bitmap = aidl.getBitmap();
                    photoView.sourceBitmap = bitmap;
                    GpuImageProc gpuImageProc = photoView.gpuImageProc;
                    if (gpuImageProc != null && bitmap != null) {
                        // The GPU processor gets the bitmap only when both exist.
                        gpuImageProc.submitBitmap(bitmap);
                    }
                    IDPhoto idPhoto = photoView.idPhoto;
                    if (idPhoto == null) {
                        throw new IllegalStateException("Please setSpecificIdPhoto first!");
                    }
                    // The matrix from the position screen is stored and applied to the IDPhoto's
                    // Matrix, so the editor starts with the same placement.
                    idPhoto.matrixValues = matrixValues.matrix;
                    idPhoto.matrix.setValues(idPhoto.matrixValues);
                    if (bitmap != null) {
                        photoView.idPhoto.setBitmapAndBounds(bitmap, faceBorder, segmentRotation);
                    }
                } catch (RemoteException e) {
                    // The failure is only logged; the position rect is still applied below.
                    Log.e("EditorFragment", "RemoteException  ");
                }
            }

            photoView.setPositionRectF(positionRectF);
        }
    }

    @Override
    public final int getDestinationId() {
        return R.id.photo_editor_fragment;
    }

    @Override
    public final void onCancel() {
        Context context = getContext();
        if (context != null) {
            startProcessing(context);
        }
    }

    @Override
    public final void onStoragePermissionGranted() {
        // The DPI picker opens only after storage permission is granted.
        showDpiPicker();
    }
}
