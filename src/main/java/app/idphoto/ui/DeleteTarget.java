package app.idphoto.ui;

import android.content.Context;

import com.fenvaro.photos.id.common.ui.fragment.MyIdPhotosFragment;

/**
 * What DeleteDialog deletes from: the My ID photos screen, and the context its toast shows in.
 */
public final class DeleteTarget {
    public final MyIdPhotosFragment fragment;
    public final Context context;

    public DeleteTarget(MyIdPhotosFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }
}
