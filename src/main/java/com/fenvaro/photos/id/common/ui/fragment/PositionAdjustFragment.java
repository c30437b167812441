/*
 * Lets the user straighten and position a cut-out portrait against an ID-photo head outline, then
 * passes the result on to the photo editor. onAttach loads the correction label and preferences
 * and registers on the event bus, before onViewCreated uses them. onViewCreated wires the cached
 * view once and reads the cutout bitmap, camera bitmap, image URI and photo spec from the
 * arguments. Seekbar changes become incremental rotations through progressValue, which
 * resetProgress zeroes. The next button stores the editor's matrix, edit rect and a bitmap binder
 * in the same arguments bundle, and the edit dialog's callbacks swap in a new bitmap and cutout
 * parameter.
 */
package com.fenvaro.photos.id.common.ui.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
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

import cutout.CutoutUtils;
import cutout.ProgressListener;

import event.SpecificUpdateEvent;

import idphoto.ai.portrait.passport.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.window.WindowUtils;

/**
 * 位置调整Fragment
 */
public class PositionAdjustFragment extends PhotoBaseFragment implements View.OnClickListener, ProgressListener {
    public ConstraintLayout progressTextLayout;
    public PositionPhotoView editorView;
    public AppCompatTextView progressText;
    /**
     * cutoutBitmap is what the editor shows and what the next step receives. The edit dialog
     * callbacks replace it. cameraBitmap is read only as a source for the edit dialog.
     */
    public Bitmap cutoutBitmap,cameraBitmap;
    public static final int DEFAULT_OFFSET = (int) 0;
    public Toolbar toolbar;
    public boolean showTips;
    public View contentView;
    public DoubleSideSeekbar progressSeekbar;
    public String correctionLabel;
    public SharedPreferences preferences;
    public CutoutParameter cutoutParameter;
    public AppCompatImageView resetButton;
    public SpecificIDPhoto specificPhoto;
    public Uri imageUri;
    /**
     * Last seekbar value applied to the editor. onProgressChanged uses it to turn absolute seekbar
     * positions into rotation deltas, and resetProgress sets it back to 0.
     */
    public int progressValue = 0;

    @Override
    public final int getDestinationId() {
        return R.id.position_adjust_fragment;
    }

