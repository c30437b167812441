/*
 * Confirmation dialog for deleting photos selected in MyIdPhotosFragment. Cancel just closes it.
 * OK does more only when the fragment is in select mode: it gathers the adapter items at the
 * selected positions and hands them to a DeleteRunnable on a new thread. It then clears the
 * selection, leaves select mode, shows a toast and updates the selection count before closing.
 */
package app.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.fenvaro.photos.id.common.data.bean.IDPhotoItem;
import com.fenvaro.photos.id.common.ui.fragment.MyIdPhotosFragment;

import idphoto.ai.portrait.passport.R;

import java.util.ArrayList;

import app.idphoto.adapter.MyIdPhotosAdapter;

import app.idphoto.ui.DeleteTarget;

public final class DeleteDialog implements View.OnClickListener {
    public final AlertDialog dialog;

    public final DeleteTarget host;

    public DeleteDialog(Context context, DeleteTarget host) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_delete_layout, (ViewGroup) null, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);
        this.dialog = builder.create();
        final AlertDialog alertDialog = this.dialog;
        // A tap outside the dialog does not dismiss it, so the dialog ends through its buttons.
        alertDialog.setCanceledOnTouchOutside(false);
        view.findViewById(R.id.dialog_delete_cancel).setOnClickListener(this);
        view.findViewById(R.id.dialog_delete_ok).setOnClickListener(this);
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.dialog_delete_cancel) {
            if (this.dialog != null && this.dialog.isShowing()) {
                this.dialog.dismiss();
            }
        } else if (id == R.id.dialog_delete_ok) {
            MyIdPhotosFragment fragment = this.host.fragment;
            final Context context = this.host.context;
            if (fragment.selectMode) {
                final MyIdPhotosAdapter photoAdapter = fragment.photoAdapter;
                ArrayList<IDPhotoItem> items = new ArrayList<>();
                // Items are copied out before selectedPositions is cleared below, because clearing
                // first would leave nothing to delete. Positions for which getItem returns null
                // are skipped.
                for (Integer integer : photoAdapter.selectedPositions) {
                    IDPhotoItem item = photoAdapter.getItem(integer);
                    if (item != null) {
                        items.add(item);
                    }
                }
                // Deletion runs off the main thread. The selection reset, toast and count update
                // happen immediately and do not wait for it to finish.
                new Thread(fragment.new DeleteRunnable(items)).start();
                fragment.photoAdapter.selectedPositions.clear();
                fragment.setSelectMode(false);
                Toast.makeText(context, R.string.fenvaro_deleted, Toast.LENGTH_SHORT).show();
                fragment.updateSelectionCount();
            }
            // The dialog closes after OK whether or not select mode was active.
            if (this.dialog != null && this.dialog.isShowing()) {
                this.dialog.dismiss();
            }
        }
    }
}
