/*
 * Shows the result screen for a saved ID photo and routes its actions. onCreate reads the image
 * URI, spec and photo item from the arguments. onViewCreated then binds the views, loads the
 * thumbnail with Glide and observes stored papers from the database into the paper adapter. A
 * single onClick dispatches by view id. Home pops back to the home destination, change background
 * and annotation navigate with bundles chosen by the item's sizeType and whether its sizeLabel
 * file exists, share sends the item's URI, and print slides a paper sheet over a dimming mask
 * through animatePaperLayout. Picking a paper closes the sheet and opens print preview, and the
 * back callback closes an open sheet before navigating up.
 */
package com.fenvaro.photos.id.common.ui.fragment;

import android.animation.ValueAnimator;
import android.app.ActivityOptions;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.k_2;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.emoji2.text.e_2;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.startup.AppInitializer;

import com.bumptech.glide.Glide;

import com.fenvaro.photos.id.common.IDPhotoDatabaseInitializer;
import com.fenvaro.photos.id.common.data.IDPhotoDatabase;
import com.fenvaro.photos.id.common.data.bean.IDPhotoItem;
import com.fenvaro.photos.id.common.data.specific.Specific;
import com.fenvaro.photos.id.common.data.specific.SpecificIDPhoto;
import com.fenvaro.photos.id.common.data.specific.SpecificPaper;
import com.fenvaro.photos.id.common.ui.activity.IDPhotoViewActivity;
import com.fenvaro.photos.id.common.ui.widget.SaveDetailsView;
import com.google.android.play.core.appupdate.i_2;

import app.task.ViewLayoutTask;

import app.base.BaseFaceDetectionFragment;
import app.fragment.DataObserver;
import app.idphoto.adapter.PrintPaperAdapter;
import app.idphoto.ui.SavedAlphaListener;
import app.idphoto.ui.SavedImageLoader;
import app.idphoto.ui.SavedNavListener;
import app.idphoto.ui.SavedTranslateListener;

import cutout.PaperSelectListener;

import idphoto.ai.portrait.passport.R;

import media.Intrinsics;

import permission.PermissionCallback;

import printing.PhotoPrinter;

import ui.MediaShareHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

public class SavedFragment extends BaseFaceDetectionFragment implements View.OnClickListener, PaperSelectListener {
    public static final int DEFAULT_POSITION = 0;
    /**
     * imageUri, specific and IDPhotoItem are set from the arguments in onCreate, and any of them
     * stays null when its key is absent; several click paths fall back to imageUri when the item
     * or its files are missing.
     */
    public Uri imageUri;
    public Specific specific;
    public IDPhotoItem IDPhotoItem;
    public AppCompatImageView imageView;
    public ConstraintLayout paperLayout;
    public View maskView;
    /**
     * onPaperSelected indexes this list with the adapter position; a null list or an out-of-range
     * position only closes the sheet.
     */
    public ArrayList paperList;
    public FrameLayout bannerAdLayout;
    /**
     * The change-background click sets this before a background load starts: true for sizeType 2,
     * false for sizeType 3, and unchanged on the plain imageUri path. onFaceCropped reads it to
     * decide whether the item goes into the bundle.
     */
    public boolean sendPhotoItem = false;

