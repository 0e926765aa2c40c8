/*
 * Runs once the restore is confirmed. Items are reset one by one before the single refresh at the
 * end, so the layout redraws only once, after every item has changed. Items that were not ignored
 * keep their excluded flag.
 */
package com.ixvilin.app.ui.view;

import com.ixvilin.app.IxviLinApplication;
import com.ixvilin.data.ApkCache;
import com.ixvilin.garbage.GarbageItem;

/**
 * Restores every ignored item, in memory and in ApkCache's records, and empties the ignore list.
 */
class IgnoreLayoutConfirmListener implements Runnable {
  final ShowIgnoreConfirmListener listener;

  IgnoreLayoutConfirmListener(ShowIgnoreConfirmListener listener) {
    this.listener = listener;
  }

  @Override
  public void run() {
    for (GarbageItem item : IxviLinApplication.garbageItems) {
      if (item.ignored) {
        item.ignored = false;
        item.excluded = false;
        ApkCache.INSTANCE.unignore(item.path, item.key, item.flag);
      }
    }
    listener.layout.refresh();
  }
}
