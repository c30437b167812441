/*
 * Drives the crop-and-adjust screen for an ID photo. The user picks a size spec from a category
 * list and a child list. The chosen SpecificIDPhoto is sized for its dpi and handed to
 * IDPhotoTrimView, whose TrimIDPhoto holds the matrix and rectangles that the mirror, rotate and
 * correction controls edit in place. The source image is decoded on a background thread, and
 * bitmaps arrive through an EventBus event handled on the main thread. Output goes through
 * updateDpi, which probes memory for high-dpi targets and then either runs processImage or shows a
 * tips dialog whose answers lead to onCancel or onConfirm.
 */
package com.fenvaro.photos.id.common.ui.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.k_2;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.startup.AppInitializer;

import com.fenvaro.photos.id.common.IDPhotoDatabaseInitializer;
import com.fenvaro.photos.id.common.data.IDPhotoDatabase;
import com.fenvaro.photos.id.common.data.specific.SpecificIDPhoto;
import com.fenvaro.photos.id.common.ui.widget.DoubleSideSeekbar;
import com.fenvaro.photos.id.common.widgets.HeadOutlineView;
import com.fenvaro.photos.id.common.widgets.IDPhotoTrimView;
import com.fenvaro.photos.id.common.widgets.TrimIDPhoto;

import app.base.BaseIdPhotoFragment;
import app.bootstrap.DecodeImageRunnable;
import app.dialog.CustomizeDialog;
import app.dialog.LoadingDialog;
import app.dialog.PhotoEditBackDialog;
import app.dialog.SaveTipsDialog;
import app.event.DecodeImageEvent;
import app.fragment.LiveDataObserver;
import app.idphoto.StorageConfig;
import app.idphoto.TrimPhotoStorage;
import app.idphoto.adapter.SpecificListState;
import app.idphoto.adapter.TrimCategoryAdapter;
import app.idphoto.ui.TrimBackClickListener;
import app.idphoto.ui.SpecificListObserver;
import app.idphoto.ui.SpecificPhotoObserver;
import app.idphoto.ui.TrimCallback;
import app.idphoto.ui.TrimTranslateXUpdater;
import app.menu.MenuItemClickHandler;
import shared.LiveDataHolder;

import cutout.CutoutCallback;
import cutout.CutoutListener;
import cutout.CutoutUtils;
import cutout.ProgressListener;

import idphoto.ai.portrait.passport.R;

import java.math.BigDecimal;
import java.nio.ByteBuffer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the listener for its own adapters, seekbar, cutout callbacks and the save-tips dialog,
 * so events from each of those widgets come back into the methods below.
 */
public class PhotoTrimFragment extends BaseIdPhotoFragment implements View.OnClickListener, CutoutListener, CutoutCallback, TrimCategoryAdapter.TrimCategorySelectionListener, SpecificListState.SpecificListListener, ProgressListener, SaveTipsDialog.SaveTipsListener {

    /**
     * Seekbar value meaning no correction. resetProgress returns to it, and onProgressChanged
     * treats reaching it as a full rotation reset.
     */
    public static final int DEFAULT_CORRECTION = 0;
    public ConstraintLayout cropLayout;
    public ConstraintLayout correctionLayout;
    public AppCompatTextView cropTab;
    public AppCompatTextView correctionTab;
    public RecyclerView childList;
    public AppCompatImageView foldButton;
    public AppCompatImageView customButton;
    public AppCompatTextView typeText;
    public AppCompatTextView progressText;
    public AppCompatImageView progressReset;
    public ConstraintLayout progressLayout;
    public DoubleSideSeekbar correctionSeekbar;
    public IDPhotoTrimView photoView;
    public TrimCategoryAdapter categoryAdapter;
    public SpecificListState childAdapter;
    public SpecificIDPhoto currentPhoto;
    /**
     * Last seekbar value applied to the photo. onProgressChanged subtracts it from the new value
     * so the image is rotated only by the change.
     */
    public int currentProgress = 0;
    public boolean processing = false;
    public String progressPrefix;
    public String titlePrefix;
    public View rootView;
    /**
     * Must stay in ascending order, because onConfirm walks it from the end to try higher options
     * first.
     */
    public int[] sizeOptions = new int[]{300, 350, 450, 600};
    /**
     * Starts as the size from StorageConfig. applySpecificSize then overwrites it with each
     * applied photo's dpi, so a later photo with dpi 0 inherits the last dpi used.
     */
    public int defaultDpi;
    public final Handler mainHandler5 = new Handler(Looper.getMainLooper());
    public boolean loading = false;

