/*
 * A plain stand-in of the called members of com.onesignal.OSNotification, because the OneSignal
 * push service SDK is not served here.
 */
package com.onesignal;

public class OSNotification {
    public OSNotificationPayload payload;
}
