/*
 * Shows one ID photo full screen, entering through a shared-element transition. onCreate takes the
 * item from the intent and picks a still-existing Uri or file path. It loads that source with
 * Glide into a plain image view, which serves as the transition target, and passes the decoded
 * bitmap to a zoomable SubsamplingScaleImageView. The enter transition is postponed until the load
 * finishes. When it ends, the listener hides the plain view and shows the zoomable one.
 * finishAfterTransition swaps them back so the exit animates the plain view. Both exit paths
 * detach the listener first.
 */
package com.fenvaro.photos.id.common.ui.activity;

import android.app.SharedElementCallback;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.transition.Transition;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;

import actions.ActivityClickListener;

import bootstrap.SharedPhotoTransition;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.fenvaro.photos.id.common.data.bean.IDPhotoItem;

import idphoto.ai.portrait.passport.R;

import java.io.File;
import java.util.List;
import java.util.Map;

import media.Intrinsics;

public class IDPhotoViewActivity extends AppCompatActivity {
    public IDPhotoItem photoItem;

    public AppCompatImageView shareImageView;

    public SubsamplingScaleImageView scaleImageView;

    public Transition enterTransition;

    public static final int DEFAULT_FLAG;

    static {
        DEFAULT_FLAG = 0;
    }

    @Override
    public final void finishAfterTransition() {
        // Detaching the listener stops its onTransitionEnd from hiding the plain view again while
        // the activity is leaving.
        if (enterTransition != null) {
            enterTransition.removeListener(transitionListener);
        }
        // 0 is View.VISIBLE and 8 is View.GONE, so the plain image view becomes the visible shared
        // element again for the return animation.
        shareImageView.setVisibility(0);
        scaleImageView.setVisibility(8);
        super.finishAfterTransition();
    }

    @Override
    public final void onBackPressed() {
        if (enterTransition != null) {
            enterTransition.removeListener(transitionListener);
        }
        super.onBackPressed();
    }

    public final Transition.TransitionListener transitionListener = new Transition.TransitionListener() {
        @Override
        public final void onTransitionCancel(Transition transition) {
        }

        @Override
        public final void onTransitionPause(Transition transition) {
        }

        @Override
        public final void onTransitionResume(Transition transition) {
        }

        @Override
        public final void onTransitionStart(Transition transition) {
        }

        @Override
        public final void onTransitionEnd(Transition transition) {
            // Once the enter animation has finished, the zoomable view, which already holds the
            // loaded bitmap, takes the place of the plain view used for the animation.
            shareImageView.setVisibility(8);
            scaleImageView.setVisibility(0);
        }
    };

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Window window = getWindow();
        if (window != null) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            View decorView = getWindow().getDecorView();
            int visibility = decorView.getSystemUiVisibility();
            // The existing visibility bits are kept, and the layout flags are added so content is
            // drawn behind the status and navigation bars.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | visibility
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setNavigationBarColor(ContextCompat.getColor(this, R.color.idPhotos_photo_view_status_color));
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.idPhotos_photo_view_navigation_color));
            window.setSharedElementEnterTransition(new SharedPhotoTransition());
            window.setSharedElementExitTransition(new SharedPhotoTransition());
            window.setAllowReturnTransitionOverlap(true);
            window.setAllowEnterTransitionOverlap(true);
            // The listener is attached only when the window has an enter transition, so the view
            // swap in onTransitionEnd depends on it.
            enterTransition = window.getEnterTransition();
            if (enterTransition != null) {
                enterTransition.addListener(transitionListener);
            }
        }
        setContentView(R.layout.activity_id_photo_view);
        Intent intent = getIntent();
        if (intent != null) {
            this.photoItem = (IDPhotoItem) intent.getParcelableExtra("idPhotoItem");
        }
        // There is nothing to show without the item, so the screen closes before any view is set
        // up.
        if (this.photoItem == null) {
            finish();
            return;
        }
        ((Toolbar) findViewById(R.id.photo_view_toolbar)).setNavigationOnClickListener(new ActivityClickListener(this, 1));
        this.scaleImageView = (SubsamplingScaleImageView) findViewById(R.id.scale_image);
        this.shareImageView = (AppCompatImageView) findViewById(R.id.share_view);
        // The transition name is the item's mediaId as a string, and onMapSharedElements builds
        // the same string.
        this.shareImageView.setTransitionName(String.valueOf(this.photoItem.mediaId));
        // The enter transition stays postponed while the image loads. Both load callbacks call
        // startPostponedEnterTransition(), whether the load succeeds or fails.
        postponeEnterTransition();
        // The framework's name-based matching is discarded, and exactly one pair is mapped: the
        // mediaId name to shareImageView.
        setEnterSharedElementCallback(new SharedElementCallback() {
            @Override
            public final void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                super.onMapSharedElements(names, sharedElements);
                String transitionName = String.valueOf(photoItem.mediaId);
                sharedElements.clear();
                names.clear();
                names.add(transitionName);
                sharedElements.put(transitionName, shareImageView);
            }
        });
        Uri uri = this.photoItem.getUri();
        ContentResolver contentResolver = getContentResolver();
        // The Uri is kept only if Intrinsics.uriExists confirms it for this resolver.
        if (!Intrinsics.uriExists(contentResolver, uri)) {
            uri = null;
        }
        String str = this.photoItem.sizeName;

        // The file path is kept only when it is non-null and the file exists on disk.
        if (!(str != null && new File(str).exists())) {
            str = null;
        }
        if (str == null && uri == null) {
            finish();
        }
        this.scaleImageView.setOnStateChangedListener(new SubsamplingScaleImageView.DefaultOnStateChangedListener());
        // The Uri is preferred. The path string is used only when the Uri was dropped. For
        // example, with a missing Uri and an existing file, Glide loads the path.
        Glide.with(this.shareImageView).asBitmap().load(uri == null ? str : uri).listener(new RequestListener<Bitmap>() {

            @Override
            public final boolean onResourceReady(Bitmap bitmap, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                IDPhotoViewActivity.this.startPostponedEnterTransition();
                // Returning false lets Glide still put the bitmap into shareImageView. The same
                // bitmap is also handed to the zoomable view as a cached bitmap.
                IDPhotoViewActivity.this.scaleImageView.setImage(ImageSource.cachedBitmap(bitmap));
                return false;
            }

            @Override
            public final boolean onLoadFailed(GlideException exception, Object model, Target<Bitmap> target, boolean isFirstResource) {
                // On failure the postponed transition is still started, so the screen does not
                // stay frozen waiting for it.
                IDPhotoViewActivity.this.startPostponedEnterTransition();
                return false;
            }
        }).into(this.shareImageView);
    }

}
