/*
 * Holds one card of the ads list and carries out what happens when it is clicked. performAction
 * switches on action to start a background download of appDetail, to switch the hosting
 * CleanActivity into deep clean, to open the booster screen, or to show the notification promote
 * layout. Each branch sends a click log that carries the given adsId as its content and returns
 * true once the work has started. A null or unhandled action returns false.
 */
package com.ixvilin.app.ui.view.ads_list_view;

import android.content.Intent;
import android.view.View;

import com.ixvilin.app.CleanActivity;
import com.ixvilin.app.IxviLinApplication;
import com.ixvilin.download.AppDownloadService;
import com.ixvilin.download.DownloadTask;
import com.ixvilin.log.builder.ClickLogBuilder;
import com.fastcleannjgtfrtdhgfere.R;
import com.wandoujia.accessibility.hibernation.activity.BoosterHomeActivity;
import com.wandoujia.logv3.model.packages.ViewLogPackage;

public class AdItem {
  public AdType type;  // 卡片内容的类型
  public AdStyle style;  // 卡片展示样式
  public AdAction action;  // 卡片的点击动作类型，只有推广卡或者以上类型都可以用action来处理内部交互

  public CharSequence title;  // 标题
  public int iconRes;  // 标题的图标
  public int buttonRes;  // 操作按钮的文字
  public int arrowRes;  // 操作按钮的小箭头用来表明这是可交互的
  public AppInfo appDetail;  // 应用详情

  public AdItem() { }

  /**
   * Only APP cards get appDetail from the loader, so every other card returns false here and
   * starts nothing. The task copies size, URL, md5, package, icon and title. It goes to
   * AppDownloadService through the application context rather than the view's context.
   */
  private boolean downloadApp(View view, String adsId) {
    if (appDetail == null) return false;

    DownloadTask task = new DownloadTask();
    task.size = appDetail.size;
    task.url = appDetail.downloadUrl;
    task.md5 = appDetail.md5;
    task.packageName = appDetail.packageName;
    task.iconUrl = appDetail.iconUrl;
    task.title = appDetail.title;
    Intent intent = new Intent();
    intent.setClass(IxviLinApplication.getInstance(), AppDownloadService.class);
    intent.setAction("app.download.download");
    intent.putExtra("task", task);
    IxviLinApplication.getInstance().startService(intent);

    // The module of this log is the app's package name, while the redirect actions below use fixed
    // module labels.
    new ClickLogBuilder()
        .setPackageName(appDetail.packageName)
        .setTitle(appDetail.title)
        .setContent(adsId)
        .setAction(ViewLogPackage.Action.DOWNLOAD)
        .setModule(appDetail.packageName)
        .setElement(ViewLogPackage.Element.BUTTON)
        .send();
    return true;
  }

  private boolean deepClean(View view, String adsId) {
    // The view's context is cast to CleanActivity, so this card only works inside that activity.
    CleanActivity context = (CleanActivity)view.getContext();
    if (context == null) return false;

    context.switchToDeepClean(view);
    new ClickLogBuilder()
        .setAction(ViewLogPackage.Action.REDIRECT)
        .setElement(ViewLogPackage.Element.BUTTON)
        .setContent(adsId)
        .setModule("CLEAN_DEEP")
        .send();
    return true;
  }

  private boolean hibernate(View view, String adsId) {
    CleanActivity context = (CleanActivity)view.getContext();
    if(context == null) return false;

    context.startActivity(new Intent(context, BoosterHomeActivity.class));

    new ClickLogBuilder().setAction(ViewLogPackage.Action.REDIRECT)
        .setElement(ViewLogPackage.Element.BUTTON)
        .setContent(adsId)
        .setModule("HIBERNATE").send();
    return true;
  }

  /**
   * A PROMOTION card whose id_string did not map to an AdAction has a null action and returns
   * false here without logging anything.
   */
  public boolean performAction(View view, String adsId) {
    boolean result = false;
    if (action == null) return result;
    switch (action) {
      case DOWNLOAD:
        result = downloadApp(view, adsId);
        break;
      case DEEP_CLEAN:
        result = deepClean(view, adsId);
        break;
      case NOTIFICATION:
        result = showNotificationPromote(view, adsId);
        break;
      case HIBERNATE:
        result = hibernate(view, adsId);
        break;
      // Actions other than the four handled above leave result false.
      default:
        break;
    }
    return result;
  }

  public boolean showNotificationPromote(View view, String adsId) {
    CleanActivity context = (CleanActivity)view.getContext();
    if (context == null) return false;

    // The null second argument is passed through to CleanActivity.showLayout unchanged.
    context.showLayout(
        R.layout.notification_promote,
        null);
    new ClickLogBuilder()
        .setAction(ViewLogPackage.Action.REDIRECT)
        .setElement(ViewLogPackage.Element.BUTTON)
        .setContent(adsId)
        .setModule("NOTIFICATION_PROMOTE")
        .send();
    return true;
  }
}