    public PhotoEditBackDialog gestureHelper;
    public CustomizeDialog dialogHelper;

    public FrameLayout bannerLayout;

    /**
     * Runs when the user confirms leaving. The back callback is disabled first so that navigateUp
     * is not caught again by this fragment's own handler.
     */
    public final PhotoEditBackDialog.PhotoEditBackCallback navigateBackCallback = () -> {
        PhotoTrimFragment.this.backPressCallback.setEnabled(false);
        Navigation.findNavController(requireView()).navigateUp();
    };

    /**
     * Each back press toggles the leave dialog instead of leaving directly. The dialog is only
     * touched while the fragment is resumed.
     */
    public final OnBackPressedCallback backPressCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            if (isResumed()) {
                if (gestureHelper.isDialogShowing()) {
                    gestureHelper.dismiss();
                } else {
                    gestureHelper.show();
                }
            }
        }
    };

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        titlePrefix = getString(R.string.idPhotos_camera_selected_specific);
        progressPrefix = getString(R.string.idPhotos_position_adjust_correction);
        defaultDpi = StorageConfig.getInstance().size;
        gestureHelper = new PhotoEditBackDialog(context, navigateBackCallback);
        dialogHelper = new CustomizeDialog(context, this);
        ComponentActivity activity = getActivity();
        if (activity != null) {
            // Registering with this fragment as the lifecycle owner ties the callback to the
            // fragment, so the dispatcher drops it once the fragment is destroyed.
            activity.getOnBackPressedDispatcher().addCallback(this, backPressCallback);
        }

    }

    @Override
    public void onStoragePermissionGranted() {
        Context context = getContext();
        if (context != null) {
            this.updateDpi(context);
        }
    }

    @Override
    public void updateDpi(@NonNull Context context) {
        // The memory probe runs only for targets above 300 dpi that are not pixel-typed (type 4),
        // and for the Custom category above 300 whatever its type. It allocates a bitmap of the
        // target pixel size and a buffer of the source bitmap's pixel count times four bytes, then
        // releases both. For example, a 2000 by 3000 source needs a 24,000,000 byte buffer. An
        // OutOfMemoryError marks the target as too large.
        int i = currentPhoto.dpi;
        boolean error = false;
        if (i > 300 && (currentPhoto.requiredSizeType != 4 || TextUtils.equals(currentPhoto.categoryKey, "Custom"))) {
            Bitmap bitmap = photoView.getIDPhoto().bitmap;
            try {
                Bitmap levelB = Bitmap.createBitmap(currentPhoto.pixelWidth, currentPhoto.pixelHeight, Bitmap.Config.ARGB_8888);
                ByteBuffer buffer = ByteBuffer.allocate(bitmap.getWidth() * bitmap.getHeight() * 4);
                levelB.recycle();
                buffer.clear();
            } catch (OutOfMemoryError e) {
                error = true;
                System.gc();
            }
        }

        if (error) {
            // The dialog is given the current dpi. This fragment's onCancel processes at that dpi,
            // and onConfirm looks for a lower option that still fits.
            SaveTipsDialog tipsDialog = new SaveTipsDialog(context, i);
            tipsDialog.listener = this;
            tipsDialog.show();
        } else {
            processImage(context);
        }
    }

    @Override
    public void setDpi(int dpi) {
        // After the base class updates the photo, the same object is pushed into the trim state
        // with its recorded rotation cleared, then the view is redrawn.
        applyDpi(currentPhoto, dpi);
        IDPhotoTrimView view = photoView;
        SpecificIDPhoto photo = currentPhoto;
        TrimIDPhoto trimPhoto = view.photoTrim;
        if (trimPhoto != null) {
            trimPhoto.specificPhoto = photo;
            trimPhoto.rotation = 0.0F;
        }
        view.postInvalidate();
    }

    @Override
    public void showDpiPicker() {
        // No dpi picker is opened on top of the leave dialog.
        if (gestureHelper.isDialogShowing()) {
            return;
        }

        super.showDpiPicker();
    }

    @Override
    public int getDestinationId() {
        return R.id.trim_fragment;
    }


    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is reused across view destruction until onDestroy clears it, which is
        // why onViewCreated checks photoView to detect a second pass.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_photo_trim_layout, container, false);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // observe the shared photo state.
        if (LiveDataHolder.instance == null) {
            LiveDataHolder.instance = new LiveDataHolder();
        }
        LiveDataHolder holder = LiveDataHolder.instance;
        holder.specificLiveData.observe(getViewLifecycleOwner(), new SpecificPhotoObserver(this, holder));

        // The view is cached in rootView, so this method can run again on the same widgets. The
        // observer above, the EventBus registration and the shown group's observer (unless a
        // search pick is pending, which selects its own group) are renewed on every call; the
        // listeners and adapters below are set up only the first time.
        if (photoView != null) {
            // Needed on every pass because onDestroyView unregisters. EventBus rejects registering
            // the same subscriber twice, so this call and the unregister must stay paired.
            EventBus.getDefault().register(this);
            // A new view lifecycle owner drops the old list observer. The group in view, or the
            // default group when none was chosen, is therefore observed again under the new owner.
            if (childAdapter != null && holder.specificLiveData.getValue() == null) {
                String groupKey = childAdapter.currentGroupKey != null ? childAdapter.currentGroupKey : childAdapter.defaultGroupKey;
                IDPhotoDatabase database = (IDPhotoDatabase) AppInitializer.getInstance(requireContext()).initializeComponent(IDPhotoDatabaseInitializer.class);
                database.photoDao().observePhotosByCategory(groupKey).observe(getViewLifecycleOwner(), new SpecificListObserver(this, groupKey));
            }
            return;
        }

        // First pass only: every widget and listener is bound here once.
        Toolbar toolbar = view.findViewById(R.id.photo_trim_toolbar);
        toolbar.setNavigationOnClickListener(new TrimBackClickListener(this));
        toolbar.setOnMenuItemClickListener(new MenuItemClickHandler(this, 2));

        view.findViewById(R.id.photo_trim_search_view).setOnClickListener(this);

        // EventBus.
        EventBus.getDefault().register(this);

        // Photo view & head view.
        photoView = view.findViewById(R.id.photo_trim_photo_view);
        HeadOutlineView headView = view.findViewById(R.id.photo_trim_head_view);
        photoView.setHeadView(headView);

        childList = view.findViewById(R.id.photo_trim_category_child_list);
        // fold & custom
        cropTab = view.findViewById(R.id.photo_trim_crop);
        // The crop tab starts selected, and the fold button starts in the expanded state.
        // onSizeSelected and the fold click both read that state to decide whether to collapse.
        cropTab.setSelected(true);
        foldButton = view.findViewById(R.id.photo_trim_fold);
        foldButton.setSelected(true);
        foldButton.setOnClickListener(this);
        customButton = view.findViewById(R.id.photo_trim_custom);
        customButton.setOnClickListener(this);
        typeText = view.findViewById(R.id.photo_trim_type);
        // custom adjust
        cropLayout = view.findViewById(R.id.photo_trim_crop_layout);
        cropLayout.setOnClickListener(this);
        correctionLayout = view.findViewById(R.id.photo_trim_correction_layout);
        cropTab = view.findViewById(R.id.photo_trim_crop);
        correctionTab = view.findViewById(R.id.photo_trim_correction);
        cropTab.setOnClickListener(this);
        correctionTab.setOnClickListener(this);
        view.findViewById(R.id.photo_trim_mirror).setOnClickListener(this);
        view.findViewById(R.id.photo_trim_rotate).setOnClickListener(this);
        correctionSeekbar = view.findViewById(R.id.photo_trim_correction_progress);
        correctionSeekbar.setProgressListener(this);
        // Max 45; onProgressChanged turns each unit of change into one degree of rotation.
        correctionSeekbar.setMax(45);
        progressText = view.findViewById(R.id.photo_trim_progress_txt);
        progressText.setText(progressPrefix + " 0");
        progressReset = view.findViewById(R.id.photo_trim_progress_reset);
        progressReset.setOnClickListener(this);
        progressLayout = view.findViewById(R.id.photo_trim_txt_layout);

        // banner
        bannerLayout = view.findViewById(R.id.banner_ad_layout);
        k_2.c(this, bannerLayout);

        Context context = getContext();
        if (context != null) {
            // Adapters need a context, so without one the lists stay empty and childAdapter stays
            // null. selectGroup and the second onViewCreated pass check for that null.
            categoryAdapter = new TrimCategoryAdapter(context, this);
            RecyclerView categoryList = view.findViewById(R.id.photo_trim_category_list);
            categoryList.setAdapter(categoryAdapter);
            categoryList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));

            // 二级目录
            childAdapter = new SpecificListState(context, this);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            this.childList.setAdapter(this.childAdapter);
            this.childList.setLayoutManager(layoutManager);

            IDPhotoDatabase database = (IDPhotoDatabase) AppInitializer.getInstance(requireContext()).initializeComponent(IDPhotoDatabaseInitializer.class);
            // The list starts on the common group. Its key is recorded as the default so
            // selectGroup and the fold animation can tell when the user is back on it.
            database.photoDao().observePhotosByCategory("specific_group_common_key").observe(getViewLifecycleOwner(), new LiveDataObserver(this, 1));
            this.childAdapter.defaultGroupKey = "specific_group_common_key";
        }

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Decoding runs on a plain thread so the main thread is not blocked. Bitmaps delivered
            // as DecodeImageEvent are applied in onDecodeImageEvent.
            Uri uri = bundle.getParcelable("imageUri");
            Context targetContext = getActivity();
            if (targetContext != null) {
                ContentResolver contentResolver = targetContext.getContentResolver();
                new Thread(new DecodeImageRunnable(uri, contentResolver)).start();
            }
        }
    }

    @Override
    public void onSizeSelected(SpecificIDPhoto specificIDPhoto) {
        // Choosing a size replaces the current photo, sizes it for its dpi and clears any
        // correction angle. An expanded child list is collapsed, with the fold button disabled
        // until the animation ends.
        this.currentPhoto = specificIDPhoto;
        if (photoView != null) {
            applySpecificSize(specificIDPhoto);
            resetProgress();
        }
        if (foldButton.isSelected()) {
            toggleChildList(false);
            foldButton.setSelected(false);
            foldButton.setEnabled(false);
        }
        typeText.setText(buildTitle(specificIDPhoto));
        SpecificListState adapter = this.childAdapter;
        // Clears the child list's highlight, both the live position and the remembered default
        // one, and redraws only when one of them was set.
        if (adapter.selectedPosition != -1 || adapter.defaultSelectedPosition != -1) {
            adapter.defaultSelectedPosition = -1;
            adapter.selectedPosition = -1;
            adapter.notifyDataSetChanged();
        }
        customButton.setSelected(true);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.photo_trim_fold) {
            // The button's selected state means expanded. It is re-enabled in onAnimationEnd, so a
            // second tap cannot start another resize mid-animation.
            boolean expand = !v.isSelected();
            toggleChildList(expand);
            v.setSelected(expand);
            // disable multi expand/collapse.
            v.setEnabled(false);
        } else if (id == R.id.photo_trim_custom) {
            // Opens the custom size dialog only when it is not already showing.
            Dialog dialog = dialogHelper.dialog;
            boolean showing = dialog != null && dialog.isShowing();
            if (!showing) dialogHelper.show();
        } else if (id == R.id.photo_trim_crop) {
            // Crop and correction tabs are exclusive: selecting one hides the other's panel.
            // Tapping the already selected tab hides its own panel and leaves neither selected.
            if (!v.isSelected()) {
                v.setSelected(true);
                correctionTab.setSelected(false);
                correctionLayout.setVisibility(View.GONE);
                cropLayout.setVisibility(View.VISIBLE);
            } else {
                cropLayout.setVisibility(View.GONE);
                v.setSelected(false);
            }
        } else if (id == R.id.photo_trim_correction) {
            if (!v.isSelected()) {
                v.setSelected(true);
                cropTab.setSelected(false);
                cropLayout.setVisibility(View.GONE);
                correctionLayout.setVisibility(View.VISIBLE);
            } else {
                correctionLayout.setVisibility(View.GONE);
                v.setSelected(false);
            }
        } else if (id == R.id.photo_trim_mirror) {
            if (photoView != null) {
                TrimIDPhoto trimPhoto = photoView.photoTrim;
                if (trimPhoto != null) {
                    // Any correction angle is undone before flipping, so the mirror is taken on
                    // the straight image about the crop frame's centre; the seekbar is reset
                    // afterwards to match.
                    if (trimPhoto.rotation != 0.0F) {
                        trimPhoto.resetRotation();
                    }
                    trimPhoto.matrix.postScale(-1.0F, 1.0F, trimPhoto.editRect.centerX(), trimPhoto.editRect.centerY());
                    trimPhoto.updateCropPath();
                    photoView.postInvalidate();
                }
            }
            // reset progress.
            resetProgress();
        } else if (id == R.id.photo_trim_rotate) {
            if (photoView != null) {
                TrimIDPhoto trimPhoto = photoView.photoTrim;
                if (trimPhoto != null) {
                    // Each tap adds -90 to rotationDelta and wraps at a full turn: four taps give
                    // -90, -180, -270, then 0.
                    if ((trimPhoto.rotationDelta += -90.0F) == -360.0F) {
                        trimPhoto.rotationDelta = 0.0F;
                    }
                    // The correction angle is dropped, then the image turns 90 degrees
                    // counter-clockwise about the centre of its on-screen rectangle.
                    trimPhoto.resetRotation();
                    trimPhoto.matrix.postRotate(-90.0F, trimPhoto.displayRect.centerX(), trimPhoto.displayRect.centerY());
                    trimPhoto.updateCropPath();
                    if (trimPhoto.isOutOfBounds()) {
                        // scale up until the image covers the crop frame again
                        float width = trimPhoto.displayRect.width();
                        float height = trimPhoto.displayRect.height();
                        float centerX = trimPhoto.displayRect.centerX();
                        float centerY = trimPhoto.displayRect.centerY();
                        RectF imageRect = trimPhoto.displayRect;
                        RectF cropRect = trimPhoto.editRect;
                        // Each axis grows by twice its larger gap, and the larger factor is used.
                        // Example: a 100 px wide image with the crop frame 10 px past its left
                        // edge gets gapX 10 and scale 120 / 100 = 1.2.
                        float gapX = Math.max(imageRect.left - cropRect.left, cropRect.right - imageRect.right);
                        float gapY = Math.max(imageRect.top - cropRect.top, cropRect.bottom - imageRect.bottom);
                        float scale = Math.max((gapX * 2.0F + width) / width, (gapY * 2.0F + height) / height);
                        trimPhoto.matrix.postScale(scale, scale, centerX, centerY);
                        trimPhoto.updateCropPath();
                        // targetRect records where the crop area now lies on screen.
                        trimPhoto.matrix.mapRect(trimPhoto.targetRect, trimPhoto.cropRect);
                    } else {
                        float width = trimPhoto.displayRect.width();
                        float height = trimPhoto.displayRect.height();
                        float centerX = trimPhoto.displayRect.centerX();
                        float centerY = trimPhoto.displayRect.centerY();
                        RectF cropRect = trimPhoto.editRect;
                        RectF imageRect = trimPhoto.displayRect;
                        // Here the image already covers the frame, so the real matrix is left
                        // alone; only a scaled copy is used to compute targetRect. Each axis
                        // shrinks by twice its smaller margin: a 100 px wide image with margins 10
                        // and 20 gives 80 / 100 = 0.8.
                        float marginX = Math.min(cropRect.left - imageRect.left, imageRect.right - cropRect.right);
                        float marginY = Math.min(cropRect.top - imageRect.top, imageRect.bottom - cropRect.bottom);
                        float scale = Math.max((width - marginX * 2.0F) / width, (height - marginY * 2.0F) / height);
                        Matrix matrix = new Matrix(trimPhoto.matrix);
                        matrix.postScale(scale, scale, centerX, centerY);
                        matrix.mapRect(trimPhoto.targetRect, trimPhoto.cropRect);
                    }
                    // Back at the starting orientation, targetRect returns to the rectangle that
                    // onProgressChanged saved before the first correction.
                    if (trimPhoto.rotationDelta == 0.0F) {
                        trimPhoto.targetRect.set(trimPhoto.fitRect);
                    }
                    photoView.postInvalidate();
                }
            }
            // reset progress.
            resetProgress();
        } else if (id == R.id.photo_trim_progress_reset) {
            // Clears both the seekbar value and the angle applied to the image.
            resetProgress();
            if (photoView != null) {
                TrimIDPhoto trimPhoto = photoView.photoTrim;
                if (trimPhoto != null) {
                    trimPhoto.resetRotation();
                    photoView.postInvalidate();
                }
            }
        } else if (id == R.id.photo_trim_search_view) {
            navigateWithAd(R.id.action_trim_to_search, null);
        }
    }

    /**
     * Returns the correction controls to zero without touching the image. Callers that also need
     * the picture straightened call resetRotation themselves.
     */
    public void resetProgress() {
        progressLayout.setSelected(false);
        progressLayout.setActivated(false);
        progressReset.setVisibility(View.GONE);
        progressText.setText(progressPrefix + " 0");
        correctionSeekbar.setValue(DEFAULT_CORRECTION);
        currentProgress = DEFAULT_CORRECTION;
    }

    @Override
    public void onProgressChanged(int progress) {

        // The reset icon and the highlight show only while a non-zero angle is set.
        if (progress != 0) {
            progressLayout.setSelected(true);
            progressReset.setVisibility(View.VISIBLE);
        } else {
            progressLayout.setSelected(false);
            progressReset.setVisibility(View.GONE);
        }
        String s = progressPrefix + " " + progress;
        progressText.setText(s);

        // delta is the change since the last value, so moving from 10 to 15 rotates 5 more
        // degrees. Starting from zero, delta is the value itself.
        float delta = currentProgress == DEFAULT_CORRECTION ? progress : progress - currentProgress;
        if (this.photoView != null) {
            // Reaching zero undoes the whole correction at once instead of rotating back by the
            // delta.
            if (progress == DEFAULT_CORRECTION) {
                TrimIDPhoto trimPhoto = photoView.photoTrim;
                if (trimPhoto != null) {
                    trimPhoto.resetRotation();
                    photoView.postInvalidate();
                }
            } else {
                TrimIDPhoto trimPhoto = photoView.photoTrim;
                if (trimPhoto != null) {
                    // Before the first correction, targetRect is saved in fitRect, so a later
                    // rotate tap back to the start orientation can restore it.
                    if (trimPhoto.rotation == 0.0F) {
                        trimPhoto.fitRect.set(trimPhoto.targetRect);
                    }
                    if (delta != 0.0F) {
                        // Rotation is about the crop frame's centre. If the rotated image no
                        // longer covers the frame, CutoutUtils computes a scale from the total
                        // angle and the rotate-button offset, and the image is enlarged about the
                        // same centre.
                        trimPhoto.matrix.postRotate(delta, trimPhoto.editRect.centerX(), trimPhoto.editRect.centerY());
                        trimPhoto.updateCropPath();
                        if (trimPhoto.isOutOfBounds()) {
                            trimPhoto.matrix.mapRect(trimPhoto.displayRect, trimPhoto.cropRect);
                            float scale = CutoutUtils.computeEdgeRatio(trimPhoto.rotation + delta, trimPhoto.editRect,
                                    trimPhoto.mappedCorners, trimPhoto.rotationDelta, trimPhoto.cropRegion);
                            trimPhoto.matrix.postScale(scale, scale, trimPhoto.editRect.centerX(), trimPhoto.editRect.centerY());
                            trimPhoto.updateCropPath();
                        }
                        trimPhoto.matrix.mapRect(trimPhoto.targetRect, trimPhoto.cropRect);
                        // rotation holds the total correction applied, so it is zero only when no
                        // correction is in place.
                        trimPhoto.rotation += delta;
                    }
                    photoView.postInvalidate();
                }
            }
        }

        // Stored last so the next event's delta is measured from this value, even when photoView
        // or photoTrim is missing.
        currentProgress = progress;
    }

    /**
     * Cutout start and finish need no action on this screen.
     */
    @Override
    public void onCutoutStarted() {
    }


    @Override
    public void onCutoutFinished() {

    }

    @Override
    public void onCancel() {
        // Keeps the current dpi and produces the image anyway.
        Context context = getContext();
        if (context != null) {
            processImage(context);
        }
    }

    @Override
    public void onConfirm() {
        // Looks for a dpi below the current one whose output still fits in memory. photo is a
        // fresh object built from the current photo's source, and a failed probe leaves it
        // unchanged. With a current dpi of 600, the loop sees 600 first and sets belowCurrent,
        // then probes 450, 350 and 300 in turn. If the current dpi is not in sizeOptions, or no
        // option fits, nothing is processed.
        SpecificIDPhoto current = this.currentPhoto;
        int dpi = current.dpi;
        int length = sizeOptions.length;
        SpecificIDPhoto photo = new SpecificIDPhoto(current.getSource().getSpecific(), this.currentPhoto.getSource());
        boolean belowCurrent = false;
        // try the dpi options below the current one, highest first
        for (int index = length - 1; index > -1; index--) {
            int option = sizeOptions[index];
            if (belowCurrent) {
                int type = photo.requiredSizeType;
                Bitmap bitmap = photoView.getIDPhoto().bitmap;
                int width = photo.pixelWidth;
                int height = photo.pixelHeight;
                float mmWidth = photo.mmWidth;
                float mmHeight = photo.mmHeight;
                // Types are compared by equality here, while applySpecificSize tests bits, so a
                // type matching none of these keeps the source's pixel size. For millimetres, 35
                // mm at 450 dpi gives 35 / 25.4 × 450 = 620.08, cast down to 620 px.
                if (type == 8) {
                    float f = option;
                    width = (int) (mmWidth / 25.4F * f);
                    height = (int) (mmHeight / 25.4F * f);
                } else if (type == 2) {
                    // For example, 2 inches at 350 dpi gives 700 px.
                    float inchWidth = photo.inchWidth;
                    float inchHeight = photo.inchHeight;
                    float f = option;
                    height = (int) (inchHeight * f);
                    width = (int) (inchWidth * f);
                } else if (type == 4) {
                    // Pixel-typed sizes scale down by the dpi ratio. Going from 600 to 450 gives a
                    // ratio of 1.333, so 600 px becomes 450 px; the millimetre size stays.
                    float ratio = photo.dpi * 1.0F / option;
                    width = (int) (width / ratio);
                    height = (int) (height / ratio);
                }
                boolean fits;
                try {
                    // Same probe as updateDpi: a bitmap of the target size plus a
                    // four-bytes-per-pixel buffer the size of the source bitmap.
                    Bitmap test = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    ByteBuffer buffer = ByteBuffer.allocate(bitmap.getWidth() * bitmap.getHeight() * 4);
                    test.recycle();
                    buffer.clear();
                    fits = true;
                } catch (OutOfMemoryError e) {
                    Log.i("TrimFragment", "checkLowerDpi " + e.getMessage());
                    fits = false;
                }
                if (fits) {
                    photo.pixelWidth = width;
                    photo.pixelHeight = height;
                    // Millimetres are cut to one decimal place, because BigDecimal rounding mode 1
                    // drops the extra digits: 34.96 becomes 34.9.
                    photo.mmWidth = Float.parseFloat(new BigDecimal(Float.toString(mmWidth)).setScale(1, 1).toString());
                    photo.mmHeight = Float.parseFloat(new BigDecimal(Float.toString(mmHeight)).setScale(1, 1).toString());
                    photo.dpi = option;
                }
                if (fits) {
                    // The first option that fits becomes the current photo. It is pushed into the
                    // trim state with its rotation field cleared and then processed, and the
                    // return stops lower options from being tried.
                    this.currentPhoto = photo;
                    IDPhotoTrimView view = photoView;
                    TrimIDPhoto trimPhoto = view.photoTrim;
                    if (trimPhoto != null) {
                        trimPhoto.specificPhoto = photo;
                        trimPhoto.rotation = 0.0F;
                    }
                    view.postInvalidate();
                    Context context = getContext();
                    if (context != null) {
                        processImage(context);
                    }
                    return;
                }
            }
            // belowCurrent is set after the current option's own check, so the current dpi itself
            // is never probed.
            if (dpi == option) {
                belowCurrent = true;
            }
        }
    }

    public void processImage(@NonNull Context context) {
        // loading marks that output has started. The loading dialog and the context go to
        // TrimCallback, and TrimPhotoStorage runs on its own thread over the photo view's IDPhoto.
        loading = true;
        LoadingDialog loadingDialog = new LoadingDialog(context);
        loadingDialog.show();
        TrimPhotoStorage storage = new TrimPhotoStorage(context, photoView.getIDPhoto(), new TrimCallback(this, loadingDialog, context));
        new Thread(storage).start();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The back handler is live only while resumed and is turned off again in onPause.
        backPressCallback.setEnabled(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        backPressCallback.setEnabled(false);
    }

    @Override
    public int getDpi() {
        // The current photo's dpi wins; the base class value is used only before any photo is
        // chosen.
        int dpi = super.getDpi();
        return currentPhoto != null ? currentPhoto.dpi : dpi;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDecodeImageEvent(DecodeImageEvent event) {
        // Delivered on the main thread by EventBus, so the view can be changed directly.
        photoView.setBitmap(event.bitmap);
    }

    public void toggleChildList(boolean expand) {
        // The list grows to four times its height or shrinks to a quarter: a 200 px list expands
        // to 800 px and collapses to 50 px. Over one second, each animated value goes to
        // TrimTranslateXUpdater.
        int height = childList.getHeight();
        int target = expand ? height * 4 : height / 4;
        ValueAnimator animator = ValueAnimator.ofInt(height, target);
        animator.addUpdateListener(new TrimTranslateXUpdater(this, 0));
        animator.setDuration(1000L);
        animator.start();
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                // Re-enabling here ends the lock that onClick and onSizeSelected set on the fold
                // button.
                foldButton.setEnabled(true);
                SpecificListState adapter = childAdapter;
                if (adapter != null) {
                    String groupKey = adapter.currentGroupKey;
                    int selectedIndex;
                    // Scrolls to the highlighted row only when the default group, or no group, is
                    // shown. selectGroup clears the selection for any other group.
                    if (groupKey != null && !groupKey.equals(adapter.defaultGroupKey)) {
                        selectedIndex = -1;
                    } else {
                        selectedIndex = adapter.selectedPosition;
                    }
                    if (selectedIndex != -1) {
                        childList.smoothScrollToPosition(selectedIndex);
                    }
                }
            }
        });
    }

    public String buildTitle(@NonNull SpecificIDPhoto model) {
        // Joins the prefix, the bracketed spec title and the size text for the photo's size type,
        // as prefix + "[Title]-" + size.
        return titlePrefix + "[" + getString(model.titleRes) + "]-" + model.formatSizeDetailed(model.requiredSizeType);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with the register call in onViewCreated, which runs again for each new view.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (bannerLayout != null) {
            k_2.h(PhotoTrimFragment.this, bannerLayout);
        }

        if (photoView != null) {
            TrimIDPhoto idPhoto = photoView.photoTrim;
            if (idPhoto != null) {
                Bitmap bitmap = idPhoto.bitmap;
                // The bitmap is recycled only if it has not been already, and rootView is cleared
                // so the next onCreateView inflates a new layout.
                if (bitmap != null && !bitmap.isRecycled()) {
                    idPhoto.bitmap.recycle();
                }
            }
        }
        rootView = null;
    }

    /**
     * Fills in the pixel or millimetre size of the given photo for its dpi and shows it.
     *
     * @param model the instance of {@link SpecificIDPhoto}
     */
    public void applySpecificSize(SpecificIDPhoto model) {
        // A dpi of 0 falls back to defaultDpi, and whichever dpi is used becomes the new
        // defaultDpi.
        int dpi = model.dpi;
        dpi = dpi == 0 ? defaultDpi : dpi;
        defaultDpi = dpi;

        int requiredType = model.requiredSizeType;
        int pixelWidth = model.pixelWidth;
        int pixelHeight = model.pixelHeight;

        // mm
        if ((requiredType & 8) == 8) {
            // Type bits are tested in the order mm, inch, pixels, so a type with several bits set
            // uses the first match. For example, 35 mm at 300 dpi gives 35 / 25.4 × 300 = 413.38,
            // cast down to 413 px.
            pixelWidth = (int) (model.mmWidth / 25.4F * dpi);
            pixelHeight = (int) (model.mmHeight / 25.4F * dpi);
        }
        // inch
        else if ((requiredType & 2) == 2) {
            // For example, 1.5 inches at 300 dpi gives 450 px.
            pixelWidth = (int) (model.inchWidth * dpi);
            pixelHeight = (int) (model.inchHeight * dpi);
        }
        // pixels
        else if ((requiredType & 4) == 4) {

            // mm width from pixel width
            float parseFloat = Float.parseFloat(new BigDecimal(Float.toString(model.pixelWidth * 1.0f / defaultDpi * 25.4F)).setScale(1, 1).toString());

            // mm height from pixel height
            float parseFloat1 = Float.parseFloat(new BigDecimal(Float.toString(model.pixelHeight * 1.0f / defaultDpi * 25.4F)).setScale(1, 1).toString());

            // Pixel sizes stay as given, and only the millimetre size is derived, cut to one
            // decimal. For example, 600 px at 300 dpi gives 600 / 300 × 25.4 = 50.8 mm, and 413 px
            // gives 34.969, kept as 34.9.
            model.mmWidth = parseFloat;
            model.mmHeight = parseFloat1;
        }

        // Pixel sizes are written back for every type; for pixel types they are the values read at
        // the start.
        model.dpi = defaultDpi;
        model.pixelWidth = pixelWidth;
        model.pixelHeight = pixelHeight;

        if (photoView != null) {
            // Without a photo view, the model is still updated in place.
            photoView.setSpecificIDPhoto(model);
        }
    }

    /**
     * Observes the chosen group's list with this view's lifecycle and records it as the current
     * group. The remembered default selection is restored only when returning to the default
     * group; other groups start with no highlight.
     */
    public void selectGroup(@NonNull String groupKey) {
        Context context = getContext();
        if (context != null && childAdapter != null) {
            IDPhotoDatabase database = (IDPhotoDatabase) AppInitializer.getInstance(requireContext()).initializeComponent(IDPhotoDatabaseInitializer.class);
            database.photoDao().observePhotosByCategory(groupKey).observe(getViewLifecycleOwner(), new SpecificListObserver(this, groupKey));
            SpecificListState adapter = childAdapter;
            adapter.currentGroupKey = groupKey;
            if (groupKey.equals(adapter.defaultGroupKey)) {
                adapter.selectedPosition = adapter.defaultSelectedPosition;
            } else {
                adapter.selectedPosition = -1;
            }
            adapter.notifyDataSetChanged();
        }
    }

}
