/*
 * For any package event it records the name in installedPackages and removes every loader item
 * whose app has that package. It counts each removal in filteredCount, then redraws the whole
 * adapter.
 */
package com.ixvilin.app.ui.view.ads_list_view;

import android.text.TextUtils;

import com.ixvilin.utils.PackageReceiverBase;

import java.util.Iterator;

/**
 * Drops the cards of a package once it is installed, and keeps it out of the pages still to come.
 */
class PackageListenerImpl extends PackageReceiverBase {
    final AdsScrollLoader loader;

    PackageListenerImpl(AdsScrollLoader loader) {
        this.loader = loader;
    }

    @Override
    protected void onPackageChanged(String action, String packageName) {
        loader.installedPackages.add(packageName);
        // The iterator's own remove avoids ConcurrentModificationException while items are dropped
        // mid-walk. Items without an app are kept.
        Iterator<AdItem> iterator = loader.items.iterator();
        while (iterator.hasNext()) {
            AppInfo app = iterator.next().appDetail;
            if (app != null && TextUtils.equals(app.packageName, packageName)) {
                iterator.remove();
                loader.filteredCount++;
            }
        }
        loader.adapter.notifyDataSetChanged();
    }
}
