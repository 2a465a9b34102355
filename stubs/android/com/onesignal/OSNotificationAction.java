/*
 * A plain stand-in of the called members of com.onesignal.OSNotificationAction, because the
 * OneSignal push service SDK is not served here.
 */
package com.onesignal;

/**
 * How a notification was opened: by tapping it, or by one of its buttons (actionID).
 */
public class OSNotificationAction {
    public enum ActionType {
        Opened,
        ActionTaken
    }

    public ActionType type;
    public String actionID;
}
