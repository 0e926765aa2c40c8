package com.ixvilin.app.ui.view.garbage_list_view;

import android.view.View;

/**
 * "Append more": the section shows all its items.
 */
class AppendMoreClickListener implements View.OnClickListener {

  final GarbageListAdapter adapter;

  final GarbageSection group;

  AppendMoreClickListener(GarbageListAdapter adapter, GarbageSection group, GarbageViewHolder holder) {
    this.adapter = adapter;
    this.group = group;
  }

  @Override
  public void onClick(View view) {
    group.expanded = true;
    adapter.notifyDataSetChanged();
  }
}
