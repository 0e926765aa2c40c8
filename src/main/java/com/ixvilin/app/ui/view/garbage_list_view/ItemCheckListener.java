/*
 * Toggles one item's selected flag, redraws every row so the section header's check state follows,
 * and reports the new selection total.
 */
package com.ixvilin.app.ui.view.garbage_list_view;

import android.view.View;

import com.ixvilin.garbage.GarbageItem;

/**
 * An item's check box: flips the item's selection; the section header follows.
 */
class ItemCheckListener implements View.OnClickListener {

  final GarbageListAdapter adapter;

  final GarbageItem item;

  ItemCheckListener(GarbageListAdapter adapter, GarbageItem item, GarbageSection section) {
    this.adapter = adapter;
    this.item = item;
  }

  @Override
  public void onClick(View view) {
    item.selected = !item.selected;
    adapter.notifyDataSetChanged();
    adapter.updateSelectionSummary();
  }
}
