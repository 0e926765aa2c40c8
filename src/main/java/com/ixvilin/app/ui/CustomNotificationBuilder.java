/*
 * Builds a notification whose visible content is a custom RemoteViews layout. Title, subtitle,
 * icon and click target are written into views of that layout, while the small icon and the
 * ongoing flag go on the NotificationCompat.Builder. The constructor attaches the layout and sets
 * the small icon, so callers only need to call the setters and then build().
 */
package com.ixvilin.app.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.RemoteViews;

import com.fastcleannjgtfrtdhgfere.R;

@SuppressLint("PrivateResource")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
class CustomNotificationBuilder implements NotificationBuilderImpl {

    final NotificationCompat.Builder builder;
    final RemoteViews remoteViews;

    /**
     * hideActionButton picks the action button's visibility once, at construction.
     */
    public CustomNotificationBuilder(Context context, boolean hideActionButton) {
        builder = new NotificationCompat.Builder(context);
        remoteViews = new RemoteViews(context.getPackageName(), R.layout.custom_notification);
        // GONE removes the action button from the row's layout; otherwise it shows.
        remoteViews.setViewVisibility(R.id.action_button, hideActionButton ? View.GONE : View.VISIBLE);
        // Attaches the layout as the notification's content, so later setters that change
        // remoteViews edit that content.
        builder.setContent(remoteViews);
        builder.setSmallIcon(R.drawable.ic_app);
    }

    @Override
    public Notification build() {
        return builder.build();
    }

    @Override
    public void setIcon(int resId) {
        remoteViews.setImageViewResource(R.id.icon, resId);
    }

    @Override
    public void setContentIntent(PendingIntent contentIntent) {
        // The click intent is bound to the layout's notification view, not through
        // builder.setContentIntent, so it fires on taps on that view.
        remoteViews.setOnClickPendingIntent(R.id.notification, contentIntent);
    }

    @Override
    public void setIconBitmap(Bitmap bitmap) {
        // Fills the same icon view as setIcon; whichever of the two runs last decides the image.
        remoteViews.setImageViewBitmap(R.id.icon, bitmap);
    }

    @Override
    public void setTitle(CharSequence title) {
        remoteViews.setTextViewText(R.id.title, title);
    }

    @Override
    public void setOngoing(boolean ongoing) {
        builder.setOngoing(ongoing);
    }

    @Override
    public void setSubTitle(CharSequence subTitle) {
        remoteViews.setTextViewText(R.id.sub_title, subTitle);
    }
}
