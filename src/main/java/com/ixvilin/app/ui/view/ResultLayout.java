/*
 * After inflation the layout looks up its panels and sets up the garbage list. setGarbageList
 * fills the title and the list, and selection changes from the list update the selected-size line.
 * The clean button hands the layout to CleanActivity.showResultTransition. The activity comes in
 * only through setActivity, so it must be set before the button is tapped.
 */
package com.ixvilin.app.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvilin.app.ActivityAware;
import com.ixvilin.app.CleanActivity;
import com.ixvilin.app.ui.view.garbage_list_view.GarbageListView;
import com.ixvilin.garbage.GarbageItem;
import com.ixvilin.utils.SizeFormatter;
import com.fastcleannjgtfrtdhgfere.R;

import java.util.List;

/**
 * The result of a scan: the size found, the garbage by app and type to tick, the selected size
 * and the clean button.
 */
public class ResultLayout extends RelativeLayout implements ActivityAware, View.OnClickListener,
    GarbageListView.SelectionListener {

  public TextView titleView;

  public TextView subTitleView;

  public View garbagePanel;

  public View actionPanel;

  public View adsContainer;

  public View footerView;

  GarbageListView garbageList;

  TextView selectedSizeView;

  CleanActivity activity;

  public ResultLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    titleView = (TextView) findViewById(R.id.title);
    subTitleView = (TextView) findViewById(R.id.sub_title);
    garbagePanel = findViewById(R.id.garbage_panel);
    actionPanel = findViewById(R.id.action_panel);
    adsContainer = findViewById(R.id.ads_container);
    footerView = findViewById(R.id.footer);
    selectedSizeView = (TextView) findViewById(R.id.selected_size);
    findViewById(R.id.clean).setOnClickListener(this);

    garbageList = (GarbageListView) findViewById(R.id.garbage_list);
    // Groups by app with titles shown, a collapsedLimit of 3 and the deep footer. Registering this
    // layout as selectionListener is what makes onSelectedSizeChanged run.
    garbageList.displayMode = GarbageListView.GROUP_BY_APP;
    garbageList.showGroupTitles = true;
    garbageList.collapsedLimit = 3;
    garbageList.showDeepFooter = true;
    garbageList.selectionListener = this;
  }

  /**
   * The title is the size of the garbage that is neither ignored nor deleted.
   */
  public void setGarbageList(List<GarbageItem> items) {
    // Example: items of 100 KB (ignored), 200 KB and 300 KB (deleted) give a title of 200 KB,
    // whatever is selected.
    long size = 0;
    for (GarbageItem item : items) {
      if (!item.ignored && !item.deleted) {
        size += item.size;
      }
    }
    titleView.setText(SizeFormatter.formatSize(size));
    subTitleView.setText(R.string.result_sub_title);
    garbageList.setGarbageList(items);
  }

  @Override
  public void onSelectedSizeChanged(long selectedSize) {
    // The selected string is passed as the label to combine with the formatted size.
    selectedSizeView.setText(SizeFormatter.formatSizeWithLabel(selectedSize,
        getContext().getString(R.string.selected)));
  }


  /**
   * The clean button.
   */
  @Override
  public void onClick(View view) {
    activity.showResultTransition(this);
  }

  @Override
  public void setActivity(CleanActivity activity) {
    this.activity = activity;
  }

  @Override
  public String getPagePath() {
    return "/clean/select";
  }
}
