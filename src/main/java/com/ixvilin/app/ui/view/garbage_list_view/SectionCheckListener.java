/*
 * Sets every shown, checkable item of one section to the same selection, chosen from the header
 * check box's current state, then redraws and reports the new total.
 */
package com.ixvilin.app.ui.view.garbage_list_view;

import android.view.View;

import com.ixvilin.app.ui.view.CheckStatus;
import com.ixvilin.garbage.GarbageItem;

/**
 * The section header's check box: selects every item of the section that can be checked, or
 * unselects them all when all were selected.
 */
class SectionCheckListener implements View.OnClickListener {

  final GarbageListAdapter adapter;

  final GarbageViewHolder holder;

  final GarbageSection section;

  SectionCheckListener(GarbageListAdapter adapter, GarbageViewHolder holder, GarbageSection section) {
    this.adapter = adapter;
    this.holder = holder;
    this.section = section;
  }

  @Override
  public void onClick(View view) {
    // Any status other than Selected means select; Selected means clear.
    boolean select = holder.checkBox.getStatus() != CheckStatus.Selected;
    for (GarbageItem item : section.items) {
      // Items that are filtered out or not checkable keep their selection.
      if (item.checkable && adapter.sectionAdapter.contains(item)) {
        item.selected = select;
      }
    }
    adapter.notifyDataSetChanged();
    adapter.updateSelectionSummary();
  }
}
