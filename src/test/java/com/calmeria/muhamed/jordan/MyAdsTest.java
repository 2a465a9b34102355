/*
 * Tests the My ads screen for a device known by its ANDROID_ID. createAd posts ads straight to the
 * backend as multipart forms under a chosen device id, setDevice makes the app report that same
 * id, and myAds opens the screen from the drawer and waits for rows. Ads waiting for review must
 * show in red with their views row hidden; active ones show in the dark text colour with views
 * visible. scrollThrough and showsItsOwnAd check recycled rows against the ad each row names, and
 * colour and png build small solid pictures whose pixel identifies the ad. Backend failures are
 * switched on in try blocks and reset in finally.
 */
package com.calmeria.muhamed.jordan;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.function.BiPredicate;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import static com.calmeria.muhamed.jordan.MainTabsTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class MyAdsTest extends AppTestBase {
    /** An ad of the device, created on the backend as the app's form would send it (it waits for review). */
    static int createAd(String device, String name, byte[] picture, String whatsapp) throws IOException {
        // Every field except whatsapp and image is fixed, so ads differ only by device, name and
        // the optional parts.
        MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("name", name).addFormDataPart("about", "A place of " + device)
                .addFormDataPart("address", "Khalda, Amman").addFormDataPart("phone", "0791112223")
                .addFormDataPart("email", "me@example.org").addFormDataPart("lat", "31.99").addFormDataPart("lon", "35.84")
                .addFormDataPart("category_id", "1").addFormDataPart("province_id", "1")
                .addFormDataPart("device_id", device);
        if (whatsapp != null) {
            form.addFormDataPart("whatsapp", whatsapp);
        }
        if (picture != null) {
            form.addFormDataPart("image", "photo.png", RequestBody.create(MediaType.parse("image/png"), picture));
        }
        // The call is synchronous and reads the whole body; the id comes from data.id in the JSON
        // answer, and a missing field throws.
        String answer = new OkHttpClient().newCall(new Request.Builder().url(backend.baseUrl() + "create-ad").post(form.build()).build())
                .execute().body().string();
        return new Gson().fromJson(answer, JsonObject.class).getAsJsonObject("data").get("id").getAsInt();
    }

    static void setDevice(String device) {
        // Writing ANDROID_ID ties the screen to the ads created with the same device string.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, device);
    }

    /** My ads, opened from the main screen's drawer, once it lists the ads. */
    static MyAdsActivity myAds() {
        // drawer returns the started Intent, whose act_type must be "ads" before it is used to
        // start the screen.
        Intent opened = drawer(start(MainActivity.class, null), R.id.nav_mAds);
        assertEquals("ads", opened.getStringExtra("act_type"));
        MyAdsActivity ads = start(MyAdsActivity.class, opened);
        waitFor(() -> ((RecyclerView) ads.findViewById(R.id.rv_mAds)).getChildCount() > 0);
        return ads;
    }

    @Test
    public void myAdsListsTheDevicesAdsInactiveInRedAndEditsOrDeletesThem() throws IOException {
        setDevice("my-ads-device");
        // Both ads start waiting and only the second is activated, so the list should show one red
        // row and one normal row.
        int waiting = createAd("my-ads-device", "Quiet Garden", null, null);
        int active = createAd("my-ads-device", "Sunny Terrace", null, null);
        backend.setAdStatus(active, 1);
        MyAdsActivity ads = myAds();
        assertEquals("My ads", text(ads, R.id.title_text));
        RecyclerView list = ads.findViewById(R.id.rv_mAds);
        assertEquals(2, list.getAdapter().getItemCount());
        // Rows follow creation order here: the waiting ad first, the active one second.
        View first = list.findViewHolderForAdapterPosition(0).itemView, second = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Quiet Garden", text(first, R.id.row_normalName));
        int red = ads.getResources().getColor(R.color.red);
        assertEquals(red, ((TextView) first.findViewById(R.id.row_normalName)).getCurrentTextColor());
        assertEquals(View.GONE, first.findViewById(R.id.row_viewsLinear).getVisibility());
        assertEquals("Sunny Terrace", text(second, R.id.row_normalName));
        assertNotEquals(red, ((TextView) second.findViewById(R.id.row_normalName)).getCurrentTextColor());

        // Edit must open EdirAdActivity with the waiting ad's id; the default of 0 makes a missing
        // extra fail the comparison.
        first.findViewById(R.id.row_edit).performClick();
        Intent edit = shadowOf(ads).getNextStartedActivity();
        assertEquals(EdirAdActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(waiting, edit.getIntExtra("ad_id", 0));

        // The first delete runs against a failing backend: after confirming, the connection toast
        // must appear and both ads must stay in the list.
        backend.failWith(1000);
        try {
            second.findViewById(R.id.row_delete).performClick();
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            waitFor(() -> "Please check your internet connection".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            backend.failWith(0);
        }
        assertEquals(2, list.getAdapter().getItemCount());
        // The second delete, with the backend restored, must ask for confirmation, remove the ad
        // on the backend and drop it from the adapter.
        second.findViewById(R.id.row_delete).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to delete this ad?", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "The ad was deleted".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(backend.ad(active));
        assertEquals(1, list.getAdapter().getItemCount());
    }

    /** "Place i": the first six wait for review and have pictures of their own colours; the rest are active, without. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void rowsThatTheListReusesShowTheirOwnAd() throws IOException {
        setDevice("long-list-device");
        for (int i = 0; i < 12; i++) {
            // Ads 0 to 5 get a picture of colour(i) and status 0; ads 6 to 11 get no picture and
            // status 1. For example, Place 3 gets rgb(250, 60, 90) and shows in red.
            int id = createAd("long-list-device", "Place " + i, i < 6 ? png(colour(i)) : null, null);
            backend.setAdStatus(id, i < 6 ? 0 : 1);
        }
        RecyclerView list = myAds().findViewById(R.id.rv_mAds);
        // Twelve ads must not all fit on screen, otherwise no row would be reused and the check
        // would not cover rebinding.
        assertTrue(list.getChildCount() < list.getAdapter().getItemCount());
        scrollThrough(list, MyAdsTest::showsItsOwnAd);
    }

    /** Scrolls the list to its end half a screen at a time, waiting at each stop until every row on screen shows its own ad. */
    static void scrollThrough(RecyclerView list, BiPredicate<View, Bitmap> showsItsOwnAd) {
        // The placeholder is decoded once and passed to the predicate, so rows without a picture
        // are compared with it pixel by pixel.
        Bitmap noImage = BitmapFactory.decodeResource(list.getResources(), R.drawable.no_image_image);
        BooleanSupplier rowsShowTheirOwnAds = () -> {
            for (int r = 0; r < list.getChildCount(); r++) {
                if (!showsItsOwnAd.test(list.getChildAt(r), noImage)) return false;
            }
            return true;
        };
        // Pictures may still be loading, so each stop waits until the condition holds rather than
        // checking once.
        waitFor(rowsShowTheirOwnAds);
        while (list.canScrollVertically(1)) {
            // Moving half a screen per step means no row is skipped, and rows leaving the top are
            // rebound at the bottom.
            list.scrollBy(0, list.getHeight() / 2);
            waitFor(rowsShowTheirOwnAds);
        }
    }

    /** Whether the row shows picture i (of colour(i)) or, for an ad without one, the no-image picture. */
    static boolean showsPicture(View row, boolean pictured, int i, Bitmap noImage) {
        Drawable picture = ((ImageView) row.findViewById(R.id.row_normalLogo)).getDrawable();
        // Any drawable that is not a BitmapDrawable, or no drawable at all, counts as not showing
        // the picture. A pictured ad is recognised by its top-left pixel, because png fills the
        // whole bitmap with one colour.
        return picture instanceof BitmapDrawable shown
                && (pictured ? shown.getBitmap().getPixel(0, 0) == colour(i) : shown.getBitmap().sameAs(noImage));
    }

    static int colour(int i) {
        // Green rises by 20 per index, so the pictured ads 0 to 5 get green values 0 to 100, each
        // a different colour.
        return Color.rgb(250, 20 * i, 90);
    }

    static byte[] png(int colour) {
        // The bitmap is 8 by 8 ARGB, filled with one colour. PNG is lossless, so the decoded pixel
        // equals the colour exactly.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    private static boolean showsItsOwnAd(View row, Bitmap noImage) {
        Resources res = row.getResources();
        // The index is parsed from the row's own name after "Place ", so each row is judged by the
        // ad it claims to show; any other name form throws NumberFormatException.
        int i = Integer.parseInt(text(row, R.id.row_normalName).substring("Place ".length()));
        boolean active = i >= 6;
        // Active rows need the dark text colour, a visible views row and the no-image picture;
        // waiting rows need red text, a hidden views row and their own coloured picture.
        return ((TextView) row.findViewById(R.id.row_normalName)).getCurrentTextColor()
                == res.getColor(active ? R.color.textDark : R.color.red)
                && row.findViewById(R.id.row_viewsLinear).getVisibility() == (active ? View.VISIBLE : View.GONE)
                && showsPicture(row, !active, i, noImage);
    }

    @Test
    public void aDeviceWithoutAdsIsToldSoAndAServerErrorIsShown() {
        setDevice("device-without-ads");
        // The Intent is built directly, not through the drawer, and reused for the second start.
        Intent ads = new Intent(RuntimeEnvironment.getApplication(), MyAdsActivity.class).putExtra("act_type", "ads");
        MyAdsActivity none = start(MyAdsActivity.class, ads);
        waitFor(() -> none.findViewById(R.id.tv_notFound).isShown());
        assertEquals("You have no ads yet", text(none, R.id.tv_notFound));
        // With failWith(500), the second start must show the server-error toast.
        backend.failWith(500);
        try {
            start(MyAdsActivity.class, ads);
            waitFor(() -> "Server error, please try again later".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            backend.failWith(0);
        }
    }
}
