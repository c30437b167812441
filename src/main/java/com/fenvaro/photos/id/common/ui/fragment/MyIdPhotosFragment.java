/*
 * Shows the user's saved ID photos in a two-column grid, lets them multi-select and delete photos,
 * and hosts a native ad slot above a banner layout. onAttach fetches the photo DAO and registers a
 * back handler; onViewCreated binds the views once, builds the adapter and calls loadPhotos, which
 * observes the DAO's photo stream for the current view lifecycle. Selection state is split between
 * the fragment flags and the adapter's selectionMode and selectedPositions, and setSelectMode and
 * updateSelectionCount keep the two in step. The ad callback keeps the loaded ad and animates its
 * view in, and onDestroy hands both back to k_2.
 */
package com.fenvaro.photos.id.common.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.k_2;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.startup.AppInitializer;

import app.ads.callback.AdCallback;
import app.ads.holder.AdHolder;
import app.base.MenuItemClickListener;
import app.base.PhotoBaseFragment;
import app.decoration.SpaceItemDecoration;
import app.dialog.DeleteDialog;
import app.idphoto.adapter.MyIdPhotosAdapter;
import app.idphoto.ui.AdAnimationListener;
import app.idphoto.ui.DeleteTarget;
import app.idphoto.ui.ItemsObserver;
import app.idphoto.ui.NavigateClickListener;
import app.photo.db.PhotoDao;

import com.fenvaro.photos.id.common.IDPhotoDatabaseInitializer;
import com.fenvaro.photos.id.common.data.IDPhotoDatabase;
import com.fenvaro.photos.id.common.data.bean.IDPhotoItem;
import com.google.android.gms.ads.nativead.NativeAdView;

import idphoto.ai.portrait.passport.R;

import java.io.File;
import java.util.List;

public class MyIdPhotosFragment extends PhotoBaseFragment implements View.OnClickListener, MyIdPhotosAdapter.OnItemSelectListener{

    public static final int INITIAL_COUNT = 0;
    public MyIdPhotosAdapter photoAdapter;
    public ConstraintLayout emptyLayout;
    public FrameLayout bannerAdLayout;
    public AdHolder nativeAd;
    public ConstraintLayout selectLayout;
    public AppCompatTextView selectCountText;
    public AppCompatImageView selectAllButton;
    public AppCompatImageView deleteButton;

    /**
     * Cached across view recreation so onCreateView returns the same inflated tree; cleared in
     * onDestroy so a new fragment instance inflates fresh.
     */
    public View rootView;
    public Toolbar toolbar;
    public boolean selectMode = false;
    public boolean allSelected = false;
    /**
     * When true at load time, onAdLoaded passes the banner layout to k_2.h once and resets it;
     * onDestroy does the same if it is still set.
     */
    public boolean adPending = false;
    /**
     * True when the banner layout was given a positive bottom margin in the layout.
     */
    public boolean bannerVisible = false;
    public PhotoDao photoDao;

    public final AdCallback adCallback = new AdCallback() {
        @Override
        public boolean shouldShowAd() { return true; }
        @Override
        public void onAdStarted() {}
        @Override
        public void onAdHidden() {
            // Hides the slot only once an ad has actually been delivered; before that, hiding is
            // skipped.
            if (nativeAd != null) {
                bannerAdLayout.setVisibility(View.GONE);
            }
        }
        @Override
        public void onAdLoaded(Object data) {
            nativeAd = (AdHolder) data;
            if (adPending) {
                k_2.h(MyIdPhotosFragment.this, bannerAdLayout);
                adPending = false;
            }
            NativeAdView adView = null;
            // Scans every child, so if several NativeAdView children exist the last one is the one
            // animated.
            for (int i = 0; i < bannerAdLayout.getChildCount(); i++) {
                View childAt = bannerAdLayout.getChildAt(i);
                if (childAt instanceof NativeAdView) {
                    adView = (NativeAdView) childAt;
                }
            }
            if (adView != null) {
                Animation animation = AnimationUtils.loadAnimation(bannerAdLayout.getContext(), idphoto.ai.portrait.passport.R.anim.anim_native_translate_enter);
                animation.setAnimationListener(new AdAnimationListener(MyIdPhotosFragment.this));
                adView.startAnimation(animation);
            }
        }
        @Override
        public void onAdFailed(String errorInfo) {}
    };

