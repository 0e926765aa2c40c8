/*
 * Dialog offering an app update, shown either as a full content panel or as a compact snack bar.
 * showIfNeeded decides whether to show it from the stored last-shown version, the level field and
 * any archive already in ApkCache. It then inflates, binds and adds the dialog and records the
 * version. install opens the cached archive in the package installer, or starts AppDownloadService
 * when nothing has been downloaded yet.
 */
package com.ixvilin.app.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvilin.app.CleanActivity;
import com.ixvilin.app.IxviLinApplication;
import com.ixvilin.data.ApkCache;
import com.ixvilin.download.AppDownloadService;
import com.ixvilin.download.DownloadTask;
import com.ixvilin.update.UpdateInfo;
import com.ixvilin.utils.Preferences;
import com.ixvilin.utils.ViewUtils;
import com.fastcleannjgtfrtdhgfere.R;

import java.io.File;

/**
 * 更新详情对话框
 */
public final class UpdateDialog extends BaseDialog {
    /**
     * Preference key holding the version string of the last update dialog shown.
     */
    private static final String SHOWN_KEY = UpdateDialog.class.getName() + ".lm";
    private TextView titleView;
    private TextViewWithMoreLabel descView;
    private TextView ignoreView;
    TextView installView;
    private RelativeLayout contentLayout;
    private LinearLayout snackLayout;
    private TextView snackIgnoreView;
    private TextView snackInstallView;

    /** 强制更新, 不可忽略 */
    boolean extreme;

    /**
     * True when the snack bar is shown instead of the content panel. Back presses then pass
     * through.
     */
    private boolean snackMode;

    /** 更新下载广播监听 */
    private UpdateDownloadListener downloadReceiver = new UpdateDownloadListener(this);


    /**
     * 开始下载更新文件
     *
     * @param update  更新信息
     */
    private void startDownload(UpdateInfo update) {
        // The task is sent to AppDownloadService as the "task" extra, with autoInstall set to
        // true.
        DownloadTask task = new DownloadTask();
        task.title = IxviLinApplication.getFormattedString(R.string.app_name);
        task.packageName = "com.ixvilin";
        task.iconUri = "icon://com.ixvilin";
        task.url = update.url;
        task.fileName = update.fileName;
        task.version = update.version;
        task.autoInstall = true;
        Intent intent = new Intent();
        intent.setClass(getContext(), AppDownloadService.class);
        intent.setAction("app.download.download");
        intent.putExtra("task", task);
        getContext().startService(intent);
    }

    /**
     * 安装已下载的更新文件, 尚未下载时开始下载
     *
     * @param update  更新信息
     */
    void install(UpdateInfo update) {
        // A null result means nothing has been downloaded for this URL yet. In that case the
        // download starts and no installer is opened.
        File file = ApkCache.INSTANCE.getFile(update.url);
        if (file == null) {
            startDownload(update);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
    }

    /**
     * 按需显示更新对话框
     *
     * @param update     更新信息
     * @param viewGroup  容器布局
     * @param interactive  为 false 且非强制更新时以 snack 形式显示
     *
     * @return  是否显示了对话框
     */
    public static boolean showIfNeeded(UpdateInfo update, ViewGroup viewGroup, boolean interactive) {
        // For example, with "2.0" stored and an update of version "2.0" at level "normal", this
        // returns false. At level "extreme", compared ignoring case, the stored version no longer
        // stops it.
        if (TextUtils.equals(update.version, Preferences.getString(SHOWN_KEY)) && !"EXTREME".equalsIgnoreCase(update.level))
            return false;

        File file = ApkCache.INSTANCE.getFile(update.url);
        // A forced update gets past this check even when nothing has been downloaded yet.
        if (file == null && !"EXTREME".equalsIgnoreCase(update.level))  //文件不存在且非强制更新
            return false;

        if (file != null) { //存在已下载的安装包
            // If the archive cannot be parsed, packageInfo is null and the dialog is still shown.
            PackageInfo packageInfo = IxviLinApplication.getInstance().getPackageManager().getPackageArchiveInfo(file.getAbsolutePath(), 0);

            // For example, an archive reporting version code 223 returns false here, while one
            // reporting 224 lets the dialog show.
            if (packageInfo != null && packageInfo.versionCode <= 223)  //安装包版本不高于当前版本, 直接返回
                return false;

        }
        UpdateDialog updateDialog = (UpdateDialog) ViewUtils.inflate(viewGroup, R.layout.update_dialog);
        updateDialog.bind(update, interactive);
        viewGroup.addView(updateDialog, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ViewUtils.animate(null, updateDialog, R.anim.post_fade_in);
        // The version is stored only after the dialog is added, so a call that returns false never
        // marks a version as shown.
        Preferences.putString(SHOWN_KEY, update.version);

        return true;
    }

    /**
     * 绑定参数
     *
     * @param update  更新信息
     */
    protected void bind(final UpdateInfo update, boolean activeLaunch) {
        extreme = "EXTREME".equalsIgnoreCase(update.level);
        // activeLaunch receives the interactive argument of showIfNeeded. Snack mode needs both a
        // non-interactive call and a non-forced update, so a forced update always gets the full
        // panel.
        snackMode = !activeLaunch && !extreme;
        if (snackMode) {
            snackLayout.setVisibility(View.VISIBLE);
            snackIgnoreView.setOnClickListener(new UpdateIgnoreListener(this));
            snackInstallView.setOnClickListener(new UpdateInstallListener(this, update));
        } else {
            contentLayout.setVisibility(View.VISIBLE);
            titleView.setText(update.title);
            descView.setText(update.description);
            ignoreView.setOnClickListener(new ContentIgnoreListener(this));
            // The ignore button is made visible only for non-forced updates.
            if (!extreme)
                ignoreView.setVisibility(View.VISIBLE);
            installView.setOnClickListener(new ContentInstallListener(this, update));
        }
    }

    @Override
    public boolean handleBackPress(CleanActivity activity) {
        // Returning false leaves the back press unhandled. A forced update consumes it without
        // closing, and any other full panel is dismissed.
        if (snackMode)
            return false;

        if (extreme)
            return true;

        dismiss();
        return true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The receiver is registered on attach and unregistered on detach, so it is active only
        // while the dialog is attached.
        downloadReceiver.register(getContext());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        downloadReceiver.unregister(getContext());
    }


    @Override
    @SuppressLint("PrivateResource")
    protected void onFinishInflate() {
        super.onFinishInflate();
        // bind uses these views, so it must run after inflation finishes, as it does in
        // showIfNeeded.
        contentLayout = (RelativeLayout) findViewById(R.id.dialog_content);
        titleView = (TextView) findViewById(R.id.title);
        descView = (TextViewWithMoreLabel) findViewById(R.id.desc);
        ignoreView = (TextView) findViewById(R.id.content_ignore);
        installView = (TextView) findViewById(R.id.content_install);
        snackLayout = (LinearLayout) findViewById(R.id.snack);
        snackIgnoreView = (TextView) findViewById(R.id.snack_ignore);
        snackInstallView = (TextView) findViewById(R.id.snack_install);
    }

    public UpdateDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves touches unconsumed, so they can reach views behind the dialog.
        return false;
    }
}
