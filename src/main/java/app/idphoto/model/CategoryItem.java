package app.idphoto.model;

import androidx.room.Embedded;
import androidx.room.Relation;

import com.fenvaro.photos.id.common.data.specific.SpecificCategory;
import com.fenvaro.photos.id.common.data.specific.SpecificIDPhoto;

import java.util.List;

/**
 * A category with its specifications, as the specification list shows it: a header row for the
 * category, then one row per photo. A category without photos shows no rows.
 */
public class CategoryItem {
    @Embedded
    public final SpecificCategory category;
    @Relation(parentColumn = "key", entityColumn = "categoryKey")
    public final List<SpecificIDPhoto> photos;

    public CategoryItem(SpecificCategory category, List<SpecificIDPhoto> photos) {
        this.category = category;
        this.photos = photos;
    }

    public int getPhotoCount() {
        return photos == null ? 0 : photos.size();
    }

    public int getItemCount() {
        int count = getPhotoCount();
        return count == 0 || category == null ? count : count + 1;
    }

    /**
     * 0 for a category without photos, 1 otherwise.
     */
    public int getType() {
        return getPhotoCount() == 0 ? 0 : 1;
    }
}
