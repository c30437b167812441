/*
 * Presents one ID-photo spec: a sample preview, size labels in millimetres or inches and in pixels
 * at the chosen dpi, a dpi chooser, a menu entry for the shooting guide, and camera and gallery
 * sources behind permission checks. onAttach records the display metrics that onCreateView needs
 * to pick a layout. The inflated root is cached, and onViewCreated wires everything once per
 * fragment instance. Pictures arrive in several ways: a JPEG binder in the arguments, the gallery
 * result URI, or the face-detection base class. onFaceCropped then packs the crop, spec, face rect
 * and URI into a bundle for the position-adjust screen. updateSizeLabels writes the derived pixel
 * size and dpi back into specificPhoto, so later screens receive the updated spec.
 */
package com.fenvaro.photos.id.common.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.k_2;

import app.base.BaseFaceDetectionFragment;
import app.dialog.FaceLoadDialog;
import app.dialog.SettingDialog;
import app.idphoto.StorageConfig;
import app.idphoto.ui.JpegDecodeRunnable;
import app.idphoto.ui.NavigateClickListener;
import app.ipc.BitmapAidl;
import app.ipc.JpegDataStub;
import app.util.BitmapDecoder;
import app.util.PermissionChecker;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.fenvaro.photos.id.common.data.specific.Specific;
import com.fenvaro.photos.id.common.data.specific.SpecificIDPhoto;
import com.fenvaro.photos.id.common.ui.JpegData;
import com.fenvaro.photos.id.common.widgets.IDPhoto;
import com.fenvaro.photos.id.common.widgets.IDPhotoView;

import gallery.launcher.GalleryLauncher;

import idphoto.ai.portrait.passport.R;

import java.math.BigDecimal;
import java.util.ArrayList;

public class SpecificFragment extends BaseFaceDetectionFragment implements View.OnClickListener, Toolbar.OnMenuItemClickListener, SettingDialog.SettingListener {

    public static final int DEFAULT_INDEX = 0;
    public IDPhotoView photoView;
    public FrameLayout adContainer;
    public TextView inchSizeView;
    public TextView pixelSizeView;
    public TextView dpiSummaryView;
    /**
     * These are the dpi choices offered by the dialog. dpiIndex indexes this array, and index 2,
     * for example, means 450.
     */
    public final int[] dpiOptions = new int[]{300, 350, 450, 600};

    public SpecificIDPhoto specificPhoto;
    /**
     * This field takes the quality field of the received JPEG data.
     */
    public int jpegRotation;
    public int dpi;
    public int dpiIndex;
    /**
     * The root is kept across view recreations and cleared only in onDestroy.
     */
    public View rootView;
    public DisplayMetrics displayMetrics;

    @Override
    public int getDestinationId() {
        return R.id.specific_fragment;
    }

