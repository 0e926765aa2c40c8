/*
 * Caches the views shared by every garbage list row type and remembers the group, section and item
 * last bound to the row. A view id missing from a row's layout leaves its field null, because
 * findViewById returns null for ids it does not find. The bound fields start as null, and the
 * adapter compares them by identity to skip re-setting content that has not changed.
 */
package com.ixvilin.app.ui.view.garbage_list_view;

import android.annotation.SuppressLint;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvilin.app.ui.view.CheckBox;
import com.ixvilin.garbage.GarbageItem;
import com.fastcleannjgtfrtdhgfere.R;

public class GarbageViewHolder extends RecyclerView.ViewHolder {
  public final ImageView icon;
  public final TextView desc;
  public final TextView title;
  public final TextView size;
  public final TextView append;
  public final CheckBox checkBox;

  /**
   * Written by the adapter on every bind, including the footer-free row types.
   */
  public GarbageGroup boundGroup = null;
  public GarbageSection boundSection = null;
  public GarbageItem boundItem = null;

  @SuppressLint("PrivateResource")
  public GarbageViewHolder(View itemView) {
    super(itemView);
    this.icon = (ImageView)itemView.findViewById(R.id.icon);
    this.desc = (TextView)itemView.findViewById(R.id.desc);
    this.title = (TextView)itemView.findViewById(R.id.title);
    this.size = (TextView)itemView.findViewById(R.id.size);
    this.append = (TextView)itemView.findViewById(R.id.append);
    this.checkBox = (CheckBox)itemView.findViewById(R.id.checkbox);
  }
}
