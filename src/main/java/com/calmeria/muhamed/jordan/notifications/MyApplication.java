package com.calmeria.muhamed.jordan.notifications;

import android.app.Application;
import android.content.Context;

import com.onesignal.OneSignal;

/**
 * The application class: starts OneSignal with the handler for opened notifications, and keeps
 * the application context for that handler.
 */
public class MyApplication extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();

        OneSignal.startInit(this)
                .setNotificationOpenedHandler(new MyNotificationOpenedHandler())
                .init();
    }

    public static Context getContext() {
        return context;
    }
}
