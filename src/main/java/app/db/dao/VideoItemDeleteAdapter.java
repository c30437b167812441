package app.db.dao;

import com.fenvaro.photos.gallery.data.bean.VideoItem;

import app.task.f_2;
import app.task.v_2;

/**
 * Deletes every VideoItem row whose `_id` equals the item's mediaId. If no row matches, nothing
 * changes.
 */
public final class VideoItemDeleteAdapter extends f_2 {
    @Override
    public final void e(i1.f_2 statement, Object binder) {
        statement.C(1, ((VideoItem) binder).mediaId);
    }

    public VideoItemDeleteAdapter(v_2 __db) {
        super(__db);
    }

    @Override
    public final String c() {
        return "DELETE FROM `VideoItem` WHERE `_id` = ?";
    }
}
