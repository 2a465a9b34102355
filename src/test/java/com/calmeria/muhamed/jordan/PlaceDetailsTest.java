/*
 * Tests the place details screen against the test backend. details starts the screen for an ad id
 * and waits for the place name, heart checks which favourite icon shows, and tap clicks a view and
 * returns the started Intent or null. Expected values come from the backend's ads (1 with every
 * contact, 2 without several, 4 and 6 for favourites, 5 for rating, 15 with an https website) or
 * from its live records such as views and the average rate. The slider helpers, start and text are
 * imported statically from BrowseTest.
 */
package com.calmeria.muhamed.jordan;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.calmeria.muhamed.jordan.BrowseTest.slides;
import static com.calmeria.muhamed.jordan.BrowseTest.start;
import static com.calmeria.muhamed.jordan.BrowseTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A place's details, its hand-offs to other apps, the favourite heart and the rating. */
public class PlaceDetailsTest extends AppTestBase {
    /** The details screen of an ad, opened as the lists open it, once the backend's answer is shown. */
    static PlaceDetailsActivity details(int adId) {
        // The Intent carries only the ad_id extra.
        PlaceDetailsActivity screen = start(PlaceDetailsActivity.class, new Intent().putExtra("ad_id", adId));
        // A non-empty place name means the backend's answer has been applied.
        waitFor(() -> text(screen, R.id.details_tvPlaceName).length() > 0);
        return screen;
    }

    static void heart(PlaceDetailsActivity screen, boolean filled) {
        // favourite_2 is the filled heart and favourite_1 the empty one; exactly one of them must
        // be shown.
        assertEquals(filled, screen.findViewById(R.id.favourite_2).isShown());
        assertEquals(!filled, screen.findViewById(R.id.favourite_1).isShown());
    }

