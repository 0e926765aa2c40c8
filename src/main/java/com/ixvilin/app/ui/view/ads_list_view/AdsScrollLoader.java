/*
 * Pages ads into the shared item list as the user scrolls near the bottom, running each page fetch
 * as an AdsFetchTask on its own single-thread executor. It also queues a one-time detail fetch for
 * each visible app. AdsFetchTask reads and writes the loading, finished, nextPageUrl and
 * filteredCount fields, and installedPackages filters out apps already on the device. onAttach and
 * onDetach bracket the installed set, the package receiver and the executor.
 */
package com.ixvilin.app.ui.view.ads_list_view;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;

import com.ixvilin.app.IxviLinApplication;
import com.ixvilin.data.InstalledPackages;
import com.ixvilin.utils.PackageReceiverBase;

import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * the scroll listener to load ads when it's near the bottom
 */
class AdsScrollLoader extends RecyclerView.OnScrollListener {
    /**
     * Ad ids already seen on screen; a set, so each id is kept once.
     */
    private final Set<String> shownAdIds = new HashSet<>();
    private final LinearLayoutManager layoutManager;
    final Set<String> installedPackages = new HashSet<>();
    /**
     * Detail urls already queued, so scrolling back never fetches the same url twice.
     */
    final Set<String> loadedDetailUrls = new HashSet<>();
    final List<AdItem> items;
    final AdsListAdapter adapter;
    /**
     * Created lazily by loadMore and dropped on detach; because it has one thread, page fetches
     * run one after another.
     */
    private ExecutorService executor = null;
    private final PackageReceiverBase packageReceiver = new PackageListenerImpl(this);
    boolean loading = false;
    boolean finished = false;
    /**
     * Null before the first page and after the last; AdsFetchTask replaces it with each response's
     * next url.
     */
    String nextPageUrl = null;
    /**
     * Number of ads dropped because their app is installed; reset on detach.
     */
    int filteredCount = 0;

    public AdsScrollLoader(LinearLayoutManager layoutManager, List<AdItem> items, AdsListAdapter adapter) {
        this.layoutManager = layoutManager;
        this.items = items;
        this.adapter = adapter;
        loadMore();
    }

    /**
     * loading stops a second fetch from being queued while one runs, and finished stops paging
     * once no next url is left.
     */
    final void loadMore() {
        if (!loading && !finished) {
            loading = true;
            if (executor == null) {
                executor = Executors.newSingleThreadExecutor();
            }
            // Switches the adapter footer to the loading row until AdsFetchTask calls onPause.
            adapter.onResume();
            executor.execute(new AdsFetchTask(this));
        }
    }

    public void onAttach() {
        // Rebuilds the installed set on each attach, then removes listed ads for installed apps
        // through the iterator so removal does not disturb the loop.
        for (PackageInfo info : InstalledPackages.getAll()) {
            installedPackages.add(info.packageName);
        }
        ListIterator<AdItem> iterator = items.listIterator();
        while (iterator.hasNext()) {
            AdItem item = iterator.next();
            if (item.appDetail != null) {
                String packageName = item.appDetail.packageName;
                if (installedPackages.contains(packageName)) {
                    iterator.remove();
                    filteredCount++;
                }
            }
        }
        packageReceiver.register(IxviLinApplication.getInstance(), Intent.ACTION_PACKAGE_ADDED);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int firstItem = layoutManager.findFirstVisibleItemPosition();
        int lastItem = layoutManager.findLastVisibleItemPosition();
        int totalItemCount = items.size();
        // Caps the range at the last item, since the last visible position may be the footer row,
        // which has no item.
        int last = Math.min(totalItemCount - 1, lastItem);
        for (int i = firstItem; i <= last; i++) {
            AdItem item = items.get(i);
            AppInfo detail = item.appDetail;
            if (detail != null) {
                // remember the ads that have been shown
                if (!shownAdIds.contains(detail.adId)) {
                    shownAdIds.add(detail.adId);
                }

                String url = detail.detailUrl;
                // fetch each detail url only once, in the background
                if (!TextUtils.isEmpty(url) && !loadedDetailUrls.contains(url)) {
                    url = detail.detailUrl;
                    loadedDetailUrls.add(url);
                    // Runs on the application's shared background executor, not on the page-fetch
                    // executor.
                    IxviLinApplication.backgroundExecutor.execute(new AppInfoFetchTask(this, url));
                }

            }
        }

        // Loads more once the last visible position is within one screenful of the end. For
        // example, with rows 10 to 15 visible and 20 items, 15 >= 20 - 5 triggers loadMore.
        if (lastItem >= items.size() - (lastItem - firstItem)) {
            loadMore();
        }
    }

    public void onDetach() {
        packageReceiver.unregister(IxviLinApplication.getInstance());
        installedPackages.clear();
        filteredCount = 0;
        if (executor != null) {
            // shutdown still lets an already queued fetch finish; a later loadMore creates a new
            // executor.
            executor.shutdown();
            executor = null;
        }
    }
}
