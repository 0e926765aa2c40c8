/*
 * The ignored-items screen sets up its garbage list after inflation to show only ignored entries.
 * It wires the restore button to a confirmation and fills the list from the application's shared
 * garbage items.
 */
package com.ixvilin.app.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.ixvilin.app.IxviLinApplication;
import com.ixvilin.app.ui.view.garbage_list_view.GarbageListView;
import com.fastcleannjgtfrtdhgfere.R;

/**
 * The garbage the user chose to ignore; its button restores all of it.
 */
public class IgnoreLayout extends DismissableLayout {

  GarbageListView garbageList;

  public IgnoreLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    garbageList = (GarbageListView) findViewById(R.id.garbage_list);
    // Set before refresh, so that even the first fill hides everything that is not ignored.
    garbageList.sectionFilter = GarbageListView.SHOW_IGNORED;
    findViewById(R.id.restore).setOnClickListener(new ShowIgnoreConfirmListener(this));
    refresh();
  }

  /** Shows the ignored items of IxviLinApplication.garbageItems again. */
  void refresh() {
    garbageList.setGarbageList(IxviLinApplication.garbageItems);
  }


  @Override
  public String getPagePath() {
    return "/setting/clean_pending";
  }
}