    @Override
    public int getStatusBarColor() {
        return R.color.idPhotos_specific_system_bg;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // onAttach has already filled displayMetrics by this point. A screen height of 1920 or
        // less picks the low layout, so 1920 gives the low layout and 2400 gives the regular one.
        if (rootView == null) {
            int dpi = displayMetrics.heightPixels;
            boolean b = dpi <= 1920;
            int layout = b ? R.layout.fragment_specific_low : R.layout.fragment_specific;
            rootView = inflater.inflate(layout, container, false);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A recreated view reuses the cached root, whose widgets and listeners are already wired,
        // so setup is skipped.
        if (photoView != null) {
            return;
        }

        Toolbar toolbar = view.findViewById(R.id.specific_toolbar);
        toolbar.setNavigationOnClickListener(new NavigateClickListener(SpecificFragment.this, 0));
        toolbar.setOnMenuItemClickListener(this);

        photoView = view.findViewById(R.id.specific_sample);

        view.findViewById(R.id.specific_pickFromGallery_layout).setOnClickListener(this);
        view.findViewById(R.id.specific_pickFromCamera_layout).setOnClickListener(this);

        TextView titleView = view.findViewById(R.id.specific_title);
        inchSizeView = view.findViewById(R.id.specific_descInchSizeSummary);
        pixelSizeView = view.findViewById(R.id.specific_descPixelSizeSummary);
        dpiSummaryView = view.findViewById(R.id.specific_descDpiSummary);
        dpiSummaryView.setOnClickListener(this);

        adContainer = view.findViewById(R.id.specific_ad);
        k_2.c(this, adContainer);

        ImageView background = view.findViewById(R.id.specific_descBackgroundSummary);

        Bundle bundle = getArguments();
        if (bundle != null) {
            Specific specific = bundle.getParcelable("specific");
            if (specific instanceof SpecificIDPhoto) {
                titleView.setText(specific.titleRes);
                specificPhoto = (SpecificIDPhoto) specific;
                photoView.setSpecificIdPhoto(specificPhoto);
                photoView.setEditor(false);
                dpi = specificPhoto.dpi;
                // A spec dpi of 0 falls back to the size field of StorageConfig.
                if (dpi == 0) {
                    StorageConfig storageConfig = StorageConfig.getInstance();
                    dpi = storageConfig.size;
                }
                // Select the matching entry of dpiOptions
                if (dpi == 300) {
                    // A dpi other than 300, 350, 450 or 600 matches no branch and leaves dpiIndex
                    // unchanged, which is 0 for a new fragment. That index is what the dpi dialog
                    // is later given.
                    dpiIndex = 0;
                } else if (dpi == 350) {
                    dpiIndex = 1;
                } else if (dpi == 450) {
                    dpiIndex = 2;
                } else if (dpi == 600) {
                    dpiIndex = 3;
                }
                // This needs specificPhoto and dpi set first. It also sets the dpi label and
                // pushes the derived sizes into the preview.
                updateSizeLabels();
                background.setImageTintList(specificPhoto.backgroundTint);
            }
            Bundle jpegBundle = getArguments();
            if (jpegBundle != null) {
                IBinder binder = jpegBundle.getBinder("jpegData");
                // Only the stub object itself passes this instanceof check. Any other binder under
                // "jpegData" is ignored.
                if (binder instanceof JpegDataStub) {
                    JpegDataStub jpegData = (JpegDataStub) binder;
                    try {
                        JpegData jpegData1 = jpegData.getJpegData();
                        if (loadingDialog != null) loadingDialog.showLoading();
                        // The inherited cancelled flag is cleared and the loading dialog is shown
                        // before the decode is handed off with this fragment and the data.
                        cancelled = false;
                        jpegRotation = jpegData1.quality;
                        com.google.android.play.core.appupdate.i_2.f().execute(new JpegDecodeRunnable(this, jpegData1));
                    } catch (RemoteException e) {
                        // A failed read of the JPEG data is logged, and the loading dialog, if
                        // there is one, switches to its error state.
                        Log.e("SpecificFragment", "RemoteException " + e.getMessage());
                        if (loadingDialog != null) loadingDialog.showError();
                    }
                }
            }

            // Show the bundled sample image in the preview
            // The sample is requested at 370x370 and drawn into the preview with an empty face
            // rect.
            Glide.with(photoView).asBitmap().load("file:///android_asset/sample/sample.webp")
                    .override(370, 370).into(new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                    Rect rect = new Rect();
                    IDPhoto idPhoto = photoView.idPhoto;
                    if (idPhoto == null) {
                        throw new IllegalStateException("Please setSpecificIdPhoto first!");
                    }
                    idPhoto.setBitmapAndBounds(bitmap, rect, 0);
                }

                @Override
                public void onLoadCleared(@Nullable Drawable drawable) {

                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.specific_pickFromGallery_layout) {
            // The gallery and camera buttons act only while the fragment is resumed. The dpi label
            // has no such check.
            if (canHandleClick()) {
                launchGallery();
            }
        } else if (id == R.id.specific_pickFromCamera_layout) {
            if (canHandleClick()) {
                launchCamera();
            }
        } else if (id == R.id.specific_descDpiSummary) {
            Context context = getContext();
            // The dialog starts from the current dpiIndex and reports the choice back through
            // onSelect.
            if (context != null)
                new SettingDialog(context, this, 1, dpiIndex).show();
        }
    }

    @Override
    public void onCameraPermissionGranted() {
        // After a permission is granted, the same launch path runs again.
        launchCamera();
    }

    @Override
    public void onStoragePermissionGranted() {
        launchGallery();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.key_capture_guide) {
            Bundle argument = new Bundle();
            // This passes the current spec, including the dpi and pixel size set by
            // updateSizeLabels. The guide's take-photo button then navigates back up to this
            // screen.
            argument.putParcelable("specific", specificPhoto);
            navigateWithAd(R.id.action_specific_to_shooting_guide, argument);
        }
        // Returning false leaves the menu click unconsumed.
        return false;
    }

    /**
     * A source button acts only while this screen is in front.
     */
    public boolean canHandleClick() {
        return isResumed();
    }

    public void launchCamera() {
        Context context = getContext();
        // If the context is missing, or CAMERA is not held, the code asks for permission instead.
        // The camera screen receives this fragment's own arguments.
        if (context != null && PermissionChecker.hasPermissions(new String[]{Manifest.permission.CAMERA}, context)) {
            navigateWithAd(R.id.action_specific_to_camera, getArguments());
        } else {
            requestCameraPermission();
        }
    }

    public void launchGallery() {
        if (hasStoragePermission()) {
            Context context = getContext();
            if (context != null) {
                // One photo, no videos.
                GalleryLauncher.Companion.launchSelect(this, 1, 1, false, true);
            }
        } else {
            requestStoragePermission();
        }
    }

    public Uri imageUri;
    public Bitmap cameraBitmap;

    @Override
    public Bitmap preprocessBitmap(Bitmap bitmap, float jpegRotation) {
        bitmap = BitmapDecoder.normalize(bitmap);
        // Quarter and half turns are rotated here. A rotation of 0 keeps the normalized bitmap
        // as it is.
        if (jpegRotation == 90f || jpegRotation == 180f || jpegRotation == 270f) {
            bitmap = BitmapDecoder.rotate(bitmap, jpegRotation);
        }
        return bitmap;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK and non-null data is handled. An empty or missing
        // "key-select-uris" list changes nothing.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
            ArrayList<Uri> imageUris = new ArrayList<>();
            if (data.hasExtra("key-select-uris")) {
                ArrayList<Uri> additionalImageUris =
                        data.getParcelableArrayListExtra("key-select-uris");
                if (additionalImageUris != null) {
                    imageUris.addAll(additionalImageUris);
                }
            }
            if (!imageUris.isEmpty()) {
                // Only the first URI is used. It stays in imageUri, and onFaceCropped later hands
                // it on.
                imageUri = imageUris.get(0);
                loadImage(imageUri);
            }
        }
    }

