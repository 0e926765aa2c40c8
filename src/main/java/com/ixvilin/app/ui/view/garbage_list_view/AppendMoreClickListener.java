/*
 * Expands one section so it no longer stops at collapsedLimit, then redraws the whole list.
 */
package com.ixvilin.app.ui.view.garbage_list_view;

import android.view.View;

/**
 * "Append more": the section shows all its items.
 */
class AppendMoreClickListener implements View.OnClickListener {

  final GarbageListAdapter adapter;

  final GarbageSection section;

  AppendMoreClickListener(GarbageListAdapter adapter, GarbageSection section, GarbageViewHolder holder) {
    this.adapter = adapter;
    this.section = section;
  }

  @Override
  public void onClick(View view) {
    // hasMore now returns false, so getRowCount becomes the item count plus the header.
    section.expanded = true;
    adapter.notifyDataSetChanged();
  }
}
