/*
 * Setter-then-build interface that both notification builders implement, so NotificationBuilder
 * can forward to either one.
 */
package com.ixvilin.app.ui;

import android.app.Notification;
import android.app.PendingIntent;
import android.graphics.Bitmap;

/**
 * The values a reminder or storage notification is built from.
 */
public interface NotificationBuilderImpl {

    /**
     * Meant to be called after the setters, producing a notification from the values given so far.
     */
    Notification build();

    void setIcon(int resId);

    void setContentIntent(PendingIntent contentIntent);

    void setIconBitmap(Bitmap bitmap);

    void setTitle(CharSequence title);

    void setOngoing(boolean ongoing);

    void setSubTitle(CharSequence subTitle);
}