    private static Intent tap(PlaceDetailsActivity screen, int id) {
        screen.findViewById(id).performClick();
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void detailsShowTheBackendsPlaceItsImagesInTheGalleryAndItsMarkOnTheMap() {
        PlaceDetailsActivity screen = details(1);
        assertEquals("مطعم الواحة | Al Waha Restaurant , Rainbow St, Jabal Amman",
                text(screen, R.id.details_tvPlaceName));
        // The expected view count is read from the backend's record rather than written as a fixed
        // number.
        assertEquals(String.valueOf(backend.ad(1).get("views").getAsInt()), text(screen, R.id.details_tvViews));
        assertEquals("مطعم مأكولات أردنية: منسف ومشاوي. Jordanian restaurant: mansaf and grills.",
                text(screen, R.id.details_tvAbout));
        // The rating bar may round the average, so a difference of up to 0.5 is accepted.
        assertEquals(backend.averageRate(1), ((RatingBar) screen.findViewById(R.id.detailsRating)).getRating(), 0.5);
        assertEquals("0791000001", text(screen, R.id.details_tvPhone));
        assertEquals("962791000001", text(screen, R.id.details_tvWhatsapp));
        assertEquals("alwaha.example", text(screen, R.id.details_tvWebsite));
        assertEquals("facebook.com/alwaha.example", text(screen, R.id.details_tvFacebook));
        assertEquals("twitter.com/alwaha_example", text(screen, R.id.details_tvTwitter));
        assertEquals("info@alwaha.example", text(screen, R.id.details_tvEmail));

        SliderLayout slider = screen.findViewById(R.id.detailsSlider);
        // The slider must hold the ad's two images in order, and clicking the second opens a
        // gallery dialog.
        assertEquals(2, slides(slider).size());
        assertTrue(slides(slider).get(0).getUrl().endsWith("/images/ad-1.png"));
        assertTrue(slides(slider).get(1).getUrl().endsWith("/images/ad-1b.png"));
        slides(slider).get(1).getView().performClick();
        Dialog gallery = ShadowDialog.getLatestDialog();
        assertTrue(gallery.isShowing());
        // The gallery page must be a title followed by a ScrollView holding one child per image,
        // two here.
        ViewGroup page = (ViewGroup) ((ViewGroup) gallery.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("مطعم الواحة | Al Waha Restaurant", ((TextView) page.getChildAt(0)).getText().toString());
        assertEquals(2, ((ViewGroup) ((ScrollView) page.getChildAt(1)).getChildAt(0)).getChildCount());

        // The map arrives asynchronously; it must hold exactly one marker at the place's
        // coordinates, and that marker must be the camera target.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        waitFor(() -> map[0] != null);
        List<Marker> marks = map[0].getMarkers();
        assertEquals(1, marks.size());
        assertEquals(31.9522, marks.get(0).getPosition().latitude, 1e-9);
        assertEquals(35.9304, marks.get(0).getPosition().longitude, 1e-9);
        assertEquals(marks.get(0).getPosition(), map[0].getCameraPosition().target);
    }

    @Test
    public void contactsDirectionsAndShareHandOnToOtherApps() {
        PlaceDetailsActivity screen = details(1);
        // Each contact view starts an Intent built from the shown values: a dial with a tel URI, a
        // chat addressed by the number plus a suffix, http added before bare web addresses, and a
        // mailto URI.
        Intent dial = tap(screen, R.id.details_phone);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0791000001", dial.getDataString());
        Intent whatsapp = tap(screen, R.id.details_whatsapp);
        assertEquals(new ComponentName("com.whatsapp", "com.whatsapp.Conversation"), whatsapp.getComponent());
        assertEquals("962791000001@s.whatsapp.net", whatsapp.getStringExtra("jid"));
        assertEquals("http://alwaha.example", tap(screen, R.id.details_website).getDataString());
        assertEquals("http://facebook.com/alwaha.example", tap(screen, R.id.details_facebook).getDataString());
        assertEquals("http://twitter.com/alwaha_example", tap(screen, R.id.details_twitter).getDataString());
        Intent mail = tap(screen, R.id.details_tvEmail);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:info@alwaha.example", mail.getDataString());
        assertEquals("google.navigation:q=31.9522,35.9304", tap(screen, R.id.details_directions).getDataString());
        // Share starts a chooser whose wrapped Intent is an ACTION_SEND carrying the place's web
        // address.
        Intent share = tap(screen, R.id.details_share).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("http://app-backend.example/province/1/categories/1/ad/1", share.getStringExtra(Intent.EXTRA_TEXT));

        // A website that already has a scheme keeps it instead of getting http added.
        assertEquals("https://grandamman.example", tap(details(15), R.id.details_website).getDataString());
        PlaceDetailsActivity bare = details(2);
        // Ad 2 has none of these contacts, so tapping them must start nothing.
        assertNull(tap(bare, R.id.details_whatsapp));
        assertNull(tap(bare, R.id.details_tvEmail));
        assertNull(tap(bare, R.id.details_facebook));
        assertNull(tap(bare, R.id.details_twitter));
    }

    @Test
    public void shareBeforeTheDetailsArriveSharesNothing() {
        // Delaying answers by 1000 ms lets share be tapped before the details arrive; it must then
        // start nothing.
        backend.delayAnswers(1000);
        try {
            assertNull(tap(start(PlaceDetailsActivity.class, new Intent().putExtra("ad_id", 6)), R.id.details_share));
        } finally {
            backend.delayAnswers(0);
        }
    }

    @Test
    public void theHeartAddsThePlaceToFavouritesAndTakesItOff() {
        // Ad 4 starts outside favourites. After the heart is filled, a new screen for ad 4 shows
        // it filled while ad 6 stays empty, so favourites are kept per ad and across screens.
        // Emptying the heart then shows empty on a fresh screen as well.
        PlaceDetailsActivity screen = details(4);
        heart(screen, false);
        screen.findViewById(R.id.favourite_1).performClick();
        heart(screen, true);
        PlaceDetailsActivity again = details(4);
        heart(again, true);
        heart(details(6), false);
        again.findViewById(R.id.favourite_2).performClick();
        heart(again, false);
        heart(details(4), false);
    }

    @Test
    public void theRatingDialogSendsTheRatingAndTheBackendsAverageMoves() {
        // The rating is recorded under the device id, so a fixed ANDROID_ID lets the test find its
        // own entry.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "place-details-rater");
        // The average is read before rating so the test can check that it changes after the rating
        // of 1.
        double before = backend.averageRate(5);
        PlaceDetailsActivity screen = details(5);
        screen.findViewById(R.id.ratingClick).performClick();
        Dialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((RatingBar) dialog.findViewById(R.id.detailsRating)).setRating(1);
        dialog.findViewById(R.id.sendRateBtn).performClick();
        // Sending closes the dialog and shows the thanks toast at once, but the backend record
        // appears later, hence the wait.
        assertFalse(dialog.isShowing());
        assertEquals("Thank you for your rating", ShadowToast.getTextOfLatestToast());
        waitFor(() -> backend.ratings(5).containsKey("place-details-rater"));
        assertEquals(1.0, backend.ratings(5).get("place-details-rater"), 0);
        assertTrue(backend.averageRate(5) != before);
    }
}
