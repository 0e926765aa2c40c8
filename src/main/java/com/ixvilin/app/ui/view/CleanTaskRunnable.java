/*
 * Each instance cleans one item and then updates CleaningLayout's shared counters. Together, the
 * instances for all selected items decide when each row's icon turns to finished and when cleaning
 * ends. The counters and countByType are written only in onFinished, so they change one finish at
 * a time.
 */
package com.ixvilin.app.ui.view;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.widget.ImageView;

import com.ixvilin.garbage.GarbageItem;
import com.ixvilin.utils.AsyncTaskBase;
import com.ixvilin.utils.SizeFormatter;
import com.fastcleannjgtfrtdhgfere.R;

import java.util.List;

/**
 * Cleans one selected item on a cleaning thread, then counts it on the main thread. Memory (type 8)
 * is counted in memoryFreed, which finishCleaning hands on as the memory freed, everything else in
 * freedSize. A type's row is marked done with its last item; the last item of all finishes the
 * run, though not before updateInterval after the rows were shown.
 */
class CleanTaskRunnable extends AsyncTaskBase<Void> {

  final CleaningLayout layout;

  final GarbageItem item;

  final List<GarbageItem> items;

  CleanTaskRunnable(CleaningLayout layout, GarbageItem item, List<GarbageItem> items) {
    this.layout = layout;
    this.item = item;
    this.items = items;
  }

  @Override
  protected void runInBackground() {
    item.clean();
  }

  @SuppressLint("PrivateResource")
  @Override
  protected void onFinished() {
    // These totals live on the layout and are shared by every instance, so each finish adds to the
    // same numbers.
    layout.scannedCount = items.size();
    layout.selectedCount++;
    if (item.type == 8) {
      layout.memoryFreed += item.size;
    } else {
      layout.freedSize += item.size;
    }
    long cleaned = layout.freedSize + layout.memoryFreed;
    // Long arithmetic: 30 MB of files plus 10 MB of memory out of an 80 MB total shows 50.
    layout.progressBar.setProgress((int) (100 * cleaned / layout.totalSize));
    layout.subTitle.setText(Html.fromHtml(layout.getResources().getString(R.string.title_cleaned) +
        " <b>" + SizeFormatter.formatSize(cleaned) + "</b>", null, layout.tagHandler));

    // Example: a type with three items stores 2, then 1, and the third finish reaches 0 and marks
    // its row done.
    int left = layout.countByType.get(item.type) - 1;
    if (left > 0) {
      layout.countByType.put(item.type, left);
      // The type still has items running, so its row stays as it is; progress and text were
      // already updated above.
      return;
    }
    layout.countByType.delete(item.type);
    ImageView status = (ImageView) layout.rowViews.get(item.type).findViewById(R.id.task_status);
    // Stops whatever animation the status icon runs before it shows the finished mark.
    status.clearAnimation();
    status.setImageResource(R.drawable.ic_finish);
    if (layout.countByType.size() == 0) {
      // Keeps the list up for at least updateInterval: ready at 1000 with an interval of 1500, a
      // finish at 2200 waits 300 ms, and a finish at 3000 would compute -500.
      long wait = layout.listReadyTime + CleaningLayout.updateInterval - System.currentTimeMillis();
      // Math.max turns a late finish's negative wait into no delay.
      new Handler(Looper.getMainLooper()).postDelayed(layout::finishCleaning, Math.max(0, wait));
    }
  }
}
