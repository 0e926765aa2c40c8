/*
 * Fetches the update description as JSON, publishes it in UpdateReminder.updateInfo, and starts
 * AppDownloadService for a newer build that ApkCache does not hold yet. Any failure ends the run
 * and is only logged.
 */
package com.ixvilin.update;

import android.content.Intent;

import com.ixvilin.app.IxviLinApplication;
import com.ixvilin.app.reminder.UpdateReminder;
import com.ixvilin.data.ApkCache;
import com.ixvilin.download.AppDownloadService;
import com.ixvilin.download.DownloadTask;
import com.ixvilin.image.ImageLoader;
import com.ixvilin.utils.Logger;
import com.fastcleannjgtfrtdhgfere.R;

import org.json.JSONObject;

import java.util.Collections;

/**
 * Run by the watchdog at night: fetches the update information and keeps it in UpdateReminder,
 * and downloads a newer build ahead, so the update dialog can offer it from the cache.
 */
public class NightTask implements Runnable {

  static final String UPDATE_URL = "https://cdn.app-host.example/ixvilin/update.json";

  @Override
  public void run() {
    try {
      // The body is fetched through ImageLoader.instance.get with no extra headers, then parsed as
      // one JSON object.
      JSONObject json = new JSONObject(ImageLoader.instance.get(UPDATE_URL,
          Collections.emptyMap()));
      UpdateInfo update = new UpdateInfo();
      // url and version are required: if either is missing, getString throws and UpdateReminder
      // keeps its previous value. The optional fields become empty strings when absent.
      update.url = json.getString("url");
      update.md5 = json.optString("md5");
      update.version = json.getString("version");
      update.level = json.optString("level");
      update.title = json.optString("title");
      update.description = json.optString("description");
      update.fileName = json.optString("fileName");
      // Published before the version check, so a version that fails to parse still leaves the new
      // information in place.
      UpdateReminder.updateInfo = update;
      // The version is a version code; UpdateDialog offers only builds above 223, this one.
      if (Integer.parseInt(update.version) > 223 && ApkCache.INSTANCE.getFile(update.url) == null) {
        // Reached only when no archive is cached under this URL, so nightly runs do not download
        // the same build twice.
        DownloadTask task = new DownloadTask();
        task.title = IxviLinApplication.getFormattedString(R.string.app_name);
        task.packageName = "com.ixvilin";
        task.iconUri = "icon://com.ixvilin";
        task.url = update.url;
        task.fileName = update.fileName;
        task.version = update.version;
        Intent intent = new Intent();
        intent.setClass(IxviLinApplication.getInstance(), AppDownloadService.class);
        // AppDownloadService reads the task from the "task" extra under this action.
        intent.setAction("app.download.download");
        intent.putExtra("task", task);
        IxviLinApplication.getInstance().startService(intent);
      }
    } catch (Exception e) {
      Logger.error("fetch update information failed", e);
    }
  }
}
