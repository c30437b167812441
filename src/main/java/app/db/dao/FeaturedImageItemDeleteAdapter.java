package app.db.dao;

import com.fenvaro.photos.gallery.data.bean.FeaturedImageItem;

import app.task.f_2;
import app.task.v_2;

/**
 * Deletes the FeaturedImageItem rows whose `_id` equals the item's mediaId. If no row matches,
 * nothing changes.
 */
public final class FeaturedImageItemDeleteAdapter extends f_2 {
    @Override
    public final void e(i1.f_2 statement, Object binder) {
        statement.C(1, ((FeaturedImageItem) binder).mediaId);
    }

    public FeaturedImageItemDeleteAdapter(v_2 __db) {
        super(__db);
    }

    @Override
    public final String c() {
        return "DELETE FROM `FeaturedImageItem` WHERE `_id` = ?";
    }
}
