/*
 * All three download events do the same thing: every app card whose package matches gets its own
 * change notification.
 */
package com.ixvilin.app.ui.view.ads_list_view;

import android.text.TextUtils;

import com.ixvilin.download.DownloadListener;

/**
 * Rebinds the app cards of the package, whose buttons follow AppDownloadService's state.
 */
class MixedDownloadListener extends DownloadListener {
    final MixedAdsAdapter adapter;

    MixedDownloadListener(MixedAdsAdapter adapter) {
        this.adapter = adapter;
    }

    private void refreshPackage(String packageName) {
        for (int i = 0; i < adapter.apps.size(); i++) {
            if (TextUtils.equals(adapter.apps.get(i).packageName, packageName)) {
                // appIndexToPosition turns an index in apps into an adapter position, which
                // differs once headers sit above the apps. Duplicate cards of a package are each
                // refreshed.
                adapter.notifyItemChanged(adapter.appIndexToPosition(i));
            }
        }
    }

    @Override
    protected void onDownloadStart(String packageName) {
        refreshPackage(packageName);
    }

    @Override
    protected void onDownloadFailed(String packageName) {
        refreshPackage(packageName);
    }

    @Override
    protected void onDownloadComplete(String packageName, String checksum) {
        refreshPackage(packageName);
    }
}
