/*
 * Builds one reminder notification, always posted under id 10000. The setters chain. show cancels
 * the current reminder, then posts the new one only when no CleanActivity is active and
 * ReminderScheduler holds a WatchDogService. Tapping it sends an "actions.reminder.click" intent
 * to WatchDogService carrying the tag, ongoing flag and title. Each post is logged as a click
 * event labelled with the title.
 */
package com.ixvilin.app.reminder;

import android.app.PendingIntent;
import android.content.Intent;
import android.support.v4.app.NotificationManagerCompat;

import com.ixvilin.app.CleanActivity;
import com.ixvilin.app.IxviLinApplication;
import com.ixvilin.app.WatchDogService;
import com.ixvilin.app.ui.NotificationBuilder;
import com.ixvilin.log.builder.ClickEventTracker;
import com.fastcleannjgtfrtdhgfere.R;

class ReminderNotification {
    private CharSequence title;
    private CharSequence content;
    private String tag;
    private int icon = R.drawable.ic_app;
    private boolean ongoing = false;


    public ReminderNotification setIcon(int icon) {
        this.icon = icon;
        return this;
    }

    public ReminderNotification setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    public ReminderNotification setContent(CharSequence content) {
        this.content = content;
        return this;
    }

    public ReminderNotification setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public ReminderNotification setOngoing(boolean ongoing) {
        this.ongoing = ongoing;
        return this;
    }

    public void show() {
        // Cancelling comes before the early returns, so an open CleanActivity or a missing service
        // still clears the previous reminder.
        NotificationManagerCompat.from(IxviLinApplication.getInstance()).cancel(10000);
        if (CleanActivity.activeCount > 0) {
            return;
        }
        // In the shown code, ReminderScheduler sets this field only inside runChecks and clears it
        // in a finally block, so a call made after runChecks returns stops here.
        if (ReminderScheduler.watchDogService == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(ReminderScheduler.watchDogService, WatchDogService.class);
        intent.setAction("actions.reminder.click");
        intent.putExtra("reminder.name", tag);
        intent.putExtra("reminder.acc", ongoing);
        intent.putExtra("title", title);
        // The request code is tag.hashCode(), so different tags get separate pending intents.
        // FLAG_UPDATE_CURRENT refreshes the extras when a tag repeats. A null tag throws
        // NullPointerException here.
        PendingIntent pendingIntent =
                PendingIntent.getService(ReminderScheduler.watchDogService, tag.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationBuilder builder = new NotificationBuilder(ReminderScheduler.watchDogService, false);
        builder.setIcon(icon);
        builder.setContentIntent(pendingIntent);
        builder.setTitle(title);
        builder.setSubTitle(content);
        NotificationManagerCompat.from(IxviLinApplication.getInstance()).notify(10000,
                builder.build());
        new ClickEventTracker().setLabel(title == null ? null : title.toString()).send();
    }
}
