/*
 * Fetches one page of the ads feed through the shared ImageLoader, using its headers, and turns
 * the JSON into an AdsPage: a flat list of AdItem cards plus the next page URL. fetchAds is the
 * entry point. A null URL starts from the default first page, and the method is synchronized on
 * the class, so only one fetch runs at a time. Parsing recurses: SECTION entities flatten into
 * their sub-entities, APP entities become download cards, and any other entity becomes a promotion
 * card whose action comes from the tail of its id. Any failure yields an empty page instead of an
 * exception.
 */
package com.ixvilin.app.ui.view.ads_list_view;

import android.os.Build;

import com.ixvilin.app.IxviLinApplication;
import com.ixvilin.garbage.GarbageItem;
import com.ixvilin.image.ImageLoader;
import com.ixvilin.data.InstalledPackages;
import com.ixvilin.utils.Preferences;
import com.ixvilin.utils.SizeFormatter;
import com.fastcleannjgtfrtdhgfere.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class AdsListLoader {

  /**
   * First-page address, used whenever fetchAds gets a null URL.
   */
  private static String DEFAULT_URL = "https://startpage.example/five/v3/tabs/clean?&forcePageName=clean_test_4";

  private static Map<String, String> buildHeaders() {
    Map<String, String> headers = new HashMap<String, String>();
    ImageLoader.instance.addHeaders(headers);
    return headers;
  }

  /**
   * next_url is optional and becomes an empty string when absent. A missing entity array throws
   * instead, and requestAds turns that into an empty page.
   */
  private static AdsPage parseResponse(String data) throws JSONException {
    JSONObject dataJSONObject = new JSONObject(data);
    AdsPage adsPage = new AdsPage();
    adsPage.nextUrl = dataJSONObject.optString("next_url");
    adsPage.items = parseItems(dataJSONObject.getJSONArray("entity"));
    return adsPage;
  }

  /**
   * One entity can expand into zero, one or many cards, so the capacity is only a starting size
   * and the results are joined with addAll.
   */
  private static List<AdItem> parseItems(JSONArray items) throws JSONException {
    List<AdItem> itemsList;
    if (items == null) {
      itemsList = new ArrayList<AdItem>();
    } else {
      itemsList = new ArrayList<AdItem>(items.length());
      for (int i = 0; i < items.length(); i++) {
        JSONObject item = items.getJSONObject(i);
        itemsList.addAll(parseItem(item));
      }
    }
    return itemsList;
  }

  private static List<AdItem> parseItem(JSONObject item) throws JSONException {
    List<AdItem> items;
    if (item == null) {
      items = new ArrayList<AdItem>();
    } else {
      String type = item.optString("content_type");
      items = new ArrayList<AdItem>();
      // An APP entity must supply title, icons.px256, installed_count_str, package_name and the
      // first apk's bytes_, md5 and download_url.url. If any of these is missing, a JSONException
      // is thrown and the whole page is lost through requestAds. Only impr_url and editor_comment
      // are optional; they default to null.
      if (AdType.APP.name().equals(type)) {
        AdItem adItem = new AdItem();
        adItem.type = AdType.APP;
        // A template_type of SINGLE_TINY gives the tiny style and any other value gives normal. A
        // missing template_type throws.
        adItem.style = "SINGLE_TINY".equals(item.getString("template_type")) ?
            AdStyle.STYLE_TINY : AdStyle.STYLE_NORMAL;
        adItem.action = AdAction.DOWNLOAD;
        JSONObject appDetail = item.getJSONObject("detail").getJSONObject("app_detail");
        AppInfo appInfo = new AppInfo();
        appInfo.title = appDetail.getString("title");
        JSONObject icons = appDetail.getJSONObject("icons");
        appInfo.iconUrl = icons.getString("px256");
        appInfo.installUsers = appDetail.getString("installed_count_str");
        appInfo.impressionUrl = appDetail.optString("impr_url", null);
        appInfo.packageName = appDetail.getString("package_name");
        appInfo.description = appDetail.optString("editor_comment", null);
        JSONArray apks = appDetail.getJSONArray("apk");
        // Only the first entry of the apk array is used.
        JSONObject apk = apks.getJSONObject(0);
        appInfo.size = apk.getLong("bytes_");
        appInfo.md5 = apk.getString("md5");
        JSONObject downloadUrl = apk.getJSONObject("download_url");
        appInfo.downloadUrl = downloadUrl.getString("url");
        adItem.appDetail = appInfo;
        items.add(adItem);
      } else if (AdType.SECTION.name().equals(type)) {
        JSONArray subItems = item.getJSONArray("sub_entity");
        // A SECTION is replaced by the cards of its children, so nested sections end up as one
        // flat list.
        items = parseItems(subItems);
      } else {
        AdItem adItem = new AdItem();
        adItem.type = AdType.PROMOTION;
        adItem.style = AdStyle.STYLE_NORMAL;
        try {
          // The action is the text after the last '-' in id_string, or the whole string when there
          // is no dash; for example "promo-DEEP_CLEAN" gives DEEP_CLEAN. A missing id_string, or a
          // name that is not an AdAction constant, goes to the catch below.
          String actionStr = item.getString("id_string");
          int index = actionStr.lastIndexOf('-');
          if (index >= 0) {
            actionStr = actionStr.substring(index + 1);
          }
          adItem.action = AdAction.valueOf(actionStr);
          switch (adItem.action) {
            case DEEP_CLEAN:
              adItem.iconRes = R.drawable.ic_clean;
              adItem.arrowRes = R.drawable.ic_arrow_enter;
              // The title shows the total size of garbage that is not deleted, hidden or ignored.
              // For example, items of 3 MB and 2 MB plus a hidden 4 MB item give 5 MB. Because the
              // title is set here, the fallback title below is skipped.
              long size = 0;
              for (GarbageItem garbage : IxviLinApplication.garbageItems) {
                if (!garbage.deleted && !garbage.hidden && !garbage.ignored) {
                  size += garbage.size;
                }
              }
              adItem.title = IxviLinApplication.getFormattedString(R.string.promote_title_deep_clean,
                  SizeFormatter.formatSize(size));
              break;
            case HIBERNATE:
              adItem.iconRes = R.drawable.ic_speed;
              adItem.arrowRes = R.drawable.ic_arrow_enter;
              break;
            case NOTIFICATION:
              adItem.iconRes = R.drawable.ic_notification;
              adItem.arrowRes = R.drawable.ic_arrow_enter;
              // The notification card is dropped by returning the list while it is still empty.
              // This happens below JELLY_BEAN_MR2, and on newer versions when InstalledPackages
              // finds the named package; in that second case the "ne" preference is also set to
              // false.
              if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                if (InstalledPackages.find("com.wandoujia.notification") != null) {
                  Preferences.putBoolean("ne", false);
                  return items;
                }
              } else {
                return items;
              }
              break;
          }
        } catch (Exception e) {
          adItem.action = null;
        }
        // Only DEEP_CLEAN sets its own title. Every other card takes the entity's title, which is
        // an empty string when absent.
        if (adItem.title == null) {
          adItem.title = item.optString("title");
        }
        items.add(adItem);
      }
    }
    return items;
  }

  /**
   * Any network or parse exception gives a new AdsPage whose nextUrl and items are both null.
   * hasNextUrl is then false, which stops paging.
   */
  private static AdsPage requestAds(String nextUrl, Map<String, String> headers) {
    AdsPage result = null;
    try {
      result = parseResponse(ImageLoader.instance.get(nextUrl, headers));
    } catch (Exception e) {
      result = new AdsPage();
    }
    return result;
  }

  public static synchronized AdsPage fetchAds(String nextUrl) {
    return requestAds(nextUrl == null ? DEFAULT_URL : nextUrl, buildHeaders());
  }
}
