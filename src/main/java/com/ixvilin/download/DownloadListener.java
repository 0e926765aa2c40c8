/*
 * Subclasses register, override only the callbacks they need, and unregister through the same
 * LocalBroadcastManager; every callback does nothing by default. onReceive reads the packageName
 * extra that every broadcast carries and dispatches on the action.
 */
package com.ixvilin.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Hears AppDownloadService's in-app broadcasts, on the main thread, and hands them to the
 * callbacks a subclass overrides.
 */
public abstract class DownloadListener extends BroadcastReceiver {
  /**
   * These are package-private: only this package builds these actions, and the filter matches
   * exactly these four.
   */
  static final String ACTION_START = "app.download.start";
  static final String ACTION_PROGRESS = "app.download.progress";
  static final String ACTION_COMPLETE = "app.download.complete";
  static final String ACTION_FAILED = "app.download.failed";

  protected void onDownloadStart(String packageName) {
  }

  protected void onDownloadProgress(String packageName, int progress) {
  }

  protected void onDownloadComplete(String packageName, String checksum) {
  }

  protected void onDownloadFailed(String packageName) {
  }

  public void register(Context context) {
    IntentFilter filter = new IntentFilter();
    filter.addAction(ACTION_START);
    filter.addAction(ACTION_PROGRESS);
    filter.addAction(ACTION_COMPLETE);
    filter.addAction(ACTION_FAILED);
    // Local registration means broadcasts from other apps never reach this receiver.
    LocalBroadcastManager.getInstance(context).registerReceiver(this, filter);
  }

  public void unregister(Context context) {
    LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    String packageName = intent.getStringExtra("packageName");
    // The filter lets in only these four actions, so the default branch never runs for a
    // registered receiver.
    switch (intent.getAction()) {
      case ACTION_START:
        onDownloadStart(packageName);
        break;
      case ACTION_PROGRESS:
        // The value is 0 if the extra is missing; AppDownloadService always sets it on progress
        // broadcasts.
        onDownloadProgress(packageName, intent.getIntExtra("progress", 0));
        break;
      case ACTION_COMPLETE:
        onDownloadComplete(packageName, intent.getStringExtra("checksum"));
        break;
      case ACTION_FAILED:
        onDownloadFailed(packageName);
        break;
      default:
        break;
    }
  }
}
