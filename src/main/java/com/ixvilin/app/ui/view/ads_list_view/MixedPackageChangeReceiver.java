/*
 * The action is not checked, so any package event naming a listed app removes its card. Only the
 * first match goes, and the removal is notified at that app's adapter position.
 */
package com.ixvilin.app.ui.view.ads_list_view;

import android.text.TextUtils;

import com.ixvilin.utils.PackageReceiverBase;

/**
 * Removes an app's card once the app is installed.
 */
class MixedPackageChangeReceiver extends PackageReceiverBase {
    final MixedAdsAdapter adapter;

    MixedPackageChangeReceiver(MixedAdsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected void onPackageChanged(String action, String packageName) {
        for (int i = 0; i < adapter.apps.size(); i++) {
            if (TextUtils.equals(adapter.apps.get(i).packageName, packageName)) {
                adapter.apps.remove(i);
                adapter.notifyItemRemoved(adapter.appIndexToPosition(i));
                break;
            }
        }
    }
}
