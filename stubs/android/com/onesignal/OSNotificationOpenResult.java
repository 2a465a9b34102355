/*
 * A plain stand-in of the called members of com.onesignal.OSNotificationOpenResult, because the
 * OneSignal push service SDK is not served here.
 */
package com.onesignal;

/**
 * An opened notification, as handed to OneSignal.NotificationOpenedHandler.
 */
public class OSNotificationOpenResult {
    public OSNotification notification;
    public OSNotificationAction action;
}
