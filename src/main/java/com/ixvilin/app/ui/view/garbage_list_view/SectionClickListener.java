/*
 * Forwards a tap anywhere on the header to its check box, so both kinds of tap take the same path.
 */
package com.ixvilin.app.ui.view.garbage_list_view;

import android.view.View;

import com.ixvilin.garbage.GarbageItem;

/**
 * A tap on a section header acts as a tap on its check box.
 */
class SectionClickListener implements View.OnClickListener {

  final GarbageViewHolder holder;

  SectionClickListener(GarbageListAdapter adapter, GarbageSection section, GarbageViewHolder holder,
                       GarbageItem item) {
    this.holder = holder;
  }

  @Override
  public void onClick(View view) {
    // performClick also plays the click sound and sends the accessibility event, as a real tap
    // would.
    holder.checkBox.performClick();
  }
}
