/*
 * Redraws the whole list and recomputes the selected size, but only when the clicked item is no
 * longer in the section adapter.
 */
package com.ixvilin.app.ui.view.garbage_list_view;

class RefreshRunnable implements Runnable {
  final DetailClickListener listener;

  RefreshRunnable(DetailClickListener listener) {
    this.listener = listener;
  }

  @Override
  public void run() {
    if (!listener.adapter.sectionAdapter.contains(listener.item)) {
      listener.adapter.notifyDataSetChanged();
      listener.adapter.updateSelectionSummary();
    }
  }
}
