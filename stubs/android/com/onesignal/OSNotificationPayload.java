/*
 * A plain stand-in of the called members of com.onesignal.OSNotificationPayload, because the
 * OneSignal push service SDK is not served here.
 */
package com.onesignal;

import org.json.JSONObject;

/**
 * What a push notification carries: its title, its text and the sender's additional data.
 */
public class OSNotificationPayload {
    public String title;
    public String body;
    public JSONObject additionalData;
}
