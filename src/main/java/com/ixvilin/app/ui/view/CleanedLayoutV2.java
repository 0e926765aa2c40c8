/*
 * The V2 result page after cleaning. onFinishInflate binds the views, and showResult, which must
 * run after it, fills the cleaned-size subtitle and the memory line and logs a page show event.
 * Back handling and the page path match the first result layout.
 */
package com.ixvilin.app.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvilin.app.ActivityAware;
import com.ixvilin.app.BackPressHandler;
import com.ixvilin.app.CleanActivity;
import com.ixvilin.app.IxviLinApplication;
import com.ixvilin.app.reminder.ShortcutNotifier;
import com.ixvilin.app.ui.view.ads_list_view.AdsListViewV2;
import com.ixvilin.log.builder.ShowLogBuilder;
import com.ixvilin.utils.MemoryInfo;
import com.ixvilin.utils.PagePathProvider;
import com.ixvilin.utils.SizeFormatter;
import com.fastcleannjgtfrtdhgfere.R;
import com.wandoujia.logv3.model.packages.ShowEvent;

public class CleanedLayoutV2 extends CoordinatorLayout implements ActivityAware, BackPressHandler, PagePathProvider {

    private CleanActivity activity;

    public RelativeLayout infoPanel;

    public TextView subTitle;

    public TextView memInfo;

    public LinearLayout adsListContainer;

    public AdsListViewV2 adsListView;

    public CleanedLayoutV2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * fileClean is formatted with the cleaned label. memClean is shown as a whole percent of total
     * memory, so it must be in the same unit as MemoryInfo.getTotalMemory.
     */
    public void showResult(long fileClean, long memClean, long deepSize) {
        subTitle.setText(SizeFormatter.formatSizeWithLabel(fileClean, getResources().getString(R.string.title_cleaned)));
        // Zero freed memory shows the fixed best-state message instead of 0%.
        if (memClean == 0) {
            memInfo.setText(R.string.mem_info_best);
        } else {
            // Long integer division truncates: 350 freed of a 3000 total gives 100 * 350 / 3000 =
            // 11.
            memInfo.setText(IxviLinApplication.getFormattedString(
                    R.string.mem_info_cleaned,
                    100 * memClean / MemoryInfo.getTotalMemory()));
        }
        if (deepSize > 0) {
            IxviLinApplication.getFormattedString(
                    R.string.promote_title_deep_clean,
                    SizeFormatter.formatSize(deepSize));
        }
        // Logs a page show event on every showResult call.
        new ShowLogBuilder().setView(this).setType(ShowEvent.Type.PAGE).send();
    }

    @Override
    public boolean handleBackPress(CleanActivity activity) {
        return ShortcutNotifier.showDialogIfNeeded(this);
    }

    @Override
    public void setActivity(CleanActivity activity) {
        this.activity = activity;
    }

    @Override
    public String getPagePath() {
        return "/clean/result";
    }

    @SuppressLint("PrivateResource")
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        infoPanel = (RelativeLayout) findViewById(R.id.info_panel);
        subTitle = (TextView) findViewById(R.id.sub_title);
        memInfo = (TextView) findViewById(R.id.mem_info);
        adsListContainer = (LinearLayout) findViewById(R.id.ads_list_container);
        adsListView = (AdsListViewV2) findViewById(R.id.ads_list_view);

    }
}
