/*
 * Scan listener that mirrors scan results into the static garbage list that the other screens
 * read.
 */
package com.ixvilin.app;

import com.ixvilin.garbage.GarbageItem;
import com.ixvilin.task.TaskEventListener;

import java.util.List;

/**
 * Keeps IxviLinApplication.garbageItems: emptied when a scan starts, the scan's items when it
 * ends.
 */
class TaskHubListener implements TaskEventListener {

  final IxviLinApplication application;

  TaskHubListener(IxviLinApplication application) {
    this.application = application;
  }

  @Override
  public void onScanStart() {
    // Clearing at start means that screens reading the list mid-scan see it empty, not stale.
    IxviLinApplication.garbageItems.clear();
  }

  @Override
  public void onScanFinish(List<GarbageItem> items) {
    // Clearing before addAll replaces the contents, so repeated scans never pile up duplicate
    // items.
    IxviLinApplication.garbageItems.clear();
    IxviLinApplication.garbageItems.addAll(items);
  }
}