    @Override public int getStatusBarColor() { return R.color.idPhotos_my_idPhotos_bg; }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reusing the cached view means onViewCreated may see views it already bound, which the
        // toolbar check there handles.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_my_idphotos_layout, container, false);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A non-null toolbar means this reused root was already bound, so only the data
        // subscription is renewed; it must be, because the previous observer was tied to the
        // destroyed view lifecycle.
        if(toolbar != null){
            loadPhotos();
            return;
        }
        toolbar = view.findViewById(R.id.my_idPhotos_toolbar);
        toolbar.setNavigationOnClickListener(new NavigateClickListener(this, 1));
        toolbar.setOnMenuItemClickListener(new MenuItemClickListener(this));
        selectLayout = view.findViewById(R.id.my_idPhotos_select_layout);
        selectLayout.setOnClickListener(this);
        view.findViewById(R.id.my_idPhotos_select_cancel).setOnClickListener(this);
        selectCountText = view.findViewById(R.id.my_idPhotos_select_count);
        selectAllButton = view.findViewById(R.id.my_idPhotos_select_all);
        selectAllButton.setOnClickListener(this);
        emptyLayout = view.findViewById(R.id.my_idPhotos_empty_layout);
        view.findViewById(R.id.my_idPhotos_take_photo).setOnClickListener(this);
        deleteButton = view.findViewById(R.id.my_idPhotos_delete);
        deleteButton.setOnClickListener(this);
        RecyclerView list = view.findViewById(R.id.my_idPhotos_list);
        RecyclerView.ItemAnimator itemAnimator = list.getItemAnimator();
        // Disabling change animations stops every item from cross-fading each time selection
        // triggers notifyDataSetChanged.
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        bannerAdLayout = view.findViewById(R.id.banner_ad_layout);
        // Example: a bottomMargin of 0 yields false, and any positive margin yields true.
        bannerVisible = ((ConstraintLayout.LayoutParams) bannerAdLayout.getLayoutParams()).bottomMargin > 0;
        Context context = getContext();
        // Without a context the adapter is never created, and later calls that dereference
        // photoAdapter, such as updateSelectionCount, would fail.
        if (context != null) {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
            list.setLayoutManager(gridLayoutManager);
            photoAdapter = new MyIdPhotosAdapter();
            list.setAdapter(photoAdapter);
            photoAdapter.listener = this;
            list.addItemDecoration(new SpaceItemDecoration(context));
            this.loadPhotos();
        }
    }

    @Override
    public int getDestinationId() { return R.id.my_id_photos_fragment; }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.my_idPhotos_select_cancel) {
            setSelectMode(false);
        } else if (id == R.id.my_idPhotos_take_photo) {
            navigateWithAd(R.id.action_my_id_photo_to_specifications, null);
        } else if (id == R.id.my_idPhotos_delete) {
            Context ctx = getContext();
            // The dialog opens only in select mode, and the isShowing check stops repeated taps
            // from stacking a second show.
            if (selectMode && ctx != null) {
                DeleteDialog deleteDialog = new DeleteDialog(ctx, new DeleteTarget(MyIdPhotosFragment.this, ctx));
                Dialog dialog = deleteDialog.dialog;
                if (dialog != null && !dialog.isShowing()) deleteDialog.dialog.show();
            }
        } else if (id == R.id.my_idPhotos_select_all) {
            if (selectMode) {
                // Toggles: when everything is selected, tapping clears the selection; otherwise
                // every position is added, e.g. four items give {0, 1, 2, 3}.
                if (allSelected) {
                    photoAdapter.selectedPositions.clear();
                    photoAdapter.notifyDataSetChanged();
                } else {
                    photoAdapter.selectedPositions.clear();
                    for (int i = 0; i < photoAdapter.getItemCount(); i++) {
                        photoAdapter.selectedPositions.add(i);
                    }
                    photoAdapter.notifyDataSetChanged();
                }
                // Must run after the change so allSelected reflects the new state; otherwise the
                // next tap would repeat the same branch.
                updateSelectionCount();
            }
        }
    }

    /**
     * Entering select mode calls updateSelectionCount, which dereferences photoAdapter without a
     * null check, so it requires the adapter to exist. Leaving select mode clears the selection so
     * it does not reappear on re-entry.
     */
    public final void setSelectMode(boolean mode) {
        selectMode = mode;
        if (selectMode) {
            selectLayout.setVisibility(View.VISIBLE);
            updateSelectionCount();
        } else {
            selectLayout.setVisibility(View.GONE);
        }
        if (photoAdapter != null) {
            photoAdapter.selectionMode = mode;
            if (!mode) {
                photoAdapter.selectedPositions.clear();
            }
            photoAdapter.notifyDataSetChanged();
        }
    }

    public final void updateSelectionCount() {
        int selectedCount = photoAdapter.selectedPositions.size();
        selectCountText.setText(getString(R.string.other_project_music_eq_selected_s, String.valueOf(selectedCount)));
        // With an empty list, 0 equals 0, so allSelected is true and the button shows as selected
        // while delete stays hidden. With 3 of 5 selected, it is false and delete is shown.
        allSelected = selectedCount == photoAdapter.getItemCount();
        selectAllButton.setSelected(allSelected);
        if (selectedCount == 0) deleteButton.setVisibility(View.GONE);
        else deleteButton.setVisibility(View.VISIBLE);
    }

    /**
     * Removes the given items from the database and deletes their image files.
     */
    public final class DeleteRunnable implements Runnable {
        public final List<IDPhotoItem> items;
        public DeleteRunnable(List<IDPhotoItem> items) { this.items = items; }
        @Override
        public void run() {
            // Rows are removed before the files, so a file that fails to delete is left on disk
            // with no row pointing to it; the boolean from delete is not checked.
            photoDao.deleteMyPhotos(items);
            for (IDPhotoItem item : items) {
                // Both fields are used as file paths, and each one is deleted only when it is
                // non-null and the file exists.
                if (item.sizeLabel != null) {
                    File file = new File(item.sizeLabel);
                    if (file.exists()) file.delete();
                }
                if (item.sizeName != null) {
                    File file = new File(item.sizeName);
                    if (file.exists()) file.delete();
                }
            }
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The database comes from AppInitializer, which returns the already-initialized component
        // on later calls; the DAO is kept for DeleteRunnable.
        IDPhotoDatabase database = (IDPhotoDatabase) AppInitializer.getInstance(context).initializeComponent(IDPhotoDatabaseInitializer.class);
        photoDao = database.photoDao();
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // The callback is bound to this fragment's lifecycle, so it is removed when the
            // fragment is destroyed.
            activity.getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
                @Override
                public void handleOnBackPressed() {
                    // Outside select mode the callback disables itself before calling
                    // onBackPressed, so the dispatcher passes the event on instead of looping back
                    // into this handler.
                    if (selectMode) setSelectMode(false);
                    else { setEnabled(false); activity.onBackPressed(); }
                }
            });
        }
    }

    public final void loadPhotos() {
        // requireContext throws if the fragment is not attached, so this is only called from
        // onViewCreated.
        Context context = requireContext();
        IDPhotoDatabase database = (IDPhotoDatabase) AppInitializer.getInstance(context).initializeComponent(IDPhotoDatabaseInitializer.class);
        // Observing with the view lifecycle owner stops delivery when the view is destroyed, which
        // is why onViewCreated resubscribes on a reused view.
        database.photoDao().observeMyPhotos().observe(getViewLifecycleOwner(), new ItemsObserver(this));
    }

    @Override public void onDestroy() {
        super.onDestroy();
        if (bannerAdLayout != null) {
            // A pending ad and a loaded ad are handed to k_2 separately; nativeAd is nulled
            // afterwards so onAdHidden no longer acts on it.
            if (adPending) k_2.h(this, bannerAdLayout);
            if (nativeAd != null) { k_2.i(this, bannerAdLayout); nativeAd = null; }
        }
        rootView = null;
    }
}
