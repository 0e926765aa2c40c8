/*
 * The constructor reads one attribute, builds the adapter over the private apps list and starts a
 * background fetch of the first page. The result is posted back to the view's thread, where apps
 * that are not installed are appended. Attach and detach are forwarded to the adapter except in
 * edit mode.
 */
package com.ixvilin.app.ui.view.ads_list_view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.ixvilin.R;
import com.ixvilin.app.IxviLinApplication;
import com.ixvilin.data.InstalledPackages;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of apps from the ad server's first page, not installed ones, under the promote headers
 * that its host adds. The footer shows loading until the page is in.
 */
public class AdsListView extends RecyclerView {
    private final List<AppInfo> apps = new ArrayList<>();
    final MixedAdsAdapter adapter;

    public AdsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        final TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.AdsListView);
        final boolean disableIconAnimation;
        try {
            // Defaults to false, so icons animate unless the layout turns this off. The finally
            // block recycles the typed array even if reading fails.
            disableIconAnimation = ta.getBoolean(R.styleable.AdsListView_adsDisableIconAnimation, false);
        } finally {
            ta.recycle();
        }

        adapter = new MixedAdsAdapter(apps, disableIconAnimation);
        setLayoutManager(new LinearLayoutManager(context));
        addItemDecoration(new AdsItemDecoration(this));
        setAdapter(adapter);
        // This onResume and the onPause at the end of showPage bracket the load.
        adapter.onResume();
        IxviLinApplication.backgroundExecutor.execute(() -> {
            final AdsPage page = AdsListLoader.fetchAds(null);
            // post moves the page to the view's thread, so apps is changed only there.
            post(() -> showPage(page));
        });
    }

    private void showPage(AdsPage page) {
        // A page without items adds nothing but still reaches onPause.
        if (page.items != null) {
            for (AdItem item : page.items) {
                if (item.type == AdType.APP && InstalledPackages.find(item.appDetail.packageName) == null) {
                    apps.add(item.appDetail);
                }
            }
        }
        adapter.onPause();
    }

    @Override
    public MixedAdsAdapter getAdapter() {
        return adapter;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!isInEditMode()) {
            adapter.onAttach();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (!isInEditMode()) {
            adapter.onDetach();
        }
    }
}
