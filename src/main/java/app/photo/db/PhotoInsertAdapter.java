package app.photo.db;

import com.fenvaro.photos.id.common.data.specific.SpecificIDPhoto;

import app.task.g_2;
import app.task.v_2;

import i1.f_2;

public final class PhotoInsertAdapter extends g_2 {
    public PhotoInsertAdapter(final v_2 database) {
        super(database);
    }

    @Override
    public String c() {
        // 20 columns and 20 placeholders. The bind numbers in e follow this order, so a new column
        // must be added to both the list and the binds at the same position.
        return "INSERT OR ABORT INTO `IDPhotoSpecific` (`categoryKey`,`inchWidth`,`inchHeight`,`mmWidth`,`mmHeight`,`pixelWidth`,`pixelHeight`,`dpi`,`backgroundColor`,`requiredSizeType`,`sizeType`,`homeShow`,`homeShowPosition`,`categoryRes`,`isHistory`,`historyTime`,`key`,`title`,`titleRes`,`iconRes`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public void e(final f_2 statement, final Object object) {
        final SpecificIDPhoto entity = (SpecificIDPhoto) object;
        if (entity.categoryKey == null) {
            statement.p(1);
        } else {
            statement.h(1, entity.categoryKey);
        }
        statement.r(2, entity.inchWidth);
        statement.r(3, entity.inchHeight);
        statement.r(4, entity.mmWidth);
        statement.r(5, entity.mmHeight);
        statement.C(6, entity.pixelWidth);
        statement.C(7, entity.pixelHeight);
        statement.C(8, entity.dpi);
        // Bound from the field, while reads go through setBackgroundColor.
        statement.C(9, entity.backgroundColor);
        statement.C(10, entity.requiredSizeType);
        statement.C(11, entity.sizeType);
        // homeShow and isHistory are written as 1 or 0. Readers treat any non-zero value as true.
        final int tmp = entity.homeShow ? 1 : 0;
        statement.C(12, tmp);
        statement.C(13, entity.homeShowPosition);
        statement.C(14, entity.categoryRes);
        statement.C(15, entity.isHistory ? 1 : 0);
        // historyTime is stored as written. clearHistory resets it to 0 along with isHistory.
        statement.C(16, entity.historyTime);
        if (entity.key == null) {
            statement.p(17);
        } else {
            statement.h(17, entity.key);
        }
        if (entity.title == null) {
            statement.p(18);
        } else {
            statement.h(18, entity.title);
        }
        statement.C(19, entity.titleRes);
        statement.C(20, entity.iconRes);
    }
}
