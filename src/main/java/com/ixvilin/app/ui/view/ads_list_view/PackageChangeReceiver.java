/*
 * Drops an ad row from AdsListAdapter when a package event names its app, so an installed app is
 * no longer offered.
 */
package com.ixvilin.app.ui.view.ads_list_view;

import android.text.TextUtils;

import com.ixvilin.utils.PackageReceiverBase;

class PackageChangeReceiver extends PackageReceiverBase {
    final AdsListAdapter adapter;

    PackageChangeReceiver(AdsListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected void onPackageChanged(String action, String packageName) {
        int len = adapter.items.size();
        for (int i = 0; i < len; i++) {
            final AdItem item = adapter.items.get(i);
            final AppInfo app = item.appDetail;
            if (app != null && TextUtils.equals(app.packageName, packageName)) {
                adapter.items.remove(i);
                adapter.notifyItemRemoved(i);
                // Stops after the first match, because removal shifts later items down and leaves
                // len stale; any further row for the same package stays.
                break;
            }
        }
    }

}
