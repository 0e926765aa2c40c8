package com.ixvilin.app.ui;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.a.ax;

import com.ixvilin.app.IxviLinApplication;
import com.fastcleannjgtfrtdhgfere.R;

/**
 * Sets the same NotificationBuilder2 values on the builder directly, without a custom layout.
 */
class SimpleNotificationBuilder implements NotificationBuilder2 {

    final ax builder;

    public SimpleNotificationBuilder(Context context) {
        builder = new ax(context);
        builder.a(R.drawable.ic_app);
    }

    @Override
    public Notification build() {
        return builder.a();
    }

    @Override
    public void setIcon(int resId) {
        // The resource is decoded to a Bitmap through the application's resources, so setIcon ends
        // in the same builder call as setIconBitmap.
        builder.a(BitmapFactory.decodeResource(IxviLinApplication.getInstance().getResources(), resId));
    }

    @Override
    public void setContentIntent(PendingIntent contentIntent) {
        builder.a(contentIntent);
    }

    @Override
    public void setIconBitmap(Bitmap bitmap) {
        builder.a(bitmap);
    }

    @Override
    public void setTitle(CharSequence title) {
        builder.a(title);
    }

    @Override
    public void setOngoing(boolean ongoing) {
        builder.a(ongoing);
    }

    @Override
    public void setSubTitle(CharSequence subTitle) {
        builder.b(subTitle);
    }
}
