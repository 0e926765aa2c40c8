/*
 * A three-column grid RecyclerView that owns the ad item list and wires it to an AdsListAdapter,
 * an AdsScrollLoader that pages in more ads on scroll, and an AdsItemDecorationV2. The loader and
 * adapter share the one list. Their package and download listeners are registered only while the
 * view is attached to a window.
 */
package com.ixvilin.app.ui.view.ads_list_view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.GridLayoutManager;
import android.util.AttributeSet;

import com.ixvilin.R;

import java.util.ArrayList;
import java.util.List;

public class AdsListViewV2 extends RecyclerView {
    private final List<AdItem> items = new ArrayList<>();
    private final AdsScrollLoader loader;
    final AdsListAdapter adapter;

    public AdsListViewV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only adsDisableIconAnimation is read, defaulting to false. The array is
        // recycled even if reading throws.
        final TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.AdsListView);
        final boolean disableIconAnimation;
        try {
            disableIconAnimation = ta.getBoolean(R.styleable.AdsListView_adsDisableIconAnimation, false);
        } finally {
            ta.recycle();
        }

        // GridLayoutManager is a LinearLayoutManager, which is what AdsScrollLoader needs to read
        // visible positions; span sizes come from AdsSpanSizeLookup.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        layoutManager.setSpanSizeLookup(new AdsSpanSizeLookup(this));
        adapter = new AdsListAdapter(items, disableIconAnimation);
        // Building the loader starts the first page fetch at once, before the view is attached.
        loader = new AdsScrollLoader(layoutManager, items, adapter);
        setLayoutManager(layoutManager);
        addItemDecoration(new AdsItemDecorationV2(this));
        addOnScrollListener(loader);
        setAdapter(adapter);
    }

    @Override
    public AdsListAdapter getAdapter() {
        return adapter;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Skipped when rendered in the layout editor, so previews neither register receivers nor
        // query installed packages.
        if (!isInEditMode()) {
            // Loads the installed package set and prunes those apps from the list; the adapter
            // then registers its receivers.
            loader.onAttach();
            adapter.onAttach();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (!isInEditMode()) {
            loader.onDetach();
            adapter.onDetach();
        }
    }
}
