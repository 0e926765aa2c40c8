/*
 * Fetches one page of ads and merges it into the scroll loader's shared state. It clears the
 * loading flags, records whether more pages exist, appends the items whose app is not installed
 * and counts those it skips.
 */
package com.ixvilin.app.ui.view.ads_list_view;

import com.ixvilin.utils.AsyncTaskBase;
import com.ixvilin.utils.Logger;

class AdsFetchTask extends AsyncTaskBase<Void> {

    private AdsPage response = null;
    final AdsScrollLoader owner;

    AdsFetchTask(AdsScrollLoader owner) {
        super();
        this.owner = owner;
    }

    @Override
    protected void runInBackground() {
        try {
            response = AdsListLoader.fetchAds(owner.nextPageUrl);
        } catch (Throwable e) {
            Logger.warn("fetch ads failed");
        }
    }

    @Override
    protected void onFinished() {
        owner.loading = false;
        owner.adapter.onPause();

        // With no response or no next url, finished is set and later loadMore calls do nothing.
        if (response == null || !response.hasNextUrl()) {
            owner.nextPageUrl = null;
            owner.finished = true;
        }
        // The last page, which has no next url, still brings its items.
        if (response != null && response.items != null) {
            for (AdItem item : response.items) {
                if (item.appDetail == null) {
                    owner.items.add(item);
                } else {
                    if (owner.installedPackages.contains(item.appDetail.packageName)) {
                        owner.filteredCount++;
                    } else {
                        owner.items.add(item);
                    }
                }
            }
            owner.nextPageUrl = response.nextUrl;
            owner.adapter.notifyDataSetChanged();
            // Keeps fetching while the list is short. For example, a page of 6 items with 2
            // installed apps leaves 4, so another fetch starts unless finished was just set.
            // loading is already false here, so loadMore is not blocked by this task.
            if (owner.items.size() < 10) {
                owner.loadMore();
            }
        }

    }
}
