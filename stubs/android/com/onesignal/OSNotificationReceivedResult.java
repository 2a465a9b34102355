/*
 * A plain stand-in of the called members of com.onesignal.OSNotificationReceivedResult, because
 * the OneSignal push service SDK is not served here.
 */
package com.onesignal;

/**
 * A received notification, as handed to NotificationExtenderService.onNotificationProcessing.
 */
public class OSNotificationReceivedResult {
    public OSNotificationPayload payload;
}
