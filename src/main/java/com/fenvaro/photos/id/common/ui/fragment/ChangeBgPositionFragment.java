/*
 * Shows a cutout portrait against an ID-photo head outline and lets the user place it before the
 * background step. The spec and a bitmap binder arrive in the arguments. The user can mirror,
 * rotate, straighten with a two-sided seekbar, or redo the cutout in a dialog. The Next button
 * writes the edit rect, the view matrix and a fresh bitmap binder back into the same arguments and
 * forwards them. currentProgress links seekbar callbacks so each one turns the view by a delta,
 * and resetProgress re-zeroes the seekbar whenever the picture is reset or replaced.
 */
package com.fenvaro.photos.id.common.ui.fragment;

import cutout.ProgressListener;
import cutout.CutoutUtils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.base.PhotoBaseFragment;
import app.idphoto.ui.NavigateClickListener;
import app.ipc.BitmapAidl;
import solsarex.dialog.SolsaRexDialogFragment;

import com.fenvaro.cutout.model.CutoutParameter;
import com.fenvaro.photos.id.common.data.bean.MatrixValues;
import com.fenvaro.photos.id.common.data.specific.Specific;
import com.fenvaro.photos.id.common.data.specific.SpecificIDPhoto;
import com.fenvaro.photos.id.common.ui.widget.DoubleSideSeekbar;
import com.fenvaro.photos.id.common.widgets.HeadOutlineView;
import com.fenvaro.photos.id.common.widgets.PositionPhotoView;
import com.fenvaro.photos.id.common.widgets.TrimScaleListener;

import idphoto.ai.portrait.passport.R;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.window.WindowUtils;

import event.SpecificUpdateEvent;

public class ChangeBgPositionFragment extends PhotoBaseFragment implements View.OnClickListener, ProgressListener {

    /**
     * Neutral seekbar value: a progress equal to it means no straightening and resets the view
     * transform instead of rotating it.
     */
    public static final int DEFAULT_PROGRESS = 0;
    public View rootView;
    public Toolbar toolbar;
    public PositionPhotoView positionPhotoView;

    public SpecificIDPhoto specificIdPhoto;

    public ConstraintLayout progressTextLayout;
    public AppCompatTextView progressText;
    public AppCompatImageView resetView;
    public String correctionLabel;
    public DoubleSideSeekbar progressSeekbar;

    public Bitmap cutoutBitmap;
    public CutoutParameter cutoutParameter;
    public boolean showTips;
    public SharedPreferences preferences;
    public Uri imageUri;

    /**
     * Last value seen by onProgressChanged, kept so the next callback can rotate by the difference
     * rather than by the absolute value.
     */
    public int currentProgress = DEFAULT_PROGRESS;


    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onCreateView reuses rootView, so a non-null toolbar means this view was already bound;
        // returning here keeps listeners and the bitmap from being set a second time.
        if (toolbar != null) {
            return;
        }
        toolbar = view.findViewById(R.id.position_adjust_toolbar);
        toolbar.setNavigationOnClickListener(new NavigateClickListener(this, 0));
        positionPhotoView = view.findViewById(R.id.position_adjust_editor_view);
        HeadOutlineView headOutlineView = view.findViewById(R.id.position_adjust_head_view);
        positionPhotoView.setHeadView(headOutlineView);
        view.findViewById(R.id.position_adjust_next).setOnClickListener(this);

        ((AppCompatTextView) view.findViewById(R.id.adjust_correction)).setSelected(true);
        view.findViewById(R.id.adjust_mirror).setOnClickListener(this);
        ((AppCompatTextView) view.findViewById(R.id.adjust_rotate)).setOnClickListener(this);
        view.findViewById(R.id.adjust_edit).setOnClickListener(this);


        resetView = view.findViewById(R.id.adjust_progress_reset);
        progressSeekbar = view.findViewById(R.id.adjust_progress);
        progressSeekbar.setProgressListener(this);
        progressText = view.findViewById(R.id.adjust_progress_txt);
        // correctionLabel is filled in onAttach, which runs before this, so the label never reads
        // "null".
        progressText.setText(correctionLabel + " " + DEFAULT_PROGRESS);
        progressTextLayout = view.findViewById(R.id.adjust_progress_txt_layout);
        progressTextLayout.setOnClickListener(this);

        ConstraintLayout tipsLayout = view.findViewById(R.id.adjust_tips);
        // The tips panel shows until the user taps it once; a missing key counts as true.
        showTips = preferences.getBoolean("key-show-tips", true);
        if (showTips) {
            tipsLayout.setVisibility(View.VISIBLE);
        }
        tipsLayout.setOnClickListener(this);

