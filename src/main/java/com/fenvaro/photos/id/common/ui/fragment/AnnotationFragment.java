/*
 * Edits a text annotation on an ID photo and saves the result at a chosen DPI. The image comes
 * either from an "imageUri" argument decoded on a new thread and applied through an EventBus
 * DecodeImageEvent, or from an "idPhotoItem" argument. Typing pushes the text into the annotation
 * view. Saving starts at showDpiPicker. updateDpi checks whether a bitmap of the target pixel size
 * fits in memory and either saves at once or shows SaveTipsDialog. That dialog's onConfirm retries
 * at the next lower DPI that fits, and onCancel saves anyway. createPhotoSpec lazily builds
 * specificPhoto from the bitmap size, the text area and targetDpi.
 */
package com.fenvaro.photos.id.common.ui.fragment;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.k_2;
import androidx.navigation.Navigation;

import app.base.BaseIdPhotoFragment;

import app.bootstrap.DecodeImageRunnable;

import com.fenvaro.photos.id.common.data.bean.IDPhotoItem;
import com.fenvaro.photos.id.common.data.specific.SpecificIDPhoto;
import com.fenvaro.photos.id.common.pb.IDPhotosPb$AnnotationSavePb;
import com.fenvaro.photos.id.common.pb.IDPhotosPb$ChangeBgSavePb;
import com.fenvaro.photos.id.common.widgets.AnnotationIDPhoto;
import com.fenvaro.photos.id.common.widgets.IDPhotoAnnotationView;
import com.google.protobuf.GeneratedMessageLite;

import listener.DecodePbFileListener;

import app.dialog.LoadingDialog;
import app.dialog.PhotoEditBackDialog;
import app.dialog.SaveTipsDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.event.DecodeImageEvent;

import idphoto.ai.portrait.passport.R;

import java.math.BigDecimal;
import java.nio.ByteBuffer;

import app.idphoto.ui.AnnotationHost;
import app.idphoto.ui.AnnotationTrimClickListener;
import listeners.AnnotationViewClickListener;
import app.idphoto.ui.ClearOrSelectClickListener;

import org.greenrobot.eventbus.ThreadMode;

import app.idphoto.SpecificPhotoSaveTask;
import app.idphoto.StorageConfig;

public class AnnotationFragment extends BaseIdPhotoFragment implements TextWatcher, Toolbar.OnMenuItemClickListener, DecodePbFileListener, SaveTipsDialog.SaveTipsListener {

    public View rootView;

    /**
     * The options are in ascending order, and onConfirm relies on that when it walks from the end
     * to find the DPIs below the current one.
     */
    public int[] dpiOptions = {300, 350, 450, 600};

    public IDPhotoAnnotationView annotationView;

    public boolean saveRequested = false;

    public final Handler handler = new Handler(Looper.getMainLooper());

    public FrameLayout bannerAdLayout;

    public InputMethodManager inputMethodManager;

    public PhotoEditBackDialog unsavedChangesDialog;

    public SpecificIDPhoto specificPhoto;

    public String defaultText;

    /**
     * Starts at 300 and is replaced in onCreate by StorageConfig's size. onConfirm lowers it, and
     * createPhotoSpec reads it.
     */
    public int targetDpi = 300;

    public AppCompatEditText inputEditText;

    public AppCompatImageView clearButton;

    public final PhotoEditBackDialog.PhotoEditBackCallback dialogCallback = new PhotoEditBackDialog.PhotoEditBackCallback() {
        @Override
        public final void onLeave() {
            AnnotationFragment fragment = AnnotationFragment.this;
            // Disabling the callback first means back presses on the way out are no longer turned
            // into the dialog.
            fragment.backPressCallback.setEnabled(false);
            Navigation.findNavController(fragment.requireView()).navigateUp();
        }
    };

