package app.cutout2;

import android.app.Activity;
import android.view.View;

import app.gallery.ui.MediaViewHolder;

import gallery.dialogs.BaseControlDialog;

import idphoto.ai.portrait.passport.R;

import p3.d_2;

/**
 * type picks target's class: 0 CutoutChildrenFragment, 1 MediaViewHolder, 2 BaseControlDialog.
 * Pairing a wrong target throws ClassCastException on click.
 */
public final class ClickDispatcher implements View.OnClickListener {

    public final int type;
    public final Object target;

    public ClickDispatcher(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (type) {
            case 0:
                CutoutChildrenFragment fragment = (CutoutChildrenFragment) target;
                CutoutChildrenFragment.Companion companion = CutoutChildrenFragment.Companion;
                d_2.l(fragment, "this$0");
                Activity activity = fragment.R();
                // Finishes only when an activity is returned.
                if (activity != null) {
                    activity.finish();
                }
                break;
            case 1:
                MediaViewHolder holder = (MediaViewHolder) target;
                int viewType = MediaViewHolder.VIEW_TYPE_MEDIA;
                d_2.l(holder, "this$0");
                if (v != null) {
                    int id = v.getId();
                    if (id == R.id.iv_image) {
                        // Clicks on either view are ignored until the image has loaded.
                        if (holder.imageLoaded) {
                            holder.mediaHoldListener.onImageClick(holder.ivImage, holder.h());
                        }
                    } else if (id == R.id.cgallery_zoom_icon && holder.imageLoaded) {
                        holder.mediaHoldListener.onZoomClick(holder.ivImage, holder.h());
                    }
                }
                break;
            case 2:
                BaseControlDialog dialog = (BaseControlDialog) target;
                int noFlags = BaseControlDialog.NO_FLAGS;
                d_2.l(dialog, "this$0");
                // Confirms before cancelling, so onConfirm runs while the dialog is still open.
                dialog.onConfirm();
                dialog.cancel();
                break;
        }
    }
}
