/*
 * Runs MyNotificationExtenderService under Robolectric with Intents carrying the push library's
 * extras. A received payload must post exactly one notification with the app's icons and title.
 * Its content Intent, fed back into the service, and payloads sent with the opened action are
 * checked for the activity they start: news details for "news", place details for "ad", and the
 * splash for any other name.
 */
package com.calmeria.muhamed.jordan;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.calmeria.muhamed.jordan.notifications.MyNotificationExtenderService;
import com.onesignal.NotificationExtenderService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class NotificationsTest extends AppTestBase {
    /**
     * The application context builds the service Intents and gives access to the shadowed
     * notification manager and to started activities.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aReceivedNotificationIsPostedWithTheAppsIconsAndTappingItOpensItsNews() {
        // The additional data is a JSON string: its name selects the screen, and its id, sent as a
        // string, must arrive as an int extra.
        Intent received = new Intent(app, MyNotificationExtenderService.class)
                .putExtra(NotificationExtenderService.EXTRA_TITLE, "Festival")
                .putExtra(NotificationExtenderService.EXTRA_BODY, "Jerash festival opens")
                .putExtra(NotificationExtenderService.EXTRA_ADDITIONAL_DATA, "{\"name\":\"news\",\"id\":\"2\"}");
        // create followed by startCommand with start id 1 runs the service once for the delivered
        // message.
        Robolectric.buildService(MyNotificationExtenderService.class, received).create().startCommand(0, 1);

        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        assertEquals(R.mipmap.ic_stat_onesignal_default, notification.getSmallIcon().getResId());
        assertNotNull(notification.getLargeIcon());
        assertEquals("Festival", shadowOf(notification).getContentTitle());

        // The saved Intent of the PendingIntent is what a tap would send; it is given back to the
        // service with start id 2.
        Intent tapped = shadowOf(notification.contentIntent).getSavedIntent();
        Robolectric.buildService(MyNotificationExtenderService.class, tapped).create().startCommand(0, 2);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(NewsDetailsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(2, opened.getIntExtra("newsId", 0));
        // Both flags are expected together, so the news screen starts in a new task and clears any
        // existing one.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, opened.getFlags());
    }

    @Test
    public void anOpenedAdOpensItsDetailsAndAnyOtherNameTheSplash() {
        Intent ad = open("{\"name\":\"ad\",\"id\":\"7\"}");
        assertEquals(PlaceDetailsActivity.class.getName(), ad.getComponent().getClassName());
        assertEquals(7, ad.getIntExtra("ad_id", 0));
        // "offer" is not a name with its own screen, so it must fall back to the splash.
        assertEquals(SplashScreen.class.getName(), open("{\"name\":\"offer\",\"id\":\"3\"}").getComponent().getClassName());
    }

    /**
     * Sends an opened-action Intent with the given payload through the service once and returns
     * the activity it started, or null if none.
     */
    private Intent open(String data) {
        Intent tapped = new Intent(app, MyNotificationExtenderService.class)
                .setAction(NotificationExtenderService.ACTION_OPENED)
                .putExtra(NotificationExtenderService.EXTRA_ADDITIONAL_DATA, data);
        Robolectric.buildService(MyNotificationExtenderService.class, tapped).create().startCommand(0, 1);
        return shadowOf(app).getNextStartedActivity();
    }
}
