/*
 * A plain stand-in of the called members of com.onesignal.OSNotificationDisplayedResult, because
 * the OneSignal push service SDK is not served here.
 */
package com.onesignal;

/**
 * A notification posted by NotificationExtenderService.displayNotification: its id with the
 * NotificationManager.
 */
public class OSNotificationDisplayedResult {
    public int androidNotificationId;
}
