package com.garlenor.threeclicks.fcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.garlenor.threeclicks.R;
import com.garlenor.threeclicks.activity.SplashScreenActivity;

import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * Manages the behaviour of the push notifications that pops up in the drawer section of the device.
 * In Android Oreo or above, notifications must be assigned to a {@link NotificationChannel} instance.
 * Setting its properties at creation time and using it for posting the notification.
 */ /*package*/ class NotificationHandler {
    /**
     * Must match the ID used to create the channel; from Android O, a notification posted to a
     * channel that was never created is not shown.
     */
    private final static String NOTIFICATIONS_CHANNEL_ID = "com.garlenor.dermabox_notifications";
    /**
     * A fixed ID means each new push replaces the previous notification instead of stacking.
     */
    private final static int NOTIFICATION_ID = 1;
    /**
     * The badge is always set to 1, not a running count of unread pushes.
     */
    private final static int BADGE_COUNT = 1;

    /*package*/ void createNotificationChannel(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (context.getSystemService(Context.NOTIFICATION_SERVICE) instanceof NotificationManager) {
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                String channelName = context.getString(R.string.notification_channel_name);

                NotificationChannel notificationChannel =
                        new NotificationChannel(NOTIFICATIONS_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_HIGH);

                // Re-creating an existing channel ID does not change its importance, so
                // IMPORTANCE_HIGH applies only the first time the channel is created.
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }
    }


    /**
     * Create the built-in push notification to be displayed for the given {@link PushNotificationData}.
     *
     * @param context a valid {@link android.content.Context}
     * @param data    a populated {@link PushNotificationData}
     */
    /*package*/ void showNotification(Context context, PushNotificationData data) {
        Notification notification = createNotificationBuilder(context, data)
                .build();

        // The Xiaomi path attaches the badge to the notification itself, so this must run before
        // the notification is posted.
        showBadge(context, notification);
        showNotification(context, notification);
    }

    private NotificationCompat.Builder createNotificationBuilder(Context context, PushNotificationData data) {
        return new NotificationCompat.Builder(context, NOTIFICATIONS_CHANNEL_ID)
                .setColor(ContextCompat.getColor(context, R.color.three_clicks_theme_color))
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(data.getTitle())
                .setContentText(data.getBody())
                .setContentIntent(createPendingIntent(context))
                .setAutoCancel(true);
    }

    private PendingIntent createPendingIntent(Context context) {
        Intent intent = new Intent(context, SplashScreenActivity.class);
        intent.putExtra("type", "update");

        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
        // PendingIntent, with extras replaced by the latest.
        return PendingIntent.getActivity(context, 0, intent, getPendingIntentFlags());
    }

    private int getPendingIntentFlags() {
        // FLAG_IMMUTABLE exists only from API 23, and Android 12 and later reject a PendingIntent
        // without a mutability flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        }

        return PendingIntent.FLAG_UPDATE_CURRENT;
    }

    private void showNotification(Context context, Notification notification) {
        // Also false when the service is null, in which case nothing is posted.
        if (context.getSystemService(Context.NOTIFICATION_SERVICE) instanceof NotificationManager) {
            // Create the notification for displaying the push notification.
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(NOTIFICATION_ID, notification);
        }
    }

    private void showBadge(Context context, Notification notification) {
        if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
            ShortcutBadger.applyNotification(context, notification, BADGE_COUNT);
        } else {
            ShortcutBadger.applyCount(context, BADGE_COUNT);
        }
    }
}
