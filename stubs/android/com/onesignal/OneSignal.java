/*
 * A plain stand-in of the called members of com.onesignal.OneSignal, because the OneSignal push
 * service SDK is not served here.
 */
package com.onesignal;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Keeps the app's opened-notification handler (startInit(context)...init()), hands it each
 * opened notification (handleNotificationOpen, where the push service's taps come in), and knows
 * this install's id: a random UUID made on first use and kept in the app's preferences.
 */
public class OneSignal {
    private static final String PREFS = "OneSignal";
    private static final String PREF_USER_ID = "GT_PLAYER_ID";

    private static Context appContext;
    private static NotificationOpenedHandler openedHandler;
    private static final List<IdsAvailableHandler> waitingForIds = new ArrayList<>();

    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }

    public interface IdsAvailableHandler {
        void idsAvailable(String userId, String registrationId);
    }

    public static class Builder {
        private final Context context;
        private NotificationOpenedHandler notificationOpenedHandler;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
            notificationOpenedHandler = handler;
            return this;
        }

        public void init() {
            OneSignal.init(context.getApplicationContext(), notificationOpenedHandler);
        }
    }

    public static Builder startInit(Context context) {
        return new Builder(context);
    }

    private static synchronized void init(Context context, NotificationOpenedHandler handler) {
        appContext = context;
        openedHandler = handler;
        List<IdsAvailableHandler> waiting = new ArrayList<>(waitingForIds);
        waitingForIds.clear();
        for (IdsAvailableHandler idsHandler : waiting) {
            idsAvailable(idsHandler);
        }
    }

    /**
     * Answers with this install's id and no push registration id (no push service here): at once
     * when the id is known, on the main thread's next turn when it is made now (on a first run the
     * push service answers later); asked before init, it answers when init runs.
     */
    public static synchronized void idsAvailable(IdsAvailableHandler handler) {
        if (appContext == null) {
            waitingForIds.add(handler);
            return;
        }
        SharedPreferences prefs = appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String userId = prefs.getString(PREF_USER_ID, null);
        if (userId == null) {
            String madeId = UUID.randomUUID().toString();
            prefs.edit().putString(PREF_USER_ID, madeId).apply();
            new Handler(Looper.getMainLooper()).post(() -> handler.idsAvailable(madeId, null));
            return;
        }
        handler.idsAvailable(userId, null);
    }

    /**
     * An opened notification, as the push service hands it over when the user taps one: goes to
     * the handler that init kept, if any.
     */
    public static void handleNotificationOpen(OSNotificationOpenResult result) {
        NotificationOpenedHandler handler;
        synchronized (OneSignal.class) {
            handler = openedHandler;
        }
        if (handler != null) {
            handler.notificationOpened(result);
        }
    }
}
