/*
 * Plain public fields with no logic. AppInfoFetchTask later overwrites title, description and
 * installUsers on the instances the cards share.
 */
package com.ixvilin.app.ui.view.ads_list_view;

/**
 * The app that an ad offers, as the ad server describes it.
 */
public class AppInfo {
    public String title;
    public String iconUrl;
    /** Already formatted by the server, for example "1.2万". */
    public String installUsers;
    public String impressionUrl;
    public String packageName;
    public String description;
    public long size;
    public String md5;
    public String downloadUrl;
    public String adId;
    public String detailUrl;
}
