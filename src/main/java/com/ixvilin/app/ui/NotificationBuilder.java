/*
 * Notification builder facade: the constructor picks one implementation by API level, and every
 * setter and build forwards to it. Callers set the values first, then call build. dismiss is a
 * separate static helper that closes the notification shade.
 */
package com.ixvilin.app.ui;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;

/**
 * Builds with the custom layout from API 11 on (CustomNotificationBuilder), and with the plain
 * builder before (SimpleNotificationBuilder).
 */
public class NotificationBuilder implements NotificationBuilderImpl {

    /**
     * Chosen once in the constructor and never replaced, so every call goes to the same
     * implementation.
     */
    private final NotificationBuilderImpl builder;

    public NotificationBuilder(Context context, boolean hideActionButton) {
        // hideActionButton matters only to the custom builder, since the simple builder takes just
        // the context.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            builder = new CustomNotificationBuilder(context, hideActionButton);
        } else {
            builder = new SimpleNotificationBuilder(context);
        }
    }

    /**
     * Closes the notification shade, so the screen that a tap opens is seen.
     */
    public static void dismiss(Context context) {
        // ACTION_CLOSE_SYSTEM_DIALOGS is the platform broadcast that closes the notification shade
        // and other system dialogs.
        context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    @Override
    public Notification build() {
        // Each override forwards unchanged, so this class adds no state of its own beyond the
        // delegate.
        return builder.build();
    }

    @Override
    public void setIcon(int resId) {
        builder.setIcon(resId);
    }

    @Override
    public void setContentIntent(PendingIntent contentIntent) {
        builder.setContentIntent(contentIntent);
    }

    @Override
    public void setIconBitmap(Bitmap bitmap) {
        builder.setIconBitmap(bitmap);
    }

    @Override
    public void setTitle(CharSequence title) {
        builder.setTitle(title);
    }

    @Override
    public void setOngoing(boolean ongoing) {
        builder.setOngoing(ongoing);
    }

    @Override
    public void setSubTitle(CharSequence subTitle) {
        builder.setSubTitle(subTitle);
    }
}
