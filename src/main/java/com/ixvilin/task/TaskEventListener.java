/*
 * Callbacks for TaskHub's scan. Every method has an empty default, so a listener overrides only
 * the events it needs.
 */
package com.ixvilin.task;

import com.ixvilin.garbage.GarbageItem;

import java.util.List;

/**
 * Follows TaskHub's scan. Every event comes on the main thread; types are the garbage types
 * (1, 2, 4, 8, 16, 32, 64).
 */
public interface TaskEventListener {

  default void onScanStart() {
  }

  default void onTaskStart(int type) {
  }

  default void onItemFound(GarbageItem item) {
  }

  default void onTaskFinish(int type) {
  }

  default void onScanFinish(List<GarbageItem> items) {
  }
}
