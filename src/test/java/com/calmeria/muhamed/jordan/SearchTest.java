/*
 * Robolectric tests of the search tab on the main screen. Each test calls searchTab first, because
 * it sets main, which search reads. search fills the form, taps search and returns the Intent that
 * the tap started. results checks that Intent, starts MyAdsActivity with it and waits until the
 * list has loaded. rows reads one text view from each laid-out row. The picture test creates its
 * own ads and turns them back off in a finally block.
 */
package com.calmeria.muhamed.jordan;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import static com.calmeria.muhamed.jordan.MainTabsTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class SearchTest extends AppTestBase {
    private MainActivity main;

    /**
     * The services spinner gets its adapter only after the tab is shown, and search selects by
     * position, so selecting before this wait could hit an empty spinner.
     */
    private void searchTab(double lat, double lon) {
        main = startMain(lat, lon);
        selectTab(main, 1);
        waitFor(() -> ((Spinner) main.findViewById(R.id.catsSpinner)).getAdapter() != null);
    }

    /** Fills the form (0: nothing chosen) and taps search; returns the screen it opens, or null. */
    private Intent search(int kind, String keyword, int province, int service) {
        ((CheckBox) main.findViewById(kind)).setChecked(true);
        ((EditText) main.findViewById(R.id.et_search)).setText(keyword);
        Spinner provinces = main.findViewById(R.id.governSpinner);
        Spinner services = main.findViewById(R.id.catsSpinner);
        provinces.setSelection(province);
        services.setSelection(service);
        // The province spinner is only waited for while it is shown: the nearest search hides its
        // row (see the GONE check below). Idling the looper afterwards lets the selection
        // callbacks run before the click.
        waitFor(() -> !(provinces.isShown() && provinces.isLayoutRequested()) && !services.isLayoutRequested());
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.btnSearch).performClick();
        // This is null when the click started nothing, which is how a refused search shows up
        // here.
        return shadowOf(main).getNextStartedActivity();
    }

    private static MyAdsActivity results(Intent search) {
        assertEquals(MyAdsActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("search", search.getStringExtra("act_type"));
        MyAdsActivity results = start(MyAdsActivity.class, search);
        RecyclerView list = results.findViewById(R.id.rv_mAds);
        // The wait ends on either outcome, a laid-out row or the not-found text, so empty results
        // return as well.
        waitFor(() -> list.getChildCount() > 0 || results.findViewById(R.id.tv_notFound).isShown());
        return results;
    }

    /** The text in view id of the rows laid out. */
    private static List<String> rows(MyAdsActivity results, int id) {
        RecyclerView list = results.findViewById(R.id.rv_mAds);
        List<String> shown = new ArrayList<>();
        // Only positions with a view holder, that is rows laid out, are added, so the list can be
        // shorter than the adapter's item count.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            if (row != null) shown.add(text(row.itemView, id));
        }
        return shown;
    }

    @Test
    public void generalSearchShowsTheBackendsResultsAndPagesOnAsTheListScrolls() {
        searchTab(31.95, 35.93);
        MyAdsActivity results = results(search(R.id.generalCheck, "restaurant", 1, 1));
        assertEquals("Search results", text(results, R.id.title_text));
        assertEquals("مطعم الواحة | Al Waha Restaurant", rows(results, R.id.row_normalName).get(0));
        RecyclerView list = results.findViewById(R.id.rv_mAds);
        // Scrolling near the end of what has loaded makes the list fetch more; the wait below ends
        // once a sixth item exists.
        list.scrollToPosition(4);
        waitFor(() -> list.getAdapter().getItemCount() > 5);
        list.scrollToPosition(5);
        waitFor(() -> list.findViewHolderForAdapterPosition(5) != null);
        View sixth = list.findViewHolderForAdapterPosition(5).itemView;
        assertEquals("كنافة البلد | Downtown Knafeh", text(sixth, R.id.row_normalName));
        assertEquals("Amman", text(sixth, R.id.row_normalProvince));

        // A second search from the same main screen, whose keyword matches no place, shows the
        // not-found text instead of rows.
        assertEquals("No results found", text(results(search(R.id.generalCheck, "no such place", 1, 1)), R.id.tv_notFound));
    }

    @Test
    public void mostRatedAndNearestListTheirResultsInOrder() {
        searchTab(29.527, 35.0);
        // In the most rated list the province view shows the rating as text such as "Rating 4.5",
        // which rate turns into 4.5.
        List<String> rates = rows(results(search(R.id.mostRatedCheck, "", 1, 1)), R.id.row_normalProvince);
        assertTrue(rates.size() > 1);
        for (int i = 1; i < rates.size(); i++) {
            assertTrue(rates.toString(), rate(rates.get(i - 1)) >= rate(rates.get(i)));
        }

        // Province 0 (nothing chosen) is accepted for the nearest search, and the Intent carries
        // the start point that searchTab gave.
        Intent near = search(R.id.nearestCheck, "", 0, 1);
        assertEquals(29.527, near.getDoubleExtra("lat", 0), 1e-9);
        assertEquals(35.0, near.getDoubleExtra("lon", 0), 1e-9);
        MyAdsActivity nearest = results(near);
        assertEquals(View.GONE, main.findViewById(R.id.provLinear).getVisibility());
        assertEquals("[مطعم البحر الأحمر | Red Sea Fish Restaurant, مقهى الشاطئ | Beach Cafe]",
                rows(nearest, R.id.row_normalName).subList(0, 2).toString());
        // In the nearest list the province view shows a distance; the first place is 0.0 km from
        // the start point.
        assertEquals("0.0 km", rows(nearest, R.id.row_normalProvince).get(0));
    }

    private static double rate(String shown) {
        return Double.parseDouble(shown.replace("Rating ", ""));
    }

    /** "Reused place i", active, with a picture of its own colour for even i and none for odd i. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void resultRowsThatTheListReusesShowTheirOwnPicture() throws IOException {
        // Only the ids created here are kept, so the finally block turns off just these ads even
        // if creation stops partway.
        List<Integer> ids = new ArrayList<>();
        try {
            for (int i = 0; i < 12; i++) {
                // Even i gets a picture of its own colour and odd i gets none, so rows that swap
                // between the two cases are exercised.
                ids.add(MyAdsTest.createAd("search-device", "Reused place " + i, i % 2 == 0 ? MyAdsTest.png(MyAdsTest.colour(i)) : null, null));
                backend.setAdStatus(ids.get(i), 1);
            }
            searchTab(31.95, 35.93);
            // Scrolling the whole list makes it reuse row views, and each row is checked as it is
            // shown.
            MyAdsTest.scrollThrough(results(search(R.id.generalCheck, "Reused place", 1, 1)).findViewById(R.id.rv_mAds), SearchTest::showsItsOwnPicture);
            MyAdsTest.scrollThrough(results(search(R.id.mostRatedCheck, "", 1, 1)).findViewById(R.id.rv_mAds), SearchTest::showsItsOwnPicture);
        } finally {
            ids.forEach(id -> backend.setAdStatus(id, 0));
        }
    }

    /** Other places' rows (the seed's, in the most rated list) are not checked. */
    private static boolean showsItsOwnPicture(View row, Bitmap noImage) {
        String name = text(row, R.id.row_normalName);
        if (!name.startsWith("Reused place ")) return true;
        // For example, "Reused place 10" gives i = 10, which is even, so that row must show its
        // own picture.
        int i = Integer.parseInt(name.substring("Reused place ".length()));
        return MyAdsTest.showsPicture(row, i % 2 == 0, i, noImage);
    }

    @Test
    public void aMissingKeywordProvinceOrServiceIsRefused() {
        searchTab(31.95, 35.93);
        // An empty keyword is marked as an error on the field itself, and no screen opens.
        assertNull(search(R.id.generalCheck, "", 1, 1));
        assertEquals("This field is required", error(main, R.id.et_search));
        String province = "Please choose a governorate", service = "Please choose a service";
        assertRefused(search(R.id.generalCheck, "cafe", 0, 1), province);
        assertRefused(search(R.id.generalCheck, "cafe", 1, 0), service);
        assertRefused(search(R.id.mostRatedCheck, "", 0, 1), province);
        assertRefused(search(R.id.mostRatedCheck, "", 1, 0), service);
        // The nearest search is refused for the missing service even though no province is chosen
        // either.
        assertRefused(search(R.id.nearestCheck, "cafe", 0, 0), service);
    }

    private static void assertRefused(Intent opened, String message) {
        assertNull(opened);
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        // Resetting stops the next check from reading this toast again.
        ShadowToast.reset();
    }
}
