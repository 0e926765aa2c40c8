/*
 * Maps a flat adapter position to its group, section and item by walking the groups and then the
 * sections, subtracting each one's row count until the position falls inside. moveTo must run
 * before the fields are read, and hashCode reflects only the last move.
 */
package com.ixvilin.app.ui.view.garbage_list_view;

import com.ixvilin.garbage.GarbageItem;

import java.util.Objects;

/**
 * Finds what a row of the list shows. groupRow counts from the group's first row (its title when
 * titles are shown), sectionRow from the section's header (0); the title row has sectionRow -1
 * and the group's first section. item is set on item rows only.
 */
class GarbageCursor {

  final SectionAdapter adapter;

  int groupRow;

  int sectionRow;

  GarbageGroup group;

  GarbageSection section;

  GarbageItem item;

  GarbageCursor(SectionAdapter adapter) {
    this.adapter = adapter;
  }

  /**
   * A position past the last row leaves everything unset.
   */
  void moveTo(int position) {
    group = null;
    section = null;
    item = null;
    groupRow = -1;
    sectionRow = -1;
    for (GarbageGroup g : adapter.groups) {
      int groupRows = g.getRowCount(adapter.showGroupTitles);
      if (position >= groupRows) {
        position -= groupRows;
        continue;
      }
      group = g;
      groupRow = position;
      // This drops the title row. The title itself gives row -1, which no section consumes, so the
      // loop keeps the first non-empty section.
      int row = adapter.showGroupTitles ? position - 1 : position;
      for (GarbageSection s : g.sections) {
        int rows = s.getRowCount();
        if (rows == 0) {
          continue;
        }
        section = s;
        if (row < rows) {
          break;
        }
        row -= rows;
      }
      sectionRow = row;
      // Example: collapsedLimit 3 with 5 items gives 5 rows. Row 0 is the header, rows 1 to 3 are
      // items and row 4 is append-more, so no item is set for it.
      if (row > 0 && !(section.hasMore() && row == section.getRowCount() - 1)) {
        item = section.getShownItems().get(row - 1);
      }
      return;
    }
  }

  /**
   * Names the row the cursor is on, for the list's stable ids.
   */
  @Override
  public int hashCode() {
    return item != null ? item.hashCode() : Objects.hash(group, section, sectionRow);
  }
}
