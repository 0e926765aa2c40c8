/*
 * Asks the view's adapter for each position's view type. For example, a header, three tiny cards
 * and an app card lay out as three rows.
 */
package com.ixvilin.app.ui.view.ads_list_view;

import android.support.v7.widget.GridLayoutManager;

/**
 * Tiny cards sit three to a row; every other row takes all 3 spans.
 */
class AdsSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final AdsListViewV2 view;

    AdsSpanSizeLookup(AdsListViewV2 view) {
        this.view = view;
    }

    @Override
    public int getSpanSize(int position) {
        return view.adapter.getItemViewType(position) == AdsListAdapter.BASE_TYPE_TINY ? 1 : 3;
    }
}
