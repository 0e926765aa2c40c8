/*
 * Builds the group and section tree once, in the constructor, and answers whether the list
 * currently shows a given item. Each sorted item lands in a group keyed by package or type and in
 * a section keyed by group and type, both created the first time they are needed. The members set
 * compares by identity, so only these exact objects count, and contains re-reads the item's flags
 * on every call.
 */
package com.ixvilin.app.ui.view.garbage_list_view;

import com.ixvilin.garbage.GarbageCategory;
import com.ixvilin.garbage.GarbageItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Puts the items into groups and sections, in the order of their types, and says which of them
 * the list shows.
 */
class SectionAdapter {

  final List<GarbageGroup> groups = new ArrayList<>();

  final int collapsedLimit;

  final boolean showGroupTitles;

  final int sectionFilter;

  private final Set<GarbageItem> members = Collections.newSetFromMap(new IdentityHashMap<>());

  SectionAdapter(int displayMode, int collapsedLimit, boolean showGroupTitles, int sectionFilter,
                 List<GarbageItem> items) {
    this.collapsedLimit = collapsedLimit;
    this.showGroupTitles = showGroupTitles;
    this.sectionFilter = sectionFilter;

    List<GarbageItem> sorted = new ArrayList<>(items);
    // Collections.sort is stable, so items of one type keep their given order; sorting also orders
    // the sections within each app group by type.
    Collections.sort(sorted, Comparator.comparingInt(item -> item.type));
    Map<String, GarbageGroup> groupByKey = new LinkedHashMap<>();
    Map<String, GarbageSection> sectionByKey = new LinkedHashMap<>();
    for (GarbageItem item : sorted) {
      members.add(item);
      boolean byApp = displayMode == GarbageListView.GROUP_BY_APP && item.packageName != null;
      // The "type " prefix keeps type keys apart from package names.
      String groupKey = byApp ? item.packageName : "type " + item.type;
      GarbageGroup group = groupByKey.get(groupKey);
      if (group == null) {
        group = new GarbageGroup(byApp ? new GarbageGroup.Info(item.title) : null);
        groupByKey.put(groupKey, group);
        groups.add(group);
      }
      String sectionKey = groupKey + "/" + item.type;
      GarbageSection section = sectionByKey.get(sectionKey);
      if (section == null) {
        // position is the number of sections made so far across all groups, so sections are
        // numbered 0, 1, 2 in list order.
        section = new GarbageSection(new GarbageCategory(item.type, sectionByKey.size()), this);
        sectionByKey.put(sectionKey, section);
        group.sections.add(section);
      }
      section.items.add(item);
    }
  }

  /**
   * Whether the list shows the item: one of its items, not deleted or hidden, and ignored or not
   * as the filter asks.
   */
  boolean contains(GarbageItem item) {
    // Example: with SHOW_IGNORED, a member that is ignored, not deleted and not hidden is shown,
    // and every other item is not.
    return members.contains(item) && !item.deleted && !item.hidden
        && item.ignored == (sectionFilter == GarbageListView.SHOW_IGNORED);
  }

  int getCount() {
    int count = 0;
    for (GarbageGroup group : groups) {
      count += group.getRowCount(showGroupTitles);
    }
    return count;
  }
}