        Bundle arguments = getArguments();
        if (arguments != null) {
            Specific specific = arguments.getParcelable("specific");
            IBinder binder = arguments.getBinder("bitmapBinder");
            // The binder is used only when it is a local Stub instance; any other binder is
            // ignored and the view gets no bitmap.
            if (binder instanceof BitmapAidl.Stub) {
                BitmapAidl aidl = (BitmapAidl.Stub) binder;
                try {
                    cutoutBitmap = aidl.getBitmap();
                    positionPhotoView.setBitmap(cutoutBitmap);
                } catch (RemoteException e) {
                    e.printStackTrace();
                    FragmentActivity activity = getActivity();
                    if (activity != null) {
                        androidx.navigation.Navigation.findNavController(activity, R.id.fragment_container).navigateUp();
                    }
                }
            }
            // Kept so the edit dialog can reopen the original image by URI.
            imageUri = arguments.getParcelable("imageUri");
            // Only an ID-photo spec is applied to the view; other Specific types are ignored.
            if (specific instanceof SpecificIDPhoto) {
                this.specificIdPhoto = (SpecificIDPhoto) specific;
                positionPhotoView.setSpecific(this.specificIdPhoto);
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated once and reused when the view is recreated; onDestroy clears it so a new
        // instance inflates fresh.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_change_bg_position_layout, container, false);
        }
        return rootView;
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();
        if (id == R.id.position_adjust_next) {
            Bundle arguments = getArguments();
            if (arguments != null && positionPhotoView != null) {
                // Writes into the incoming arguments bundle, so "specific" and "imageUri" reach
                // the next destination unchanged alongside the new rect and matrix.
                RectF rectF = positionPhotoView.getEditRectF();
                MatrixValues matrixValues = new MatrixValues(positionPhotoView.getMatrixArray());
                arguments.putParcelable("positionRectF", rectF);
                arguments.putParcelable("matrixArray", matrixValues);
                // A new Stub is created because the old one may be gone; getBitmap reads
                // cutoutBitmap when called, so it returns the bitmap from the latest edit-dialog
                // result.
                arguments.putBinder("bitmapBinder", new BitmapAidl.Stub() {
                    @Override
                    public final Bitmap getBitmap() {
                        return cutoutBitmap;
                    }
                });
                navigateWithAd(R.id.action_change_bg_position_to_change_bg, arguments);
            }
        } else if (id == R.id.adjust_tips) {
            v.setVisibility(View.GONE);
            // The preference is written only while showTips is true; after that the tips stay
            // hidden on later visits.
            if (showTips) {
                preferences.edit().putBoolean("key-show-tips", !showTips).apply();
            }
        } else if (id == R.id.adjust_progress_txt_layout) {
            // The reset icon is visible only while progress is non-zero, so tapping the label at
            // zero does nothing.
            if (resetView.getVisibility() == View.VISIBLE) {
                resetProgress();
                if (positionPhotoView != null) {
                    positionPhotoView.resetTransform();
                }
            }
        } else if (id == R.id.adjust_mirror) {
            // Mirror and rotate return the seekbar to zero without undoing the view's
            // straightening, so the next slider move rotates from the current picture by its full
            // value.
            resetProgress();
            if (positionPhotoView != null) {
                positionPhotoView.flipHorizontal();
            }
        } else if (id == R.id.adjust_rotate) {
            resetProgress();
            if (positionPhotoView != null) {
                positionPhotoView.rotateLeft();
            }
        } else if (id == R.id.adjust_edit) {
            // Opens the cutout editor on either the original URI or, failing that, the current
            // bitmap with the AI button hidden.
            FragmentActivity activity = getActivity();
            if (activity != null) {
                FragmentManager manager = activity.getSupportFragmentManager();
                SolsaRexDialogFragment dialog = new SolsaRexDialogFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("SaveType", 0);
                bundle.putBoolean("key_is_hide_shape", true);
                if (imageUri != null) {
                    bundle.putBoolean("isUri", true);
                    bundle.putString("imageUri", imageUri.toString());
                } else if (cutoutBitmap != null) {
                    dialog.sourceBitmap = cutoutBitmap;
                    bundle.putBoolean("key_is_show_ai_button", false);
                }
                dialog.setArguments(bundle);
                if (cutoutParameter != null) {
                    dialog.cutoutParameter = cutoutParameter;
                    dialog.useAi = cutoutParameter.useAi;
                } else {
                    // This bundle is the same object already handed to setArguments, so the entry
                    // still reaches the dialog; it is added only when no earlier cutout parameter
                    // exists.
                    bundle.putInt("key_operate_mode", 1);
                }
                dialog.show(manager, "NewAiCutout2DialogFragment");
                // Both result callbacks replace the displayed bitmap, keep the dialog's parameters
                // for the next edit and re-zero the seekbar; the saved path is not used.
                dialog.listener = new CutoutUtils() {
                    @Override
                    public final void onDismiss() {
                        FragmentActivity activity = getActivity();
                        if (activity != null) {
                            // Resets this screen's status bar, white with dark icons, once the dialog
                            // is dismissed.
                            WindowUtils.setStatusBarColor(activity, android.R.color.white);
                            WindowUtils.setLightStatusBar(activity, true);
                        }
                    }

                    @Override
                    public final void onCutoutSaved(Bitmap bitmap, String path, CutoutParameter cutoutParameter) {
                        cutoutBitmap = bitmap;
                        positionPhotoView.loadBitmap(bitmap);
                        ChangeBgPositionFragment.this.cutoutParameter = cutoutParameter;
                        resetProgress();
                    }

                    @Override
                    public final void onCutoutBitmap(Bitmap bitmap, CutoutParameter cutoutParameter) {
                        cutoutBitmap = bitmap;
                        positionPhotoView.loadBitmap(bitmap);
                        ChangeBgPositionFragment.this.cutoutParameter = cutoutParameter;
                        resetProgress();
                    }
                };
            }
        }
    }

