/*
 * Sets spacing between rows of an ads RecyclerView from each row's adapter view type. Rows of type
 * 1 get a gap below, which onDraw fills with a grey bar; rows of type 5 get an unpainted gap
 * above; other rows get no gap. Sizes and color are read once from application resources.
 */
package com.ixvilin.app.ui.view.ads_list_view;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixvilin.app.IxviLinApplication;
import com.fastcleannjgtfrtdhgfere.R;

class AdsItemDecoration extends RecyclerView.ItemDecoration {
    final AdsListView view;
    private final Paint dividerPaint;
    private final int promoteDividerHeight;
    private final int adDividerHeight;

    AdsItemDecoration(AdsListView view) {
        this.view = view;
        final Resources res = IxviLinApplication.getInstance().getResources();
        promoteDividerHeight = res.getDimensionPixelSize(R.dimen.divider_height_promote_card);
        adDividerHeight = res.getDimensionPixelSize(R.dimen.divider_height_ad_card);
        dividerPaint = new Paint();
        dividerPaint.setColor(res.getColor(R.color.mid_grey));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                    RecyclerView.State state) {
        // The type is asked of the adapter for each child at layout time, so offsets follow the
        // adapter's current contents.
        final int position = parent.getChildAdapterPosition(view);
        switch (parent.getAdapter().getItemViewType(position)) {
            case BASE_TYPE_APP:
                outRect.set(0, 0, 0, adDividerHeight);
                break;
            case BASE_TYPE_PROMOTE:
                outRect.set(0, promoteDividerHeight, 0, 0);
                break;
            default:
                break;
        }
    }

    /**
     * Compared against the adapter's getItemViewType results; these ids are declared locally in
     * this class.
     */
    static private final int BASE_TYPE_APP = 1;
    static private final int BASE_TYPE_PROMOTE = 5;

    @Override
    public void onDraw(Canvas c, RecyclerView parent,
                     RecyclerView.State state) {
        super.onDraw(c, parent, state);
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            switch (parent.getAdapter().getItemViewType(position)) {
                case BASE_TYPE_APP:
                    // Covers exactly the bottom offset set in getItemOffsets, spanning the full
                    // parent width from the child's bottom edge.
                    c.drawRect(0.0f, child.getBottom(), parent.getWidth(), child.getBottom() + adDividerHeight, dividerPaint);
                    break;
            }
        }

    }

}
