/*
 * Robolectric tests that deliver pushes to the service through onMessageReceived and check the
 * notification it posts, its channel, the activity a tap starts and the launcher badge broadcast.
 * Each test goes through push, which builds a fresh service and then requires exactly one posted
 * notification, fetched by id 1. badges counts recorded broadcasts that carry the badge action, a
 * count of 1 and the splash activity's class name.
 */
package com.garlenor.threeclicks.fcm;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import com.garlenor.threeclicks.R;
import com.garlenor.threeclicks.activity.SplashScreenActivity;
import com.google.firebase.messaging.RemoteMessage;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationServiceTest {
    private static final String BADGE = "android.intent.action.BADGE_COUNT_UPDATE";
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager manager = app.getSystemService(NotificationManager.class);

    private Notification push(String title) {
        Robolectric.buildService(PushNotificationService.class).create().get().onMessageReceived(
                new RemoteMessage.Builder("app").addData("title", title).addData("body", title + " body").build());
        // This holds after several pushes only if every push is posted under the same id, so the
        // newer one replaces the older.
        assertEquals(1, shadowOf(manager).size());
        return shadowOf(manager).getNotification(1);
    }

    private long badges() {
        // Counts every matching broadcast recorded since the test began, not only those from the
        // latest push; an intent without a badge_count extra reads as 0 and is not counted.
        return shadowOf(app).getBroadcastIntents().stream().filter(intent -> BADGE.equals(intent.getAction())
                && intent.getIntExtra("badge_count", 0) == 1
                && SplashScreenActivity.class.getName().equals(intent.getStringExtra("badge_count_class_name"))).count();
    }

    @Test
    public void showsEachPushInItsChannelReplacingThePrevious() {
        push("First");
        Notification notification = push("Second");
        assertEquals("Second", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Second body", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(app.getColor(R.color.three_clicks_theme_color), notification.color);
        assertEquals(R.drawable.ic_notification, notification.getSmallIcon().getResId());
        // The auto-cancel flag must be set.
        assertNotEquals(0, notification.flags & Notification.FLAG_AUTO_CANCEL);
        assertEquals("com.garlenor.dermabox_notifications", notification.getChannelId());
        NotificationChannel channel = manager.getNotificationChannel(notification.getChannelId());
        assertEquals(app.getString(R.string.notification_channel_name), channel.getName());
        assertEquals(NotificationManager.IMPORTANCE_HIGH, channel.getImportance());
    }

    @Test
    public void tapOpensSplashScreen() throws Exception {
        // Sending the content intent acts like a tap on the notification.
        push("Title").contentIntent.send();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashScreenActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("update", started.getStringExtra("type"));
        // The activity started by the tap must not be finishing after setup.
        assertFalse(Robolectric.buildActivity(SplashScreenActivity.class, started).setup().get().isFinishing());
    }

    @Test
    public void badgesLauncherIconUnlessOnXiaomi() {
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        ComponentName launcherBadge = new ComponentName("launcher", "Badge");
        // A receiver with a filter for the badge action is registered so the package manager can
        // resolve the badge broadcast.
        packages.addReceiverIfNotPresent(launcherBadge);
        packages.addIntentFilterForReceiver(launcherBadge, new IntentFilter(BADGE));
        ShadowBuild.setManufacturer("Xiaomi");
        push("Title");
        assertEquals(0, badges());
        ShadowBuild.setManufacturer("Google");
        push("Title");
        // The Xiaomi push left the count at 0, so any nonzero total here comes from this second
        // push.
        assertNotEquals(0, badges());
    }
}
