// Stand-in for the AppMetrica Push SDK's Firebase provider (not served): shows a received push as a plain
// notification (its notification title and body, or the data values "title" and "text") that opens the app.
package io.appmetrica.analytics.push.provider.firebase;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;

public class AppMetricaMessagingService {
    static final String CHANNEL_ID = "appmetrica_push";

    public void processPush(Context context, RemoteMessage message) {
        RemoteMessage.Notification n = message.getNotification();
        String title = n != null ? n.getTitle() : message.getData().get("title");
        String text = n != null ? n.getBody() : message.getData().get("text");
        if (title == null && text == null) return;
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Push", NotificationManager.IMPORTANCE_DEFAULT));
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Notification.Builder builder = new Notification.Builder(context, CHANNEL_ID)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(title).setContentText(text).setAutoCancel(true);
        if (launch != null) {
            builder.setContentIntent(PendingIntent.getActivity(context, 0, launch, PendingIntent.FLAG_IMMUTABLE));
        }
        manager.notify((int) System.currentTimeMillis(), builder.build());
    }
}
