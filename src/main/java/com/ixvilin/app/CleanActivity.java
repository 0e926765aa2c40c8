/*
 * Hosts the cleaner's main screen. It picks a startup path from the launching intent, then swaps
 * full-screen layouts inside a root container and animates between the scan, result, cleaning and
 * cleaned stages. The plain CleanActivity class hands the app list, uninstall, settings,
 * notification and deep clean screens to MultiCleanActivity through startActivityForResult with a
 * "type" extra. That subclass reads the extra in onCreate and inflates the matching layout into
 * itself, and a result code of 1 coming back triggers onDeepCleanDone. Garbage totals come from
 * the shared IxviLinApplication.garbageItems list. Back presses go first to registered
 * BackPressHandlers, then to reminder dialogs and an exit confirmation.
 */
package com.ixvilin.app;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Toast;

import com.ixvilin.app.reminder.ReminderScheduler;
import com.ixvilin.app.reminder.ShortcutNotifier;
import com.ixvilin.app.reminder.UpdateReminder;
import com.ixvilin.app.ui.anim.ToolbarFadeAnimation;
import com.ixvilin.app.ui.view.CleanedLayoutV2;
import com.ixvilin.app.ui.view.CleaningLayout;
import com.ixvilin.app.ui.view.ConfirmDialog;
import com.ixvilin.app.ui.view.DeepCleanLayout;
import com.ixvilin.app.ui.view.GarbageDialog;
import com.ixvilin.app.ui.view.ResultLayout;
import com.ixvilin.app.ui.view.ScanningLayout;
import com.ixvilin.garbage.GarbageCategory;
import com.ixvilin.garbage.GarbageItem;
import com.ixvilin.log.builder.ClickLogBuilder;
import com.ixvilin.log.builder.LaunchLogBuilder;
import com.ixvilin.log.builder.ShowLogBuilder;
import com.ixvilin.task.TaskHub;
import com.ixvilin.utils.AnimationCallback;
import com.ixvilin.utils.MemoryInfo;
import com.ixvilin.utils.SizeFormatter;
import com.ixvilin.utils.ViewUtils;
import com.ixvilin.v_2_2.MultiCleanActivity;
import com.ixvilin.v_2_2.main.MainFragment;
import com.fastcleannjgtfrtdhgfere.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.wandoujia.logv3.model.packages.LaunchSourcePackage;
import com.wandoujia.logv3.model.packages.ShowEvent;
import com.wandoujia.logv3.model.packages.ViewLogPackage;

import java.util.LinkedList;
import java.util.List;

import sdk.security.SecurityInitializer;

public class CleanActivity extends AppCompatActivity {

  /**
   * Container for the stage layouts (result, cleaning, deep clean, cleaned); inflateLayout always
   * adds into it.
   */
  ViewGroup root;

  /**
   * Set only in showMainFragment and cleared in onDeepCleanDone, so onResume reactivates it only
   * while it is attached.
   */
  MainFragment fragment;

  private Toolbar toolbar;

  /**
   * Holds the fragment plus dialogs and popups, which therefore sit above everything inside root.
   */
  private ViewGroup outerRoot;

  /**
   * All three durations stay 0 until loadAnimDurations reads them from integer resources in
   * onCreate.
   */
  private int preAnimDuration = 0;

  private int postAnimDuration = 0;

  private int totalAnimDuration = 0;

  /**
   * Passed to ToolbarFadeAnimation when the deep clean screen fades the toolbar in or out.
   */
  private int greenColor;

  /**
   * When non-null, reported as a page start in onResume and a page end in onPause.
   */
  public String pageName;

