/*
 * Shows one saved ID photo item and lets the user change its background, annotate, share, print,
 * or open it full screen. onCreate reads the item from the arguments and builds the loading
 * dialog. onViewCreated binds the views, loads the thumbnail, picks which controls show from the
 * item's sizeType, and observes the database for the item and the paper list. Two bottom panels,
 * the detail view and the print-paper list, slide over a fading mask, and the back callback closes
 * an open one before leaving. Other screens are reached through navigateWithAd with the item and
 * extra values in a Bundle, and a face crop reported to onFaceCropped is passed on the same way.
 */
package com.fenvaro.photos.id.common.ui.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.ActivityOptions;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.k_2;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.startup.AppInitializer;

import com.bumptech.glide.Glide;

import com.fenvaro.photos.id.common.IDPhotoDatabaseInitializer;
import com.fenvaro.photos.id.common.data.bean.IDPhotoItem;
import com.fenvaro.photos.id.common.data.specific.SpecificPaper;
import com.fenvaro.photos.id.common.ui.activity.IDPhotoViewActivity;
import com.fenvaro.photos.id.common.ui.widget.PhotoItemDetailView;
import com.fenvaro.photos.id.common.ui.widget.SaveDetailsView;
import com.google.android.play.core.appupdate.i_2;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

import app.idphoto.adapter.PrintPaperAdapter;
import app.base.BaseFaceDetectionFragment;
import cutout.CutoutListener;
import app.home.listener.MenuItemClickListener;
import app.photo.db.PhotoDao;
import app.dialog.FaceLoadDialog;
import permission.PermissionCallback;
import printing.PhotoPrinter;
import app.task.ItemAnnotationLoadTask;
import app.idphoto.ui.IDPhotoAlphaListener;
import app.idphoto.ui.IDPhotoFadeListener;
import app.idphoto.ui.IDPhotoTranslateListener;
import app.idphoto.ui.ItemNavObserver;
import app.idphoto.ui.ItemPanelToggleListener;
import app.idphoto.ui.ItemTranslationAnimator;
import app.idphoto.ui.LoadImageTask;
import app.idphoto.ui.ActionClickListener;
import app.idphoto.ui.PaperListObserver;
import app.util.UriUtils;
import cutout.PaperSelectListener;

