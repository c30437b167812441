package app.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.appcompat.widget.k_2;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Puts the same space around every item of a grid, so neighbouring items stand twice as far apart
 * as the outer items from the list's edges.
 */
public final class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    public final int space;

    public SpaceItemDecoration(Context context) {
        space = k_2.j(context, 4);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(space, space, space, space);
    }
}
