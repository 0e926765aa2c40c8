/*
 * Compares two positions by the keys countByType holds there. For example, key 4 at index 0 and
 * key 2 at index 1 put index 1 first.
 */
package com.ixvilin.app.ui.view;

import java.util.Comparator;

/**
 * Orders the indices of CleaningLayout.countByType by their garbage type, smallest first.
 */
class TaskOrderComparator implements Comparator<Integer> {

  final CleaningLayout layout;

  TaskOrderComparator(CleaningLayout layout) {
    this.layout = layout;
  }

  @Override
  public int compare(Integer a, Integer b) {
    return Integer.compare(layout.countByType.keyAt(a), layout.countByType.keyAt(b));
  }
}
