/*
 * Handles a click on a garbage item row. It first logs the section's category id and type and the
 * item's title and size. It then asks the list view's detail listener, if one is set, to show that
 * item. The two flags passed along come from the row's page path: whether it is the clean-pending
 * settings page and whether it is the clean selection page. A RefreshRunnable wrapping this
 * listener goes with the request so the list can be refreshed afterwards.
 */
package com.ixvilin.app.ui.view.garbage_list_view;

import android.text.TextUtils;
import android.view.View;

import com.ixvilin.log.builder.ClickLogBuilder;
import com.ixvilin.garbage.GarbageItem;
import com.ixvilin.utils.ViewUtils;
import com.wandoujia.logv3.model.packages.ViewLogPackage;

class DetailClickListener implements View.OnClickListener {
  final GarbageListAdapter adapter;
  final GarbageSection section;
  final GarbageItem item;
  final GarbageViewHolder holder;
  DetailClickListener(GarbageListAdapter adapter, GarbageSection section, GarbageItem item,
                      GarbageViewHolder holder) {
    this.adapter = adapter;
    this.section = section;
    this.item = item;
    this.holder = holder;
  }

  @Override
  public void onClick(View view) {
    new ClickLogBuilder()
       .setCategoryId(Integer.toString(section.category.id))
       .setCategoryType(Integer.toString(section.category.type))
       .setContent(item.title)
       .setSize(Long.toString(item.size))
       .setAction(ViewLogPackage.Action.CLICK)
       .setElement(ViewLogPackage.Element.CARD)
       .setModule("DETAILCARD")
       .setView(view).send();
    // Without a detail listener the click is only logged.
    if (adapter.view.detailListener != null) {
      String path = ViewUtils.getPagePath(holder.itemView);
      adapter.view.detailListener.showDetail(TextUtils.equals(path, "/setting/clean_pending"),
          TextUtils.equals(path, "/clean/select"), section.category, item,
          new RefreshRunnable(this), null);
    }
  }
}