    public final OnBackPressedCallback backPressCallback = new OnBackPressedCallback(true) {
        @Override
        public final void handleOnBackPressed() {
            // While the fragment is resumed, each back press toggles the unsaved-changes dialog instead of
            // leaving the screen.
            if (AnnotationFragment.this.isResumed()) {
                boolean isDialogShowing = AnnotationFragment.this.unsavedChangesDialog.isDialogShowing();
                if (isDialogShowing) {
                    AnnotationFragment.this.unsavedChangesDialog.dismiss();
                } else {
                    AnnotationFragment.this.unsavedChangesDialog.show();
                }
            } else {
                // The callback is disabled before activity.onBackPressed() and restored afterwards.
                setEnabled(false);
                ComponentActivity activity = AnnotationFragment.this.getActivity();
                if (activity != null) {
                    // With this callback disabled, the dispatcher hands the press to the next
                    // enabled callback or the default behaviour instead of calling back into this
                    // method.
                    activity.onBackPressed();
                }
                setEnabled(true);
            }
        }
    };

    @Override
    public final int getDestinationId() {
        return R.id.annotation_fragment;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is cached until onDestroy clears it. onViewCreated returns early while annotationView is
        // set, so listeners are not added twice; only the EventBus registration is renewed.
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.fragment_annotation_layout, container, false);
        }
        return this.rootView;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (this.annotationView != null) {
            EventBus.getDefault().register(this);
            return;
        }
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.annotation_toolbar);
        toolbar.setNavigationOnClickListener(new AnnotationTrimClickListener(this, 0));
        toolbar.setOnMenuItemClickListener(this);
        this.annotationView = (IDPhotoAnnotationView) view.findViewById(R.id.annotation_editor_view);
        this.annotationView.setOnClickListener(new AnnotationViewClickListener(this, 0));
        this.annotationView.setDecodePbFileListener(this);
        // Balanced by the unregister call in onDestroyView.
        EventBus.getDefault().register(this);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // A Uri argument takes priority. The IDPhotoItem is used only when no Uri was passed.
            Uri uri = (Uri) arguments.getParcelable("imageUri");
            IDPhotoItem idPhotoItem = (IDPhotoItem) arguments.getParcelable("idPhotoItem");
            Context context = getActivity();
            if (context != null) {
                this.defaultText = context.getString(R.string.fenvaro_type_something);
                this.annotationView.setDefaultText(this.defaultText);
                if (uri != null) {
                    ContentResolver contentResolver = context.getContentResolver();
                    // Decoding happens off the main thread. onDecodeImageEvent is the main-thread
                    // subscriber that applies a DecodeImageEvent's bitmap to the view.
                    Thread decodeThread = new Thread(new DecodeImageRunnable(uri, contentResolver));
                    decodeThread.start();
                } else if (idPhotoItem != null) {
                    this.annotationView.setPhotoItem(idPhotoItem);
                }
            } else {
                // Without an activity the placeholder becomes a single space, and the annotation
                // view's default text is not set.
                this.defaultText = " ";
            }
        }

        this.inputEditText = (AppCompatEditText) view.findViewById(R.id.annotation_input);
        this.inputEditText.addTextChangedListener(this);
        this.clearButton = (AppCompatImageView) view.findViewById(R.id.annotation_clear_input);
        this.clearButton.setOnClickListener(new ClearOrSelectClickListener(this, 0));
        this.inputEditText.requestFocus();
        this.inputEditText.setFocusable(true);
        // inputMethodManager was set in onAttach, which runs before this. Flag 1 is
        // InputMethodManager.SHOW_IMPLICIT.
        this.inputMethodManager.showSoftInput(this.inputEditText, 1);
        this.bannerAdLayout = (FrameLayout) view.findViewById(R.id.banner_ad_layout);
        k_2.c(this, this.bannerAdLayout);
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        int itemId = item.getItemId();
        // The save item opens the DPI picker. Returning false reports the click as unhandled.
        if (itemId == R.id.key_id_photos_save) {
            showDpiPicker();
        }
        return false;
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        if (this.annotationView != null) {
            // Empty input puts the placeholder back. The clear button becomes INVISIBLE (4), which
            // keeps its layout space, unlike GONE.
            if (charSequence == null || charSequence.length() <= 0) {
                this.annotationView.setDefaultText(this.defaultText);
                this.clearButton.setVisibility(4);
                return;
            }
            this.clearButton.setVisibility(View.VISIBLE);
            IDPhotoAnnotationView annotationView = this.annotationView;
            String string = charSequence.toString();
            AnnotationIDPhoto annotationIDPhoto = annotationView.annotationPhoto;
            if (annotationIDPhoto != null) {
                // Typed text is drawn in darkTextColor. postInvalidate then redraws the view, and
                // it also works from outside the UI thread.
                annotationIDPhoto.textPaint.setColor(annotationIDPhoto.darkTextColor);
                annotationIDPhoto.setText(string);
            }
            annotationView.postInvalidate();
        }
    }

    @Override
    public final void onPbDecoded(GeneratedMessageLite message) {
        // Restores text from a decoded save. Text marked as the default placeholder is skipped.
        // setText fires onTextChanged, which pushes the text into the annotation view, and
        // setSelection puts the cursor at the end.
        if (message instanceof IDPhotosPb$AnnotationSavePb) {
            IDPhotosPb$AnnotationSavePb annotationSavePb = (IDPhotosPb$AnnotationSavePb) message;
            if (!annotationSavePb.getIsDefault()) {
                String text = annotationSavePb.getText();
                if (text != null) {
                    this.inputEditText.setText(text);
                    this.inputEditText.setSelection(text.length());
                }
            }
        } else if (message instanceof IDPhotosPb$ChangeBgSavePb) {
            IDPhotosPb$ChangeBgSavePb changeBgSavePb = (IDPhotosPb$ChangeBgSavePb) message;
            // A background-change save restores text only when it contains an annotation that is
            // not the default.
            if (changeBgSavePb.getContainAnnotation() && !changeBgSavePb.getAnnotationDefault()) {
                String annotationText = changeBgSavePb.getAnnotationText();
                if (annotationText != null) {
                    this.inputEditText.setText(annotationText);
                    this.inputEditText.setSelection(annotationText.length());
                }
            }
        }
    }

    @Override
    public final void onConfirm() {
        // Trace with current DPI 450: index 3 (600) is skipped, and index 2 (450) sets
        // belowCurrentDpi. Index 1 (350) gives ratio 450/350 ≈ 1.286, so a 1000 px lowerPhoto
        // width becomes 777. If that fits, the photo is saved at 350. Otherwise index 0 tries
        // ratio 450/300 = 1.5. If the current DPI is not in the list, or no lower option fits, the
        // method returns without saving.
        SpecificIDPhoto currentPhoto = this.specificPhoto;
        int currentDpi = currentPhoto.dpi;
        int optionCount = this.dpiOptions.length;
        // A separate SpecificIDPhoto is rebuilt from the current one's proto, so specificPhoto is
        // replaced only when a lower DPI succeeds.
        SpecificIDPhoto lowerPhoto = new SpecificIDPhoto(currentPhoto.toProto().getSpecific(), this.specificPhoto.toProto());
        boolean belowCurrentDpi = false;

        // Walk down the DPI options below the current one and save with the first that fits in memory.
        for (int index = optionCount - 1; index > -1; --index) {
            int dpi = this.dpiOptions[index];
            if (belowCurrentDpi) {
                Bitmap photoBitmap = this.annotationView.getIDPhoto().photoBitmap;
                // lowerPhoto.dpi changes only on success, so every ratio here is taken against the
                // starting DPI.
                float ratio = (float) lowerPhoto.dpi * 1.0F / (float) dpi;
                int width = (int) ((float) lowerPhoto.pixelWidth / ratio);
                int height = (int) ((float) lowerPhoto.pixelHeight / ratio);
                boolean fitsInMemory;

                try {
                    Bitmap testBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    // The probe allocates a test bitmap of the target size plus a buffer of 4
                    // bytes per source pixel (ARGB_8888), then releases both. An OutOfMemoryError
                    // means it does not fit.
                    ByteBuffer buffer = ByteBuffer.allocate(photoBitmap.getWidth() * photoBitmap.getHeight() * 4);
                    testBitmap.recycle();
                    buffer.clear();
                    fitsInMemory = true;
                } catch (OutOfMemoryError error) {
                    Log.i("AnnotationFragment", "checkLowerDpi " + error.getMessage());
                    fitsInMemory = false;
                }

                if (fitsInMemory) {
                    // The ratio is stored on the annotation photo, the same field createPhotoSpec
                    // divides the bitmap size by.
                    this.annotationView.getIDPhoto().dpiRatio = ratio;
                    lowerPhoto.dpi = dpi;
                    this.targetDpi = dpi;
                }

                if (fitsInMemory) {
                    this.specificPhoto = lowerPhoto;
                    Context context = this.getContext();
                    if (context != null) {
                        this.saveAnnotatedPhoto(context);
                    }

                    return;
                }
            }

            if (currentDpi == dpi) {
                belowCurrentDpi = true;
            }
        }

    }

    @Override
    public final void updateDpi(Context context) {
        if (this.specificPhoto == null) {
            this.createPhotoSpec();
        }

        boolean outOfMemory = false;
        int dpi = this.specificPhoto.dpi;
        // Only DPIs above 300 are probed. At 300 or below the photo is saved directly.
        if (dpi > 300) {
            Bitmap photoBitmap = this.annotationView.getIDPhoto().photoBitmap;

            // Probe whether a bitmap of the target size still fits in memory.
            try {
                SpecificIDPhoto photo = this.specificPhoto;
                Bitmap testBitmap = Bitmap.createBitmap(photo.pixelWidth, photo.pixelHeight, Bitmap.Config.ARGB_8888);
                ByteBuffer buffer = ByteBuffer.allocate(photoBitmap.getWidth() * photoBitmap.getHeight() * 4);
                testBitmap.recycle();
                buffer.clear();
            } catch (OutOfMemoryError error) {
                // On failure, the dialog shown below gets this fragment as listener. Its confirm
                // path retries at a lower DPI, and its cancel path saves anyway.
                System.gc();
                Log.i("EditorFragment", "OutOfMemoryError  " + error.getMessage());
                outOfMemory = true;
            }
        }

        if (outOfMemory) {
            SaveTipsDialog saveTipsDialog = new SaveTipsDialog(context, dpi);
            saveTipsDialog.listener = this;
            saveTipsDialog.show();
        } else {
            this.saveAnnotatedPhoto(context);
        }

    }

    @Override
    public final int getDpi() {
        SpecificIDPhoto specificPhoto = this.specificPhoto;
        // Before the spec exists, the base class's DPI is reported.
        return specificPhoto != null ? specificPhoto.dpi : super.getDpi();
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onDecodeImageEvent(DecodeImageEvent event) {
        // ThreadMode.MAIN delivers this on the main thread, which is needed for touching the view.
        this.annotationView.setBitmap(event.bitmap);
    }

    @Override
    public final void onCancel() {
        Context context = this.getContext();
        if (context != null) {
            this.saveAnnotatedPhoto(context);
        }

    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The dialog is built with dialogCallback, so choosing to leave turns the back callback
        // off and navigates up.
        this.unsavedChangesDialog = new PhotoEditBackDialog(context, this.dialogCallback);
        ComponentActivity activity = getActivity();
        if (activity != null) {
            // The callback is registered with this fragment as lifecycle owner, so the dispatcher
            // uses it only while the fragment is at least started.
            activity.getOnBackPressedDispatcher().addCallback(this, this.backPressCallback);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (this.bannerAdLayout != null) {
            k_2.h(this, this.bannerAdLayout);
        }

        if (this.annotationView != null) {
            AnnotationIDPhoto annotationIDPhoto = this.annotationView.annotationPhoto;
            if (annotationIDPhoto != null) {
                Bitmap bitmap = annotationIDPhoto.photoBitmap;
                // The bitmap is recycled and every reference to it dropped. Clearing rootView as
                // well makes the next onCreateView inflate a fresh view, so onViewCreated sets everything up again.
                if (bitmap != null && !bitmap.isRecycled()) {
                    annotationIDPhoto.photoBitmap.recycle();
                    annotationIDPhoto.photoBitmap = null;
                }

                this.annotationView.annotationPhoto = null;
            }

            this.annotationView = null;
        }

        this.rootView = null;
        // Disabling the callback stops it from catching back presses meant for other screens after
        // this fragment is gone.
        this.backPressCallback.setEnabled(false);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Matches both register calls in onViewCreated, including the early-return branch, so each
        // view creation registers once and each view destruction unregisters once.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public final void onStoragePermissionGranted() {
        this.showDpiPicker();
    }

    @Override
    public final void setDpi(int dpi) {
        if (this.specificPhoto == null) {
            this.createPhotoSpec();
        }

        // The spec is created first so that applyDpi always has a photo to change.
        this.applyDpi(this.specificPhoto, dpi);
    }

    @Override
    public final void showDpiPicker() {
        if (this.inputMethodManager != null) {
            // The keyboard is hidden first. The picker opens only when the unsaved-changes dialog
            // is not already up.
            this.inputMethodManager.hideSoftInputFromWindow(this.inputEditText.getWindowToken(), 0);
        }

        if (!this.unsavedChangesDialog.isDialogShowing()) {
            this.saveRequested = true;
            super.showDpiPicker();
        }

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs before the view exists, so createPhotoSpec sees the stored size and not the
        // 300 default.
        this.targetDpi = StorageConfig.getInstance().size;
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    public final void saveAnnotatedPhoto(Context context) {
        // The loading dialog is handed to AnnotationHost along with the context. The save itself
        // runs on a new thread through SpecificPhotoSaveTask.
        LoadingDialog loadingDialog = new LoadingDialog(context);
        loadingDialog.show();
        if (this.specificPhoto == null) {
            this.createPhotoSpec();
        }

        Thread saveThread = new Thread(new SpecificPhotoSaveTask(context, annotationView.getIDPhoto(), this.specificPhoto, new AnnotationHost(this, loadingDialog, context)));
        saveThread.start();
    }

    /**
     * Example: a 900x1200 bitmap with dpiRatio 1.5, textRectHeight 80 and DPI 300 gives 600x880
     * px. That is 600/300*25.4 = 50.8 mm by 880/300*25.4 ≈ 74.507, cut to 74.5 mm. With no bitmap,
     * both sizes are 0.
     */
    public final void createPhotoSpec() {
        AnnotationIDPhoto annotationIDPhoto = this.annotationView.getIDPhoto();
        this.specificPhoto = new SpecificIDPhoto("Annotation", 4);
        this.specificPhoto.categoryKey = "Annotation";
        this.specificPhoto.dpi = this.targetDpi;
        SpecificIDPhoto photo = this.specificPhoto;
        photo.titleRes = R.string.idPhotos_photo_edit;
        int height = 0;
        int width;
        if (annotationIDPhoto.photoBitmap != null) {
            width = (int) ((float) annotationIDPhoto.photoBitmap.getWidth() / annotationIDPhoto.dpiRatio);
        } else {
            width = 0;
        }

        if (annotationIDPhoto.photoBitmap != null) {
            // The height adds the text area to the scaled photo height. The width is the scaled
            // photo width alone.
            height = (int) ((float) annotationIDPhoto.photoBitmap.getHeight() / annotationIDPhoto.dpiRatio + annotationIDPhoto.textRectHeight);
        }

        photo = this.specificPhoto;
        photo.pixelWidth = width;
        photo.pixelHeight = height;
        // mmWidth = (pixelWidth / dpi) * 25.4
        int dpi = this.targetDpi;
        BigDecimal widthMm = new BigDecimal(Float.toString((float) width * 1.0F / (float) dpi * 25.4F));
        // Float.toString keeps the BigDecimal free of binary fraction digits. setScale(1, 1) uses
        // ROUND_DOWN, so the value is cut to one decimal, not rounded. A targetDpi of 0 gives NaN
        // or Infinity, which BigDecimal rejects with NumberFormatException.
        this.specificPhoto.mmWidth = Float.parseFloat(widthMm.setScale(1, 1).toString());
        // mmHeight = (pixelHeight / dpi) * 25.4
        BigDecimal heightMm = new BigDecimal(Float.toString((float) height * 1.0F / (float) dpi * 25.4F));
        this.specificPhoto.mmHeight = Float.parseFloat(heightMm.setScale(1, 1).toString());
    }
}
