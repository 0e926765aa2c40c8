/*
 * Reads the holder's app at tap time and ignores the tap when there is no app or a download is in
 * progress. Otherwise it wraps the app in a throwaway DOWNLOAD item and runs that item's action.
 */
package com.ixvilin.app.ui.view.ads_list_view;

import android.view.View;

import com.ixvilin.download.AppDownloadService;

/**
 * Hands the card's app to AppDownloadService, which downloads it, or opens the installer once it
 * is downloaded. A tap while it downloads does nothing.
 */
class InstallOrDetailClickListener implements View.OnClickListener {
    final MixedAdsAdapter adapter;
    final AdViewHolder holder;

    InstallOrDetailClickListener(MixedAdsAdapter adapter, AdViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        AppInfo app = holder.app;
        if (app == null || AppDownloadService.isDownloading(app.packageName)) {
            return;
        }
        // A new AdItem per tap reuses AdItem's action handling without touching the list's items.
        AdItem item = new AdItem();
        item.action = AdAction.DOWNLOAD;
        item.appDetail = app;
        item.performAction(v, null);
    }
}
