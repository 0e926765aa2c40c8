/*
 * Feeds the garbage RecyclerView from a SectionAdapter built over the current item list, with an
 * optional deep clean footer as the last row. A single shared GarbageCursor is moved to a position
 * before every lookup. getItemViewType, onBindViewHolder and getItemId each read its group,
 * section and item right after moveTo, so the cursor is state shared between all three. setItems
 * creates the section adapter and the cursor, so it has to run before any row is looked up. The
 * click listeners created during binding keep this adapter so they can update rows and the
 * selection summary.
 */
package com.ixvilin.app.ui.view.garbage_list_view;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;

import com.ixvilin.app.IxviLinApplication;
import com.ixvilin.app.ui.view.CheckStatus;
import com.ixvilin.garbage.GarbageItem;
import com.ixvilin.utils.SizeFormatter;
import com.ixvilin.utils.ViewUtils;
import com.fastcleannjgtfrtdhgfere.R;

import java.util.List;
import java.util.Objects;

// View types: 1 group title, 2 section header, 3 item, 4 section end, 5 deep clean footer.
class GarbageListAdapter extends RecyclerView.Adapter<GarbageViewHolder> {

  final GarbageListView view;
  SectionAdapter sectionAdapter;
  GarbageCursor cursor;
  List<GarbageItem> items;

  public GarbageListAdapter(final GarbageListView view) {
    this.view = view;

    setHasStableIds(true);
  }

  @Override
  public int getItemCount() {
    // When enabled, the footer adds one row after all section rows. For example, 12 section rows
    // give 13 items, with the footer at position 12.
    int count = sectionAdapter == null ? 0 : sectionAdapter.getCount();
    return view.showDeepFooter ? count + 1 : count;
  }

  @Override
  public int getItemViewType(int position) {
    // The footer is checked first because its position lies beyond the rows the cursor covers.
    if (view.showDeepFooter && position + 1 == getItemCount()) {
      return 5;
    }
    cursor.moveTo(position);
    // The first row of a group is its title only when group titles are on. Otherwise the first row
    // of a section is its header, and the last row of a section that has more items becomes the
    // "more" row.
    if (cursor.groupRow == 0 && view.showGroupTitles) {
      return 1;
    } else if (cursor.sectionRow == 0) {
      return 2;
    } else if (cursor.sectionRow == cursor.section.getRowCount() - 1 && cursor.section.hasMore()) {
      return 4;
    } else {
      return 3;
    }
  }

