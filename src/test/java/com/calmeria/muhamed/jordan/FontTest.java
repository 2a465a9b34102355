/*
 * Robolectric tests that the visible text on the app's screens uses the FONT asset. Each screen is
 * built from an intent, then waited on until a chosen view has text or children. collectPlain then
 * walks the screen's view tree and records "ActivityName: text" for every shown, laid-out TextView
 * whose typeface family differs from FONT. Each test ends by expecting that list to be empty, so a
 * failure names every offending view at once. Drawer menu titles are not TextViews in the tree, so
 * they are checked separately through their CustomTypefaceSpan.
 */
package com.calmeria.muhamed.jordan;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.TextPaint;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calmeria.muhamed.jordan.SqliteDB.AppDataBase;
import com.calmeria.muhamed.jordan.SqliteDB.Favourite_Table_Model;
import com.calmeria.muhamed.jordan.mainfragments.GovernFragment;
import com.calmeria.muhamed.jordan.mainfragments.NewsFragment;
import com.calmeria.muhamed.jordan.mainfragments.SearchFragment;
import com.calmeria.muhamed.jordan.models.Governments;
import com.calmeria.muhamed.jordan.tools.CustomTypefaceSpan;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class FontTest extends AppTestBase {
    /**
     * This is the value family() must return for a view to count as using the app's font.
     */
    private static final String FONT = "fonts/JF_Flat_regular.ttf";
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theMainScreenItsTabsListsDrawerMenuAndProvinceScreenShowTheAppsFont() {
        // One province is inserted so the provinces list has a row to check and to tap for the
        // city screen.
        new AppDataBase(app).InsertProvinces(new Governments(1, "عمان", "Amman"));
        // Location permission is granted first. LocationTest shows that MainActivity requests the
        // permission during setup when it is missing.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        RecyclerView provinces = main.findViewById(R.id.rv_govern);
        RecyclerView news = main.findViewById(R.id.rvNews);
        waitFor(() -> provinces.getChildCount() > 0 && news.getChildCount() > 0);
        List<String> plain = new ArrayList<>();
        collectPlain(main.findViewById(R.id.toolbar), plain);
        collectPlain(main.findViewById(R.id.mTabs), plain);
        // Only these three tab fragments are walked; any other fragment the manager holds is
        // skipped.
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            if (tab instanceof GovernFragment || tab instanceof SearchFragment || tab instanceof NewsFragment) {
                collectPlain(tab.getView(), plain);
            }
        }
        provinces.getChildAt(0).findViewById(R.id.iv_govenBtn).performClick();
        // A one-slot array lets the lambda store the intent it finds, because a lambda cannot
        // assign to a local variable.
        Intent[] city = new Intent[1];
        waitFor(() -> (city[0] = shadowOf(main).getNextStartedActivity()) != null);
        check(plain, city[0], R.id.rv_cityServices);
        // The check runs after the city screen has been added too, so plain text anywhere in the
        // main screen, its tabs or the city screen fails here with its screen name and text.
        assertEquals(new ArrayList<String>(), plain);

        Menu menu = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
        for (int i = 0; i < menu.size(); i++) {
            Spanned title = (Spanned) menu.getItem(i).getTitle();
            CustomTypefaceSpan[] spans = title.getSpans(0, title.length(), CustomTypefaceSpan.class);
            // Each title needs exactly one span covering all of it; a 7-character title, for
            // example, needs a span from 0 to 7.
            assertEquals(1, spans.length);
            assertEquals(title.length(), title.getSpanEnd(spans[0]) - title.getSpanStart(spans[0]));
            TextPaint paint = new TextPaint();
            // updateDrawState sets the span's typeface on the paint, which lets its family be read
            // without a TextView.
            spans[0].updateDrawState(paint);
            assertEquals(FONT, family(paint.getTypeface()));
        }
    }

    @Test
    public void everyOtherScreenShowsTheAppsFont() {
        // A stored favourite with place id 1 gives the favourites screen a row to render. The
        // other screens below are opened for id 1 as well.
        Favourite_Table_Model favourite = new Favourite_Table_Model();
        favourite.setPlace_id(1);
        favourite.setName("Al Waha");
        favourite.setProvince(1);
        favourite.setAbout("Restaurant");
        new AppDataBase(app).AddFavouite(favourite);
        List<String> plain = new ArrayList<>();
        check(plain, screen(OthersActivity.class).putExtra("aType", "links").putExtra("aTitle", "Links"), R.id.rv_links);
        check(plain, screen(MyAdsActivity.class).putExtra("act_type", "fav"), R.id.rv_mAds);
        check(plain, screen(ContactUs.class), R.id.c_tv_email);
        // A loaded id of 0 means there is no view to wait on, so the screen is walked straight
        // after setup.
        check(plain, screen(NewsDetailsActivity.class).putExtra("newsId", 1).putExtra("newsTitle", "News"), 0);
        check(plain, screen(PlaceDetailsActivity.class).putExtra("ad_id", 1), R.id.details_tvPlaceName);
        check(plain, screen(ServiceCategories.class).putExtra("cityID", 1).putExtra("service_id", 1)
                .putExtra("serName", "Restaurants"), R.id.rv_serviceCategories);
        check(plain, screen(SerciveItems.class).putExtra("province_id", 1).putExtra("cat_id", 1)
                .putExtra("service_id", 1).putExtra("serviceName", "Arabic Food"), R.id.rv_normalItems);
        check(plain, screen(AddNewAdvertise.class), R.id.provinceSpinner);
        check(plain, screen(EdirAdActivity.class).putExtra("ad_id", 1).putExtra("device_id", "demo-device"), R.id.et_placeName);
        assertEquals(new ArrayList<String>(), plain);
    }

    private Intent screen(Class<? extends Activity> activity) {
        return new Intent(app, activity);
    }

    private void check(List<String> plain, Intent intent, int loaded) {
        Activity screen = Robolectric.buildActivity(
                (Class<? extends Activity>) shadowOf(intent).getIntentClass(), intent).setup().get();
        if (loaded != 0) {
            View view = screen.findViewById(loaded);
            // The loaded id must name either a TextView, which waits for text, or a ViewGroup,
            // which waits for children.
            waitFor(() -> view instanceof TextView ? ((TextView) view).length() > 0 : ((ViewGroup) view).getChildCount() > 0);
        }
        collectPlain(screen.findViewById(android.R.id.content), plain);
    }

    private static void collectPlain(View view, List<String> plain) {
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectPlain(((ViewGroup) view).getChildAt(i), plain);
            }
        } else if (view instanceof TextView && view.isShown() && view.getWidth() > 0
                && !FONT.equals(family(((TextView) view).getTypeface()))) {
            plain.add(view.getContext().getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
    }

    private static String family(Typeface typeface) {
        return typeface == null ? null : shadowOf(typeface).getFontDescription().getFamilyName();
    }
}
