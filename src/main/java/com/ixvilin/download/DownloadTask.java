/*
 * A Serializable bag of fields. AppDownloadService reads packageName, url, md5, checksum and
 * autoInstall, and each hash that is set must match the file.
 */
package com.ixvilin.download;

import java.io.Serializable;

/**
 * One file for AppDownloadService to fetch, handed over as the "task" extra of its
 * "app.download.download" intent.
 */
public class DownloadTask implements Serializable {
  public String title;
  public String packageName;
  public String iconUri;
  public String iconUrl;
  public String url;
  public String fileName;
  public String version;
  /** Opens the installer as soon as the file is downloaded. */
  public boolean autoInstall;
  public long size;
  public String checksum;
  public String md5;
}