  /**
   * Walked in insertion order by onBackPressed; the first handler returning true consumes the
   * press.
   */
  List<BackPressHandler> backPressHandlers = new LinkedList<BackPressHandler>();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
      // disable hardware acceleration for this window
      getWindow().clearFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
    }

    // Called on every creation; the service's onStartCommand runs its checks and re-arms its
    // one-minute alarm each time.
    WatchDogService.start(this);

    // The content view must be set before bindViews and bindMenuClicks, which look up views by id
    // in this layout.
    setContentView(R.layout.main);
    loadAnimDurations();
    bindViews();

    // Turns off automatic per-activity duration tracking, so timing comes from the onPageStart and
    // onPageEnd calls driven by pageName.
    MobclickAgent.openActivityDurationTrack(false);

    // Only the MultiCleanActivity subclass launched with a "type" extra takes this branch; every
    // other launch, including a MultiCleanActivity without the extra, runs the normal startup
    // below.
    if (this.getClass() == MultiCleanActivity.class && getIntent() != null &&
        getIntent().hasExtra("type")) {
      // The deep clean screen shows the toolbar's menu too; the other screens cover it.
      bindMenuClicks();
      String type = getIntent().getStringExtra("type");
      switch (type) {
        case "app_list":
          showLayout(R.layout.app_list, null);
          break;
        case "uninstall":
          showLayout(R.layout.uninstall, null);
          break;
        case "setting":
          showLayout(R.layout.settings, null);
          break;
        case "deep":
          switchToDeepClean(null);
          // The deep clean layout is inflated first with a null start view, so it appears without
          // the slide animation; DeepCleanTask then runs on the shared background executor.
          IxviLinApplication.backgroundExecutor.execute(new DeepCleanTask(this));
          break;
        case "notification_promote":
          showLayout(R.layout.notification_promote, null);
        default:
          break;
      }
    } else {
      // Source resolution: a launcher intent (ACTION_MAIN with CATEGORY_LAUNCHER) gives "welcome",
      // otherwise the "source" extra is used. For example, WatchDogService sends
      // "notification_shortcut" and "notification_push"; both contain "notification", which is
      // tested first, so both map to NOTIFICATION_CLEAN.
      String source = "unknown";
      LaunchSourcePackage.Source launchSource = LaunchSourcePackage.Source.UNKNOWN;
      if (getIntent() != null) {
        if (Intent.ACTION_MAIN.equals(getIntent().getAction()) &&
            getIntent().getCategories() != null &&
            getIntent().getCategories().contains(Intent.CATEGORY_LAUNCHER)) {
          source = "welcome";
          launchSource = LaunchSourcePackage.Source.WELCOME;
        } else {
          source = getIntent().getStringExtra("source");
          if (source == null) {
            source = "unknown";
          }
          if (source != null) {
            if (source.contains("notification")) {
              launchSource = LaunchSourcePackage.Source.NOTIFICATION_CLEAN;
            } else if (source.contains("shortcut")) {
              launchSource = LaunchSourcePackage.Source.SHORTCUT;
            }
          }
        }
      }

      // The launch is logged with the concrete class name, so a subclass reaching this branch logs
      // under its own name.
      new LaunchLogBuilder()
          .page(getClass().getSimpleName())
          .sourceName(source)
          .launchSource(launchSource)
          .send();

      bindMenuClicks();

      PushAgent.getInstance(this).onAppStart();

      // On Android M and later, storage access is requested at runtime with request code 0. The
      // answer arrives in onRequestPermissionsResult, which either continues startup or finishes
      // the activity.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        if (!hasStoragePermission()) {
          Toast.makeText(this, R.string.need_storage_permission, Toast.LENGTH_LONG).show();
          ActivityCompat.requestPermissions(this, new String[]{Manifest.permission
              .WRITE_EXTERNAL_STORAGE}, 0);
        } else {
          checkStorageThenStart();
        }
      } else {
        checkStorageThenStart();
      }
    }
    // Runs on both branches, after the chosen startup path has been started.
    SecurityInitializer.init(this);
  }

  /**
   * Below Android M the permission is granted at install time, so this returns true without asking
   * the system.
   */
  private boolean hasStoragePermission() {
    return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
        PackageManager.PERMISSION_GRANTED;
  }

  /**
   * The request code and grant array are ignored; the permission is checked again directly, and a
   * denial closes the activity.
   */
  @Override
  public void onRequestPermissionsResult(
      int requestCode,
      String[] permissions,
      int[] grantResults) {
    if (!hasStoragePermission()) {
      finish();
    } else {
      checkStorageThenStart();
    }
  }

  /**
   * When MemoryInfo.getStorageSize returns a positive value, a one-button confirm dialog is laid
   * over outerRoot with that size formatted into its message, and the button runs
   * StorageConfirmAction. Zero or a negative value goes straight to showMainFragment.
   */
  private void checkStorageThenStart() {
    long availableSize = MemoryInfo.getStorageSize();
    if (availableSize > 0) {
      // no enough storage
      ConfirmDialog confirmDialog = (ConfirmDialog) ViewUtils.inflate(outerRoot, R.layout.confirm_dialog);
      confirmDialog.configure(
          false,
          IxviLinApplication.getFormattedString(R.string.no_enough_storage_title),
          IxviLinApplication.getFormattedString(
              R.string.no_enough_storage_desc, SizeFormatter.formatSize(availableSize)),
          IxviLinApplication.getFormattedString(R.string.confirm),
          null,
          new StorageConfirmAction(this),
          null);
      outerRoot.addView(confirmDialog, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
      ViewUtils.animate(null, confirmDialog, R.anim.post_fade_in);
    } else {
      showMainFragment();
    }
  }

  /**
   * Enables TaskHub before the fragment is added, then runs the shortcut, reminder and update
   * scheduling calls. The transaction is committed asynchronously, so the fragment is not attached
   * when this method returns.
   */
  void showMainFragment() {
    TaskHub.instance.setEnabled(true);
    fragment = new CleanFragment();
    getSupportFragmentManager().beginTransaction()
        .add(R.id.outer_root, fragment)
        .commit();
    ShortcutNotifier.init();
    ReminderScheduler.recordLastRun();
    UpdateReminder.scheduleUpdateDialog(this);
  }

  private void loadAnimDurations() {
    preAnimDuration = getResources().getInteger(R.integer.pre_anim_duration);
    postAnimDuration = getResources().getInteger(R.integer.post_anim_duration);
    totalAnimDuration = getResources().getInteger(R.integer.total_anim_duration);
    greenColor = ContextCompat.getColor(this, R.color.green);
  }

  /**
   * A single HierarchyListener is shared by both containers, so children added to or removed from
   * either one reach the same listener. Root also starts a fade-in here.
   */
  private void bindViews() {
    outerRoot = (ViewGroup) findViewById(R.id.outer_root);
    toolbar = (Toolbar) findViewById(R.id.tool_bar);
    root = (ViewGroup) findViewById(R.id.root);
    root.startAnimation(ViewUtils.loadAnimation(R.anim.fade_in));
    ViewGroup.OnHierarchyChangeListener listener = new HierarchyListener(this);
    outerRoot.setOnHierarchyChangeListener(listener);
    root.setOnHierarchyChangeListener(listener);
  }

  /**
   * Requires the app_list, uninstall and settings views to exist in the current layout.
   */
  private void bindMenuClicks() {
    findViewById(R.id.app_list).setOnClickListener(new AppListClickListener(this));
    findViewById(R.id.uninstall).setOnClickListener(new UninstallClickListener(this));
    findViewById(R.id.settings).setOnClickListener(new SettingsClickListener(this));
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Removes any dialogs or popups still attached to outerRoot before the update reminder state
    // is reset.
    outerRoot.removeAllViews();
    UpdateReminder.resetUpdateState(this);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // current points at the resumed instance and is cleared in onPause; activeCount rises here and
    // falls there, so it counts resumed instances.
    CleanActivity.current = this;
    if (pageName != null) {
      MobclickAgent.onPageStart(pageName);
    }
    if (fragment != null) {
      fragment.setActive(true);
    }
    MobclickAgent.onResume(this);
    activeCount++;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Result code 1 is what MultiCleanActivity sets in onDeepCleanDone before it finishes. This
    // activity then runs its own onDeepCleanDone with null, so cleaning starts without the panel
    // animation.
    if (resultCode == 1) {
      onDeepCleanDone(null);
    }
  }

  @Override
  protected void onPause() {
    CleanActivity.current = null;
    // The page end is reported before super.onPause, while the session pause is reported after it,
    // mirroring the order in onResume.
    if (pageName != null) {
      MobclickAgent.onPageEnd(pageName);
    }
    super.onPause();
    MobclickAgent.onPause(this);
    activeCount--;
  }

  /**
   * The cast is unchecked: the caller's declared type must match the root view class of the
   * inflated layout, or a ClassCastException is thrown at the assignment.
   */
  private <T extends View> T inflateLayout(int resId) {
    View view = ViewUtils.inflate(root, resId);
    root.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    return (T) view;
  }

  /**
   * Measures and lays out the view right away at its parent's current size, so getTop and
   * getHeight hold real values before the normal layout pass. The callers compute their animation
   * offsets from those values immediately afterwards. If the parent is not a ViewGroup, nothing is
   * measured and the positions stay 0.
   */
  private void fitToParent(View view) {
    ViewParent parent = view.getParent();
    if (parent instanceof ViewGroup) {
      ViewGroup viewGroup = (ViewGroup) parent;
      int w = viewGroup.getWidth();
      int h = viewGroup.getHeight();
      view.measure(
          View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.AT_MOST),
          View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.AT_MOST));
      view.layout(0, 0, w, h);
    }
  }

  /**
   * Each offset moves an old view onto its new counterpart's position. For example, a new title
   * top of 40 and a scanning title top of 200 give a shift of -160, so the old title slides up
   * into place. Fill-after holds the views there until ScanTransitionEnd handles the finished
   * transition.
   */
  private void runScanTransition(final ScanningLayout scanningLayout, View newTitle, View newSubTitle) {
    int titleTopAdjust = newTitle.getTop() - scanningLayout.titleView.getTop();
    TranslateAnimation titleAnim = new TranslateAnimation(0, 0, 0, titleTopAdjust);
    titleAnim.setDuration(preAnimDuration);
    titleAnim.setFillAfter(true);
    titleAnim.setFillEnabled(true);

    int subTitleTopAdjust = newSubTitle.getTop() - scanningLayout.subTitleView.getTop();
    TranslateAnimation subTitleAnim = new TranslateAnimation(0, 0, 0, subTitleTopAdjust);
    subTitleAnim.setDuration(preAnimDuration);
    subTitleAnim.setFillAfter(true);
    subTitleAnim.setFillEnabled(true);

    ViewUtils.animate(
        new ScanTransitionEnd(this, scanningLayout),
        scanningLayout, R.anim.post_fade_out,
        scanningLayout.iconView, R.anim.fast_fade_out,
        scanningLayout.titleView, titleAnim,
        scanningLayout.subTitleView, subTitleAnim,
        scanningLayout.progressBar, R.anim.fast_fade_out,
        scanningLayout.detailView, R.anim.fast_fade_out
    );
  }

  /**
   * The cleaning layout starts working at once with the flag false, whereas onDeepCleanDone passes
   * true. With a null resultLayout the cleaning layout simply appears. Otherwise the panels slide
   * down by the root height, out of view, while the titles glide onto the cleaning layout's title
   * positions.
   */
  public void showResultTransition(final ResultLayout resultLayout) {
    final CleaningLayout cleaningLayout = inflateLayout(R.layout.cleaning_layout);
    cleaningLayout.startClean(IxviLinApplication.garbageItems, false);
    fitToParent(cleaningLayout);
    toolbar.setBackgroundColor(Color.TRANSPARENT);

    if (resultLayout != null) {
      Animation garbagePanelAnim = new TranslateAnimation(0, 0, 0, root.getHeight());
      garbagePanelAnim.setDuration(totalAnimDuration);

      Animation actionPanelAnim = new TranslateAnimation(0, 0, 0, root.getHeight());
      actionPanelAnim.setDuration(totalAnimDuration);

      int titleTopAdjust = cleaningLayout.title.getTop() - resultLayout.titleView.getTop();
      TranslateAnimation titleAnim = new TranslateAnimation(0, 0, 0, titleTopAdjust);
      titleAnim.setFillEnabled(true);
      titleAnim.setFillAfter(true);
      titleAnim.setDuration(preAnimDuration);

      int subTitleTopAdjust = cleaningLayout.subTitle.getTop() - resultLayout.subTitleView.getTop();
      TranslateAnimation subTitleAnim = new TranslateAnimation(0, 0, 0, subTitleTopAdjust);
      subTitleAnim.setFillEnabled(true);
      subTitleAnim.setFillAfter(true);
      subTitleAnim.setDuration(preAnimDuration);

      ViewUtils.animate(
          new ResultTransitionEnd(this, resultLayout),
          resultLayout, R.anim.post_fade_out,
          resultLayout.garbagePanel, garbagePanelAnim,
          resultLayout.actionPanel, actionPanelAnim,
          resultLayout.titleView, titleAnim,
          resultLayout.subTitleView, subTitleAnim,
          resultLayout.adsContainer, R.anim.fast_fade_out,
          resultLayout.footerView, R.anim.fast_fade_out,
          cleaningLayout, R.anim.post_fade_in);
    }
  }

  /**
   * Behaves in two ways. Inside MultiCleanActivity it reports result 1 and finishes. In the base
   * activity it clears root, removes the fragment and starts a fresh cleaning layout with the flag
   * true. Nulling the fragment stops onResume from reactivating it.
   */
  public void onDeepCleanDone(DeepCleanLayout deepCleanLayout) {
    if (this instanceof MultiCleanActivity) {
      setResult(1);
      finish();
    } else {
      root.removeAllViews();
      if (fragment != null) {
        getSupportFragmentManager().beginTransaction()
            .remove(fragment)
            .commit();
        fragment = null;
      }

      CleaningLayout cleaningLayout = inflateLayout(R.layout.cleaning_layout);
      cleaningLayout.startClean(IxviLinApplication.garbageItems, true);
      if (deepCleanLayout != null) {

        // Only with a deep clean layout: it slides down by the root height while the toolbar fades
        // from 1 to 0 using the green color, the reverse of switchToDeepClean.
        Animation panelAnimation = new TranslateAnimation(0, 0, 0, root.getHeight());
        panelAnimation.setDuration(totalAnimDuration);

        Animation toolbarAnim = new ToolbarFadeAnimation(1, 0, greenColor, toolbar);
        toolbarAnim.setDuration(totalAnimDuration);

        ViewUtils.animate(
            new DeepCleanTransitionEnd(this, deepCleanLayout),
            deepCleanLayout, panelAnimation,
            toolbar, toolbarAnim);
      }
    }
  }

  /**
   * Order of checks: registered handlers; then, only in the base class, the shortcut and update
   * dialogs; then a one-time exit confirmation. Only when none of these consume the press does the
   * default back behaviour run.
   */
  @Override
  public void onBackPressed() {
    for (BackPressHandler handler : backPressHandlers) {
      if (handler.handleBackPress(this)) {
        return;
      }
    }
    if (this.getClass() == CleanActivity.class) {
      if (ShortcutNotifier.showDialogIfNeeded(outerRoot) || UpdateReminder.showUpdateDialog(outerRoot)) {
        return;
      }
      if (!exitConfirmShown) {
        // The sum counts items that are not excluded, not protected, selected by default and not
        // of type 8. 104857600 is 100 × 1024 × 1024, so items of 80 MB and 30 MB (110 MB total)
        // show the dialog, while 60 MB alone exits.
        long remainGarbageSize = 0;
        for (GarbageItem item : IxviLinApplication.garbageItems) {
          if (!item.excluded &&
              !item.protectedItem &&
              item.selectedByDefault &&
              item.type != 8) {
            remainGarbageSize += item.size;
          }
        }
        // 100 MB
        if (remainGarbageSize > 104857600L) {
          ConfirmDialog confirmDialog = (ConfirmDialog) ViewUtils.inflate(outerRoot, R.layout.confirm_dialog);
          confirmDialog.configure(
              true,
              IxviLinApplication.getFormattedString(R.string.remain_confirm_title),
              IxviLinApplication.getFormattedString(
                  R.string.remain_confirm_desc,
                  SizeFormatter.formatSize(remainGarbageSize)
              ),
              IxviLinApplication.getFormattedString(R.string.remain_confirm_cancel),
              IxviLinApplication.getFormattedString(R.string.remain_confirm_confirm),
              new ExitCancelAction(this),
              new ExitConfirmAction(this)
          );
          outerRoot.addView(confirmDialog);
          ViewUtils.animate(null, confirmDialog, R.anim.post_fade_in);
          // After the dialog has been shown once, a later back press skips it and falls through to
          // super.onBackPressed. The dialog's buttons run ExitCancelAction and ExitConfirmAction.
          exitConfirmShown = true;
          new ShowLogBuilder()
              .setType(ShowEvent.Type.CARD)
              .setElement(ViewLogPackage.Element.POPUP_BUTTON)
              .setName("EXIT")
              .send();
          return;
        }
      }
    }
    super.onBackPressed();
  }

  /**
   * Private and set to true only in onBackPressed, so it stays true for the rest of this instance.
   */
  private boolean exitConfirmShown = false;

  public static int activeCount = 0;

  public static CleanActivity current = null;

  /**
   * The result layout is measured at once so runScanTransition can read real title positions. Its
   * garbage and action panels then slide up from one root height below while the layout fades in.
   */
  public void showResult(ScanningLayout scanningLayout) {
    ResultLayout resultLayout = inflateLayout(R.layout.result_layout);
    resultLayout.setGarbageList(IxviLinApplication.garbageItems);
    fitToParent(resultLayout);
    runScanTransition(scanningLayout, resultLayout.titleView, resultLayout.subTitleView);

    int h = root.getHeight();
    Animation actionPanelAnim = new TranslateAnimation(0, 0, h, 0);
    actionPanelAnim.setDuration(totalAnimDuration);

    Animation garbagePanelAnim = new TranslateAnimation(0, 0, h, 0);
    garbagePanelAnim.setDuration(totalAnimDuration);

    ViewUtils.animate(
        null,
        resultLayout,
        R.anim.post_fade_in,
        resultLayout.garbagePanel,
        garbagePanelAnim,
        resultLayout.actionPanel,
        actionPanelAnim);
  }

  /**
   * With a null scanningLayout, the empty result appears with no animation. Otherwise the ads
   * container slides up over a fixed 500 ms instead of a resource duration.
   */
  @SuppressLint("PrivateResource")
  public void showEmptyResult(ScanningLayout scanningLayout) {
    View resultLayout = inflateLayout(R.layout.empty_result_layout);
    fitToParent(resultLayout);

    if (scanningLayout != null) {
      runScanTransition(scanningLayout,
          resultLayout.findViewById(R.id.title), resultLayout.findViewById(R.id.sub_title));

      Animation adsAnimation = new TranslateAnimation(0, 0, root.getHeight(), 0);
      adsAnimation.setDuration(500);

      ViewUtils.animate(null,
          resultLayout,
          R.anim.post_fade_in,
          resultLayout.findViewById(R.id.ads_list_container),
          adsAnimation);
    }
  }

  /**
   * The base class delegates to MultiCleanActivity with type "deep" and request code 0. The
   * subclass inflates the deep clean layout itself, and animStartView only decides whether it
   * slides up and the toolbar fades in. The garbage list is filled in either case.
   */
  public void switchToDeepClean(View animStartView) {
    if (this.getClass() == CleanActivity.class) {
      Intent intent = new Intent(this, MultiCleanActivity.class);
      intent.putExtra("type", "deep");
      startActivityForResult(intent, 0);
    } else {
      final DeepCleanLayout newLayout = inflateLayout(R.layout.deep_clean_layout);
      if (animStartView != null) {

        Animation deepCleanAnimation = new TranslateAnimation(0, 0, root.getHeight(), 0);
        deepCleanAnimation.setDuration(totalAnimDuration);

        Animation toolbarAnim = new ToolbarFadeAnimation(0, 1, greenColor, toolbar);
        toolbarAnim.setDuration(totalAnimDuration);

        ViewUtils.animate(null, newLayout, deepCleanAnimation, toolbar, toolbarAnim);
      }
      newLayout.garbageList.setGarbageList(IxviLinApplication.garbageItems);
    }
  }

  /**
   * At most one garbage dialog stays on screen, because an existing one is dismissed first. The
   * new dialog is added, configured and then measured, so contentView's height is known and the
   * content can slide up by exactly that height while the dialog fades in.
   */
  public void showGarbageDialog(
      boolean showAddToWhitelist,
      boolean hideGarbageTitle,
      GarbageCategory category,
      GarbageItem item,
      Runnable dismissRunnable,
      Runnable excludeRunnable) {
    GarbageDialog oldDialog = ViewUtils.findChild(outerRoot, GarbageDialog.class);
    if (oldDialog != null) {
      oldDialog.dismiss();
    }

    GarbageDialog garbageDialog = (GarbageDialog) ViewUtils.inflate(outerRoot, R.layout.garbage_dialog);
    outerRoot.addView(garbageDialog, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    garbageDialog.configure(category, item, showAddToWhitelist, hideGarbageTitle, excludeRunnable);
    garbageDialog.setOnDismissRunnable(dismissRunnable);
    fitToParent(garbageDialog);

    Animation animation = new TranslateAnimation(0, 0, garbageDialog.contentView.getHeight(), 0);
    animation.setDuration(postAnimDuration);

    ViewUtils.animate(null, garbageDialog,
        R.anim.post_fade_in, garbageDialog.contentView, animation);
  }

  /**
   * In the base class, the four known layouts open MultiCleanActivity with the type string its
   * onCreate expects; the settings layout uses "setting". Three of them also send a click log. Any
   * other layout id, and every call from a subclass, inflates a popup into outerRoot that slides
   * in from its own width to the right, with endAction passed on as the animation callback.
   */
  public void showLayout(int layoutId, AnimationCallback endAction) {
    if (this.getClass() == CleanActivity.class) {
      String type = null;
      switch (layoutId) {
        case R.layout.app_list: {
          type = "app_list";
          new ClickLogBuilder().appListClick().send();
          break;
        }
        case R.layout.uninstall: {
          type = "uninstall";
          new ClickLogBuilder().uninstallClick().send();
          break;
        }
        case R.layout.settings: {
          type = "setting";
          new ClickLogBuilder().settingsClick().send();
          break;
        }
        case R.layout.notification_promote: {
          type = "notification_promote";
          break;
        }
        default:
          type = null;
          break;
      }
      if (type != null) {
        Intent intent = new Intent(this, MultiCleanActivity.class);
        intent.putExtra("type", type);
        startActivityForResult(intent, 0);
        return;
      }
    }

    View popup = ViewUtils.inflate(outerRoot, layoutId);
    outerRoot.addView(popup, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    fitToParent(popup);

    TranslateAnimation popupAnimation = new TranslateAnimation(popup.getWidth(), 0, 0, 0);
    popupAnimation.setDuration(postAnimDuration);
    ViewUtils.animate(endAction, popup, popupAnimation);
  }

  /**
   * remainingSize counts items that are not excluded, not selected by default and not protected.
   * For example, items of 50 MB (unselected), 20 MB (selected) and 10 MB (protected) give 50 MB.
   * The cleaned layout is added before the cleaning layout is removed, so root is never left
   * empty.
   */
  public void showCleanedResult(CleaningLayout cleaningLayout, final long cleanedSize,
                         long cleaningSize) {
    long remainingSize = 0;
    for (GarbageItem garbageItem : IxviLinApplication.garbageItems) {
      if (!garbageItem.excluded &&
          !garbageItem.selectedByDefault &&
          !garbageItem.protectedItem) {
        remainingSize += garbageItem.size;
      }
    }

    CleanedLayoutV2 cleanedLayout = inflateLayout(R.layout.cleaned_layout_v2);
    cleanedLayout.showResult(cleaningSize, cleanedSize, remainingSize);
    fitToParent(cleanedLayout);

    ViewUtils.remove(cleaningLayout);
  }

}