    @Override
    public final void onProgressChanged(int progress) {
        // A nonzero value marks the label selected and shows the reset button. onClick later reads
        // the reset button's visibility as the "correction applied" flag.
        if (progress != 0) {
            progressTextLayout.setSelected(true);
            resetButton.setVisibility(View.VISIBLE);
        } else {
            progressTextLayout.setSelected(false);
            resetButton.setVisibility(View.GONE);
        }
        String content = correctionLabel + " " + progress;
        progressText.setText(content);
        // The editor is rotated by the change since the last call, not by the absolute value. For
        // example, moving from 5 to 8 gives diff 3. From a stored 0, diff is the full value, so 0
        // to 4 rotates by 4.
        float diff = progressValue == 0 ? progress : (progress - progressValue);
        if (editorView != null) {
            // At 0 the editor calls resetTransform instead of rotating back by -diff.
            if (progress == 0) {
                editorView.resetTransform();
            } else {
                editorView.rotate(diff);
            }
        }
        progressValue = progress;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onCreateView returns the same cached view on re-entry. A non-null toolbar means the
        // wiring is already done, so skipping it keeps the editor's current bitmap and transform.
        if (toolbar != null) {
            return;
        }
        toolbar = view.findViewById(R.id.position_adjust_toolbar);
        toolbar.setNavigationOnClickListener(new NavigateClickListener(this, 0));
        editorView = view.findViewById(R.id.position_adjust_editor_view);
        HeadOutlineView headView = view.findViewById(R.id.position_adjust_head_view);
        editorView.setHeadView(headView);
        view.findViewById(R.id.position_adjust_next).setOnClickListener(this);
        AppCompatTextView correction = view.findViewById(R.id.adjust_correction);
        correction.setSelected(true);
        view.findViewById(R.id.adjust_mirror).setOnClickListener(this);
        AppCompatTextView rotate = view.findViewById(R.id.adjust_rotate);
        rotate.setOnClickListener(this);
        view.findViewById(R.id.adjust_edit).setOnClickListener(this);
        resetButton = view.findViewById(R.id.adjust_progress_reset);
        progressSeekbar = view.findViewById(R.id.adjust_progress);
        progressSeekbar.setProgressListener(this);
        progressText = view.findViewById(R.id.adjust_progress_txt);
        progressText.setText(correctionLabel + " " + 0);
        progressTextLayout = view.findViewById(R.id.adjust_progress_txt_layout);
        progressTextLayout.setOnClickListener(this);
        ConstraintLayout tipsLayout = view.findViewById(R.id.adjust_tips);
        // Tips show by default until the user dismisses them once (see onClick).
        showTips = preferences.getBoolean("key-show-tips", true);
        if (showTips) {
            tipsLayout.setVisibility(View.VISIBLE);
        }
        tipsLayout.setOnClickListener(this);
        Bundle args = getArguments();
        if (args != null) {
            Specific p = args.getParcelable("specific");
            IBinder binder = args.getBinder("bitmapBinder");
            // Only a binder that is an in-process Stub is read. Any other binder, or a
            // RemoteException, leaves the bitmap unset.
            if (binder instanceof BitmapAidl.Stub) {
                try {
                    cutoutBitmap = ((BitmapAidl.Stub) binder).getBitmap();
                    editorView.setBitmap(cutoutBitmap);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            imageUri = args.getParcelable("imageUri");
            IBinder binder2 = args.getBinder("cameraBitmapBinder");
            if (binder2 instanceof BitmapAidl.Stub) {
                try {
                    cameraBitmap = ((BitmapAidl.Stub) binder2).getBitmap();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            // Only an ID-photo spec is kept. With any other Specific, specificPhoto stays null and
            // updateSpecificIDPhoto ignores every event.
            if (p instanceof SpecificIDPhoto) {
                specificPhoto = (SpecificIDPhoto) p;
                editorView.setSpecific(specificPhoto);
            }
        }
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();
        if (id == R.id.position_adjust_next) {
            Bundle bundle = getArguments();
            // The fragment's own arguments bundle is reused, so these keys stay in it after
            // navigating. The anonymous Stub reads the cutoutBitmap field when getBitmap is
            // called, not when the Stub is created.
            if (bundle != null && editorView != null) {
                MatrixValues values = new MatrixValues(editorView.getMatrixArray());
                bundle.putParcelable("matrixArray", values);
                bundle.putParcelable("positionRectF", editorView.getEditRectF());
                bundle.putBinder("bitmapBinder", new BitmapAidl.Stub() {
                    @Override
                    public final Bitmap getBitmap() {
                        return cutoutBitmap;
                    }
                });
                navigateWithAd(R.id.action_position_adjust_to_photo_editor, bundle);
            }
        } else if (id == R.id.adjust_tips) {
            v.setVisibility(View.GONE);
            // The false flag is written only when the tips were showing, so the preference is
            // stored once.
            if (showTips) {
                preferences.edit().putBoolean("key-show-tips", !showTips).apply();
            }
        } else if (id == R.id.adjust_progress_txt_layout) {
            // The reset button is visible only while the seekbar is nonzero, so tapping the label
            // at 0 does nothing.
            boolean selected = resetButton.getVisibility() == View.VISIBLE;
            if (selected) {
                resetProgress();
                if (editorView != null) {
                    editorView.resetTransform();
                }
            }
        } else if (id == R.id.adjust_mirror) {
            // Mirror and rotate zero the seekbar without resetting the editor transform. Later
            // seekbar deltas therefore apply on top of the flipped or turned image.
            resetProgress();
            if (editorView != null) {
                editorView.flipHorizontal();
            }
        } else if (id == R.id.adjust_rotate) {
            resetProgress();
            if (editorView != null) {
                editorView.rotateLeft();
            }
        } else if (id == R.id.adjust_edit) {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                FragmentManager manager = activity.getSupportFragmentManager();
                SolsaRexDialogFragment dialogFragment = new SolsaRexDialogFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("SaveType", 0);
                bundle.putBoolean("key_is_hide_shape", true);
                // Source priority is URI, then camera bitmap, then cutout bitmap. The AI button is
                // hidden only when the cutout itself is the source.
                if (imageUri != null) {
                    bundle.putBoolean("isUri", true);
                    bundle.putString("imageUri", imageUri.toString());
                } else if (cameraBitmap != null) {
                    dialogFragment.sourceBitmap = cameraBitmap;
                } else if (cutoutBitmap != null) {
                    dialogFragment.sourceBitmap = cutoutBitmap;
                    bundle.putBoolean("key_is_show_ai_button", false);
                }
                // Once a cutout has been saved, its parameter and useAi flag are passed back to
                // the dialog. Without a saved parameter, operate mode 1 is set instead.
                if (cutoutParameter != null) {
                    dialogFragment.cutoutParameter = cutoutParameter;
                    dialogFragment.useAi = cutoutParameter.useAi;
                } else {
                    bundle.putInt("key_operate_mode", 1);
                }
                dialogFragment.setArguments(bundle);
                dialogFragment.show(manager, "NewAiCutout2DialogFragment");
                dialogFragment.listener = new CutoutUtils() {
                    @Override
                    public final void onDismiss() {
                        FragmentActivity activity = getActivity();
                        if (activity != null) {
                            // On dismiss, the status bar is reset to white with light icons.
                            WindowUtils.setStatusBarColor(activity, android.R.color.white);
                            WindowUtils.setLightStatusBar(activity, true);
                        }
                    }

                    @Override
                    public final void onCutoutSaved(Bitmap bitmap, String name, CutoutParameter parameter) {
                        // Both callbacks swap the new bitmap into the editor, keep its parameter
                        // for the next edit, and zero the seekbar.
                        cutoutBitmap = bitmap;
                        editorView.loadBitmap(bitmap);
                        cutoutParameter = parameter;
                        resetProgress();
                    }

                    @Override
                    public final void onCutoutBitmap(Bitmap bitmap, CutoutParameter parameter) {
                        cutoutBitmap = bitmap;
                        editorView.loadBitmap(bitmap);
                        cutoutParameter = parameter;
                        resetProgress();
                    }
                };
            }
        }
    }

    /**
     * Resets only the seekbar UI and progressValue, not the editor's transform. Callers that need
     * the image reset call resetTransform themselves.
     */
    public final void resetProgress() {
        progressTextLayout.setSelected(false);
        progressTextLayout.setActivated(false);
        resetButton.setVisibility(View.GONE);
        String content = correctionLabel + " 0";
        progressText.setText(content);
        progressSeekbar.setValue(0);
        progressValue = 0;
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Set here because onViewCreated reads both the label and the preferences.
        correctionLabel = getString(R.string.idPhotos_position_adjust_correction);
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Paired with the unregister call in onDetach.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateSpecificIDPhoto(SpecificUpdateEvent event) {
        SpecificIDPhoto specificIDPhoto = event.photo;
        if (specificIDPhoto == null) {
            return;
        }
        if (this.specificPhoto != null && TextUtils.equals(specificIDPhoto.key, this.specificPhoto.key)) {
            specificPhoto = specificIDPhoto;
            if (editorView.controller != null) {
                editorView.controller.specificPhoto = specificIDPhoto;
                editorView.postInvalidate();
            }
        }
    }

    /**
     * The inflated view is cached so that returning to this screen keeps its state; onDestroy drops the
     * cache.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_position_adjust_layout, container, false);
        }
        return contentView;
    }

    @Override
    public final void onDestroy() {
        // Clearing the arguments drops the binder, matrix and other keys written by the next
        // button. Clearing cutoutParameter makes the next edit dialog start in operate mode 1.
        super.onDestroy();
        if (editorView != null) {
            editorView.recycle();
        }
        Bundle arguments = getArguments();
        if (arguments != null) {
            arguments.clear();
        }
        contentView = null;
        cutoutParameter = null;
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public final void onTrackingStarted() {}

    @Override
    public final void onTrackingStopped() {}
}
