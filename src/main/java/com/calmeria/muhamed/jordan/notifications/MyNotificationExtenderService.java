/*
 * Intercepts each incoming OneSignal push before it is shown, puts the app's own icon on it
 * through a NotificationCompat extender, displays it and logs the Android notification id it was
 * given.
 */
package com.calmeria.muhamed.jordan.notifications;

import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.calmeria.muhamed.jordan.R;
import com.onesignal.NotificationExtenderService;
import com.onesignal.OSNotificationDisplayedResult;
import com.onesignal.OSNotificationReceivedResult;

public class MyNotificationExtenderService extends NotificationExtenderService {
    @Override
    protected boolean onNotificationProcessing(OSNotificationReceivedResult receivedResult) {
        OverrideSettings overrideSettings = new OverrideSettings();

        overrideSettings.extender = new NotificationCompat.Extender() {
            @Override
            public NotificationCompat.Builder extend(NotificationCompat.Builder builder) {
                // Mutate the notification here.
                builder.setLargeIcon(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.mipmap.ic_stat_onesignal_default));
                // Both icons use the same mipmap; the large icon must be decoded into a Bitmap,
                // while setSmallIcon takes the resource id directly.
                builder.setSmallIcon(R.mipmap.ic_stat_onesignal_default);
                return builder;
            }
        };

        OSNotificationDisplayedResult displayedResult = displayNotification(overrideSettings);
        Log.d("OneSignalExample", "Notification displayed with id: " + displayedResult.androidNotificationId);
        // Returning true tells OneSignal that this service has already displayed the notification,
        // so the SDK does not show a second copy.
        return true;
    }
}
