/*
 * Its two counters last across the events of one scan and are reset in onScanStart, so the same
 * handler can serve a new scan. The start time goes into the layout's scanStartTime.
 */
package com.ixvilin.app.ui.view;

import com.ixvilin.app.IxviLinApplication;
import com.ixvilin.garbage.GarbageItem;
import com.ixvilin.task.TaskEventListener;
import com.ixvilin.utils.SizeFormatter;
import com.fastcleannjgtfrtdhgfere.R;

import java.util.List;

/**
 * Shows the scan on the scanning screen: the progress by finished tasks, the size found so far
 * and the item last found; at the end the result screen, or the empty one when nothing that is
 * not ignored was found.
 */
class ScanEventHandler implements TaskEventListener {

  /** The seven garbage types. */
  private static final int TASK_COUNT = 7;

  final ScanningLayout layout;

  private long foundSize = 0;

  private int finishedTasks = 0;

  ScanEventHandler(ScanningLayout layout) {
    this.layout = layout;
  }

  @Override
  public void onScanStart() {
    layout.scanStartTime = System.currentTimeMillis();
    foundSize = 0;
    finishedTasks = 0;
    layout.titleView.setText(R.string.scanning);
    layout.progressBar.setProgress(0);
  }

  @Override
  public void onItemFound(GarbageItem item) {
    if (!item.ignored) {
      foundSize += item.size;
      layout.subTitleView.setText(SizeFormatter.formatSize(foundSize));
    }
    // The detail line follows every item, ignored ones included, and falls back to the title when
    // there is no path.
    layout.detailView.setText(item.path != null ? item.path : item.title);
  }

  @Override
  public void onTaskFinish(int type) {
    finishedTasks++;
    // Integer division: 3 of 7 tasks give 300 / 7 = 42, and all 7 give exactly 100.
    layout.progressBar.setProgress(finishedTasks * 100 / TASK_COUNT);
  }

  @Override
  public void onScanFinish(List<GarbageItem> items) {
    // Decides from IxviLinApplication.garbageItems, not from the list passed in. The first item
    // that is not ignored is enough to show the result.
    for (GarbageItem item : IxviLinApplication.garbageItems) {
      if (!item.ignored) {
        layout.activity.showResult(layout);
        return;
      }
    }
    layout.activity.showEmptyResult(layout);
  }
}
