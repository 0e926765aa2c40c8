/*
 * Plain holder that NightTask fills from the update JSON and keeps in UpdateReminder.
 */
package com.ixvilin.update;

/**
 * A newer build of the app, as the update source describes it. level "EXTREME" marks a forced
 * update.
 */
public class UpdateInfo {
  public String url;
  public String md5;
  public String version;
  public String level;
  public String title;
  public String description;
  public String fileName;
}
