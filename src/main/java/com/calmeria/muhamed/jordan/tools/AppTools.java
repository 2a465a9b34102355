/*
 * Static helpers for activities: letting the window draw under the system bars, checking the
 * fine-location permission, filling a spinner with strings in a bundled font, and switching the
 * app language. Switching the language saves the code in the "lang" preferences, which LangSupport
 * reads when a new activity context attaches, and then restarts the activity so its resources
 * reload. Below API 17 a different path updates the configuration directly.
 */
package com.calmeria.muhamed.jordan.tools;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.List;
import java.util.Locale;

public class AppTools {
    public static void SetGradient(Activity activity) {           //lets the window draw behind the system bars
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // With these flags, content can extend under the status and navigation bars, so
            // layouts must keep their own views clear of the bars; below Lollipop the window is
            // left unchanged.
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    public static boolean checkIfAlreadyhaveLocationPermission(Activity activity) {
        // Gives true only for PERMISSION_GRANTED; a denied or any other result gives false.
        int result = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    public static void SetSpinnerAdapter(final android.content.Context context,
                                         Spinner spinner,
                                         List<String> itemsList,
                                         int layoutId) {
        // The single layoutId serves both the closed view and the drop-down rows, so the root of
        // that layout must be a TextView for the casts below to succeed.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
                layoutId, itemsList) {

            @Override
            public View getView (int position, View convertView, ViewGroup parent){
                View v = super.getView(position, convertView, parent);
                // Puts the bundled font on the item shown in the closed spinner; getDropDownView
                // below does the same for each row of the opened list.
                Typeface externalFont = Typeface.createFromAsset(context.getAssets(), "fonts/JF_Flat_regular.ttf");
                ((TextView) v).setTypeface(externalFont);
                return v;
            }

            @Override
            public View getDropDownView (int position, View convertView, ViewGroup parent){
                View v = super.getDropDownView(position, convertView, parent);
                Typeface externalFont = Typeface.createFromAsset(context.getAssets(), "fonts/JF_Flat_regular.ttf");
                ((TextView) v).setTypeface(externalFont);
                return v;
            }
        };

        spinner.setAdapter(adapter);
    }
    public static void setAppLocale(String localeCode, Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Configuration config = activity.getResources().getConfiguration();

            // On API 17 and higher this configuration change is paired with the saved preference,
            // and recreate then builds the activity again.
            config.setLocale(new Locale(localeCode));
            // The activity, created again, takes its language from the "lang" preferences
            // (LangSupport).
            activity.getSharedPreferences("lang", Context.MODE_PRIVATE).edit().putString("mlang", localeCode).apply();

            activity.getIntent();
            // Destroys and rebuilds this activity in place, so its views are inflated again with
            // the new language.
            activity.recreate();

        }
        else {
            // On API 16 and lower the locale goes into both the JVM default and the resources
            // configuration, and no preference is written on this path; for "ar", Locale("ar") is
            // applied to both before the restart.
            Locale locale = new Locale(localeCode);
            Locale.setDefault(locale);
            Configuration conf = activity.getResources().getConfiguration();
            conf.locale = locale;
            activity.getResources().updateConfiguration(conf, activity.getResources().getDisplayMetrics());
            // Finishing first and then starting the same intent swaps this instance for a fresh
            // one that inflates with the updated resources.
            activity.finish();
            activity.startActivity(activity.getIntent());
        }
    }
}
