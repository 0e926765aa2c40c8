/*
 * Runs a second scan for the deep clean screen and fills that screen's list when it ends. It
 * registers itself, starts the scan, and unregisters on the first finish event it hears.
 */
package com.ixvilin.app;

import com.ixvilin.app.ui.view.DeepCleanLayout;
import com.ixvilin.garbage.GarbageItem;
import com.ixvilin.task.TaskEventListener;
import com.ixvilin.task.TaskHub;
import com.ixvilin.utils.ViewUtils;

import java.util.List;

/**
 * Scans again for the deep clean screen, every item selected, and shows the result in its list.
 * TaskHubListener, added first, has put the items into garbageItems by the time this hears the
 * scan end.
 */
class DeepCleanTask implements Runnable, TaskEventListener {

  final CleanActivity activity;

  DeepCleanTask(CleanActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    // Registering before start means the finish event cannot arrive before this listener is in
    // place.
    TaskHub.instance.addListener(this);
    TaskHub.instance.start(true);
  }

  @Override
  public void onScanFinish(List<GarbageItem> items) {
    // Removing itself first makes the listener one-shot, so a later scan does not refill the list.
    TaskHub.instance.removeListener(this);
    DeepCleanLayout layout = ViewUtils.findChild(activity.root, DeepCleanLayout.class);
    // The lookup gives null when the deep clean screen left root before the scan ended; then
    // nothing is shown.
    if (layout != null) {
      layout.garbageList.setGarbageList(IxviLinApplication.garbageItems);
    }
  }
}