    @Override
    public final int getDestinationId() {
        return R.id.saved_fragment;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_save_layout, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ComponentActivity activity = getActivity();
        if (activity != null) {
            // The callback is registered against the view lifecycle owner, so the dispatcher drops
            // it when the view is destroyed. It is re-enabled here because the home click and
            // handleOnBackPressed disable it before leaving.
            backPressedCallback.setEnabled(true);
            activity.getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), backPressedCallback);
        }

        Toolbar toolbar = view.findViewById(R.id.save_toolbar);
        toolbar.setNavigationOnClickListener(new SavedNavListener(this, 1));

        imageView = view.findViewById(R.id.save_img);
        imageView.setOnClickListener(this);

        AppCompatTextView imgType = view.findViewById(R.id.save_img_type);

        SaveDetailsView detailLayout = view.findViewById(R.id.save_detail_layout);
        // A SpecificIDPhoto spec wins for the title and details; otherwise the saved item fills
        // them, and with neither both views keep their layout defaults.
        if (specific instanceof SpecificIDPhoto) {
            SpecificIDPhoto specificPhoto = (SpecificIDPhoto) specific;
            imgType.setText(specificPhoto.titleRes);
            detailLayout.setSpecific(specificPhoto);
        } else {
            if (IDPhotoItem != null) {
                detailLayout.setPhotoItem(IDPhotoItem);
                imgType.setText(IDPhotoItem.dpi);
            }
        }

        View home = view.findViewById(R.id.save_home);
        home.setOnClickListener(this);
        View changeBg = view.findViewById(R.id.save_change_bg);
        changeBg.setOnClickListener(this);
        View photoAnnotation = view.findViewById(R.id.save_photo_annotation);
        photoAnnotation.setOnClickListener(this);
        View shareView = view.findViewById(R.id.save_share);
        shareView.setOnClickListener(this);
        View printView = view.findViewById(R.id.save_print);
        printView.setOnClickListener(this);
        View zoomView = view.findViewById(R.id.save_zoom);
        zoomView.setOnClickListener(this);

        detailLayout.post(new ViewLayoutTask(view));
        ConstraintLayout bottom_banner = view.findViewById(R.id.save_bottom_layout);
        ConstraintLayout bottom_share = view.findViewById(R.id.print_share_layout);
        bottom_share.setOnClickListener(this);
        ConstraintLayout printer_layout = view.findViewById(R.id.print_printer_layout);
        printer_layout.setOnClickListener(this);
        RecyclerView printList = view.findViewById(R.id.print_list);
        // The adapter reports taps back through its listener field to onPaperSelected on this
        // fragment.
        PrintPaperAdapter adapter = new PrintPaperAdapter(IDPhotoItem);
        adapter.listener = this;
        printList.setAdapter(adapter);
        bannerAdLayout = view.findViewById(R.id.banner_ad_layout);
        // This call is paired with the k_2.h call on the same layout in onDestroy.
        k_2.c(this, bannerAdLayout);
        Context context = getContext();
        if (context != null) {
            if (IDPhotoItem != null) {
                int height = k_2.j(context, 150);
                // The file path in sizeName is preferred when it exists on disk; otherwise the
                // item's URI is loaded. In both cases the same value bounds width and height.
                if (IDPhotoItem.sizeName != null && new File(IDPhotoItem.sizeName).exists()) {
                    Glide.with(imageView).load(IDPhotoItem.sizeName).override(height, height).into(imageView);
                } else {
                    Glide.with(imageView).load(IDPhotoItem.getUri()).override(height, height).into(imageView);
                }
                // sizeType 4 makes the share and printer rows visible and hides the banner row;
                // every other type does the reverse. With no item, all three rows keep their
                // layout visibility.
                if (IDPhotoItem.sizeType == 4) {
                    bottom_share.setVisibility(View.VISIBLE);
                    printer_layout.setVisibility(View.VISIBLE);
                    bottom_banner.setVisibility(View.GONE);
                } else {
                    bottom_share.setVisibility(View.GONE);
                    printer_layout.setVisibility(View.GONE);
                    bottom_banner.setVisibility(View.VISIBLE);
                }
            }

            printList.setLayoutManager(new LinearLayoutManager(context));
            // Stored papers are observed for the view's lifetime, and DataObserver passes updates
            // to the paper adapter. This runs only when a context is available.
            AppInitializer.getInstance(context)
                    .initializeComponent(IDPhotoDatabaseInitializer.class).photoDao()
                    .observePapers().observe(getViewLifecycleOwner(), new DataObserver(this, adapter, 1));
        }
        // These two views are looked up last, so animatePaperLayout and the back callback depend
        // on onViewCreated having finished.
        maskView = view.findViewById(R.id.print_mask);
        maskView.setOnClickListener(this);
        paperLayout = view.findViewById(R.id.print_paper_layout);
    }

    @Override
    public final void onPaperSelected(int position) {
        // The sheet closes even when the position is rejected below.
        animatePaperLayout(false);
        if (paperList == null || position < 0 || position >= paperList.size()) {
            return;
        }
        // This cast requires each list element to be a SpecificPaper; any other type throws
        // ClassCastException here.
        SpecificPaper specificPaper = (SpecificPaper) paperList.get(position);
        Bundle bundle = new Bundle();
        bundle.putParcelable("idPhotoItem", IDPhotoItem);
        bundle.putParcelable("printPaper", specificPaper);
        navigateWithAd(R.id.action_saved_to_print_preview, bundle);
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();
        if (id == R.id.save_home) {
            // The callback is disabled first so it cannot intercept during the pop. With inclusive
            // false, home_fragment stays on the stack and everything above it is removed.
            backPressedCallback.setEnabled(false);
            Navigation.findNavController(requireView()).popBackStack(R.id.home_fragment, false);
        } else if (id == R.id.save_change_bg) {
            // When this check fails, the click does nothing.
            if (!isOpenGlEsSupported()) {
                return;
            }
            // load stays true unless one of the sizeType branches below takes over. A missing
            // item, a missing sizeLabel file or a sizeType outside 0 to 3 therefore falls through
            // to loading imageUri.
            boolean load = true;
            if (IDPhotoItem != null && IDPhotoItem.sizeLabel != null) {
                File srcFile = new File(IDPhotoItem.sizeLabel);
                if (srcFile.exists()) {
                    // Types 2 and 3 reload the photo on a background executor
                    if (IDPhotoItem.sizeType == 0 || IDPhotoItem.sizeType == 1) {
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("specific", specific);
                        bundle.putParcelable("idPhotoItem", IDPhotoItem);
                        navigateWithAd(R.id.action_saved_to_change_background, bundle);
                        load = false;
                    } else if (IDPhotoItem.sizeType == 2) {
                        loadingDialog.showLoading();
                        cancelled = false;
                        sendPhotoItem = true;
                        Uri inputUri = imageUri;
                        load = false;
                        i_2.f().execute(new SavedImageLoader(this, srcFile, inputUri));
                    } else if (IDPhotoItem.sizeType == 3) {
                        loadingDialog.showLoading();
                        cancelled = false;
                        sendPhotoItem = false;
                        // Type 3 hands the loader the sizeName path, while type 2 hands it the
                        // sizeLabel file.
                        String bgPath = IDPhotoItem.sizeName;
                        Uri inputUri = imageUri;
                        load = false;
                        i_2.f().execute(new e_2(this, bgPath, inputUri, 1));
                    }
                }
            }
            if (load) {
                loadingDialog.showLoading();
                cancelled = false;
                loadImage(imageUri);
            }
        } else if (id == R.id.save_photo_annotation) {
            // flag means annotating the raw imageUri. It stays or becomes true when the item or
            // its sizeLabel file is missing, or when sizeType is outside 0 to 3; for example,
            // sizeType 4 with an existing file still ends up here.
            boolean flag = true;
            if (IDPhotoItem != null && IDPhotoItem.sizeLabel != null) {
                if (new File(IDPhotoItem.sizeLabel).exists()) {
                    flag = false;
                    if (IDPhotoItem.sizeType == 2 || IDPhotoItem.sizeType == 1 || IDPhotoItem.sizeType == 0 || IDPhotoItem.sizeType == 3) {
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("idPhotoItem", IDPhotoItem);
                        navigateWithAd(R.id.action_saved_to_annotation, bundle);
                    } else {
                        flag = true;
                    }
                }
            }
            if (flag) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("imageUri", imageUri);
                navigateWithAd(R.id.action_saved_to_annotation, bundle);
            }
        } else if (id == R.id.save_share || id == R.id.print_share_layout) {
            Context context = getContext();
            boolean isSuccess = false;
            // Sharing needs a context, an item and a URI that the resolver reports as existing;
            // any missing piece shows the failure toast.
            if (context != null && IDPhotoItem != null) {
                ContentResolver resolver = context.getContentResolver();
                Uri shareUri = IDPhotoItem.getUri();
                if (Intrinsics.uriExists(resolver, shareUri)) {
                    MediaShareHelper.shareMedia(this, shareUri, "image/*");
                    isSuccess = true;
                }
            }
            if (!isSuccess) {
                Toast.makeText(context, R.string.idPhotos_share_failed_tips, Toast.LENGTH_SHORT).show();
            }

        } else if (id == R.id.save_print) {
            animatePaperLayout(true);
        } else if (id == R.id.print_mask) {
            // A tap on the mask behind the open sheet closes it.
            animatePaperLayout(false);
        } else if (id == R.id.save_zoom) {
            openPhotoView();
        } else if (id == R.id.save_img) {
            openPhotoView();
        } else if (id == R.id.print_printer_layout && !k_2.s(this, new PermissionCallback() {
            @Override
            public final void onGranted() {
                printImage();
            }

            @Override
            public final void onDenied() {

            }
        })) {
            printImage();
        }
    }


    @Override
    public final void postResultUpdate() {
        // The no-face message is shown only when the fragment still has a context.
        Context context = getContext();
        if (context != null) {
            Toast.makeText(context, R.string.face_load_error_noface_tips, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // These arguments are read in onCreate, which runs before onViewCreated binds views
            // from them.
            imageUri = arguments.getParcelable("imageUri");
            specific = arguments.getParcelable("specific");
            IDPhotoItem = arguments.getParcelable("idPhotoItem");
        }
    }

    @Override
    public final void onFaceCropped(Bitmap crop, Rect border) {
        // The crop travels under the bitmapBinder key through putBinder, together with the spec
        // and the face border rectangle.
        BitmapBinder binder = new BitmapBinder(crop);
        Bundle bundle = new Bundle();
        bundle.putParcelable("specific", specific);
        bundle.putBinder("bitmapBinder", binder);
        bundle.putParcelable("faceBorder", border);
        // The item is attached only on the sizeType 2 path, which sets sendPhotoItem to true.
        if (sendPhotoItem) {
            bundle.putParcelable("idPhotoItem", IDPhotoItem);
        }
        navigateWithAd(R.id.action_saved_to_change_background, bundle);
    }

    /**
     * true opens the sheet and false closes it. The first animator runs from the sheet height to 0
     * when opening and back when closing; for example, a 600 px sheet goes 600 to 0 over 500 ms.
     * The second animator runs 0 to 0.6, or 0.6 to 0, over the same 500 ms for SavedAlphaListener.
     * Height is read at call time, so an unmeasured sheet animates 0 to 0.
     */
    public final void animatePaperLayout(boolean z) {
        int height = paperLayout.getHeight();
        ValueAnimator duration = ValueAnimator
                .ofFloat(z ? (float) height : 0.0f, z ? 0.0f : (float) height)
                .setDuration(500);
        duration.addUpdateListener(new SavedTranslateListener(this, height, z));
        ValueAnimator duration2 = z ? ValueAnimator
                .ofFloat(0.0f, 0.6f).setDuration(500) : ValueAnimator
                .ofFloat(0.6f, 0.0f).setDuration(500);
        duration2.addUpdateListener(new SavedAlphaListener(this, z));
        duration.start();
        duration2.start();
    }

    /**
     * Only the file at sizeName is printed. A missing file shows a toast, a null path does
     * nothing, and a FileNotFoundException from the printer is only logged.
     */
    public final void printImage() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            PhotoPrinter printHelper = new PhotoPrinter(activity);
            printHelper.scaleMode = 1;
            if (IDPhotoItem.sizeName != null) {
                File printFile = new File(IDPhotoItem.sizeName);
                if (printFile.exists()) {
                    try {
                        printHelper.print(IDPhotoItem.displayName, Uri.fromFile(printFile));
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(activity, R.string.fenvaro_file_not_found_msg, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    public final void openPhotoView() {
        FragmentActivity activity = getActivity();
        if (activity != null && IDPhotoItem != null) {
            Intent intent = new Intent(activity, IDPhotoViewActivity.class);
            intent.putExtra("idPhotoItem", IDPhotoItem);
            // The viewer activity must use the same mediaId string as its transition name, or the
            // shared-element transition has no view to pair with.
            ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(activity, imageView, String.valueOf(IDPhotoItem.mediaId));
            startActivity(intent, options.toBundle());
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        backPressedCallback.setEnabled(false);
        if (bannerAdLayout != null) {
            k_2.h(this, bannerAdLayout);
        }
    }

    public final OnBackPressedCallback backPressedCallback = new OnBackPressedCallback(true) {
        @Override
        public final void handleOnBackPressed() {
            // Back closes the paper sheet while the mask is visible. Otherwise it navigates up and
            // disables itself, so later back presses reach other handlers.
            if (maskView.getVisibility() == View.VISIBLE) {
                animatePaperLayout(false);
            } else {
                Navigation.findNavController(requireView()).navigateUp();
                setEnabled(false);
            }
        }
    };
}
