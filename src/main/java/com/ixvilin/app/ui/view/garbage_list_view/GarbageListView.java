/*
 * A RecyclerView that shows scanned garbage through a GarbageListAdapter, set up by public fields
 * that the host fills in before it passes the items. The nested interfaces let the host react to
 * taps and to selection changes. SectionAdapter takes copies of displayMode, collapsedLimit,
 * showGroupTitles and sectionFilter in its constructor.
 */
package com.ixvilin.app.ui.view.garbage_list_view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.ixvilin.app.CleanActivity;
import com.ixvilin.app.ui.decoration.GarbageItemDecoration;
import com.ixvilin.garbage.GarbageCategory;
import com.ixvilin.garbage.GarbageItem;

import java.util.List;

/**
 * The garbage in groups of sections, a section per garbage type, each with a header (size and a
 * check box for all its items) and its items. The screen that shows it sets the fields before
 * setGarbageList.
 */
public class GarbageListView extends RecyclerView {

  /** displayMode: a group for each garbage type. */
  public static final int GROUP_BY_TYPE = 0;

  /**
   * displayMode: the items of an app in one group named after the app; items of no app in a group
   * for each garbage type.
   */
  public static final int GROUP_BY_APP = 1;

  /** sectionFilter: the items that are not ignored. */
  public static final int SHOW_NOT_IGNORED = 0;

  /** sectionFilter: the ignored items. */
  public static final int SHOW_IGNORED = 1;

  /**
   * Told when an item is tapped; the arguments are those of CleanActivity.showGarbageDialog.
   */
  public interface DetailListener {
    void showDetail(boolean showAddToWhitelist, boolean hideGarbageTitle, GarbageCategory category,
                    GarbageItem item, Runnable dismissRunnable, Runnable excludeRunnable);
  }

  /**
   * Told the size of the selected items shown, whenever it may have changed.
   */
  public interface SelectionListener {
    void onSelectedSizeChanged(long selectedSize);
  }

  public DetailListener detailListener;

  public SelectionListener selectionListener;

  public boolean showDeepFooter = false;

  public boolean showGroupTitles = false;

  /**
   * Only GROUP_BY_APP behaves differently; any other value groups by type.
   */
  public int displayMode = GROUP_BY_TYPE;

  /** How many items a section shows before its "append more" row. */
  public int collapsedLimit = Integer.MAX_VALUE;

  /** Deleted and hidden items are never shown; this picks the ignored or the other ones. */
  public int sectionFilter = SHOW_NOT_IGNORED;

  private final GarbageListAdapter adapter;

  public GarbageListView(Context context, AttributeSet attrs) {
    super(context, attrs);
    // A vertical linear layout stacks the rows in position order, the same order GarbageCursor
    // counts them in.
    setLayoutManager(new LinearLayoutManager(context));
    addItemDecoration(new GarbageItemDecoration());
    // The adapter gets this view so that listeners can reach its context and fields.
    adapter = new GarbageListAdapter(this);
    // The constructor throws ClassCastException unless the view is inflated with a CleanActivity
    // context, because of the method reference that follows.
    setAdapter(adapter);
    // A tapped item opens its dialog in the activity that shows the list.
    detailListener = ((CleanActivity) context)::showGarbageDialog;
  }

  public void setGarbageList(List<GarbageItem> items) {
    adapter.setItems(items);
  }
}
