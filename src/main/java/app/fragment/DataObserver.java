/*
 * Observer that a fragment registers on LiveData, with kind choosing one of two refresh paths.
 * Kind 0 copies an emitted selection into MediaGridFragment.selectedItems, republishes it through
 * GalleryLiveData, refreshes the selection views and pushes currentState into the target LiveData.
 * Other kinds rebuild SavedFragment.paperList from the emitted papers, filtered when an
 * IDPhotoItem is set, and hand it to the PrintPaperAdapter target. A fragment, target or value of
 * the wrong type throws ClassCastException in onChanged.
 */
package app.fragment;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.MutableLiveData;

import app.idphoto.adapter.PrintPaperAdapter;

import com.fenvaro.photos.id.common.data.bean.IDPhotoItem;
import com.fenvaro.photos.id.common.data.specific.SpecificPaper;
import com.fenvaro.photos.id.common.ui.fragment.SavedFragment;

import gallery.data.GalleryLiveData;

import java.util.ArrayList;
import java.util.List;

/**
 * kind 0 expects a MediaGridFragment with a MutableLiveData target. Any other kind expects a SavedFragment
 * with a PrintPaperAdapter target.
 */
public final class DataObserver implements Observer {
    public final int kind;
    public final Fragment fragment;
    public final Object target;

    /**
     * The kind comes last in the argument list, but it decides how fragment and obj are cast.
     */
    public DataObserver(Fragment fragment, Object obj, int i) {
        this.kind = i;
        this.fragment = fragment;
        this.target = obj;
    }

    @Override
    public final void onChanged(Object it) {
        switch (kind) {
            case 0: {
                MediaGridFragment mediaFragment = (MediaGridFragment) fragment;
                MutableLiveData liveData = (MutableLiveData) target;
                List list = (List) it;
                // The selection is replaced, not merged. The fragment's own list object is what
                // gets posted, so its observers also see later edits to it.
                mediaFragment.selectedItems.clear();
                ArrayList selectedItems = mediaFragment.selectedItems;
                selectedItems.addAll(list);
                GalleryLiveData.INSTANCE.getSelectAlbumChildren().postValue(mediaFragment.selectedItems);
                mediaFragment.updateSelectionViews();
                liveData.setValue(mediaFragment.currentState());
                return;
            }
            default: {
                SavedFragment savedFragment = (SavedFragment) fragment;
                PrintPaperAdapter paperAdapter = (PrintPaperAdapter) target;
                List papers = (List) it;
                ArrayList paperList = savedFragment.paperList;
                // paperList may be null before the first emission; it is created here and then
                // filled in place.
                if (paperList == null) {
                    savedFragment.paperList = new ArrayList<>();
                } else {
                    paperList.clear();
                }
                if (savedFragment.IDPhotoItem == null) {
                    savedFragment.paperList.addAll(papers);
                } else {
                    // Keep only papers that fit the photo both upright and rotated.
                    for (int index = 0; index < papers.size(); index++) {
                        SpecificPaper paper = (SpecificPaper) papers.get(index);
                        IDPhotoItem item = savedFragment.IDPhotoItem;
                        // The item's rotation field is the value both pixel conversions receive as
                        // dpi.
                        int dpi = item.rotation;
                        int width = item.pixelWidth;
                        int height = item.pixelHeight;
                        int paperWidth = paper.toPixelWidth(dpi);
                        int paperHeight = paper.toPixelHeight(dpi);
                        // Integer division counts whole photos only. For a 1200x1800 px paper and
                        // a 413x531 px photo, upright gives 1200/413=2 columns times 1800/531=3
                        // rows, so 6. The turned layout gives 1800/413=4 times 1200/531=2, so 8.
                        // Both are non-zero, so the paper is kept. A photo wider than the paper
                        // makes columns 0 and drops it, and a zero photo width or height throws
                        // ArithmeticException.
                        int columns = paperWidth / width;
                        int uprightCount = paperHeight / height * columns;
                        int rotatedColumns = paperHeight / width;
                        int rotatedCount = paperWidth / height * rotatedColumns;
                        if (uprightCount != 0 && rotatedCount != 0) {
                            savedFragment.paperList.add(paper);
                        }
                    }
                }
                paperAdapter.setPapers(savedFragment.paperList);
                return;
            }
        }
    }
}
