package com.garlenor.threeclicks.fcm;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

/**
 * Receives each push from Firebase Cloud Messaging and shows it as a notification.
 */
public class PushNotificationService extends FirebaseMessagingService {
    private final NotificationHandler notificationHandler = new NotificationHandler();

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        notificationHandler.createNotificationChannel(this);
        notificationHandler.showNotification(this, new PushNotificationData(remoteMessage.getData()));
    }
}
