/*
 * Routes a tapped OneSignal notification to a screen chosen by its additional data: "name" = "ad"
 * opens place details, "news" opens news details, and anything else restarts at the splash screen.
 * Each launch replaces the current task. A push with no additional data opens nothing. Separately,
 * taps on action buttons are logged, and the two known button ids each show a toast.
 */
package com.calmeria.muhamed.jordan.notifications;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.calmeria.muhamed.jordan.NewsDetailsActivity;
import com.calmeria.muhamed.jordan.PlaceDetailsActivity;
import com.calmeria.muhamed.jordan.SplashScreen;
import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import org.json.JSONException;
import org.json.JSONObject;

public class MyNotificationOpenedHandler implements OneSignal.NotificationOpenedHandler {

    // This fires when a notification is opened by tapping on it.
    @Override
    public void notificationOpened(OSNotificationOpenResult result) {
        OSNotificationAction.ActionType actionType = result.action.type;
        // Null when the push carries no custom JSON; in that case the whole routing block is
        // skipped and no activity is started.
        JSONObject data = result.notification.payload.additionalData;
        String name = null;


        Log.v("damnit", String.valueOf(data));
        if (data != null) {
            // The null fallback makes a missing "name" key give null rather than an empty string,
            // which the null checks below rely on.
            name = data.optString("name", null);

            if (name != null && name.equals("ad")) {
                Log.i("OneSignalExample", "customkey set with value: " + name);

                Intent intent = new Intent(MyApplication.getContext(), PlaceDetailsActivity.class);
                try {
                    // The "id" arrives as a JSON string and is stored as an int extra, so "42"
                    // becomes 42; if the key is missing, the JSONException is caught and the
                    // intent is sent without "ad_id".
                    intent.putExtra("ad_id", Integer.valueOf(data.getString("id")));
                    Log.i("FromServiceId", data.getString("id"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // NEW_TASK is required because the start comes from the application context rather
                // than an activity; CLEAR_TASK removes the screens already in the task, so the
                // target becomes its root.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);

                MyApplication.getContext().startActivity(intent);

            } else if (name != null && name.equals("news")) {
                Log.i("OneSignalExample", "customkey set with value: " + name);
                Intent intent = new Intent(MyApplication.getContext(), NewsDetailsActivity.class);
                try {
                    // Parsed the same way as the ad id, but stored under the "newsId" extra.
                    intent.putExtra("newsId", Integer.valueOf(data.getString("id")));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                MyApplication.getContext().startActivity(intent);
            } else {
                Intent intent = new Intent(MyApplication.getContext(), SplashScreen.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                MyApplication.getContext().startActivity(intent);
            }
        }

        // Runs independently of the routing above, so a button tap can both open a screen and show
        // a toast.
        if (actionType == OSNotificationAction.ActionType.ActionTaken) {
            Log.i("OneSignalExample", "Button pressed with id: " + result.action.actionID);

            // Only "ActionOne" and "ActionTwo" produce a toast; any other button id is just
            // logged.
            if (result.action.actionID.equals("ActionOne"))
                Toast.makeText(MyApplication.getContext(), "ActionOne Button was pressed", Toast.LENGTH_LONG).show();
            else if (result.action.actionID.equals("ActionTwo"))
                Toast.makeText(MyApplication.getContext(), "ActionTwo Button was pressed", Toast.LENGTH_LONG).show();
        }


    }
}
