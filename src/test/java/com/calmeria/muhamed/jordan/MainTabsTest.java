/*
 * Drives MainActivity's tabs and drawer under Robolectric. It starts the app the way a user does:
 * the splash screen runs first, and the Intent it starts is captured and used to build
 * MainActivity. Before that activity is set up, its location service gets a granted permission, an
 * enabled GPS provider and a last known location. Tests then pick a tab by position, wait on the
 * view pager, and assert on the fragment list, indexed by the same positions, and on the toasts
 * and started activities that the shadows record. startMain, mainController, selectTab and drawer
 * are also used by the other test classes. Backend failures and delays are switched on inside try
 * blocks and reset in finally, so later tests see a normal backend.
 */
package com.calmeria.muhamed.jordan;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.CalendarView;
import android.widget.TextView;

import com.calmeria.muhamed.jordan.Connection.AppConnections;
import com.calmeria.muhamed.jordan.ConnectionModels.PrayerTime;
import com.calmeria.muhamed.jordan.mainfragments.QuranFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Locale;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class MainTabsTest extends AppTestBase {
    /** The app's start: the splash (provinces into the database) into MainActivity, the device at lat/lon. */
    static MainActivity startMain(double lat, double lon) {
        // setup() takes the activity through creation to a resumed, visible state, and it runs
        // only after mainController has put the location fakes in place.
        return mainController(lat, lon).setup().get();
    }

    /** MainActivity as startMain has it, before it is created. */
    static ActivityController<MainActivity> mainController(double lat, double lon) {
        SplashScreen splash = start(SplashScreen.class, null);
        // A one-element array lets the lambda, which may only capture effectively final locals,
        // hand back the Intent it finds.
        Intent[] next = new Intent[1];
        // The splash starts MainActivity only after asynchronous work, so the shadow is polled
        // until a started activity is recorded; getNextStartedActivity also takes it off the
        // shadow's list.
        waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        // buildActivity only constructs the controller, so main.get() returns an activity that is
        // not yet created, and its system service can still be shadowed before setup.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next[0]);
        // LangSupport gives MainActivity its own context, so its own LocationManager
        ShadowLocationManager locations = shadowOf((LocationManager) main.get().getSystemService(Context.LOCATION_SERVICE));
        // The permission is granted here, before setup; MapTest revokes it after this call to test
        // the denied path.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The caller's coordinates become the device's last known position, for example 31.95,
        // 35.93 in most tests and 29.53, 35.0 in the prayer test.
        Location place = new Location(LocationManager.NETWORK_PROVIDER);
        place.setLatitude(lat);
        place.setLongitude(lon);
        locations.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, place);
        return main;
    }

    /**
     * Waits until the ViewPager reports the selected index, so tab positions must match pager
     * pages one to one: 3 is the calendar, 4 news, 5 prayer times and 6 the Quran page in the
     * tests below.
     */
    static void selectTab(MainActivity main, int position) {
        ((TabLayout) main.findViewById(R.id.mTabs)).getTabAt(position).select();
        waitFor(() -> ((ViewPager) main.findViewById(R.id.mViewPager)).getCurrentItem() == position);
    }

    /**
     * String.valueOf is applied to a possibly null CharSequence, so a field without an error gives
     * the string "null" rather than throwing.
     */
    static String error(Activity form, int id) {
        return String.valueOf(((TextView) form.findViewById(id)).getError());
    }

    /** The screen that the drawer's menu item opens. */
    static Intent drawer(MainActivity main, int item) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        // Returns the Intent that the menu action started, or null if the item started nothing.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void calendarTabShowsTheCalendar() {
        MainActivity main = startMain(31.95, 35.93);
        selectTab(main, 3);
        // The fragment is taken by index from the fragment manager's list, which relies on the
        // pager having added the tab fragments in tab order.
        CalendarView calendar = (CalendarView) main.getSupportFragmentManager().getFragments().get(3).getView();
        assertTrue(calendar.isShown());
    }

    @Test
    public void newsTabListsTheNewsAndAnItemOpensItsDetails() {
        MainActivity main = startMain(31.95, 35.93);
        selectTab(main, 4);
        RecyclerView news = main.findViewById(R.id.rvNews);
        // The list fills from the backend asynchronously, so the test waits for a bound row before
        // counting the adapter's items.
        waitFor(() -> news.getChildCount() > 0);
        assertEquals(3, news.getAdapter().getItemCount());
        View first = news.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("مهرجان جرش 2025 | Jerash Festival 2025", text(first, R.id.row_normalName));
        first.findViewById(R.id.row_normalBtn).performClick();

        // The row's button must start NewsDetailsActivity. The captured Intent is reused twice:
        // once with a normal backend and once with failures switched on.
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsDetailsActivity.class.getName(), opened.getComponent().getClassName());
        NewsDetailsActivity details = start(NewsDetailsActivity.class, opened);
        // The image becoming visible shows that the details answer has been applied; by then the
        // progress indicator must be hidden.
        waitFor(() -> details.findViewById(R.id.newsImage).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, details.findViewById(R.id.progress).getVisibility());
        assertEquals("مهرجان جرش 2025 | Jerash Festival 2025", text(details, R.id.title_text));
        // The shadow records the last loadDataWithBaseURL call, so its data is the HTML body that
        // the activity put into the WebView.
        String html = shadowOf((WebView) details.findViewById(R.id.newsDetails)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.startsWith("<p>") && html.contains("The Jerash Festival of Culture and Arts opens this summer."));

        // With failWith(1000) set, a second details screen opened from the same Intent must hide
        // its progress and show the connection toast.
        backend.failWith(1000);
        try {
            NewsDetailsActivity offline = start(NewsDetailsActivity.class, opened);
            waitFor(() -> offline.findViewById(R.id.progress).getVisibility() == View.GONE);
            assertEquals("Please check your internet connection", ShadowToast.getTextOfLatestToast());
        } finally {
            backend.failWith(0);
        }
    }

    /** The tabs' answers come after the main screen is gone (the user left it): they are dropped, nothing shows. */
    @Test
    public void answersAfterTheMainScreenIsLeftAreDropped() {
        // Only the controller is built here, so the backend can be slowed and made to fail before
        // the activity starts.
        ActivityController<MainActivity> main = mainController(31.95, 35.93);
        backend.delayAnswers(1500);
        backend.failWith(500);
        try {
            main.setup();
            // Waiting for at least seven fragments makes sure every tab exists before the activity
            // is torn down.
            waitFor(() -> main.get().getSupportFragmentManager().getFragments().size() >= 7);
            main.pause().stop().destroy();
            // Toasts shown before destruction are cleared, so the count below covers only those
            // from late answers.
            ShadowToast.reset();
            // The 3000 ms deadline is twice the 1500 ms answer delay, leaving time for every
            // delayed failing answer to arrive after the screen is gone.
            long answered = System.currentTimeMillis() + 3000;
            waitFor(() -> System.currentTimeMillis() > answered);
            assertEquals(0, ShadowToast.shownToastCount());
        } finally {
            backend.failWith(0);
            backend.delayAnswers(0);
        }
    }

    @Test
    public void prayerTabShowsTodayAndTheTimesForTheDevicesPlace() throws Exception {
        MainActivity main = startMain(29.53, 35.0);
        selectTab(main, 5);
        // An empty isha field means the prayer answer has not been applied yet.
        waitFor(() -> !text(main, R.id.tv_isha).isEmpty());
        // The expected times come from calling the same endpoint directly through Retrofit with
        // the same coordinates, so no times are hard-coded.
        PrayerTime expected = new Retrofit.Builder().baseUrl(backend.baseUrl())
                .addConverterFactory(GsonConverterFactory.create()).build()
                .create(AppConnections.class).GetPrayerTime(29.53, 35.0).execute().body();
        // The day label must equal today's weekday name in the default locale.
        assertEquals(Calendar.getInstance().getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault()),
                text(main, R.id.pr_tvDay));
        assertEquals(expected.getDate(), text(main, R.id.pr_tvDate));
        PrayerTime.Data times = expected.getData();
        // All six times are concatenated on both sides, so one assertion covers every field in a
        // fixed order.
        assertEquals(times.getFajr() + times.getSunrise() + times.getDuhr() + times.getAsr() + times.getMaghrib() + times.getIsha(),
                text(main, R.id.tv_fajr) + text(main, R.id.tv_sunrise) + text(main, R.id.tv_duhr)
                        + text(main, R.id.tv_asr) + text(main, R.id.tv_maghrb) + text(main, R.id.tv_isha));
    }

    @Test
    public void quranFragmentLoadsTheQuranPageInItsWebView() {
        MainActivity main = startMain(31.95, 35.93);
        selectTab(main, 6);
        // Index 6 in the fragment list must be the QuranFragment; the instanceof check comes
        // before its view is used.
        Fragment quran = main.getSupportFragmentManager().getFragments().get(6);
        assertTrue(quran instanceof QuranFragment);
        WebView web = quran.getView().findViewById(R.id.webView);
        assertEquals("https://quran.ksu.edu.sa/m.php?l=ar#aya=1_1", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
    }
}