public class IDPhotoItemFragment extends BaseFaceDetectionFragment implements View.OnClickListener,
        DialogInterface.OnCancelListener, CutoutListener, PaperSelectListener {
    public static final int DEFAULT_FLAG = 0;
    /**
     * Raw list that onPaperSelected casts element by element to SpecificPaper; while it is null,
     * every paper selection is ignored.
     */
    public ArrayList paperList;
    /**
     * Read from the "idPhotoItem" argument in onCreate and may be null; onViewCreated navigates up
     * without binding anything further when it is.
     */
    public IDPhotoItem photoItem;
    public ConstraintLayout printPaperLayout;
    public FrameLayout bannerAdLayout;
    public PhotoItemDetailView detailView;
    public View detailMaskView;
    public AppCompatImageView photoImage;
    /**
     * Set to true when either panel animation starts and cleared only when its translation
     * animator ends.
     */
    public boolean animating = false;
    /**
     * Chosen in onClick before a background load starts and read in onFaceCropped to decide
     * whether the item goes into the bundle: true on the sizeType 2 path, false on sizeType 3.
     */
    public boolean attachPhotoItem = false;
    public final Handler mainHandler4 = new Handler(Looper.getMainLooper());
    /**
     * Back closes whichever bottom panel is open before leaving. The mask is visible while either
     * panel shows, so the detail view is checked first, and otherwise the print-paper panel is
     * taken as the open one. Only with the mask hidden does it navigate up and disable itself.
     */
    public final OnBackPressedCallback backPressedCallback = new OnBackPressedCallback(true) {
        @Override
        public final void handleOnBackPressed() {
            if (detailMaskView.getVisibility() == View.VISIBLE) {
                if (detailView.getVisibility() == View.VISIBLE) {
                    animateDetailView(false);
                } else {
                    animatePrintPaper(false);
                }
            } else {
                Navigation.findNavController(IDPhotoItemFragment.this.requireView()).navigateUp();
                // Once disabled, the dispatcher skips this callback, so a second press while
                // leaving reaches the other handlers instead of calling navigateUp again.
                setEnabled(false);
            }
        }
    };

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(idphoto.ai.portrait.passport.R.layout.fragment_photo_item_layout, group, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // onDestroy disables it when the view goes away, so it is set again here each time the
            // view is rebuilt.
            backPressedCallback.setEnabled(true);
            // Registered against the view lifecycle owner, so the dispatcher drops the callback
            // when the view is destroyed.
            activity.getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), backPressedCallback);
        }
        Toolbar toolbar = (Toolbar) view.findViewById(idphoto.ai.portrait.passport.R.id.photo_item_toolbar);
        toolbar.setNavigationOnClickListener(new ActionClickListener(this, 0));
        toolbar.setOnMenuItemClickListener(new MenuItemClickListener(this, 1));
        photoImage = (AppCompatImageView) view.findViewById(idphoto.ai.portrait.passport.R.id.photo_item_img);
        photoImage.setOnClickListener(this);
        View controllerLayout = view.findViewById(idphoto.ai.portrait.passport.R.id.photo_bottom_controller_layout);
        View shareLayout = view.findViewById(idphoto.ai.portrait.passport.R.id.print_share_layout);
        shareLayout.setOnClickListener(this);
        View printerLayout = view.findViewById(idphoto.ai.portrait.passport.R.id.print_printer_layout);
        printerLayout.setOnClickListener(this);
        // The adapter gets the item, and this fragment becomes its listener, so a paper the
        // adapter reports lands in onPaperSelected.
        PrintPaperAdapter adapter = new PrintPaperAdapter(photoItem);
        adapter.listener = this;
        RecyclerView printList = (RecyclerView) view.findViewById(idphoto.ai.portrait.passport.R.id.print_list);
        printList.setAdapter(adapter);
        bannerAdLayout = (FrameLayout) view.findViewById(idphoto.ai.portrait.passport.R.id.banner_ad_layout);
        k_2.c(this, bannerAdLayout);
        Context context = getContext();
        if (context != null) {
            if (photoItem != null) {
                int size = k_2.j(context, 200);
                String filePath = photoItem.sizeName;

                // sizeName is used as a file path; when it is null or the file is gone, the
                // thumbnail falls back to the item's content Uri.
                if (filePath != null && new File(filePath).exists()) {
                    // Both branches crop the image into the same square of size by size pixels.
                    Glide.with(photoImage).load(filePath).override(size, size).centerCrop().into(photoImage);
                } else {
                    Glide.with(photoImage).load(photoItem.getUri()).override(size, size).centerCrop().into(photoImage);
                }
                // The shared-element name is the mediaId as text, so an id of 42 gives "42".
                photoImage.setTransitionName(String.valueOf(photoItem.mediaId));
                // sizeType 4 shows the share and printer shortcuts and hides the bottom
                // controller; every other value does the reverse.
                if (photoItem.sizeType == 4) {
                    shareLayout.setVisibility(View.VISIBLE);
                    printerLayout.setVisibility(View.VISIBLE);
                    controllerLayout.setVisibility(View.GONE);
                } else {
                    shareLayout.setVisibility(View.GONE);
                    printerLayout.setVisibility(View.GONE);
                    controllerLayout.setVisibility(View.VISIBLE);
                }
            } else {
                // With no item there is nothing to show, so the activity's fragment_container pops
                // back, the back callback is turned off, and the method returns before any other
                // view is bound.
                if (activity != null) {
                    Navigation.findNavController(activity, idphoto.ai.portrait.passport.R.id.fragment_container).navigateUp();
                }
                backPressedCallback.setEnabled(false);
                return;
            }
            // LinearLayoutManager defaults to a vertical list.
            printList.setLayoutManager(new LinearLayoutManager(context));
            // AppInitializer runs the database initializer once and returns the cached instance on
            // later calls.
            PhotoDao photoDao = AppInitializer.getInstance(context)
                    .initializeComponent(IDPhotoDatabaseInitializer.class).photoDao();
            // Both observers are tied to the view lifecycle, so they stop receiving updates once
            // the view is destroyed; this one watches only the record with this item's mediaId.
            photoDao.observeMyPhoto(photoItem.mediaId)
                    .observe(getViewLifecycleOwner(), new ItemNavObserver(activity));
            // The paper observer gets both the fragment and the adapter.
            photoDao.observePapers()
                    .observe(getViewLifecycleOwner(), new PaperListObserver(this, adapter));
        }
        ((AppCompatTextView) view.findViewById(idphoto.ai.portrait.passport.R.id.photo_item_img_type))
                .setText(photoItem.dpi);
        ((SaveDetailsView) view.findViewById(idphoto.ai.portrait.passport.R.id.photo_item_detail_layout))
                .setPhotoItem(photoItem);
        detailMaskView = view.findViewById(idphoto.ai.portrait.passport.R.id.photo_item_detail_mask);
        // Taps on the mask go to ItemPanelToggleListener rather than to onClick.
        detailMaskView.setOnClickListener(new ItemPanelToggleListener(this));
        detailView = (PhotoItemDetailView) view.findViewById(idphoto.ai.portrait.passport.R.id.photo_item_detail);
        detailView.setPhotoItem(photoItem);
        // These five buttons all route into onClick, which tells them apart by view id.
        view.findViewById(idphoto.ai.portrait.passport.R.id.photo_item_change_bg).setOnClickListener(this);
        view.findViewById(idphoto.ai.portrait.passport.R.id.photo_item_annotation).setOnClickListener(this);
        view.findViewById(idphoto.ai.portrait.passport.R.id.photo_item_share).setOnClickListener(this);
        view.findViewById(idphoto.ai.portrait.passport.R.id.photo_item_print).setOnClickListener(this);
        view.findViewById(idphoto.ai.portrait.passport.R.id.photo_item_zoom).setOnClickListener(this);
        // Found last, and animatePrintPaper reads its height, so the print panel cannot be
        // animated before this line has run.
        printPaperLayout = (ConstraintLayout) view.findViewById(idphoto.ai.portrait.passport.R.id.print_paper_layout);
    }

    @Override
    public final void onClick(View v) {
        final int id = v.getId();
        // Falls back to detecting the face on the saved image when no source file can be used
        boolean toAnnotation = true;

        // Change background: sizeLabel is treated as the source file path, and the sizeType
        // branches are tried only when that file exists.
        if (id == idphoto.ai.portrait.passport.R.id.photo_item_change_bg) {
            // Without OpenGL ES support the tap does nothing, not even the fallback load.
            if (!isOpenGlEsSupported())
                return;
            if (photoItem != null) {
                if (photoItem.sizeLabel != null) {
                    final File sourceFile = new File(photoItem.sizeLabel);
                    if (sourceFile.exists()) {
                        final int sizeType = photoItem.sizeType;
                        // Types 0 and 1 navigate straight to the change-background screen and need
                        // no face load.
                        if (sizeType == 0 || sizeType == 1) {
                            final Bundle bundle = new Bundle();
                            bundle.putParcelable("idPhotoItem", photoItem);
                            navigateWithAd(idphoto.ai.portrait.passport.R.id.action_photo_item_to_change_bg, bundle);
                            toAnnotation = false;
                        } else if (sizeType == 2) {
                            // The dialog is shown and cancelled is reset, so a cancel from an
                            // earlier load does not stop this one; onCancel sets it again if the
                            // user backs out.
                            loadingDialog.showLoading();
                            cancelled = false;

                            // true makes onFaceCropped attach the item to the bundle for this
                            // path.
                            attachPhotoItem = true;
                            final Uri uri = photoItem.getUri();
                            i_2.f()
                                    .execute(new ItemAnnotationLoadTask(this, sourceFile, uri));
                            toAnnotation = false;
                        } else if (sizeType == 3) {
                            loadingDialog.showLoading();
                            cancelled = false;

                            // false means the cropped face goes on without the item on this path.
                            attachPhotoItem = false;
                            final String path = photoItem.sizeName;

                            final Uri uri = photoItem.getUri();
                            // The image task gets the sizeName path, the Uri and a 0 flag.
                            i_2.f()
                                    .execute(new LoadImageTask(this, path, uri, 0));
                            toAnnotation = false;
                        }
                    }
                }
            }
            // Reached when the item, its sizeLabel or its source file is missing, or when sizeType
            // is outside 0 to 3; for example sizeType 4 with an existing file still leaves this
            // flag true and loads from the Uri.
            if (toAnnotation) {
                loadingDialog.showLoading();
                cancelled = false;
                loadImage(photoItem.getUri());
            }
        } else if (id == idphoto.ai.portrait.passport.R.id.photo_item_annotation) {
            // Annotation: types 0 to 3 with an existing source file pass the whole item.
            boolean noAnnotation = true;
            if (photoItem != null) {
                if (photoItem.sizeLabel != null) {
                    final File sourceFile = new File(photoItem.sizeLabel);
                    if (sourceFile.exists()) {
                        int sizeType = photoItem.sizeType;
                        if (sizeType == 2 || sizeType == 1 || sizeType == 0 || sizeType == 3) {
                            final Bundle bundle = new Bundle();
                            bundle.putParcelable("idPhotoItem", photoItem);
                            navigateWithAd(idphoto.ai.portrait.passport.R.id.action_photo_item_to_annotation, bundle);
                            noAnnotation = false;
                        }
                    }
                }
            }
            // Every other case passes only the item's Uri under "imageUri", so the annotation
            // screen gets a plain image.
            if (noAnnotation) {
                final Bundle bundle = new Bundle();
                bundle.putParcelable("imageUri", photoItem.getUri());
                navigateWithAd(idphoto.ai.portrait.passport.R.id.action_photo_item_to_annotation, bundle);
            }
        } else if (id == idphoto.ai.portrait.passport.R.id.photo_item_share
                || id == idphoto.ai.portrait.passport.R.id.print_share_layout) {
            Context context = getContext();
            if (context != null) {
                ContentResolver resolver = context.getContentResolver();
                final Uri contentUri = photoItem.getUri();

                // The Uri is checked for readability first, so a removed image shows a toast
                // instead of an empty share.
                if (UriUtils.canOpenUri(resolver, contentUri)) {
                    final Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                    shareIntent.setType("image/*");
                    // Passing null options starts the chooser with no launch animation bundle.
                    startActivity(Intent.createChooser(shareIntent,
                            context.getString(idphoto.ai.portrait.passport.R.string.fenvaro_whichShare)), null);
                } else {
                    Toast.makeText(context, idphoto.ai.portrait.passport.R.string.idPhotos_share_failed_tips,
                            Toast.LENGTH_SHORT).show();
                }
            }
        } else if (id == idphoto.ai.portrait.passport.R.id.photo_item_print) {
            // Print opens the paper panel; the actual print preview starts from onPaperSelected.
            animatePrintPaper(true);
        } else if (id == idphoto.ai.portrait.passport.R.id.photo_item_zoom) {
            openPhotoViewer();
        } else if (id == idphoto.ai.portrait.passport.R.id.photo_item_img) {
            openPhotoViewer();
        } else if (id == idphoto.ai.portrait.passport.R.id.print_printer_layout) {
            // When this call returns true, sharing waits for onGranted and a denial does nothing;
            // when it returns false, shareImageFile runs at once.
            if (k_2.s(this, new PermissionCallback() {
                @Override
                public final void onGranted() {
                    shareImageFile();
                }

                @Override
                public final void onDenied() {
                }
            })) return;
            shareImageFile();
        }
    }

    /**
     * Fragments need a public no-argument constructor so the system can recreate them; the item
     * arrives through the arguments instead.
     */
    public IDPhotoItemFragment() {

    }

    @Override
    public final void onPaperSelected(int position) {
        // The panel is closed before the bounds check, so even an ignored selection hides it.
        animatePrintPaper(false);
        // Out-of-range positions are ignored: with three papers, position 3 or -1 only closes the
        // panel.
        if (paperList != null && position >= 0 && position < paperList.size()) {
            final SpecificPaper printPaper = (SpecificPaper) paperList.get(position);
            Bundle bundle = new Bundle();
            bundle.putParcelable("printPaper", printPaper);
            bundle.putParcelable("idPhotoItem", photoItem);
            navigateWithAd(idphoto.ai.portrait.passport.R.id.action_photo_item_to_print_preview, bundle);
        }
    }

    @Override
    public final void onFaceCropped(Bitmap bitmap, Rect rect) {
        // The bitmap goes into the bundle as a binder under "bitmapBinder", and the receiving
        // screen reads it back through getBitmap.
        BitmapBinder bitmapBinder = new BitmapBinder(bitmap);
        Bundle bundle = new Bundle();
        bundle.putBinder("bitmapBinder", bitmapBinder);
        // The face rectangle travels beside it as "faceBorder".
        bundle.putParcelable("faceBorder", rect);
        if (attachPhotoItem) {
            bundle.putParcelable("idPhotoItem", photoItem);
        }
        navigateWithAd(idphoto.ai.portrait.passport.R.id.action_photo_item_to_change_bg, bundle);
    }

    @Override
    public final int getDestinationId() {
        return idphoto.ai.portrait.passport.R.id.photo_item_fragment;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle arguments = getArguments();
        if (arguments != null) {
            photoItem = (IDPhotoItem) arguments.getParcelable("idPhotoItem");
        }
        // The fragment, itself an OnCancelListener, is handed to the dialog, and onCancel only
        // sets the cancelled flag that the load paths reset.
        loadingDialog = new FaceLoadDialog(getContext(), null, false, this);
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        cancelled = true;
    }

    /**
     * Slides the detail view by its own height and fades the mask between 0 and 0.2; with a height
     * of 600, showing runs 600 to 0 and hiding 0 to 600, each over 500 ms.
     */
    public final void animateDetailView(final boolean isShow) {
        animating = true;
        // An unlaid-out view has a height of 0, in which case the translation stays at 0 and only
        // the fade changes.
        final int transitionY = detailView.getHeight();
        final ValueAnimator translationAnimator = ValueAnimator.ofFloat(isShow ?
                transitionY : 0, isShow ? 0 : transitionY);
        translationAnimator.addUpdateListener(new IDPhotoTranslateListener(this,
                transitionY, isShow));
        final ValueAnimator alphaAnimator = ValueAnimator.ofFloat(isShow ? 0 : 0.2f, isShow ? 0.2f : 0);
        alphaAnimator.addUpdateListener(new IDPhotoFadeListener(this, isShow));

        // Equal durations keep the slide and the fade finishing together.
        translationAnimator.setDuration(500);
        alphaAnimator.setDuration(500);

        translationAnimator.start();
        alphaAnimator.start();
        // Added after start, but it still gets onAnimationEnd because the animation cannot end
        // before this line runs on the same thread; only the translation clears animating.
        translationAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animating = false;
            }
        });
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        if (bannerAdLayout != null) {
            // Banner cleanup runs only if onViewCreated got far enough to find the layout.
            k_2.h(this, bannerAdLayout);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Back presses stop reaching this callback while the view is gone. onViewCreated turns it on again.
        backPressedCallback.setEnabled(false);
    }

    /**
     * Same pattern as animateDetailView for the print-paper panel, except the mask fades to 0.6
     * and the translation listener is ItemTranslationAnimator.
     */
    public final void animatePrintPaper(final boolean isShow) {
        animating = true;
        final int transitionY = printPaperLayout.getHeight();
        final ValueAnimator translationAnimator = ValueAnimator.ofFloat(isShow ?
                transitionY : 0, isShow ? 0 : transitionY);
        translationAnimator.addUpdateListener(new ItemTranslationAnimator(this, transitionY, isShow));

        final ValueAnimator alphaAnimator = ValueAnimator.ofFloat(isShow ? 0 : 0.6f, isShow ? 0.6f : 0);
        alphaAnimator.addUpdateListener(new IDPhotoAlphaListener(this, isShow));

        translationAnimator.setDuration(500);
        alphaAnimator.setDuration(500);

        translationAnimator.start();
        alphaAnimator.start();
        translationAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animating = false;
            }
        });
    }

    /**
     * This is a shared-element launch from photoImage. The transition name must match the one set
     * in onViewCreated.
     */
    public final void openPhotoViewer() {
        FragmentActivity activity = getActivity();
        // A fragment without an activity has nothing to launch from, so the tap is dropped.
        if (activity == null) return;
        Intent intent = new Intent(activity, IDPhotoViewActivity.class);
        intent.putExtra("idPhotoItem", photoItem);
        ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(activity, photoImage,
                String.valueOf(photoItem.mediaId));
        startActivity(intent, options.toBundle());
    }

    /**
     * Prints the file at sizeName through PhotoPrinter, passing displayName and the file Uri.
     */
    public final void shareImageFile() {
        FragmentActivity fragmentActivity = getActivity();
        if (fragmentActivity == null) return;
        final PhotoPrinter shareBuilder = new PhotoPrinter(fragmentActivity);
        // scaleMode is set before print is called so the setting is in place for the job.
        shareBuilder.scaleMode = 1;
        // A null sizeName ends the method silently with no toast, unlike a path whose file is
        // missing.
        if (photoItem.sizeName != null) {
            File file = new File(photoItem.sizeName);
            if (file.exists()) {
                try {
                    shareBuilder.print(photoItem.displayName, Uri.fromFile(file));
                } catch (FileNotFoundException e) {
                    // A file that vanishes between the exists check and printing is only logged,
                    // with no message to the user.
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(fragmentActivity, idphoto.ai.portrait.passport.R.string.fenvaro_file_not_found_msg,
                        Toast.LENGTH_SHORT).show();
            }
        }
    }
}
