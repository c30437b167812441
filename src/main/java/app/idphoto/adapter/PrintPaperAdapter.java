/*
 * Lists print paper sizes. Each row shows the paper title and size, and, when the photo has pixel
 * dimensions, how many copies fit on the paper upright and turned. setPapers replaces the whole
 * list and redraws it. A click hands the row position to listener.
 */
package app.idphoto.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.photos.id.common.data.bean.IDPhotoItem;
import com.fenvaro.photos.id.common.data.specific.SpecificPaper;

import cutout.PaperSelectListener;

import idphoto.ai.portrait.passport.R;

import java.util.ArrayList;
import java.util.List;

public final class PrintPaperAdapter extends RecyclerView.Adapter {
    /**
     * Its pixel size and rotation drive the copy counts. When it is null, or its width or height
     * is 0, the count view is left untouched.
     */
    public IDPhotoItem photoItem;
    public PaperSelectListener listener;
    public List<SpecificPaper> papers = new ArrayList<>();

    /**
     * Keeps the caller's list reference rather than a copy and redraws every row.
     */
    public final void setPapers(List<SpecificPaper> papers) {
        this.papers = papers;
        this.notifyDataSetChanged();
    }

    @Override
    public final int getItemCount() {
        return this.papers.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_print_pager_item, parent, false);
        return new PrintPaperViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PrintPaperViewHolder printPaperViewHolder = (PrintPaperViewHolder) holder;
        SpecificPaper specificPaper = this.papers.get(position);
        printPaperViewHolder.title.setText(specificPaper.titleRes);
        // Inch size is shown when inchWidth is non-zero, and mm size otherwise.
        if (specificPaper.inchWidth != 0.0F) {
            printPaperViewHolder.size.setText(specificPaper.getInchSizeText());
        } else {
            printPaperViewHolder.size.setText(specificPaper.getMmSizeText());
        }

        // Both photo sides must be non-zero, because each is used as a divisor below.
        if (this.photoItem != null && this.photoItem.pixelWidth != 0 && this.photoItem.pixelHeight != 0) {
            int rotation = this.photoItem.rotation;
            int photoW = this.photoItem.pixelWidth;
            int photoH = this.photoItem.pixelHeight;
            // The paper is converted to pixels for the photo's rotation, so that both counts are
            // measured in the same pixel units.
            int paperW = specificPaper.toPixelWidth(rotation);
            int paperH = specificPaper.toPixelHeight(rotation);
            // how many photos fit on the paper, upright and turned
            int horizontal = paperW / photoW * (paperH / photoH);
            // Integer division drops partial photos. For example, a 1200x1800 paper and a 300x400
            // photo give 4*4 = 16 upright and 6*3 = 18 turned. No count is shown when the photo
            // width or height is 0.
            int vertical = paperH / photoW * (paperW / photoH);
            printPaperViewHolder.count.setVisibility(0);
            Context context = printPaperViewHolder.count.getContext();
            // Equal counts show one number. Different counts show both, upright first.
            if (horizontal == vertical) {
                printPaperViewHolder.count.setText(context.getString(R.string.idPhotos_print_paper_count, horizontal));
            } else {
                printPaperViewHolder.count.setText(context.getString(R.string.idPhotos_print_paper_counts, horizontal, vertical));
            }
        }

    }

    public PrintPaperAdapter(IDPhotoItem photoItem) {
        this.photoItem = photoItem;
    }

    public final class PrintPaperViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final AppCompatTextView title;

        public final AppCompatTextView size;

        public final AppCompatTextView count;

        @Override
        public final void onClick(View v) {
            int position = this.getAdapterPosition();
            if (position != -1 && PrintPaperAdapter.this.listener != null) {
                // The listener receives only the position and must look the paper up in the list
                // itself.
                PrintPaperAdapter.this.listener.onPaperSelected(position);
            }

        }

        public PrintPaperViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            this.title = (AppCompatTextView) itemView.findViewById(R.id.print_pager_title);
            this.size = (AppCompatTextView) itemView.findViewById(R.id.print_pager_size);
            this.count = (AppCompatTextView) itemView.findViewById(R.id.print_paper_count);
        }
    }
}
