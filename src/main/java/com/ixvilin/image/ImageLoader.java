/*
 * A single shared instance holds a bitmap cache and a weak map from each view to its latest uri.
 * load shows a cached bitmap at once. Otherwise it resolves icon uris synchronously or queues http
 * fetches, and a fetched bitmap is cached and posted back only if the view still wants that uri.
 * fetch is the one GET used both for images and, through get, for text.
 */
package com.ixvilin.image;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.ixvilin.app.IxviLinApplication;
import com.ixvilin.utils.Logger;
import com.ixvilin.utils.MemoryInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Icons for image views, and the plain HTTP GET that the ads list uses. "icon://<package>" is an
 * installed app's icon; an http(s) URL is fetched and decoded in the background. The placeholder
 * (a drawable or a colour) shows until then, and for good when the icon can't be had.
 */
public class ImageLoader {

  public static final ImageLoader instance = new ImageLoader();

  /**
   * LruCache's default sizeOf counts entries, so the cap is 64 bitmaps, not 64 bytes.
   */
  private final LruCache<String, Bitmap> bitmaps = new LruCache<>(64);
  /** The uri each view was last asked for, so a recycled row shows only its newest icon. */
  private final Map<ImageView, String> requests = new WeakHashMap<>();

  public void load(final String uri, int placeholderRes, final ImageView view) {
    // The uri is recorded before any early return, so a late fetch for an older uri is dropped.
    requests.put(view, uri);
    Bitmap cached = uri == null ? null : bitmaps.get(uri);
    if (cached != null) {
      view.setImageBitmap(cached);
      return;
    }
    // This replaces whatever a recycled view was showing before.
    view.setImageResource(placeholderRes);
    if (uri == null) {
      return;
    }
    // Any other scheme just leaves the placeholder in place.
    if (uri.startsWith("icon://")) {
      try {
        // Package icons are drawables, so they skip the bitmap cache and load on the calling
        // thread.
        view.setImageDrawable(view.getContext().getPackageManager()
            .getApplicationIcon(uri.substring("icon://".length())));
      } catch (PackageManager.NameNotFoundException e) {
        Logger.warn("no icon for %s", uri);
      }
    } else if (uri.startsWith("http://") || uri.startsWith("https://")) {
      IxviLinApplication.backgroundExecutor.execute(() -> {
        try {
          byte[] data = fetch(uri, Collections.emptyMap());
          // decodeByteArray returns null for bytes that are not an image, and then nothing is
          // cached or shown.
          final Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
          if (bitmap != null) {
            bitmaps.put(uri, bitmap);
            // Views may only be touched on the main thread, so the result is posted there.
            new Handler(Looper.getMainLooper()).post(() -> {
              if (uri.equals(requests.get(view))) {
                view.setImageBitmap(bitmap);
              }
            });
          }
        } catch (IOException e) {
          Logger.warn("icon %s failed: %s", uri, e);
        }
      });
    }
  }

  /**
   * The headers the ad server reads: who asks, the app's version and its channel.
   */
  public void addHeaders(Map<String, String> headers) {
    IxviLinApplication app = IxviLinApplication.getInstance();
    String version = "";
    try {
      // This is the app's own versionCode; if it can't be read, the headers carry an empty
      // version.
      version = Integer.toString(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode);
    } catch (PackageManager.NameNotFoundException e) {
      Logger.error("no package info", e);
    }
    // Example: version code 42 gives IxviLin/42.
    headers.put("User-Agent", "IxviLin/" + version);
    headers.put("X-App-Version", version);
    headers.put("X-Channel", MemoryInfo.getChannel());
  }

  /**
   * The body of a GET as UTF-8 text; an answer other than 2xx throws.
   */
  public String get(String url, Map<String, String> headers) throws IOException {
    return new String(fetch(url, headers), StandardCharsets.UTF_8);
  }

  private static byte[] fetch(String url, Map<String, String> headers) throws IOException {
    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
    try {
      // Headers must be set before getResponseCode, because that call sends the request.
      for (Map.Entry<String, String> header : headers.entrySet()) {
        connection.setRequestProperty(header.getKey(), header.getValue());
      }
      int code = connection.getResponseCode();
      if (code / 100 != 2) {
        throw new IOException("HTTP " + code + " for " + url);
      }
      try (InputStream in = connection.getInputStream()) {
        // The whole body is collected in memory before it is returned.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
          out.write(buffer, 0, n);
        }
        return out.toByteArray();
      }
    } finally {
      // This runs on success and on failure alike.
      connection.disconnect();
    }
  }
}
