package com.ixvilin.app.ui.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fastcleannjgtfrtdhgfere.R;

public class GarbageItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Extra margin goes only below the view matching state.getItemCount() - 1; the += keeps whatever
        // bottom offset super already set.
        if (parent.getChildAdapterPosition(view) == state.getItemCount() - 1) {
            outRect.bottom += view.getResources().getDimensionPixelSize(R.dimen.garbage_list_bottom_margin);
        }
    }
}
