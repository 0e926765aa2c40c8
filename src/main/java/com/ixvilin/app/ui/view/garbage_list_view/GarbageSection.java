/*
 * Holds one type's items within a group and works out everything shown, meaning count, size and
 * rows, by filtering the items through the SectionAdapter on each call. Nothing is cached, so a
 * change to an item's flags shows on the next count.
 */
package com.ixvilin.app.ui.view.garbage_list_view;

import com.ixvilin.garbage.GarbageCategory;
import com.ixvilin.garbage.GarbageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of one garbage type in a group. items holds them all; the list shows those that the
 * adapter contains.
 */
public class GarbageSection {

  public final GarbageCategory category;

  public final List<GarbageItem> items = new ArrayList<>();

  final SectionAdapter adapter;

  /** Set by "append more": every item is shown. */
  boolean expanded = false;

  GarbageSection(GarbageCategory category, SectionAdapter adapter) {
    this.category = category;
    this.adapter = adapter;
  }

  List<GarbageItem> getShownItems() {
    // Keeps the order of items; each call is linear in the number of items.
    List<GarbageItem> shown = new ArrayList<>();
    for (GarbageItem item : items) {
      if (adapter.contains(item)) {
        shown.add(item);
      }
    }
    return shown;
  }

  public int getItemCount() {
    return getShownItems().size();
  }

  public long getTotalSize() {
    long size = 0;
    for (GarbageItem item : getShownItems()) {
      // Only shown items count, so ignored or deleted ones don't add to the header size.
      size += item.size;
    }
    return size;
  }

  public boolean hasMore() {
    return !expanded && getItemCount() > adapter.collapsedLimit;
  }

  /**
   * The header, the items shown and the "append more" row when some are left out; 0 when there is
   * nothing to show.
   */
  public int getRowCount() {
    int count = getItemCount();
    if (count == 0) {
      return 0;
    }
    // Example: a limit of 3 with 5 shown items gives 3 + header + append-more = 5 rows; 2 items
    // give 3 rows.
    return hasMore() ? adapter.collapsedLimit + 2 : count + 1;
  }
}
