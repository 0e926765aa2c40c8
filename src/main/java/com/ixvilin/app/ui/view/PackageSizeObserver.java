/*
 * Collects one package's stats and hands the formatted total to the adapter, filling its
 * pendingSizes map by package name.
 */
package com.ixvilin.app.ui.view;

import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageStats;
import android.os.Handler;
import android.os.Looper;

import com.ixvilin.utils.SizeFormatter;

/**
 * Receives the size of one package from the package manager (on a binder thread) and shows it in
 * the uninstall list.
 */
class PackageSizeObserver extends IPackageStatsObserver.Stub {
  final UninstallListAdapter adapter;
  final String packageName;

  PackageSizeObserver(UninstallListAdapter adapter, String packageName) {
    this.adapter = adapter;
    this.packageName = packageName;
  }

  @Override
  public void onGetStatsCompleted(final PackageStats stats, boolean succeeded) {
    // A failed query brings no stats; the row keeps its empty size.
    if (!succeeded) {
      return;
    }
    // The three sizes are summed: for example, 12 MB of code, 3 MB of data and 1 MB of cache give
    // 16 MB to format.
    final String size = SizeFormatter.formatSize(stats.codeSize + stats.dataSize + stats.cacheSize);
    // The adapter is touched only on the main looper, because this callback does not arrive there.
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        adapter.pendingSizes.put(packageName, size);
        adapter.notifyDataSetChanged();
      }
    });
  }
}
