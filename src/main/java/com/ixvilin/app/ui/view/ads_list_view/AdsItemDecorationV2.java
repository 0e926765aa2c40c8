/*
 * Sets the gaps between rows of AdsListViewV2 using AdsListAdapter's view types. Promote cards,
 * app cards, tips and end rows are separated without doubling a gap where two rows meet. Nothing
 * is painted, so the gaps show whatever lies behind the list.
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

class AdsItemDecorationV2 extends RecyclerView.ItemDecoration {
    final AdsListViewV2 view;
    private final Paint dividerPaint;
    private final int promoteDividerHeight;
    private final int adDividerHeight;

    AdsItemDecorationV2(AdsListViewV2 view) {
        this.view = view;
        final Resources res = IxviLinApplication.getInstance().getResources();
        promoteDividerHeight = res.getDimensionPixelSize(R.dimen.divider_height_promote_card);
        adDividerHeight = res.getDimensionPixelSize(R.dimen.divider_height_ad_card);
        dividerPaint = new Paint();
        dividerPaint.setColor(res.getColor(R.color.mid_grey));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        final int position = parent.getChildAdapterPosition(view);
        int heightToAdd = 0;
        switch (parent.getAdapter().getItemViewType(position)) {
            // A promote card always gets a bottom gap, but a top gap only when the row above is
            // not a promote card, so stacked cards keep one gap between them. Example: promote,
            // promote, end gives the first card top and bottom gaps, the second only a bottom gap
            // and the end row none above.
            case AdsListAdapter.BASE_TYPE_PROMOTE: {
                heightToAdd = promoteDividerHeight;
                if (position > 0) {
                    if (parent.getAdapter().getItemViewType(position - 1) == AdsListAdapter.BASE_TYPE_PROMOTE) {
                        heightToAdd = 0;
                    }
                }
                outRect.set(0, heightToAdd, 0, promoteDividerHeight);
                break;
            }
            // App cards get only a bottom gap; tiny cards and both footer types match no case and
            // leave outRect untouched.
            case AdsListAdapter.BASE_TYPE_APP:
                heightToAdd = adDividerHeight;
                outRect.set(0, 0, 0, heightToAdd);
                break;
            // Tips and end rows skip their top gap after a promote card, whose own bottom gap
            // already separates them.
            case AdsListAdapter.BASE_TYPE_END:
            case AdsListAdapter.BASE_TYPE_ADS_TIPS: {
                heightToAdd = promoteDividerHeight;
                if (position > 0) {
                    if (parent.getAdapter().getItemViewType(position - 1) == AdsListAdapter.BASE_TYPE_PROMOTE) {
                        heightToAdd = 0;
                    }
                }
                outRect.set(0, heightToAdd, 0, 0);
                break;
            }
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }
}
