/*
 * Loads ID-photo and paper specifications from bundled XML into the photo database, then refreshes
 * the display fields of the user's saved photos. Each of the two data sets has its own version
 * entry in default SharedPreferences. A stored 0 leads to a bulk insert and stores the parsed key;
 * otherwise each entry is looked up by key and either inserted or updated. Finally every saved
 * item is matched by title against the stored specs and written back.
 */
package com.fenvaro.photos.id.common.ui.startup;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.fenvaro.photos.id.common.IDPhotoDatabaseInitializer;
import com.fenvaro.photos.id.common.data.IDPhotoDatabase;
import com.fenvaro.photos.id.common.data.bean.IDPhotoItem;
import com.fenvaro.photos.id.common.data.specific.Specific;
import com.fenvaro.photos.id.common.data.specific.SpecificCategory;
import com.fenvaro.photos.id.common.data.specific.SpecificIDPhoto;
import com.fenvaro.photos.id.common.data.specific.SpecificPaper;
import com.fenvaro.photos.id.common.data.specific.SpecificParser;
import com.fenvaro.photos.id.common.data.specific.Specifications;

import app.photo.db.PhotoDao;

import androidx.startup.AppInitializer;

import idphoto.ai.portrait.passport.R;

import java.util.ArrayList;
import java.util.List;

public class SpecificParserWorker extends Worker {

    public SpecificParserWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public ListenableWorker.Result doWork() {
        Context context = getApplicationContext();
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Stored as int and widened to long; 0 means no version has been saved yet.
        long idVersion = sharedPreferences.getInt("prefs_id_version_key", 0);
        long paperVersion = sharedPreferences.getInt("prefs_paper_version_key", 0);
        SpecificParser parser = new SpecificParser(context);

        // Gets the database through the same startup component that SpecificParserInitializer
        // depends on.
        IDPhotoDatabase database = (IDPhotoDatabase) AppInitializer.getInstance(context).initializeComponent(IDPhotoDatabaseInitializer.class);
        PhotoDao photoDao = database.photoDao();
        Specifications specifications = parser.loadSpecifications(R.xml.config_id_photos);
        // First run: everything is bulk inserted, then the data version from the parsed XML is
        // stored. Any nonzero stored value sends later runs down the upsert path.
        if (idVersion == 0) {
            photoDao.insertCategories(specifications.getSpecificsByClass(SpecificCategory.class));
            photoDao.insertPhotos(specifications.getSpecificsByClass(SpecificIDPhoto.class));
            // Saves the version key read from the XML, so it is written only on the bulk-insert
            // run.
            sharedPreferences.edit().putInt("prefs_id_version_key", specifications.specificationsKey).apply();
        } else {
            List<SpecificCategory> specificCategories = specifications.getSpecificsByClass(SpecificCategory.class);
            List<SpecificCategory> updateCategory = new ArrayList<>();
            List<SpecificCategory> insertCategory = new ArrayList<>();
            // One key lookup per category; new categories go to the insert list and existing ones
            // to the update list.
            for (SpecificCategory specific : specificCategories) {
                if (photoDao.getCategoryByKey(specific.key) != null) {
                    updateCategory.add(specific);
                } else {
                    insertCategory.add(specific);
                }
            }

            // Empty lists are skipped so no empty DAO call is made.
            if (!insertCategory.isEmpty()) {
                photoDao.insertCategories(insertCategory);
            }

            if (!updateCategory.isEmpty()) {
                photoDao.updateCategories(updateCategory);
            }

            List<SpecificIDPhoto> specificIDPhotos = specifications.getSpecificsByClass(SpecificIDPhoto.class);
            List<SpecificIDPhoto> updatePhoto = new ArrayList<>();
            List<SpecificIDPhoto> insertPhoto = new ArrayList<>();
            for (SpecificIDPhoto specific : specificIDPhotos) {
                // For example, a parsed size whose key is already stored takes over that row's
                // history flag and time before it is updated.
                SpecificIDPhoto specificIDPhoto = photoDao.getPhotoByKey(specific.key);
                if (specificIDPhoto != null) {
                    // Keep the stored history state when refreshing an existing entry
                    specific.history = specificIDPhoto.history;
                    specific.historyTime = specificIDPhoto.historyTime;
                    updatePhoto.add(specific);
                } else {
                    insertPhoto.add(specific);
                }
            }

            if (!insertPhoto.isEmpty()) {
                photoDao.insertPhotos(insertPhoto);
            }

            if (!updatePhoto.isEmpty()) {
                photoDao.updatePhotoList(updatePhoto);
            }
        }

        Specifications paperSpecifications = parser.loadSpecifications(R.xml.config_paper);
        // Papers follow the same scheme with their own version entry, independent of the ID-photo
        // one.
        if (paperVersion == 0) {
            photoDao.insertPapers(paperSpecifications.getSpecificsByClass(SpecificPaper.class));
            sharedPreferences.edit().putInt("prefs_paper_version_key", paperSpecifications.specificationsKey).apply();
        } else {
            List<SpecificPaper> specificPapers = paperSpecifications.getSpecificsByClass(SpecificPaper.class);
            List<SpecificPaper> updatePaper = new ArrayList<>();
            List<SpecificPaper> insertPaper = new ArrayList<>();
            for (SpecificPaper specific : specificPapers) {
                if (photoDao.getPaperByKey(specific.key) != null) {
                    updatePaper.add(specific);
                } else {
                    insertPaper.add(specific);
                }
            }

            if (!updatePaper.isEmpty()) {
                photoDao.updatePapers(updatePaper);
            }

            if (!insertPaper.isEmpty()) {
                photoDao.insertPapers(insertPaper);
            }
        }

        // Each saved item's title is tried as a photo key first, then against three fixed titles,
        // and last as a paper key.
        List<IDPhotoItem> idPhotoItems = photoDao.getAllMyPhotos();
        for (IDPhotoItem idPhotoItem : idPhotoItems) {
            String title = idPhotoItem.title;
            Specific specific = photoDao.getPhotoByKey(title);
            if (specific != null) {
                // A matching photo spec sets both fields, using its iconRes for sizeKind and its
                // titleRes for dpi.
                idPhotoItem.sizeKind = specific.iconRes;
                idPhotoItem.dpi = specific.titleRes;
                continue;
            } else if (title.equals("ChangeBackground") || title.equals("Annotation")) {
                idPhotoItem.dpi = R.string.idPhotos_photo_edit;
                continue;
            } else if (title.equals("Customize")) {
                idPhotoItem.dpi = R.string.fenvaro_custom;
                continue;
            }

            specific = photoDao.getPaperByKey(title);
            if (specific != null) {
                // Only dpi is set from a paper spec; sizeKind keeps its stored value, and items
                // that match nothing are left unchanged.
                idPhotoItem.dpi = specific.titleRes;
            }
        }

        // Writes back every saved item, including ones that matched nothing.
        photoDao.updateMyPhotos(idPhotoItems);
        return new ListenableWorker.Result.Success();
    }
}
