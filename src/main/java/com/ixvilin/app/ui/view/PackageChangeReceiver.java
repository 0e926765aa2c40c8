/*
 * Receives package broadcasts through PackageReceiverBase, edits the list's packageNames in place,
 * then redraws the whole adapter.
 */
package com.ixvilin.app.ui.view;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.ixvilin.utils.PackageReceiverBase;

/**
 * Keeps the uninstall list in step with apps being installed and removed.
 */
class PackageChangeReceiver extends PackageReceiverBase {
  final UninstallListView list;

  PackageChangeReceiver(UninstallListView list) {
    this.list = list;
  }

  @Override
  protected void onPackageChanged(String action, String packageName) {
    if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
      try {
        // Flags 0 asks for the plain ApplicationInfo. A package already gone by the time this runs
        // throws NameNotFoundException, which is swallowed, so nothing is added.
        ApplicationInfo info = list.getContext().getPackageManager().getApplicationInfo(packageName, 0);
        // Same rule as the list itself: user apps only, and not this app.
        if ((info.flags & ApplicationInfo.FLAG_SYSTEM) == 0 && !TextUtils.equals(packageName, "com.ixvilin")) {
          list.packageNames.add(packageName);
        }
      } catch (PackageManager.NameNotFoundException e) {
      }
    } else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
      list.packageNames.remove(packageName);
    }
    // Runs for every action, including ones that changed nothing.
    list.adapter.notifyDataSetChanged();
  }
}
