/*
 * Rebuilds the print preview's paper list whenever the paper LiveData changes, then hands it to
 * the PrintPaperAdapter. With no photoItem, every paper is kept. Otherwise a paper is kept only if
 * a photo fits both upright and turned, with sizes measured in pixels for the item's rotation.
 */
package app.idphoto.ui;

import androidx.lifecycle.Observer;

import com.fenvaro.photos.id.common.data.specific.SpecificPaper;
import com.fenvaro.photos.id.common.ui.fragment.PrintPreviewFragment;

import app.idphoto.adapter.PrintPaperAdapter;

import java.util.ArrayList;
import java.util.List;

public final class PaperFilterObserver implements Observer<List<SpecificPaper>> {
    public final PrintPreviewFragment fragment;
    public final PrintPaperAdapter callback;

    public PaperFilterObserver(PrintPreviewFragment fragment, PrintPaperAdapter callback) {
        this.fragment = fragment;
        this.callback = callback;
    }

    @Override
    public void onChanged(List<SpecificPaper> fullPapers) {
        PrintPreviewFragment f2 = fragment;
        PrintPaperAdapter adapter = callback;
        // The list object is created once and afterwards cleared and refilled, so the fragment
        // keeps one instance across updates.
        if (f2.paperList == null) {
            f2.paperList = new ArrayList();
        } else {
            f2.paperList.clear();
        }
        if (f2.photoItem == null) {
            f2.paperList.addAll(fullPapers);
        } else {
            // keep only papers that fit at least one photo in both orientations
            int i = 0;
            for (int n = fullPapers.size(); i < n; i++) {
                SpecificPaper paper = fullPapers.get(i);
                int rotation = f2.photoItem.rotation;
                int itemW = f2.photoItem.pixelWidth;
                int itemH = f2.photoItem.pixelHeight;
                int paperW = paper.toPixelWidth(rotation);
                int paperH = paper.toPixelHeight(rotation);
                // The counts use integer division, so itemW and itemH must be non-zero or
                // ArithmeticException is thrown. Example: a 1200x1800 paper with a 413x531 photo
                // gives 2*3=6 one way and 4*2=8 the other, so the paper is kept.
                int rows = paperW / itemW;
                int cols = paperH / itemH;
                int onTopCount = rows * cols;
                int rows2 = paperH / itemW;
                int cols2 = paperW / itemH;
                int orientCount = rows2 * cols2;
                // A zero in either count drops the paper. A paper 400 pixels wide fits none of
                // those 413-pixel photos upright.
                if (onTopCount != 0 && orientCount != 0) {
                    f2.paperList.add(paper);
                }
            }
        }
        // An empty input list leaves an empty list for the adapter.
        adapter.setPapers(f2.paperList);
    }
}