    @Override
    public void onFaceCropped(Bitmap bitmap, Rect faceBorder) {
        Bundle cutoutBundle = new Bundle();
        cutoutBundle.putParcelable("specific", specificPhoto);
        cutoutBundle.putBinder("bitmapBinder", new BitmapBinder(bitmap));
        if (cameraBitmap != null) {
            // The anonymous stub reads cameraBitmap each time getBitmap is called, not when the
            // bundle is built. The key is added only when cameraBitmap is non-null at this moment.
            cutoutBundle.putBinder("cameraBitmapBinder", new BitmapAidl.Stub() {
                @Override
                public Bitmap getBitmap() {
                    return cameraBitmap;
                }
            });
        }
        cutoutBundle.putParcelable("faceBorder", faceBorder);
        cutoutBundle.putParcelable("imageUri", imageUri);
        // Bitmaps go into the bundle as binder objects, so the next screen fetches them through
        // getBitmap. The spec, face rect and URI go in as parcelables.
        navigateWithAd(R.id.action_specific_to_position_adjust, cutoutBundle);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        displayMetrics = new DisplayMetrics();
        // These metrics are read once per attach. onCreateView relies on them being set before it
        // runs.
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adContainer != null) {
            k_2.h(this, adContainer);
        }
        if (rootView != null) {
            // Dropping the cached root means any later onCreateView call inflates a fresh view.
            rootView = null;
        }
        if (photoView != null) {
            photoView.release();
        }
    }

    @Override
    public void onSelect(int pos) {
        // pos must lie between 0 and 3 to index dpiOptions. For example, pos 1 sets dpi to 350
        // before the labels are rebuilt.
        dpiIndex = pos;
        dpi = dpiOptions[pos];
        Resources res = getResources();
        dpiSummaryView.setText(res.getString(R.string.idPhotos_specificDpi, dpi));
        updateSizeLabels();
    }

    /**
     * This rebuilds the size labels from specificPhoto.requiredSizeType and dpi, then writes the
     * computed pixel size and dpi back into the spec. Bit 4 picks millimetres derived from the
     * pixel size; otherwise the spec formats its own size text. For the pixel label, bit 2 scales
     * inches by dpi, bit 8 converts millimetres, and the stored pixel size is used when neither
     * bit is set.
     */
    public void updateSizeLabels() {
        String inchSizeSummary;
        int requiredSizeType = specificPhoto.requiredSizeType;
        if ((requiredSizeType & 4) == 4) {
            // Millimetre size derived from the pixel size at the current dpi
            float w = 1f * specificPhoto.pixelWidth / dpi * 25.4f;
            float h = 1f * specificPhoto.pixelHeight / dpi * 25.4f;
            // Going through Float.toString and ROUND_DOWN truncates the printed value to one
            // decimal, so 34.967 becomes 34.9 and is never rounded up.
            BigDecimal big1 = new BigDecimal(Float.toString(w)).setScale(1, BigDecimal.ROUND_DOWN);
            float mmWidth = Float.parseFloat(big1.toString());
            BigDecimal big2 = new BigDecimal(Float.toString(h)).setScale(1, BigDecimal.ROUND_DOWN);
            float mmHeight = Float.parseFloat(big2.toString());
            inchSizeSummary = mmWidth + "x" + mmHeight + " mm";
            specificPhoto.mmWidth = mmWidth;
            specificPhoto.mmHeight = mmHeight;
        } else {
            inchSizeSummary = specificPhoto.formatSizeDetailed(requiredSizeType);
        }
        inchSizeView.setText(inchSizeSummary);
        int w, h;
        // This runs after the millimetre branch, so that branch reads the pixel size before it is
        // overwritten below.
        if ((requiredSizeType & 2) == 2) {
            // Casting to int drops the fraction, so a 1.0 inch width at 300 dpi gives 300 px.
            w = (int) (specificPhoto.inchWidth * dpi);
            h = (int) (specificPhoto.inchHeight * dpi);
        } else if ((requiredSizeType & 8) == 8) {
            // For example, a 35 mm width at 300 dpi gives 35/25.4 × 300 ≈ 413.4, which the cast
            // cuts to 413 px.
            w = (int) (specificPhoto.mmWidth / 25.4f * dpi);
            h = (int) (specificPhoto.mmHeight / 25.4f * dpi);
        } else {
            w = specificPhoto.pixelWidth;
            h = specificPhoto.pixelHeight;
        }
        String pixelSizeText = w + "x" + h + " px";
        pixelSizeView.setText(pixelSizeText);
        Resources res = getResources();
        dpiSummaryView.setText(res.getString(R.string.idPhotos_specificDpi, dpi));
        // Storing the results means the menu, the preview and onFaceCropped all see the
        // recalculated size and dpi.
        specificPhoto.pixelWidth = w;
        specificPhoto.pixelHeight = h;
        specificPhoto.dpi = dpi;
        photoView.setSpecificIdPhoto(specificPhoto);
    }

    @Override
    public FaceLoadDialog.FaceLoadCallback getDetectionConfig() {
        // In the face-detection dialog, "reshot" reopens the camera path and "reupload" reopens
        // the gallery path, each with its own permission check.
        return new FaceLoadDialog.FaceLoadCallback() {
            @Override
            public void onReshot() {
                launchCamera();
            }

            @Override
            public void onReupload() {
                launchGallery();
            }
        };
    }
}