    /**
     * Resets only the seekbar, label, reset icon and currentProgress; the view's transform is left
     * alone, so callers that want it cleared also call resetTransform.
     */
    public final void resetProgress() {
        progressTextLayout.setSelected(false);
        progressTextLayout.setActivated(false);
        resetView.setVisibility(View.GONE);
        progressText.setText(correctionLabel + " " + DEFAULT_PROGRESS);
        progressSeekbar.setValue(DEFAULT_PROGRESS);
        currentProgress = DEFAULT_PROGRESS;

    }

    @Override
    public final void onProgressChanged(int progress) {
        if (progress != DEFAULT_PROGRESS) {
            progressTextLayout.setSelected(true);
            resetView.setVisibility(View.VISIBLE);
        } else {
            progressTextLayout.setSelected(false);
            resetView.setVisibility(View.GONE);
        }
        progressText.setText(correctionLabel + " " + progress);
        // The view is rotated by the change since the last reported value.
        float rotateValue;
        // Example: 0→5 rotates by 5, then 5→8 by 3, then 8→-2 by -10; when currentProgress is zero
        // both branches give the same value.
        if (currentProgress == DEFAULT_PROGRESS) {
            rotateValue = progress;
        } else {
            rotateValue = progress - currentProgress;
        }
        if (positionPhotoView != null) {
            // Returning to zero resets the transform instead of rotating by the negative delta.
            if (progress == DEFAULT_PROGRESS) {
                positionPhotoView.resetTransform();
            } else {
                positionPhotoView.rotate(rotateValue);
            }
        }
        currentProgress = progress;
    }

    /**
     * Required by ProgressListener; drag start and end need no handling here.
     */
    @Override
    public final void onTrackingStarted() {
    }

    @Override
    public final void onTrackingStopped() {
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Set here so the label and preferences exist before onViewCreated uses them. The
        // registration is paired with the unregister in onDetach.
        correctionLabel = getString(R.string.idPhotos_position_adjust_correction);
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        EventBus.getDefault().register(this);
    }

    @Override
    public final int getDestinationId() {
        return R.id.change_background_position_fragment;
    }

    /**
     * Runs on the main thread. The spec is replaced only when its key matches the one shown, and
     * the controller gets it too so the outline redraws at the new size.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateSpecificIDPhoto(SpecificUpdateEvent specificUpdateEvent) {
        SpecificIDPhoto specificIDPhoto = specificUpdateEvent.photo;
        if (specificIDPhoto != null && specificIdPhoto != null && TextUtils.equals(specificIDPhoto.key, specificIdPhoto.key)) {
            this.specificIdPhoto = specificIDPhoto;
            TrimScaleListener controller = positionPhotoView.controller;
            if (controller != null) {
                controller.specificPhoto = specificIDPhoto;
                positionPhotoView.postInvalidate();
            }
        }
    }

    /**
     * Frees the view's bitmaps, empties the arguments so they no longer hold the binder and
     * bitmap, and drops rootView so a later instance inflates a new layout.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (positionPhotoView != null) {
            positionPhotoView.recycle();
        }
        if (getArguments() != null) {
            getArguments().clear();
        }
        rootView = null;
        cutoutParameter = null;

    }

    @Override
    public final void onDetach() {
        super.onDetach();
        // Pairs with the register call in onAttach so the bus stops delivering events to a
        // detached fragment.
        EventBus.getDefault().unregister(this);
    }
}
