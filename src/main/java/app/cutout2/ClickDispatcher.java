/*
 * Routes a view click to one of two targets chosen by type. For 0 it finishes the fragment's
 * activity if there is one. For 2 it runs the dialog's confirm action and then cancels the dialog.
 * Any other type ignores the click.
 */
package app.cutout2;

import android.app.Activity;
import android.view.View;

import gallery.dialogs.BaseControlDialog;

import idphoto.ai.portrait.passport.R;

import kotlin.jvm.internal.Intrinsics;

/**
 * type picks target's class: 0 CutoutChildrenFragment, 2 BaseControlDialog (the grid
 * rows' taps stand in app.gallery.ui.HolderClickListener).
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
                // checkNotNullParameter throws if the cast target is null, so a missing target
                // fails before the activity is read.
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Activity activity = fragment.getActivity();
                // getActivity gives null when the fragment has no activity, and the click is then
                // dropped.
                if (activity != null) {
                    activity.finish();
                }
                break;
            case 2:
                BaseControlDialog dialog = (BaseControlDialog) target;
                int noFlags = BaseControlDialog.NO_FLAGS;
                Intrinsics.checkNotNullParameter(dialog, "this$0");
                dialog.onConfirm();
                dialog.cancel();
                break;
        }
    }
}
