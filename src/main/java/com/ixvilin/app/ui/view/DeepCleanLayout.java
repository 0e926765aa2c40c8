/*
 * Wires the deep clean screen after inflation: the list reports selection changes here, these
 * update the title, and the clean button gets its listener. The activity arrives later, through
 * setActivity, once the layout sits under the activity's root.
 */
package com.ixvilin.app.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvilin.app.ActivityAware;
import com.ixvilin.app.CleanActivity;
import com.ixvilin.app.ui.view.garbage_list_view.GarbageListView;
import com.ixvilin.utils.SizeFormatter;
import com.fastcleannjgtfrtdhgfere.R;

/**
 * The deep clean screen: all the garbage that is left, a section per type, everything can be
 * ticked; the title is the selected size and the button cleans after a confirmation.
 */
public class DeepCleanLayout extends RelativeLayout implements ActivityAware,
    GarbageListView.SelectionListener {

  public GarbageListView garbageList;

  public TextView title;

  /**
   * Null until HierarchyListener hands it over on adding the layout; the confirm callback reads it
   * through the click listener.
   */
  CleanActivity activity;

  public DeepCleanLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public void onSelectedSizeChanged(long selectedSize) {
    // The title shows only the selected size, and it changes only when the list reports a new
    // selection.
    title.setText(SizeFormatter.formatSize(selectedSize));
  }


  @Override
  public void setActivity(CleanActivity activity) {
    this.activity = activity;
  }

  @SuppressLint("PrivateResource")
  @Override
  protected void onFinishInflate() {
    // The lookups below need the inflated children, which exist only from this point on; before
    // it, title and garbageList are null.
    super.onFinishInflate();
    title = (TextView) findViewById(R.id.title);
    garbageList = (GarbageListView) findViewById(R.id.garbage_list);
    garbageList.selectionListener = this;
    findViewById(R.id.clean).setOnClickListener(new DeepCleanClickListener(this));
  }
}
