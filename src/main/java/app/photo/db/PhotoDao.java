/*
 * Declares reads and writes for ID-photo specifications, their categories, paper sizes and the
 * user's saved photos. Single specifications, categories and papers are looked up by a string key,
 * while one saved photo is observed by a numeric id. Plain return types hand back results at once;
 * LiveData returns deliver them to observers instead.
 */
package app.photo.db;

import androidx.lifecycle.LiveData;

import com.fenvaro.photos.id.common.data.bean.IDPhotoItem;
import com.fenvaro.photos.id.common.data.specific.SpecificCategory;
import com.fenvaro.photos.id.common.data.specific.SpecificIDPhoto;
import com.fenvaro.photos.id.common.data.specific.SpecificPaper;

import app.idphoto.model.CategoryItem;

import java.util.List;

/**
 * The DAO of IDPhotoDatabase: specifications (IDPhotoSpecific), their categories
 * (SpecificCategory), paper sizes (PaperSpecific) and saved photos (MyIDPhotos). PhotoDaoImpl
 * holds the SQL.
 */
public interface PhotoDao {
    SpecificCategory getCategoryByKey(String key);

    SpecificPaper getPaperByKey(String key);

    SpecificIDPhoto getPhotoByKey(String key);

    List<SpecificIDPhoto> getHistoryPhotos();

    LiveData<List<SpecificIDPhoto>> observeAllPhotos();

    LiveData<List<SpecificIDPhoto>> observePhotosByCategory(String key);

    LiveData<List<IDPhotoItem>> observeMyPhotos();

    LiveData<IDPhotoItem> observeMyPhoto(long id);

    LiveData<List<SpecificPaper>> observePapers();

    void insertCategories(List<SpecificCategory> categories);

    void insertPapers(List<SpecificPaper> papers);

    void insertPhotos(List<SpecificIDPhoto> photos);

    void updateCategories(List<SpecificCategory> categories);

    void updatePapers(List<SpecificPaper> papers);

    /**
     * Takes varargs, so one or several photos can be passed without building a list;
     * updatePhotoList below takes the same kind of items as a List.
     */
    void updatePhotos(SpecificIDPhoto... idPhotos);

    void updatePhotoList(List<SpecificIDPhoto> idPhotos);

    void insertMyPhoto(IDPhotoItem idPhotoItem);

    void updateMyPhotos(List<IDPhotoItem> idPhotoItems);

    void deleteMyPhotos(List<IDPhotoItem> idPhotoItems);

    void clearHistory();

    List<IDPhotoItem> getAllMyPhotos();

    /**
     * Returns the app's own CategoryItem model rather than SpecificCategory.
     */
    List<CategoryItem> getCategoriesWithPhotos();
}
