/*
 * Keeps the UpdateDialog install button in step with downloads of the package "com.ixvilin". The
 * button is disabled on start and shows the update_downloading text with the progress value while
 * running. It returns to the install label and an enabled state on both completion and failure.
 * Events for any other package are ignored.
 */
package com.ixvilin.app.ui.view;

import android.text.TextUtils;

import com.ixvilin.app.IxviLinApplication;
import com.ixvilin.download.DownloadListener;
import com.fastcleannjgtfrtdhgfere.R;

class UpdateDownloadListener extends DownloadListener {

  final UpdateDialog dialog;

  UpdateDownloadListener(UpdateDialog dialog) {
    this.dialog = dialog;
  }

  @Override
    protected void onDownloadStart(String packageName) {
    if (TextUtils.equals(packageName, "com.ixvilin")) {
      // Start only disables the button; its text first changes on the first progress event.
      dialog.installView.setEnabled(false);
    }
  }

  @Override
    protected void onDownloadProgress(String packageName, int progress) {
    if (TextUtils.equals(packageName, "com.ixvilin")) {
      dialog.installView.setText(IxviLinApplication.getFormattedString(
              R.string.update_downloading, progress));
    }
  }

  @Override
    protected void onDownloadComplete(String packageName, String checksum) {
    if (TextUtils.equals(packageName, "com.ixvilin")) {
      dialog.installView.setText(IxviLinApplication.getFormattedString(
          R.string.install));
      dialog.installView.setEnabled(true);
    }
  }

  @Override
    protected void onDownloadFailed(String packageName) {
    if (TextUtils.equals(packageName, "com.ixvilin")) {
      // Failure resets the button exactly as completion does, so the user can tap install again.
      dialog.installView.setText(IxviLinApplication.getFormattedString(
    		  R.string.install));
      dialog.installView.setEnabled(true);
    }
  }

}
