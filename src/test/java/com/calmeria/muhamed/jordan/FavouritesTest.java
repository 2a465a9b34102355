/*
 * Robolectric tests of MyAdsActivity opened with act_type "fav", the favourites list. The first
 * test starts the splash screen and favourites three places from their details screens. It then
 * checks that the list holds them by descending place id (15, 5, 2), with each name view showing
 * name and address, and that a row's button starts PlaceDetailsActivity for its ad id. The second
 * test checks the not-found message when nothing is saved.
 */
package com.calmeria.muhamed.jordan;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;

import static com.calmeria.muhamed.jordan.BrowseTest.row;
import static com.calmeria.muhamed.jordan.PlaceDetailsTest.details;
import static org.junit.Assert.assertEquals;

/** My favourites (MyAdsActivity with act_type "fav", as the drawer opens it). */
public class FavouritesTest extends AppTestBase {
    private static MyAdsActivity favourites() {
        return start(MyAdsActivity.class, new Intent().putExtra("act_type", "fav"));
    }

    @Test
    public void favouritesListTheSavedPlacesByPlaceIdDescendingAndARowOpensItsDetails() {
        started(start(SplashScreen.class, null));
        // Places are favourited in the order 2, 15, 5, which is not sorted, so the order the list
        // shows must come from the list's own sorting.
        for (int adId : new int[]{2, 15, 5}) {
            details(adId).findViewById(R.id.favourite_1).performClick();
        }
        MyAdsActivity screen = favourites();
        assertEquals("My favourites", text(screen, R.id.title_text));
        RecyclerView list = screen.findViewById(R.id.rv_mAds);
        assertEquals(3, list.getAdapter().getItemCount());
        View first = row(list, 0);
        // The name view joins the place's name and its address with " , ".
        assertEquals("فندق عمان الكبير | Grand Amman Hotel , Zahran St, Amman", text(first, R.id.row_normalName));
        assertEquals("فندق خمس نجوم في قلب عمان. Five-star hotel in the heart of Amman.", text(first, R.id.row_normalAbout));
        assertEquals("Amman", text(first, R.id.row_normalProvince));
        assertEquals("مطبخ جبل عمان | Jabal Amman Kitchen , 1st Circle, Amman", text(row(list, 1), R.id.row_normalName));
        assertEquals("بيت الفلافل | Falafel House , Downtown, Amman", text(row(list, 2), R.id.row_normalName));

        row(list, 1).findViewById(R.id.row_normalBtn).performClick();
        Intent opened = started(screen);
        assertEquals(PlaceDetailsActivity.class.getName(), opened.getComponent().getClassName());
        // Row 1 is the middle entry of 15, 5, 2, so its details open for ad 5.
        assertEquals(5, opened.getIntExtra("ad_id", 0));
    }

    @Test
    public void withoutFavouritesTheScreenSaysSo() {
        // No favourite is added in this test, so the list is empty and the not-found text shows in
        // its place.
        MyAdsActivity screen = favourites();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_notFound).getVisibility());
        assertEquals("You have no favourites yet", text(screen, R.id.tv_notFound));
        assertEquals(View.GONE, screen.findViewById(R.id.rv_mAds).getVisibility());
    }
}
