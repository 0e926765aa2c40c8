/*
 * Holds the views of one uninstall row. The common_card layout is inflated into the parent, and
 * its icon, action button, title and subtitle are looked up once so that binding can set them
 * without repeated findViewById calls. Each cast assumes common_card contains those ids with those
 * view types.
 */
package com.ixvilin.app.ui.view;

import android.annotation.SuppressLint;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvilin.utils.ViewUtils;
import com.fastcleannjgtfrtdhgfere.R;

class UninstallViewHolder extends RecyclerView.ViewHolder {

  public final ImageView icon;
  public final TextView actionButton;
  public final TextView titleView;
  public final TextView subtitleView;

  @SuppressLint("PrivateResource")
  public UninstallViewHolder(ViewGroup parent) {
    super(ViewUtils.inflate(parent, R.layout.common_card));
    icon = (ImageView) itemView.findViewById(R.id.icon);
    actionButton = (TextView) itemView.findViewById(R.id.action_button);
    titleView = (TextView) itemView.findViewById(R.id.title);
    subtitleView = (TextView) itemView.findViewById(R.id.sub_title);
  }
}
