/*
 * A plain stand-in of the called members of com.onesignal.NotificationExtenderService, because
 * the OneSignal push service SDK is not served here.
 */
package com.onesignal;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * The app's hook into received notifications. Started with a received payload in its Intent
 * (EXTRA_TITLE, EXTRA_BODY, EXTRA_ADDITIONAL_DATA as a JSON object string), it hands it to
 * onNotificationProcessing; displayNotification posts it as an Android notification. When
 * onNotificationProcessing returns false and displayed nothing, the notification is posted as it
 * is. Tapping a posted notification starts this service with ACTION_OPENED, which hands the
 * notification to OneSignal.handleNotificationOpen.
 */
public abstract class NotificationExtenderService extends Service {
    public static final String EXTRA_TITLE = "com.onesignal.title";
    public static final String EXTRA_BODY = "com.onesignal.body";
    public static final String EXTRA_ADDITIONAL_DATA = "com.onesignal.additionalData";
    /** The action of the Intent a posted notification starts this service with when tapped. */
    public static final String ACTION_OPENED = "com.onesignal.NOTIFICATION_OPENED";
    static final String EXTRA_NOTIFICATION_ID = "com.onesignal.androidNotificationId";
    static final String CHANNEL_ID = "fcm_fallback_notification_channel";

    private static final AtomicInteger nextNotificationId = new AtomicInteger(1);

    private OSNotificationPayload currentPayload;
    private boolean displayed;

    public static class OverrideSettings {
        public NotificationCompat.Extender extender;
    }

    /**
     * Called with each received notification. Return true when it has been handled (displayed
     * through displayNotification, or not to be shown), false to have it shown as it is.
     */
    protected abstract boolean onNotificationProcessing(OSNotificationReceivedResult notification);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            OSNotificationPayload payload = readPayload(intent);
            if (ACTION_OPENED.equals(intent.getAction())) {
                opened(payload, intent.getIntExtra(EXTRA_NOTIFICATION_ID, 0));
            } else {
                received(payload);
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void received(OSNotificationPayload payload) {
        currentPayload = payload;
        displayed = false;
        OSNotificationReceivedResult result = new OSNotificationReceivedResult();
        result.payload = payload;
        boolean handled = onNotificationProcessing(result);
        if (!handled && !displayed) {
            displayNotification(null);
        }
        currentPayload = null;
    }

    private void opened(OSNotificationPayload payload, int notificationId) {
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(notificationId);
        OSNotification notification = new OSNotification();
        notification.payload = payload;
        OSNotificationAction action = new OSNotificationAction();
        action.type = OSNotificationAction.ActionType.Opened;
        OSNotificationOpenResult result = new OSNotificationOpenResult();
        result.notification = notification;
        result.action = action;
        OneSignal.handleNotificationOpen(result);
    }

    /**
     * Posts the notification being processed (its title, or the app's name, and its text), with
     * overrideSettings' extender applied, under a new id.
     */
    protected OSNotificationDisplayedResult displayNotification(OverrideSettings overrideSettings) {
        if (currentPayload == null) {
            throw new IllegalStateException("displayNotification is only for the notification in onNotificationProcessing");
        }
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26 && manager.getNotificationChannel(CHANNEL_ID) == null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Miscellaneous",
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        int id = nextNotificationId.getAndIncrement();
        CharSequence title = currentPayload.title != null
                ? currentPayload.title : getApplicationInfo().loadLabel(getPackageManager());

        Intent open = new Intent(this, getClass()).setAction(ACTION_OPENED)
                .putExtra(EXTRA_TITLE, currentPayload.title)
                .putExtra(EXTRA_BODY, currentPayload.body)
                .putExtra(EXTRA_NOTIFICATION_ID, id);
        if (currentPayload.additionalData != null) {
            open.putExtra(EXTRA_ADDITIONAL_DATA, currentPayload.additionalData.toString());
        }
        PendingIntent contentIntent = PendingIntent.getService(this, id, open,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(getApplicationInfo().icon)
                .setContentTitle(title)
                .setContentText(currentPayload.body)
                .setContentIntent(contentIntent)
                .setAutoCancel(true);
        if (overrideSettings != null && overrideSettings.extender != null) {
            builder.extend(overrideSettings.extender);
        }
        manager.notify(id, builder.build());
        displayed = true;

        OSNotificationDisplayedResult result = new OSNotificationDisplayedResult();
        result.androidNotificationId = id;
        return result;
    }

    private static OSNotificationPayload readPayload(Intent intent) {
        OSNotificationPayload payload = new OSNotificationPayload();
        payload.title = intent.getStringExtra(EXTRA_TITLE);
        payload.body = intent.getStringExtra(EXTRA_BODY);
        String data = intent.getStringExtra(EXTRA_ADDITIONAL_DATA);
        if (data != null) {
            try {
                payload.additionalData = new JSONObject(data);
            } catch (JSONException e) {
                Log.w("OneSignal", "additional data is not a JSON object: " + data, e);
            }
        }
        return payload;
    }
}
