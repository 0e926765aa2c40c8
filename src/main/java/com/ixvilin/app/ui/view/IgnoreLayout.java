package com.ixvilin.app.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.ixvilin.app.IxviLinApplication;
import com.ixvilin.app.ui.view.garbage_list_view.GarbageListView;
import com.ixvilin.garbage.GarbageCategory;
import com.ixvilin.garbage.GarbageItem;
import com.fastcleannjgtfrtdhgfere.R;

/**
 * The garbage the user chose to ignore; its button restores all of it.
 */
public class IgnoreLayout extends DismissableLayout implements GarbageListView.DetailListener {

  GarbageListView garbageList;

  public IgnoreLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    garbageList = (GarbageListView) findViewById(R.id.garbage_list);
    garbageList.sectionFilter = GarbageListView.SHOW_IGNORED;
    garbageList.detailListener = this;
    findViewById(R.id.restore).setOnClickListener(new ShowIgnoreConfirmListener(this));
    refresh();
  }

  /** Shows the ignored items of IxviLinApplication.garbageItems again. */
  void refresh() {
    garbageList.setGarbageList(IxviLinApplication.garbageItems);
  }

  @Override
  public void showDetail(boolean showAddToWhitelist, boolean hideGarbageTitle, GarbageCategory category,
                         GarbageItem item, Runnable dismissRunnable, Runnable excludeRunnable) {
    activity.showGarbageDialog(showAddToWhitelist, hideGarbageTitle, category, item, dismissRunnable,
        excludeRunnable);
  }

  @Override
  public String getPagePath() {
    return "/setting/clean_pending";
  }
}
