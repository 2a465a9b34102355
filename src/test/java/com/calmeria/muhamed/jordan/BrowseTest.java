/*
 * Walks the browse path against the seeded backend: the grid of governorates, a province's
 * services, a service's categories and a category's ads. Each test checks counts, names, slides
 * and the intent each tap starts. row waits until a list position is laid out, slides reads the
 * slider's real slide list, and each screen is built from the intent the screen before it produced
 * or from extras made by items. The last two tests make the backend fail and reset it in finally.
 */
package com.calmeria.muhamed.jordan;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calmeria.muhamed.jordan.ConnectionModels.SingleProvince;
import com.daimajia.slider.library.SliderAdapter;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.Tricks.InfinitePagerAdapter;
import com.daimajia.slider.library.Tricks.ViewPagerEx;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Governorates, a province's services, a service's categories, a category's ads. */
public class BrowseTest extends AppTestBase {
    /**
     * The main screen as a first run reaches it: the splash fills the provinces table, then opens it. Location is
     * granted, so no permission request joins the started activities.
     */
    static MainActivity mainScreen() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The splash is built without an intent, and the intent it starts next is used unchanged
        // to build MainActivity.
        return start(MainActivity.class, started(start(SplashScreen.class, null)));
    }

    static View row(RecyclerView list, int position) {
        // A position has no view holder until it is laid out, which for a list filled from a
        // network answer comes later; waitFor fails after 10 s.
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static List<BaseSliderView> slides(SliderLayout slider) {
        // The pager's adapter is the infinite wrapper; getRealAdapter gives the adapter whose
        // count is the number of slides added.
        SliderAdapter adapter = ((InfinitePagerAdapter) ((ViewPagerEx) slider.findViewById(
                com.daimajia.slider.library.R.id.daimajia_slider_viewpager)).getAdapter()).getRealAdapter();
        List<BaseSliderView> list = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            list.add(adapter.getSliderView(i));
        }
        return list;
    }

    /**
     * The argument order differs from the extras: items(1, 3, 5, "Hospitals") gives province_id 1,
     * service_id 3 and cat_id 5.
     */
    private static Intent items(int province, int service, int category, String name) {
        return new Intent().putExtra("province_id", province).putExtra("cat_id", category)
                .putExtra("service_id", service).putExtra("serviceName", name);
    }

    private static Intent amman(MainActivity main) {
        // Row 0 is Amman; tapping its image button opens its services, and the intent that tap
        // started is returned.
        row(main.findViewById(R.id.rv_govern), 0).findViewById(R.id.iv_govenBtn).performClick();
        return started(main);
    }

    @Test
    public void governoratesShowTheProvincesAndSlidesAndAProvinceOpensItsServices() {
        MainActivity main = mainScreen();
        RecyclerView grid = main.findViewById(R.id.rv_govern);
        assertEquals(12, grid.getAdapter().getItemCount());
        assertEquals("Amman", text(row(grid, 0), R.id.tv_governName));
        assertEquals("Irbid", text(row(grid, 1), R.id.tv_governName));

        SliderLayout slider = main.findViewById(R.id.slider);
        // Slides arrive from their own request, so the test waits for all 6 before reading them.
        waitFor(() -> slides(slider).size() == 6);
        assertEquals(View.VISIBLE, main.findViewById(R.id.sliderCard).getVisibility());
        assertTrue(slides(slider).get(0).getUrl().endsWith("/images/slide-1.png"));
        // The first slide opens ad 22 in PlaceDetailsActivity; the second opens its link as the
        // intent's data.
        slides(slider).get(0).getView().performClick();
        Intent ad = started(main);
        assertEquals(PlaceDetailsActivity.class.getName(), ad.getComponent().getClassName());
        assertEquals(22, ad.getIntExtra("ad_id", 0));
        slides(slider).get(1).getView().performClick();
        assertEquals("http://www.visitjordan.example", started(main).getDataString());

        Intent city = amman(main);
        assertEquals(CityServicesActivity.class.getName(), city.getComponent().getClassName());
        assertEquals(1, city.getIntExtra("cityID", 0));
        // The services are passed in the intent as a serializable list: Amman has 4, the first
        // tied back to city 1.
        @SuppressWarnings("unchecked")
        List<SingleProvince.Datum> services = (List<SingleProvince.Datum>) city.getSerializableExtra("dataList");
        assertEquals(4, services.size());
        assertEquals("Restaurants & Cafes", services.get(0).getNameEn());
        assertEquals(1, services.get(0).getCity_id());
    }

    @Test
    public void cityServicesShowTheProvinceItsServicesAndSlidesAndAServiceOpensItsCategories() {
        // Built from the exact intent Amman's tap produced.
        CityServicesActivity city = start(CityServicesActivity.class, amman(mainScreen()));
        assertEquals("Amman", text(city, R.id.texttest));
        RecyclerView grid = city.findViewById(R.id.rv_cityServices);
        assertEquals(4, grid.getAdapter().getItemCount());
        assertEquals("Restaurants & Cafes", text(row(grid, 0), R.id.row_serviceName));
        SliderLayout slider = city.findViewById(R.id.slider);
        // Amman has 3 slides, and the first opens ad 15.
        waitFor(() -> slides(slider).size() == 3);
        assertEquals(View.VISIBLE, city.findViewById(R.id.sliderCard).getVisibility());
        slides(slider).get(0).getView().performClick();
        assertEquals(15, started(city).getIntExtra("ad_id", 0));

        // Row 1 is the second service, so its id 2 is passed on together with Amman's city id 1.
        row(grid, 1).findViewById(R.id.row_serviceLinear).performClick();
        Intent categories = started(city);
        assertEquals(ServiceCategories.class.getName(), categories.getComponent().getClassName());
        assertEquals(1, categories.getIntExtra("cityID", 0));
        assertEquals(2, categories.getIntExtra("service_id", 0));
    }

    @Test
    public void serviceCategoriesShowTheCategoriesAndSlidesAndACategoryOpensItsAds() {
        // Started directly with the extras for city 1 and service 1, without going through the
        // earlier screens.
        ServiceCategories screen = start(ServiceCategories.class,
                new Intent().putExtra("cityID", 1).putExtra("service_id", 1));
        RecyclerView grid = screen.findViewById(R.id.rv_serviceCategories);
        // The grid's adapter is set once the categories arrive, so its presence marks the answer.
        waitFor(() -> grid.getAdapter() != null);
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals("Arabic Food", text(row(grid, 0), R.id.row_serviceName));
        SliderLayout slider = screen.findViewById(R.id.slider);
        waitFor(() -> slides(slider).size() == 2);
        slides(slider).get(0).getView().performClick();
        // Here the first slide opens a web link rather than an ad.
        assertEquals("https://amman-food.example", started(screen).getDataString());

        // The second category, Cafes with id 2, is passed on with province 1, service 1 and its
        // name as the title.
        row(grid, 1).findViewById(R.id.row_serviceLinear).performClick();
        Intent ads = started(screen);
        assertEquals(SerciveItems.class.getName(), ads.getComponent().getClassName());
        assertEquals(1, ads.getIntExtra("province_id", 0));
        assertEquals(2, ads.getIntExtra("cat_id", 0));
        assertEquals(1, ads.getIntExtra("service_id", 0));
        assertEquals("Cafes", ads.getStringExtra("serviceName"));
    }

    @Test
    public void serviceItemsShowVipAdsInTheSpecialRowTheRestInTheListAndAnAdOpensItsDetails() {
        SerciveItems screen = start(SerciveItems.class, items(1, 1, 1, "Arabic Food"));
        RecyclerView special = screen.findViewById(R.id.rv_specialItems);
        RecyclerView normal = screen.findViewById(R.id.rv_normalItems);
        waitFor(() -> normal.getAdapter() != null);
        assertEquals("Arabic Food", text(screen, R.id.title_text));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.itemsScroll).getVisibility());
        // VIP ads fill the special row (2 here) and the rest fill the normal list (4).
        assertEquals(2, special.getAdapter().getItemCount());
        assertEquals("مطعم الواحة | Al Waha Restaurant", text(row(special, 0), R.id.row_specialName));
        assertEquals("Amman", text(row(special, 0), R.id.row_specialProvince));
        assertEquals(4, normal.getAdapter().getItemCount());
        assertEquals("بيت الفلافل | Falafel House", text(row(normal, 0), R.id.row_normalName));

        // Each row opens its ad through its own clickable view: special row 1 opens ad 3 and
        // normal row 0 opens ad 2.
        row(special, 1).findViewById(R.id.row_specialLinear).performClick();
        assertEquals(3, started(screen).getIntExtra("ad_id", 0));
        row(normal, 0).findViewById(R.id.row_normalBtn).performClick();
        Intent details = started(screen);
        assertEquals(PlaceDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(2, details.getIntExtra("ad_id", 0));

        // Category 5 of service 3 has no VIP ad, so the special section is hidden and the list
        // holds the one normal ad.
        SerciveItems noVip = start(SerciveItems.class, items(1, 3, 5, "Hospitals"));
        waitFor(() -> ((RecyclerView) noVip.findViewById(R.id.rv_normalItems)).getAdapter() != null);
        assertEquals(View.GONE, noVip.findViewById(R.id.specialItemsLinear).getVisibility());
        assertEquals(1, ((RecyclerView) noVip.findViewById(R.id.rv_normalItems)).getAdapter().getItemCount());
    }

    @Test
    public void aProvinceWhoseServicesTheServerFailsStopsSpinningAndTakesTheNextTap() {
        MainActivity main = mainScreen();
        View amman = row(main.findViewById(R.id.rv_govern), 0).findViewById(R.id.iv_govenBtn);
        try {
            // The button's animation is the spinner set by the tap; it must be removed once the
            // 500 answer arrives.
            backend.failWith(500);
            amman.performClick();
            assertTrue(amman.getAnimation() != null);
            waitFor(() -> amman.getAnimation() == null);
        } finally {
            backend.failWith(0);
        }
        // After the reset a second tap must still open the services screen, so the failed request
        // left the button usable.
        assertEquals(CityServicesActivity.class.getName(), amman(main).getComponent().getClassName());
    }

    @Test
    public void failedAdsSayWhyAndEmptyCategoriesAndAdsSayNoServices() {
        try {
            backend.failWith(500);
            SerciveItems failed = start(SerciveItems.class, items(1, 1, 1, "Arabic Food"));
            waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            // A 500 answer shows as a toast, and the ads area stays hidden.
            assertEquals("Server error, please try again later", ShadowToast.getTextOfLatestToast());
            assertEquals(View.GONE, failed.findViewById(R.id.itemsScroll).getVisibility());
            backend.failWith(1000); // not an HTTP status: the answer can't be read, as when the connection fails
            SerciveItems offline = start(SerciveItems.class, items(1, 1, 1, "Arabic Food"));
            // An answer that can't be read shows the no-connection text instead of a toast.
            waitFor(() -> offline.findViewById(R.id.noConnectionText).getVisibility() == View.VISIBLE);
            assertEquals("Please check your internet connection", text(offline, R.id.noConnectionText));
        } finally {
            backend.failWith(0);
        }
        // City 3 has no categories for service 2, so the empty text shows and the grid is hidden.
        ServiceCategories categories = start(ServiceCategories.class,
                new Intent().putExtra("cityID", 3).putExtra("service_id", 2));
        waitFor(() -> categories.findViewById(R.id.tvNoCats).getVisibility() == View.VISIBLE);
        assertEquals("No services found", text(categories, R.id.tvNoCats));
        assertEquals(View.GONE, categories.findViewById(R.id.rv_serviceCategories).getVisibility());

        // Province 12 has no ads in category 2, and the screen says so in its no-connection text.
        SerciveItems none = start(SerciveItems.class, items(12, 1, 2, "Cafes"));
        waitFor(() -> none.findViewById(R.id.noConnectionText).getVisibility() == View.VISIBLE);
        assertEquals("No services found", text(none, R.id.noConnectionText));
        assertEquals(View.GONE, none.findViewById(R.id.itemsScroll).getVisibility());
    }
}
