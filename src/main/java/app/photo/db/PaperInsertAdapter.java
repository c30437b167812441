package app.photo.db;

import com.fenvaro.photos.id.common.data.specific.SpecificPaper;

import app.task.g_2;
import app.task.v_2;

import i1.f_2;

public final class PaperInsertAdapter extends g_2 {
    public PaperInsertAdapter(final v_2 __db) {
        super(__db);
    }

    @Override
    public String c() {
        // Nine columns in this order. e binds 1 to 9 to match, floats first, then sizeType, key,
        // title and the two resource ids.
        return "INSERT OR ABORT INTO `PaperSpecific` (`inchWidth`,`inchHeight`,`mmWidth`,`mmHeight`,`sizeType`,`key`,`title`,`titleRes`,`iconRes`) VALUES (?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public void e(final f_2 statement,
            final Object object) {
        final SpecificPaper entity = (SpecificPaper) object;
        // Positions 1 to 4 are the four dimensions, in the same order as the column list.
        statement.r(1, entity.inchWidth);
        statement.r(2, entity.inchHeight);
        statement.r(3, entity.mmWidth);
        statement.r(4, entity.mmHeight);
        statement.C(5, entity.sizeType);
        if (entity.key == null) {
            statement.p(6);
        } else {
            statement.h(6, entity.key);
        }
        if (entity.title == null) {
            statement.p(7);
        } else {
            statement.h(7, entity.title);
        }
        statement.C(8, entity.titleRes);
        statement.C(9, entity.iconRes);
    }
}
