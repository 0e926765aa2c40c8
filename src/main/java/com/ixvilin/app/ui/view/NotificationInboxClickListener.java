/*
 * Starts a download of the notification inbox app when tapped. It builds a DownloadTask with fixed
 * size, URLs and package name plus a localized title, and sends it to AppDownloadService with the
 * app.download.download action. It then briefly disables the button and logs a DOWNLOAD click
 * keyed by the package name.
 */
package com.ixvilin.app.ui.view;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.ixvilin.app.IxviLinApplication;
import com.ixvilin.download.AppDownloadService;
import com.ixvilin.download.DownloadTask;
import com.ixvilin.log.builder.ClickLogBuilder;
import com.fastcleannjgtfrtdhgfere.R;
import com.wandoujia.logv3.model.packages.ViewLogPackage.Action;
import com.wandoujia.logv3.model.packages.ViewLogPackage.Element;

class NotificationInboxClickListener implements OnClickListener {
  final NotificationPromoteLayout layout;

  NotificationInboxClickListener(NotificationPromoteLayout layout) {
    this.layout = layout;
  }

  @Override
  public void onClick(View v) {
    DownloadTask task = new DownloadTask();
    task.size = 4222831;
    task.url = "https://cdn.app-host.example/explore/notificationinbox-latest.apk";
    task.checksum = "";
    task.packageName = "com.wandoujia.notification";
    task.iconUrl = "https://cdn.app-host.example/explore/ic_notification_inbox.png";
    task.title = v.getContext().getString(R.string.notification_inbox_apk_title);

    Intent intent = new Intent();
    intent.setClass(IxviLinApplication.getInstance(), AppDownloadService.class);
    intent.setAction("app.download.download");
    // The task travels as an extra named "task", so DownloadTask has to be Serializable or
    // Parcelable for putExtra to accept it.
    intent.putExtra("task", task);
    IxviLinApplication.getInstance().startService(intent);

    // The button is disabled at once, and NotificationInboxDelayedRunnable is posted on the view
    // to run after 500 ms. While the view is disabled, Android does not deliver further taps to
    // this listener.
    v.setEnabled(false);
    v.postDelayed(new NotificationInboxDelayedRunnable(this), 500);

    new ClickLogBuilder()
    .setPackageName(task.packageName)
    .setTitle(task.title).setView(v).setAction(Action.DOWNLOAD)
    .setName(task.packageName)
    .setElement(Element.BUTTON)
    .send();
  }
}
