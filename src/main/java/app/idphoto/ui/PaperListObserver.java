/*
 * Observer that keeps only the paper sizes able to hold the current photo and passes them to the
 * print-paper adapter. The fragment's paper list is reused and refilled on each change, and the
 * adapter receives that same list.
 */
package app.idphoto.ui;

import androidx.lifecycle.Observer;

import com.fenvaro.photos.id.common.data.bean.IDPhotoItem;
import com.fenvaro.photos.id.common.data.specific.SpecificPaper;
import com.fenvaro.photos.id.common.ui.fragment.IDPhotoItemFragment;

import app.idphoto.adapter.PrintPaperAdapter;

import java.util.ArrayList;
import java.util.List;

public final class PaperListObserver implements Observer {
    public final IDPhotoItemFragment fragment;

    public PaperListObserver(IDPhotoItemFragment fragment, PrintPaperAdapter adapter) {
        this.adapter = adapter;
        this.fragment = fragment;
    }

    public final PrintPaperAdapter adapter;

    public void onChanged(Object arg) {
        IDPhotoItemFragment idPhotoItemFragment = fragment;
        PrintPaperAdapter printPaperAdapter = adapter;
        List list = (List) arg;
        ArrayList parcelableArrayList = idPhotoItemFragment.paperList;
        if (parcelableArrayList == null) {
            idPhotoItemFragment.paperList = new ArrayList();
        } else {
            parcelableArrayList.clear();
        }

        int size = list.size();
        for (int i = 0; i < size; i++) {
            SpecificPaper paper = (SpecificPaper) list.get(i);
            IDPhotoItem m = idPhotoItemFragment.photoItem;
            int rotation = m.rotation;
            int pixelWidth = m.pixelWidth;
            int pixelHeight = m.pixelHeight;
            int w = paper.toPixelWidth(rotation);
            int h = paper.toPixelHeight(rotation);
            // Integer division counts whole photos: row fits them upright, col turned 90 degrees.
            // A 1200x1800 paper with 400x600 photos gives row 3*3=9 and col 4*2=8.
            int row = (w / pixelWidth) * (h / pixelHeight);
            int col = (h / pixelWidth) * (w / pixelHeight);
            // A paper is kept only when both orientations fit at least one photo.
            if ((row != 0) && (col != 0)) {
                idPhotoItemFragment.paperList.add(paper);
            }
        }
        printPaperAdapter.setPapers(idPhotoItemFragment.paperList);
    }
}