  @Override
  public GarbageViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
    GarbageViewHolder holder;
    switch (viewType) {
      case 1:
        holder = new GarbageViewHolder(ViewUtils.inflate(parent, R.layout.garbage_list_group_title));
        break;
      case 2:
        holder = new GarbageViewHolder(ViewUtils.inflate(parent, R.layout.garbage_list_section_header));
        break;
      case 3:
        holder = new GarbageViewHolder(ViewUtils.inflate(parent, R.layout.garbage_list_item));
        break;
      case 4:
        holder = new GarbageViewHolder(ViewUtils.inflate(parent, R.layout.garbage_list_section_end));
        break;
      case 5:
        holder = new GarbageViewHolder(ViewUtils.inflate(parent, R.layout.garbage_list_deep_footer));
        break;
      default:
        holder = null;
        break;
    }
    return holder;
  }

  @Override
  public void onBindViewHolder(final GarbageViewHolder holder, final int position) {
    int viewType = getItemViewType(position);
    if (viewType == 5) {
      // The footer sums every item in the full list that is not deleted, ignored or hidden, not
      // just the filtered sections. It hides itself when that total is zero.
      long size = 0;
      for (GarbageItem garbage : items) {
        if (!garbage.deleted && !garbage.ignored && !garbage.hidden) size += garbage.size;
      }

      if (size > 0) {
        holder.itemView.setVisibility(View.VISIBLE);
        holder.itemView.setOnClickListener(new DeepFooterClickListener(this));
        holder.title.setText(Html.fromHtml(IxviLinApplication.getFormattedString(
            R.string.garbage_list_deep_footer_title,
            SizeFormatter.formatSize(size))));
      } else {
        holder.itemView.setVisibility(View.GONE);
      }
    } else {
      cursor.moveTo(position);
      GarbageGroup group = cursor.group;
      final GarbageSection section = cursor.section;
      GarbageItem item = cursor.item;
      // The bound group, section and item are compared by identity, so rebinding the same row
      // skips resetting texts, icons and listeners. Values that can change while the row stays the
      // same, such as the section size and checkbox states, are refreshed on every bind.
      boolean newBinding = (group != holder.boundGroup ||
                            section != holder.boundSection ||
                            item != holder.boundItem);
      holder.boundGroup = group;
      holder.boundSection = section;
      holder.boundItem = item;

      switch (viewType) {
        case 1:
          if (newBinding) {
            if (group.info == null) {
              // A group without info takes its title from its first section's category.
              holder.title.setText(group.sections.get(0).category.title);
            } else {
              holder.title.setText(group.info.name);
            }
          }
          break;
        case 2:
          holder.size.setText(SizeFormatter.formatSize(section.getTotalSize()));
          if (newBinding) {
            holder.title.setText(section.category.title);
            holder.desc.setText(section.category.description);
            holder.checkBox.setOnClickListener(new SectionCheckListener(this, holder, section));
            holder.itemView.setOnClickListener(new SectionClickListener(this, section, holder, item));
          }
          // Only items still in the section adapter and not deleted are counted. All selected
          // gives Selected, none selected gives Unselected, and a mix gives HalfSelected; for
          // example, 3 counted items with 2 selected gives HalfSelected. A section with no counted
          // items leaves uncheck false and shows Selected.
          boolean checked = false;
          boolean uncheck = false;
          for (int i = 0, size = section.items.size(); i < size; i++) {
            GarbageItem garbage = section.items.get(i);
            if (!sectionAdapter.contains(garbage) || garbage.deleted) continue;
            if (garbage.selected) {
              checked = true;
            } else {
              uncheck = true;
            }
          }
          if (!uncheck) {
            holder.checkBox.setStatus(CheckStatus.Selected);
          } else if (!checked) {
            holder.checkBox.setStatus(CheckStatus.Unselected);
          } else {
            holder.checkBox.setStatus(CheckStatus.HalfSelected);
          }
          break;
        case 3:
          if (newBinding) {
            holder.desc.setText(item.title);
            holder.size.setText(SizeFormatter.formatSize(item.size));
            // INVISIBLE keeps the checkbox's space in the layout for items that cannot be checked.
            holder.checkBox.setVisibility(item.checkable ? View.VISIBLE : View.INVISIBLE);
            item.loadIcon(holder.icon, R.drawable.ic_garbage_common);
            holder.checkBox.setOnClickListener(new ItemCheckListener(this, item, section));
            holder.itemView.setOnClickListener(new DetailClickListener(this, section, item, holder));
          }
          holder.checkBox.setStatus(item.selected ? CheckStatus.Selected : CheckStatus.Unselected);
          break;
        case 4:
          if (newBinding) {
            // The "more" row shows how many items are beyond the collapsed limit. For example, 9
            // items with a limit of 5 shows 4.
            int count = section.getItemCount() - view.collapsedLimit;
            holder.append.setText(IxviLinApplication.getFormattedString(R.string.append_more,
                count));
            holder.append.setOnClickListener(new AppendMoreClickListener(this, section, holder));
          }
          break;
      }
    }
  }

  @Override
  public long getItemId(final int position) {
    // Stable ids are enabled in the constructor. The id is the cursor's hashCode after it has
    // moved to this position.
    cursor.moveTo(position);
    return cursor.hashCode();
  }

  /**
   * The section adapter reads the view's display mode, collapsed limit, group title flag and
   * section filter only here, so changes to those take effect on the next setItems.
   */
  public void setItems(List<GarbageItem> items) {
    this.items = items;
    sectionAdapter = new SectionAdapter(view.displayMode, view.collapsedLimit, view.showGroupTitles,
        view.sectionFilter, items);
    cursor = new GarbageCursor(Objects.requireNonNull(sectionAdapter));
    notifyDataSetChanged();
    updateSelectionSummary();
  }

  /**
   * Only items that are selected and still in the section adapter count. For example, 4 MB
   * selected and visible plus 1 MB selected but filtered out reports 4 MB. Nothing is reported
   * when there is no listener or setItems has not run yet.
   */
  public void updateSelectionSummary() {
    if (view.selectionListener == null || items == null) return;
    long selectedSize = 0l;
    for (GarbageItem item : items) {
      if (item.selected && sectionAdapter.contains(item)) {
        selectedSize += item.size;
      }
    }
    view.selectionListener.onSelectedSizeChanged(selectedSize);
  }
}
