/*
 * Implements the same notification setters on the platform's standard template. Title and subtitle
 * become the content title and text, both icon setters feed the large icon, and the small icon is
 * fixed in the constructor.
 */
package com.ixvilin.app.ui;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import com.ixvilin.app.IxviLinApplication;
import com.fastcleannjgtfrtdhgfere.R;

/**
 * Sets the same NotificationBuilderImpl values on the builder directly, without a custom layout.
 */
class SimpleNotificationBuilder implements NotificationBuilderImpl {

    final NotificationCompat.Builder builder;

    public SimpleNotificationBuilder(Context context) {
        builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(R.drawable.ic_app);
    }

    @Override
    public Notification build() {
        return builder.build();
    }

    @Override
    public void setIcon(int resId) {
        // Decodes the drawable with the application's resources, not the builder's context, and
        // uses the bitmap as the large icon, so a later setIconBitmap call replaces it.
        builder.setLargeIcon(BitmapFactory.decodeResource(IxviLinApplication.getInstance().getResources(), resId));
    }

    @Override
    public void setContentIntent(PendingIntent contentIntent) {
        builder.setContentIntent(contentIntent);
    }

    @Override
    public void setIconBitmap(Bitmap bitmap) {
        builder.setLargeIcon(bitmap);
    }

    @Override
    public void setTitle(CharSequence title) {
        builder.setContentTitle(title);
    }

    @Override
    public void setOngoing(boolean ongoing) {
        builder.setOngoing(ongoing);
    }

    @Override
    public void setSubTitle(CharSequence subTitle) {
        builder.setContentText(subTitle);
    }
}
