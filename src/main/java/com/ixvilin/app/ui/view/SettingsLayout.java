/*
 * Settings page layout. After inflation it wires the ignore, feedback and shortcut rows to
 * listeners and restores two checkboxes from preferences. It consumes every touch. createShortcut
 * asks the launcher, by broadcast, to add a home screen shortcut that opens CleanActivity.
 */
package com.ixvilin.app.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.CheckBox;
import android.widget.Toast;

import com.ixvilin.app.CleanActivity;
import com.ixvilin.app.IxviLinApplication;
import com.ixvilin.log.builder.ShowLogBuilder;
import com.ixvilin.app.ActivityAware;
import com.ixvilin.utils.Preferences;
import com.fastcleannjgtfrtdhgfere.R;
import com.wandoujia.logv3.model.packages.ShowEvent;

/**
 * 设置界面
 */
public class SettingsLayout extends DismissableLayout implements ActivityAware {


    public SettingsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        new ShowLogBuilder().setView(this).setType(ShowEvent.Type.PAGE).send();
    }

    /**
     * 创建桌面快捷方式
     */
    final void createShortcut() {
        // The inner intent is what the shortcut launches: CleanActivity in package "com.ixvilin",
        // with a "source" extra of "shortcut".
        Intent intent = new Intent();
        intent.setClassName("com.ixvilin", CleanActivity.class.getName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("source", "shortcut");
        Intent installIntent = new Intent();
        installIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
        installIntent.putExtra("android.intent.extra.shortcut.INTENT", intent);
        installIntent.putExtra("android.intent.extra.shortcut.NAME", IxviLinApplication.getFormattedString(R.string.app_name));
        // activity supplies the context for the icon, the broadcast and the toast, so it must be
        // non-null here.
        installIntent.putExtra("android.intent.extra.shortcut.ICON_RESOURCE", Intent.ShortcutIconResource.fromContext(activity, R.drawable.ic_app));
        // A duplicate value of false asks the launcher not to add a second shortcut with the same
        // name.
        installIntent.putExtra("duplicate", false);
        activity.sendBroadcast(installIntent);
        Toast.makeText(activity, R.string.settings_shortcut_created, Toast.LENGTH_SHORT).show();
    }

    /** 获取页面路径标识 */
    @Override
    public String getPagePath() {
        return "/setting";
    }


    @SuppressLint("PrivateResource")
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findViewById(R.id.ignore).setOnClickListener(new CleanPendingClickListener(this));
        findViewById(R.id.feedback).setOnClickListener(new FeedbackClickListener(this));
        findViewById(R.id.shortcut).setOnClickListener(new ShortcutClickListener(this));
        CheckBox checkbox = (CheckBox) findViewById(R.id.storage_bar);
        // Preference reads are skipped in the layout editor preview.
        if (!isInEditMode())
            checkbox.setChecked(Preferences.getBoolean("xi", false));
        // The listener is attached after setChecked, so restoring the saved state does not fire
        // it.
        checkbox.setOnCheckedChangeListener(new StorageBarCheckListener(this));
        // This box shows the inverse of "zhe": it is checked when "zhe" is false or absent.
        CheckBox reminderBox = (CheckBox) findViewById(R.id.reminder);
        if (!isInEditMode())
            reminderBox.setChecked(!Preferences.getBoolean("zhe", false));
        reminderBox.setOnCheckedChangeListener(new ReminderCheckListener(this));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true consumes every touch, so taps on empty areas do not fall through to views
        // behind the settings page.
        return true;
    }
}
