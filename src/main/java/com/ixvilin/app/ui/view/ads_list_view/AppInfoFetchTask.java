/*
 * Works in two phases. runInBackground fetches and parses the JSON through ImageLoader with its
 * headers. onFinished writes the result into every matching item of the loader and redraws the
 * adapter.
 */
package com.ixvilin.app.ui.view.ads_list_view;

import com.ixvilin.image.ImageLoader;
import com.ixvilin.utils.AsyncTaskBase;
import com.ixvilin.utils.Logger;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * Fetches an app's detail url, an app_detail object as in the ads pages, and fills in the title,
 * description and install count of the cards that point at it.
 */
class AppInfoFetchTask extends AsyncTaskBase<Void> {
    final AdsScrollLoader loader;
    final String url;
    private JSONObject detail = null;

    AppInfoFetchTask(AdsScrollLoader loader, String url) {
        this.loader = loader;
        this.url = url;
    }

    @Override
    protected void runInBackground() {
        try {
            HashMap<String, String> headers = new HashMap<>();
            ImageLoader.instance.addHeaders(headers);
            detail = new JSONObject(ImageLoader.instance.get(url, headers));
        } catch (Exception e) {
            Logger.warn("fetch app detail %s failed", url);
        }
    }

    @Override
    protected void onFinished() {
        if (detail == null) {
            return;
        }
        for (AdItem item : loader.items) {
            AppInfo app = item.appDetail;
            // Every card with the same detail url is updated, not just one.
            if (app != null && url.equals(app.detailUrl)) {
                // optString with the old value as fallback leaves a field unchanged when the
                // response lacks its key.
                app.title = detail.optString("title", app.title);
                app.description = detail.optString("editor_comment", app.description);
                app.installUsers = detail.optString("installed_count_str", app.installUsers);
            }
        }
        loader.adapter.notifyDataSetChanged();
    }
}
