/*
 * Robolectric tests of MainActivity's navigation: the tab bar and view pager kept in step, a
 * seventh tab that swaps the pager for a web view, drawer items that start their screens with the
 * right extras, and back presses that first close the drawer, then return to the first tab, then
 * finish. Each test gets a fresh activity, with location permission granted, built in a field
 * initializer. settle draws frames while advancing the main looper, so drawer animations run their
 * course before the drawer's state is read.
 */
package com.calmeria.muhamed.jordan;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTestBase {
    /**
     * JUnit creates a new instance for each test, so every test gets its own activity. The fields
     * below are looked up from this one, so it must stay first.
     */
    private final MainActivity main = start(RuntimeEnvironment.getApplication());
    private final TabLayout tabs = main.findViewById(R.id.mTabs);
    private final ViewPager pager = main.findViewById(R.id.mViewPager);
    private final DrawerLayout drawer = main.findViewById(R.id.drawer_layout);

    @Test
    public void tabsFollowThePagerAndTheQuranTabShowsTheWebPage() {
        // There are seven tabs, and index 6 is the web tab.
        assertEquals(7, tabs.getTabCount());
        tabs.getTabAt(2).select();
        assertEquals(2, pager.getCurrentItem());
        pager.setCurrentItem(4);
        assertEquals(4, tabs.getSelectedTabPosition());

        // The web view is taken as the second child of the pager's parent, so the layout must keep
        // it in that position.
        WebView web = (WebView) ((ViewGroup) pager.getParent()).getChildAt(1);
        tabs.getTabAt(6).select();
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(View.GONE, pager.getVisibility());
        assertEquals("http://quran.ksu.edu.sa/m.php?l=ar#aya=1_1", shadowOf(web).getLastLoadedUrl());
        // Leaving the web tab for tab 1 hides the web view, shows the pager and moves it to page
        // 1.
        tabs.getTabAt(1).select();
        assertEquals(View.GONE, web.getVisibility());
        assertEquals(View.VISIBLE, pager.getVisibility());
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void theDrawerOpensEachMenuItemsScreen() {
        Menu menu = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
        Object[][] expected = {
                {R.id.nav_mAds, MyAdsActivity.class, "act_type", "ads"},
                {R.id.nav_mFav, MyAdsActivity.class, "act_type", "fav"},
                {R.id.nav_links, OthersActivity.class, "aType", "links"},
                {R.id.nav_pricing, OthersActivity.class, "aType", "prices"},
                {R.id.nav_terms, OthersActivity.class, "aType", "terms"},
                {R.id.nav_about, OthersActivity.class, "aType", "about"},
                {R.id.nav_contact, ContactUs.class, null, null},
        };
        // The drawer is opened without animation before each item, so every action starts from an
        // open drawer. Each started intent is taken off the queue, so the next check sees only its
        // own intent.
        for (Object[] item : expected) {
            drawer.openDrawer(GravityCompat.START, false);
            assertTrue(menu.performIdentifierAction((Integer) item[0], 0));
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(((Class<?>) item[1]).getName(), started.getComponent().getClassName());
            if (item[2] != null) {
                assertEquals(item[3], started.getStringExtra((String) item[2]));
            }
        }
        // Closing the drawer animates, so frames are run before checking that it is shut.
        settle();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void backClosesTheDrawerThenReturnsToTheFirstTabThenLeaves() {
        tabs.getTabAt(3).select();
        drawer.openDrawer(GravityCompat.START, false);
        // The first back press with the drawer open only closes the drawer and leaves tab 3
        // selected.
        main.onBackPressed();
        settle();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertEquals(3, tabs.getSelectedTabPosition());
        assertFalse(main.isFinishing());

        // The second back press, from a tab other than the first, returns to tab 0 instead of
        // leaving.
        main.onBackPressed();
        assertEquals(0, tabs.getSelectedTabPosition());
        assertEquals(0, pager.getCurrentItem());
        assertFalse(main.isFinishing());

        // The third back press, on tab 0, finishes the activity.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    private static MainActivity start(Application app) {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        return Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
    }

    private void settle() {
        View screen = main.getWindow().getDecorView();
        // The canvas is backed by a bitmap the size of the decor view, so each frame runs a real
        // drawing pass.
        Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        // Thirty frames of 16 ms, about half a second in total, are each advanced on the main
        // looper and then drawn.
        for (int frame = 0; frame < 30; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            screen.draw(canvas);
        }
    }
}
