/*
 * Starts a view intent for a market details page, then dismisses the dialog the button belongs to.
 */
package com.ixvilin.app.ui.view;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * The suggestion dialog's install button: opens the market page of a file manager.
 */
class InstallClickListener implements View.OnClickListener {

  final OpenFolderListener listener;

  final Dialog dialog;

  InstallClickListener(OpenFolderListener listener, Dialog dialog) {
    this.listener = listener;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View view) {
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.estrongs.android.pop"));
    // The new-task flag lets the dialog's context start the activity even when that context is not
    // an Activity.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    dialog.getContext().startActivity(intent);
    dialog.dismiss();
  }
}
