/*
 * Root layout of the scan page. It binds its child views once inflation finishes and exposes them
 * as public fields for other classes to update. It listens to TaskHub through a ScanEventHandler
 * only while attached to a window. Creating it sends a page show log, and the hosting
 * CleanActivity is stored through setActivity.
 */
package com.ixvilin.app.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvilin.app.BackPressHandler;
import com.ixvilin.app.CleanActivity;
import com.ixvilin.log.builder.ShowLogBuilder;
import com.ixvilin.task.TaskEventListener;
import com.ixvilin.task.TaskHub;
import com.ixvilin.app.ActivityAware;
import com.fastcleannjgtfrtdhgfere.R;
import com.wandoujia.logv3.model.packages.ShowEvent;

/**
 * 扫描界面布局
 */
public class ScanningLayout extends RelativeLayout implements BackPressHandler, ActivityAware {
    public CircleProgressBar progressBar;
    public TextView titleView;
    public TextView subTitleView;
    public TipView tipView;
    public LinearLayout taskStatusList;
    public View iconView;
    public TextView detailView;

    /**
     * Set through setActivity, and null until the host calls it.
     */
    CleanActivity activity;

    /**
     * A single listener instance is kept so that the same object is added on attach and removed on
     * detach.
     */
    private final TaskEventListener scanEventListener = new ScanEventHandler(this);

    /**
     * Starts at 0 and is not changed in this class. It is package-private so classes in this
     * package can set it.
     */
    long scanStartTime = 0L;

    public ScanningLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        new ShowLogBuilder().setView(this).setType(ShowEvent.Type.PAGE).send();
    }


    @SuppressLint("PrivateResource")
    private void initViews() {
        this.progressBar = (CircleProgressBar) findViewById(R.id.progress_bar);
        this.titleView = (TextView) findViewById(R.id.title);
        this.subTitleView = (TextView) findViewById(R.id.sub_title);
        this.tipView = (TipView) findViewById(R.id.tip);
        this.taskStatusList = (LinearLayout) findViewById(R.id.task_status_list);
        this.iconView = findViewById(R.id.icon);
        this.detailView = (TextView) findViewById(R.id.detail);
    }


    @Override
    public String getPagePath() {
        return "/scan";
    }


    /**
     * 显示时监听TaskHub的通知
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        TaskHub.instance.addListener(scanEventListener);
    }

    /**
     * 不显示时取消监听TaskHub的通知
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        TaskHub.instance.removeListener(scanEventListener);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }


    @Override
    public void setActivity(CleanActivity activity) {
        this.activity = activity;
    }
}
