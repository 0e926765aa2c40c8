/*
 * Caches the views of one ads list row and provides one factory per row layout: tips, common card,
 * promote card, loading and end. The constructor is private, so rows are built only through these
 * factories, and each factory inflates its layout into the parent. A view id that a layout lacks
 * leaves its field null, because findViewById returns null for an id it cannot find.
 */
package com.ixvilin.app.ui.view.ads_list_view;

import android.annotation.SuppressLint;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvilin.utils.ViewUtils;
import com.fastcleannjgtfrtdhgfere.R;

class AdViewHolder extends RecyclerView.ViewHolder {

  public final ImageView icon;
  public final TextView actionButton;
  public final ImageView actionIcon;
  public final TextView title;
  public final TextView subTitle;
  public final TextView desc;
  AppInfo app;
  AdHeader header;

  @SuppressLint("PrivateResource")
  private AdViewHolder(View itemView) {
    super(itemView);
    this.icon = (ImageView)itemView.findViewById(R.id.icon);
    this.actionButton = (TextView)itemView.findViewById(R.id.action_button);
    this.actionIcon = (ImageView)itemView.findViewById(R.id.icon_action_button);
    this.title = (TextView)itemView.findViewById(R.id.title);
    this.subTitle = (TextView)itemView.findViewById(R.id.sub_title);
    this.desc = (TextView)itemView.findViewById(R.id.desc);
  }

  public static AdViewHolder createAdsTips(ViewGroup parent) {
    return new AdViewHolder(ViewUtils.inflate(parent, R.layout.ads_tips));
  }

  /**
   * The common card is the only row whose action button is styled at creation, with a green
   * background and the install label, so binding does not have to repeat it.
   */
  public static AdViewHolder createCommonCard(ViewGroup parent) {
    AdViewHolder holder = new AdViewHolder(ViewUtils.inflate(parent, R.layout.common_card));
    holder.actionButton.setBackgroundResource(R.drawable.btn_bg_green);
    holder.actionButton.setText(R.string.install);
    return holder;
  }

  public static AdViewHolder createPromoteCard(ViewGroup parent) {
    return new AdViewHolder(ViewUtils.inflate(parent, R.layout.promote_card));
  }

  public static AdViewHolder createLoading(ViewGroup parent) {
    return new AdViewHolder(ViewUtils.inflate(parent, R.layout.loading));
  }

  public static AdViewHolder createEnd(ViewGroup parent) {
    return new AdViewHolder(ViewUtils.inflate(parent, R.layout.end));
  }
}
