/*
 * One fetched page of ad cards together with the URL of the following page.
 */
package com.ixvilin.app.ui.view.ads_list_view;

import android.text.TextUtils;

import java.util.List;

public class AdsPage {
  String nextUrl;
  List<AdItem> items;

  public boolean hasNextUrl() {
    // A null or empty nextUrl means there are no more pages.
    return !TextUtils.isEmpty(nextUrl);
  }
}
