/*
 * Builds and posts the ongoing storage notification. runInBackground reads total and free storage,
 * and onFinished writes them into ShortcutNotifier's shared builder as title and subtitle. It then
 * draws a colored circle icon showing the used percentage and attaches an "actions.storage.click"
 * intent for WatchDogService. Finally it posts under ShortcutNotifier's id and sends a show log
 * event.
 */
package com.ixvilin.app.reminder;

import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.ContextCompat;

import com.ixvilin.app.IxviLinApplication;
import com.ixvilin.app.WatchDogService;
import com.ixvilin.app.ui.NotificationBuilder;
import com.ixvilin.log.builder.ShowLogBuilder;
import com.ixvilin.utils.AsyncTaskBase;
import com.ixvilin.utils.MemoryInfo;
import com.ixvilin.utils.SizeFormatter;
import com.fastcleannjgtfrtdhgfere.R;
import com.wandoujia.logv3.model.packages.ShowEvent;
import com.wandoujia.logv3.model.packages.ViewLogPackage;

final class StorageNotificationTask extends AsyncTaskBase<Void> {
    long totalStorage;
    long freeStorage;

    @Override protected void runInBackground() {
        long[] storage = MemoryInfo.getStorageStats();
        this.totalStorage = storage[0];
        this.freeStorage = storage[1];
    }

    @Override protected void onFinished() {
        // The builder is created once and marked ongoing; later runs only replace its text, icon
        // and intent.
        if (ShortcutNotifier.notificationBuilder == null) {
            ShortcutNotifier.notificationBuilder = new NotificationBuilder(IxviLinApplication.getInstance(), true);
            ShortcutNotifier.notificationBuilder.setOngoing(true);
        }
        String title = IxviLinApplication.getFormattedString(R.string.storage_status_title, SizeFormatter.formatSize(freeStorage));
        ShortcutNotifier.notificationBuilder.setTitle(title);
        ShortcutNotifier.notificationBuilder.setSubTitle(IxviLinApplication.getFormattedString(R.string.storage_status_sub_title, SizeFormatter.formatSize(totalStorage)));
        final float scale = IxviLinApplication.getInstance().getResources().getDisplayMetrics().density;
        // The icon edge is 40 dp converted to pixels and rounded. At density 3.0 that gives 120
        // pixels, with 48-pixel text.
        final int size = (int) (40 * scale + 0.5f);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(16 * scale);
        // The color follows the free share: above 20 percent is high, above 5 percent is low,
        // otherwise extreme low. For example, 8 GB free of 64 GB is 12.5 percent and picks the low
        // color.
        if (freeStorage > totalStorage * 20 / 100) {
            paint.setColor(ContextCompat.getColor(IxviLinApplication.getInstance(), R.color.storage_high));
        } else if (freeStorage > totalStorage * 5 / 100) {
            paint.setColor(ContextCompat.getColor(IxviLinApplication.getInstance(), R.color.storage_low));
        } else {
            paint.setColor(ContextCompat.getColor(IxviLinApplication.getInstance(), R.color.storage_extreme_low));
        }
        Canvas canvas = new Canvas(bitmap);
        // Moving the origin to the center lets both the circle and the text be placed around
        // (0,0); a radius of size/2 fills the bitmap.
        canvas.translate(size / 2, size / 2);
        canvas.drawColor(Color.TRANSPARENT);
        canvas.drawCircle(0, 0, size / 2, paint);

        // Guards against a zero total. For example, 24 GB free of 64 GB gives 40 * 100 / 64 = 62
        // and the text "62%".
        long percent = totalStorage == 0 ? 0 : (totalStorage - freeStorage) * 100 / totalStorage;
        String text = String.format("%1$s%%", percent);
        paint.setColor(ContextCompat.getColor(IxviLinApplication.getInstance(), R.color.white));
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        // Offsetting by the negated bounds center places the measured text box on the origin,
        // since drawText's y coordinate is the baseline.
        canvas.drawText(text, 0, text.length(), -bounds.centerX(), -bounds.centerY(), paint);
        ShortcutNotifier.notificationBuilder.setIconBitmap(bitmap);
        Intent intent = new Intent();
        intent.setAction("actions.storage.click");
        intent.putExtra("title", title);
        intent.setClass(IxviLinApplication.getInstance(), WatchDogService.class);
        intent.putExtra("storage.free", freeStorage);
        intent.putExtra("storage.total", totalStorage);
        // Request code 0 with FLAG_UPDATE_CURRENT keeps one pending intent and refreshes its
        // storage extras on each run.
        ShortcutNotifier.notificationBuilder.setContentIntent(PendingIntent.getService(IxviLinApplication.getInstance(), 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT));

        // A NullPointerException while building or posting is caught and ignored, and the show
        // event is then not sent.
        try {
            NotificationManagerCompat.from(IxviLinApplication.getInstance()).notify(ShortcutNotifier.class.getName().hashCode(),
                    ShortcutNotifier.notificationBuilder.build());
            new ShowLogBuilder().setType(ShowEvent.Type.CARD).setElement(ViewLogPackage.Element.NOTIFICATION).setSource("SHORTCUT").send();
        } catch (NullPointerException e) {
        }
    }
}
