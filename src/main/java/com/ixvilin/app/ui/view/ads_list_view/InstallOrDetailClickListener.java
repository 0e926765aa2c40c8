package com.ixvilin.app.ui.view.ads_list_view;

import android.content.Intent;
import android.view.View;

import com.ixvilin.app.IxviLinApplication;
import com.ixvilin.download.AppDownloadService;
import com.ixvilin.download.DownloadTask;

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
        AppInfo app = holder.adItem;
        if (app == null || AppDownloadService.isDownloading(app.packageName)) {
            return;
        }
        DownloadTask task = new DownloadTask();
        task.size = app.size;
        task.url = app.downloadUrl;
        task.md5 = app.md5;
        task.packageName = app.packageName;
        task.iconUrl = app.iconUrl;
        task.title = app.title;
        Intent intent = new Intent();
        intent.setClass(IxviLinApplication.getInstance(), AppDownloadService.class);
        intent.setAction("app.download.download");
        intent.putExtra("task", task);
        IxviLinApplication.getInstance().startService(intent);
    }
}
