/*
 * Keeps the download button label of ad rows in step with downloads by asking the adapter to
 * rebind every row whose app package matches the package in a start, failure or completion event.
 */
package com.ixvilin.app.ui.view.ads_list_view;

import android.text.TextUtils;

import com.ixvilin.download.DownloadListener;

class AdsDownloadListener extends DownloadListener {
    final AdsListAdapter adapter;

    AdsDownloadListener(AdsListAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Scans the whole list instead of stopping at the first hit, so duplicate rows for one package
     * are all refreshed; rows without app details are skipped.
     */
    private void refreshPackage(String packageName) {
        int len = adapter.items.size();
        for (int i = 0; i < len; i++) {
            final AdItem item = adapter.items.get(i);
            final AppInfo app = item.appDetail;
            if (app != null && TextUtils.equals(app.packageName, packageName)) {
                adapter.notifyItemChanged(i);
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
