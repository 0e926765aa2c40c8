/*
 * The page shown after cleaning. When inflated, it binds its views, builds a deep-clean promote
 * header and adds a hibernate promote header to the ads list when HibernationManager reports any
 * candidates. Back presses are handed to ShortcutNotifier, and the page path reported for logging
 * is fixed.
 */
package com.ixvilin.app.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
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
import com.ixvilin.app.ui.view.ads_list_view.AdHeader;
import com.ixvilin.app.ui.view.ads_list_view.AdsListView;
import com.ixvilin.app.ui.view.ads_list_view.PromoteType;
import com.ixvilin.utils.PagePathProvider;
import com.fastcleannjgtfrtdhgfere.R;
import com.wandoujia.accessibility.hibernation.HibernationManager;

public class CleanedLayout extends CoordinatorLayout implements ActivityAware, BackPressHandler, PagePathProvider {

    /**
     * Set through setActivity from ActivityAware.
     */
    CleanActivity activity;

    public RelativeLayout infoPanel;

    public TextView subTitle;

    public TextView memInfo;

    public LinearLayout adsListContainer;

    public AdsListView adsListView;

    private AdHeader promoteItem;


    public CleanedLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Fills the header's color, icons, title and click listener by type; any type without a case
     * returns a header with only its type set. The deep-clean header gets no title here, and
     * colors and strings come from the application's resources.
     */
    private AdHeader buildPromoteItem(PromoteType type) {
        Resources r = IxviLinApplication.getInstance().getResources();
        AdHeader promote = new AdHeader();
        promote.type = type;
        switch (type) {
            case DEEP_CLEAN:
                promote.color = r.getColor(R.color.promote_deep_clean);
                promote.iconRes = R.drawable.ic_promote_deep_clean;
                promote.actionIcon = R.drawable.ic_promote_action_deep_clean;
                promote.clickListener = new DeepCleanAction(this);
                break;
            case NOTIFICATION:
                promote.color = r.getColor(R.color.promote_notification);
                promote.iconRes = R.drawable.ic_promote_notification;
                promote.actionIcon = R.drawable.ic_promote_action_notification;
                promote.title = r.getString(R.string.promote_title_notification);
                promote.clickListener = new NotificationPromoteClickListener(this);
                break;
            case HIBERNATE:
                // The hibernate header uses a literal ARGB color and a fixed string title instead
                // of resources.
                promote.color = 0xff4766b3;
                promote.iconRes = R.drawable.ic_pic_speed;
                promote.actionIcon = R.drawable.ic_more_speed;
                promote.title = "顽固应用会在后台自行启动";
                promote.clickListener = new HibernateAction(this);
                break;
            default:
                break;
        }
        return promote;
    }

    @Override
    public boolean handleBackPress(CleanActivity activity) {
        // Returns ShortcutNotifier's answer unchanged, so whether back is consumed depends on
        // whether it shows its dialog.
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
        adsListView = (AdsListView) findViewById(R.id.ads_list_view);
        // The deep-clean header is built from this view once per inflation and kept in
        // promoteItem.
        promoteItem = buildPromoteItem(PromoteType.DEEP_CLEAN);

        // The hibernate header is added only with at least one candidate, and it needs
        // ads_list_view to exist in the inflated layout.
        if (HibernationManager.getInstance().getCandidates().size() > 0) {
            adsListView.getAdapter().addHeader(buildPromoteItem(PromoteType.HIBERNATE));
        }
    }
}
