/*
 * Looks up the package at tap time, through the holder's current position in the adapter's list,
 * then starts the system delete intent.
 */
package com.ixvilin.app.ui.view;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * Asks the system to uninstall the package of the tapped row. The list follows once the package
 * is gone (PackageChangeReceiver).
 */
class UninstallClickListener implements OnClickListener {
  final UninstallListAdapter adapter;
  final UninstallViewHolder holder;

  UninstallClickListener(UninstallListAdapter adapter, UninstallViewHolder holder) {
    this.adapter = adapter;
    this.holder = holder;
  }

  @Override
  public void onClick(View v) {
    // Using the current adapter position keeps the tap matched to the right package after earlier
    // rows are removed.
    String packageName = adapter.list.packageNames.get(holder.getAdapterPosition());
    Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName));
    v.getContext().startActivity(intent);
  }
}
