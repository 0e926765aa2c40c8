/*
 * Holds one group's sections in the order they were added and sums their rows for the list.
 */
package com.ixvilin.app.ui.view.garbage_list_view;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of sections under one title: the app's name from info, or, with no info, the title of
 * its only section's type.
 */
public class GarbageGroup {

  public static class Info {
    public final String name;

    Info(String name) {
      this.name = name;
    }
  }

  /**
   * This is null when SectionAdapter keys the group by garbage type rather than by package.
   */
  public final Info info;

  public final List<GarbageSection> sections = new ArrayList<>();

  GarbageGroup(Info info) {
    this.info = info;
  }

  /**
   * The title row when shown, then the sections' rows; 0 when no section shows anything.
   */
  int getRowCount(boolean showTitle) {
    int count = 0;
    for (GarbageSection section : sections) {
      count += section.getRowCount();
    }
    // An empty group gets no title row either, so a group whose items are all filtered out
    // disappears completely.
    return count > 0 && showTitle ? count + 1 : count;
  }
}
