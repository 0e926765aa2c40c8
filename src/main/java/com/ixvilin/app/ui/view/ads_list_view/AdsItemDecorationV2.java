package com.ixvilin.app.ui.view.ads_list_view;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.ec;
import android.support.v7.widget.eq;
import android.view.View;

import com.ixvilin.app.IxviLinApplication;
import com.fastcleannjgtfrtdhgfere.R;

class AdsItemDecorationV2 extends ec {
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

    /**
     * A promote card directly after another gets no top gap but keeps its bottom one. With P as
     * the promote height, two in a row get P/P and 0/P, which leaves one P between them.
     */
    @Override
    public void a(Rect r, View view, RecyclerView parent, eq s) {
        final int position = parent.c(view);
        int heightToAdd = 0;
        switch (parent.getAdapter().a(position)) {
            case AdsListAdapter.BASE_TYPE_PROMOTE: {
                heightToAdd = promoteDividerHeight;
                if (position > 0) {
                    if (parent.getAdapter().a(position - 1) == AdsListAdapter.BASE_TYPE_PROMOTE) {
                        heightToAdd = 0;
                    }
                }
                r.set(0, heightToAdd, 0, promoteDividerHeight);
                break;
            }
            case AdsListAdapter.BASE_TYPE_APP:
                heightToAdd = adDividerHeight;
                r.set(0, 0, 0, heightToAdd);
                break;
            // END and tips rows that follow a promote card skip the top gap, because that card's
            // bottom gap already separates them.
            case AdsListAdapter.BASE_TYPE_END:
            case AdsListAdapter.BASE_TYPE_ADS_TIPS: {
                heightToAdd = promoteDividerHeight;
                if (position > 0) {
                    if (parent.getAdapter().a(position - 1) == AdsListAdapter.BASE_TYPE_PROMOTE) {
                        heightToAdd = 0;
                    }
                }
                r.set(0, heightToAdd, 0, 0);
                break;
            }
        }
    }

    /**
     * Draws no dividers, only the offsets set above.
     */
    @Override
    public void b(Canvas c, RecyclerView parent, eq s) {
        super.b(c, parent, s);
    }
}
