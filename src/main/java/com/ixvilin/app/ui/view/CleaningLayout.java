/*
 * The cleaning progress page. startClean logs a start event, adds one status row per selected
 * garbage type, and then either runs a task per selected item on a five-thread pool or finishes at
 * once when the selected size is 0. CleanTaskRunnable, TaskOrderComparator and CleaningTagHandler
 * all receive this layout and share its counters and row map. finishCleaning logs the end event,
 * hands the freed totals to the activity and stores the finish time.
 */
package com.ixvilin.app.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvilin.app.ActivityAware;
import com.ixvilin.app.CleanActivity;
import com.ixvilin.log.events.CleanEvent;
import com.ixvilin.log.builder.ShowLogBuilder;
import com.ixvilin.garbage.GarbageItem;
import com.ixvilin.utils.PagePathProvider;
import com.ixvilin.utils.Preferences;
import com.ixvilin.views.tasks.TaskRowView;
import com.fastcleannjgtfrtdhgfere.R;
import com.wandoujia.logv3.model.packages.ShowEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CleaningLayout extends RelativeLayout implements ActivityAware, PagePathProvider {

    static long updateInterval = 1000;

    public CircleProgressBar progressBar;

    public TextView title;

    public TextView subTitle;

    public TipView tip;

    public LinearLayout taskStatusList;

    CleanActivity activity;

    /**
     * Garbage type to number of selected, non-ignored items of that type.
     */
    SparseIntArray countByType = new SparseIntArray();

    /**
     * Garbage type to its status row's root view, so a row can be found again by type.
     */
    SparseArray<View> rowViews = new SparseArray<>();

    long listReadyTime = 0;

    /**
     * Sum of selected, non-ignored item sizes. It is never reset, so a second startClean on the
     * same layout adds to the old total.
     */
    long totalSize = 0;

    long freedSize = 0;

    /**
     * freedSize and memoryFreed are passed to the activity in finishCleaning; nothing in this
     * class adds to them.
     */
    long memoryFreed = 0;

    private String pagePath;

    /**
     * Set when the view is constructed and passed to both clean events, while cleanStartTime, set
     * in startClean, is the base of the reported duration.
     */
    final private long startTime = System.currentTimeMillis();

    long scannedCount = 0;

    long selectedCount = 0;

    private boolean deep;

    private long cleanStartTime = 0;

    final Html.TagHandler tagHandler = new CleaningTagHandler(this);

    public CleaningLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void buildTaskRows(List<GarbageItem> items) {
        //按类型统计选中的任务
        for (GarbageItem item : items) {
            if (item.selected && !item.ignored) {
                totalSize += item.size;
                // SparseIntArray.get returns 0 for a missing key, so the first item of a type
                // stores 1.
                countByType.put(item.type, countByType.get(item.type) + 1);
            }
        }
        //排序
        List<Integer> types = new ArrayList<>(countByType.size());
        for (int i = 0; i < countByType.size(); ++i) {
            types.add(i);
        }
        Collections.sort(types, new TaskOrderComparator(this));
        //为每一个任务显示一行状态
        for (int i : types) {
            int type = countByType.keyAt(i);
            String taskName;
            String desc;
            int icon;
            // Type codes are powers of two from 1 to 64. Any other selected type throws, which
            // aborts startClean before any cleaning starts.
            switch (type) {
                case 1:
                    taskName = "广告垃圾";
                    desc = "无用的应用内广告,不影响使用";
                    icon = R.drawable.ic_item_ads;
                    break;
                case 2:
                    taskName = "装过的安装包";
                    desc = "使用过的应用安装包,不影响使用";
                    icon = R.drawable.ic_item_apk;
                    break;
                case 4:
                    taskName = "应用垃圾";
                    desc = "无用的应用垃圾,不影响使用";
                    icon = R.drawable.ic_item_apps;
                    break;
                case 8:
                    taskName = "内存垃圾";
                    desc = "无用的内存占用，清理可提高手机速度";
                    icon = R.drawable.ic_item_memory;
                    break;
                case 16:
                    taskName = "大文件";
                    desc = "大于10M的文件";
                    icon = R.drawable.ic_item_file;
                    break;
                case 32:
                    taskName = "卸载残留垃圾";
                    desc = "应用卸载之后残留垃圾,不影响使用";
                    icon = R.drawable.ic_item_trash;
                    break;
                case 64:
                    taskName = "系统垃圾";
                    desc = "无用的系统运行记录,不影响使用";
                    icon = R.drawable.ic_item_system;
                    break;
                default:
                    throw new RuntimeException("unknown task " + type);
            }
            // Each row is inflated against taskStatusList, has its hint hidden and gets a rotating
            // loading icon, then is stored by type so it can be updated later.
            TaskRowView row = new TaskRowView(LayoutInflater.from(getContext()), taskStatusList);
            row.getIcon().setImageResource(icon);
            row.getTitle().setText(taskName);
            row.getDescription().setText(desc);
            row.getHint().setVisibility(GONE);
            row.getLoadingIcon().setImageResource(R.drawable.ic_loading);
            row.getLoadingIcon().startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.rotate));
            taskStatusList.addView(row.root);
            rowViews.put(type, row.root);
        }
    }

    private void startCleaning(List<GarbageItem> items) {
        //使用5个线程并行清理
        ExecutorService executor = Executors.newFixedThreadPool(5);
        for (GarbageItem item : items) {
            if (item.selected && !item.ignored) {
                executor.execute(new CleanTaskRunnable(this, item, items));
            }
        }
        executor.shutdown();
    }

    final void finishCleaning() {
        // Reports the scanned and selected counts and the time since startClean.
        new CleanEvent(false, startTime, deep)
                .setScannedCount(scannedCount)
                .setSelectedCount(selectedCount)
                .setDuration(System.currentTimeMillis() - cleanStartTime)
                .send();

        // With no activity attached, the result page is not shown, but the event and the stored
        // time still happen.
        if (activity != null) {
            activity.showCleanedResult(this, memoryFreed, freedSize);
        }
        // Stores the finish time in milliseconds under the "cai" preference key.
        Preferences.putLong("cai", System.currentTimeMillis());
    }

    public void startClean(List<GarbageItem> items, boolean deep) {
        this.deep = deep;
        cleanStartTime = System.currentTimeMillis();
        new CleanEvent(true, startTime, deep).send();

        buildTaskRows(items);
        listReadyTime = System.currentTimeMillis();
        // A total of 0, including when every selected item has size 0, finishes at once, after the
        // rows are built and before any pool starts.
        if (totalSize > 0) {
            startCleaning(items);
        } else {
            //没有任务直接结束
            finishCleaning();
        }
        // getPagePath returns null until this line runs, and the show event below is sent after it
        // so the event carries the deep or normal path.
        pagePath = deep ? "/clean/deep" : "/clean";
        new ShowLogBuilder()
                .setView(this)
                .setType(ShowEvent.Type.PAGE)
                .send();
    }

    @Override
    public void setActivity(CleanActivity activity) {
        this.activity = activity;
    }

    @Override
    public String getPagePath() {
        return pagePath;
    }

    @SuppressLint("PrivateResource")
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        progressBar = (CircleProgressBar) findViewById(R.id.progress_bar);
        title = (TextView) findViewById(R.id.title);
        subTitle = (TextView) findViewById(R.id.sub_title);
        tip = (TipView) findViewById(R.id.tip);
        taskStatusList = (LinearLayout) findViewById(R.id.task_status_list);

        tip.setAuto(false);
    }
}
