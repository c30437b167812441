package app.idphoto.ui;

import android.view.View;

import androidx.appcompat.app.g_2;
import androidx.fragment.app.Fragment;
import androidx.navigation.q_2;

import app.ads.AdListener;

import com.fenvaro.photos.id.common.ui.fragment.IDPhotoItemFragment;
import com.fenvaro.photos.id.common.ui.fragment.PrintPreviewFragment;

/**
 * One click handler shared by several targets; kind decides how target is cast, so each kind must
 * be paired with a target of the matching type.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ActionClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        // Kinds 0 to 2 make the same call on the fragment's T0() result and differ only in the
        // cast; any kind above 3 dismisses target as g_2.
        switch (kind) {
            case 0: {
                Fragment fragment = (IDPhotoItemFragment) target;
                q_2.a(fragment.T0()).f();
                break;
            }
            case 1: {
                Fragment fragment = (PrintPreviewFragment) target;
                q_2.a(fragment.T0()).f();
                break;
            }
            case 2: {
                Fragment fragment = (BackjetMaterialFragment) target;
                q_2.a(fragment.T0()).f();
                break;
            }
            case 3: {
                AdListener listener = (AdListener) target;
                // Only kind 3 tolerates a null target; the click is then ignored.
                if (listener != null) {
                    listener.onClick();
                }
                break;
            }
            default:
                ((g_2) target).dismiss();
                break;
        }
    }
}
