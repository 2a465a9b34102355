/*
 * Drives the add-ad form end to end against the test backend. addAd opens the form from the main
 * screen, pickPlace answers the place picker, choose waits for a spinner's list and selects an
 * entry, and type fills a field. The first test submits a full ad with an image served by the
 * Gallery provider and checks what the backend stored. The second walks the form's refusals one at
 * a time and then a failed upload.
 */
package com.calmeria.muhamed.jordan;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.google.android.gms.location.places.ui.PlacePicker;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static com.calmeria.muhamed.jordan.MainTabsTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddAdTest extends AppTestBase {
    /** The gallery's side: serves the picked image (one of the backend's pictures) by its content Uri. */
    public static class Gallery extends ContentProvider {
        /**
         * The backend's own image, so the bytes stored after the upload can be compared with it
         * byte for byte.
         */
        static final File IMAGE = backend.imagesDir().resolve("ad-2.png").toFile();

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return "image/png"; }
        /**
         * Every Uri gets a read-only descriptor of the same IMAGE, whatever its path.
         */
        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return new ParcelFileDescriptor(ParcelFileDescriptor.open(IMAGE, ParcelFileDescriptor.MODE_READ_ONLY)) {
                @Override public void close() { } // closing needs java.io opened to reflection
            };
        }
        /**
         * Returns no cursor, so no column such as a file path is offered for the Uri, and a reader
         * has to open the stream.
         */
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Opens the form through the main screen's add button under the given device id, which the
     * stored ad's device_id shows later, and builds the activity that button started.
     */
    static AddNewAdvertise addAd(String device) {
        MyAdsTest.setDevice(device);
        MainActivity main = startMain(31.95, 35.93);
        main.findViewById(R.id.addAdv).performClick();
        return start(AddNewAdvertise.class, shadowOf(main).getNextStartedActivity());
    }

    /** Taps the location button and has the place picker answer with this place. */
    static void pickPlace(Activity form, double lat, double lon, String address) {
        // Location permission is granted before the tap. The picker's answer is delivered by
        // receiveResult as the result of the exact intent the form started.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        form.findViewById(R.id.addLocation).performClick();
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(PlacePicker.ACTION_PICK_PLACE, pick.getAction());
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra(PlacePicker.EXTRA_LATITUDE, lat)
                .putExtra(PlacePicker.EXTRA_LONGITUDE, lon).putExtra(PlacePicker.EXTRA_ADDRESS, address));
    }

    /** Selects name once the spinner shows its list (as a user would pick it); returns what it held. */
    static List<String> choose(Activity form, int spinnerId, String name) {
        Spinner spinner = form.findViewById(spinnerId);
        // Waits until the list holds more than its first entry, a row is shown and no layout is
        // pending, so the selection is made on the finished list.
        waitFor(() -> spinner.getAdapter() != null && spinner.getAdapter().getCount() > 1
                && spinner.getSelectedView() != null && !spinner.isLayoutRequested());
        // Runs the main looper's queued work, so nothing left over from loading the list runs
        // after the selection.
        shadowOf(Looper.getMainLooper()).idle();
        SpinnerAdapter items = spinner.getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < items.getCount(); i++) names.add(String.valueOf(items.getItem(i)));
        // Position 0 is the list's first entry, which the tests skip with subList(1, ...).
        spinner.setSelection(names.indexOf(name));
        // The selection counts as done once the shown row reads name; the idle that follows lets
        // whatever the selection posted run before the caller goes on.
        waitFor(() -> spinner.getSelectedView() != null && name.equals(((TextView) spinner.getSelectedView()).getText().toString()));
        shadowOf(Looper.getMainLooper()).idle();
        return names;
    }

    static void type(Activity form, int id, String text) {
        EditText field = form.findViewById(id);
        field.setText(text);
        // Clears any error left by an earlier refused submit, so an error read later comes from
        // the newest submit.
        field.setError(null);
    }

    @Test
    public void aNewAdWithItsPlaceAndImageIsSentAndHeldByTheBackend() throws Exception {
        AddNewAdvertise form = addAd("add-ad-device");
        choose(form, R.id.provinceSpinner, "Balqa");
        List<String> services = choose(form, R.id.serviceSpinner, "Tourism");
        // subList(1, ...) skips the first entry; the rest are the services for Balqa, in the
        // backend's order.
        assertEquals("[Restaurants & Cafes, Medical, Tourism]", services.subList(1, services.size()).toString());
        List<String> categories = choose(form, R.id.sectionSpinner, "Nature Reserves");
        assertEquals("[Nature Reserves]", categories.subList(1, categories.size()).toString());

        pickPlace(form, 32.0392, 35.7272, "Salt, Balqa");
        assertEquals("Salt, Balqa", text(form, R.id.et_fullAddress));

        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ImageView image = form.findViewById(R.id.add_mImg);
        // Kept to show that the pick replaced the form's image, not merely that some image is
        // there.
        Drawable before = image.getDrawable();
        form.findViewById(R.id.addImgBtn).performClick();
        // Opens the image-source dialog and taps its gallery button, which must start an
        // ACTION_PICK request.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.diag_galleryBtn).performClick();
        Intent gallery = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        shadowOf(form).receiveResult(gallery, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/42")));
        assertNotNull(image.getDrawable());
        assertNotEquals(before, image.getDrawable());

        type(form, R.id.et_placeName, "Balqa Hilltop Camp");
        type(form, R.id.et_about, "Tents under the stars.");
        type(form, R.id.etPhone, "0793334445");
        ((CheckBox) form.findViewById(R.id.cb_agreement)).setChecked(true);
        form.findViewById(R.id.btn_register).performClick();
        // The form finishes only after the backend has taken the ad.
        waitFor(form::isFinishing);
        assertEquals("Your ad was added successfully", ShadowToast.getTextOfLatestToast());

        // Finds the stored ad by its place name; get() throws if no such ad reached the backend.
        JsonObject held = backend.ads().stream().filter(a -> a.get("name").getAsString().equals("Balqa Hilltop Camp")).findFirst().get();
        // Ids and coordinates print as JSON numbers, while strings go through getAsString so they
        // carry no quotes; Balqa is expected as province 4 and Nature Reserves as category 8.
        assertEquals("add-ad-device 4 8 32.0392 35.7272 Salt, Balqa 0793334445", held.get("device_id").getAsString() + " "
                + held.get("province_id") + " " + held.get("category_id") + " " + held.get("lat") + " " + held.get("lon") + " "
                + held.get("address").getAsString() + " " + held.get("phone").getAsString());
        String uploaded = held.getAsJsonArray("images").get(0).getAsString();
        // The first stored image must hold exactly the bytes of the picked image.
        assertArrayEquals(Files.readAllBytes(Gallery.IMAGE.toPath()), Files.readAllBytes(backend.imagesDir().resolve(uploaded)));
    }

    @Test
    public void eachMissingFieldIsRefusedWithItsMessageAndAFailedUploadLeavesTheFormOpen() {
        AddNewAdvertise form = addAd("add-ad-refused");
        // Each submit must mark this field as required; the field is then filled, with the same
        // ten-digit number that also suits the phone field, so the next submit moves on.
        for (int field : new int[]{R.id.et_placeName, R.id.et_about, R.id.et_fullAddress, R.id.etPhone}) {
            form.findViewById(R.id.btn_register).performClick();
            assertEquals("This field is required", error(form, field));
            type(form, field, "0791234567");
        }
        // With the text fields filled, the other checks come one toast per submit, in this order:
        // location, province, service, section, rules.
        assertRefused(form, "Please set the place's location");
        pickPlace(form, 31.95, 35.93, "Amman");
        assertRefused(form, "Choose Province");
        choose(form, R.id.provinceSpinner, "Amman");
        assertRefused(form, "Choose Service");
        choose(form, R.id.serviceSpinner, "Medical");
        assertRefused(form, "Choose Section");
        choose(form, R.id.sectionSpinner, "Hospitals");
        assertRefused(form, "Rules");
        ((CheckBox) form.findViewById(R.id.cb_agreement)).setChecked(true);
        // A four-digit WhatsApp number is refused with its own error, and the form stays open.
        type(form, R.id.etWhatsapp, "0791");
        form.findViewById(R.id.btn_register).performClick();
        assertEquals(form.getString(R.string.whatno_error), error(form, R.id.etWhatsapp));
        assertFalse(form.isFinishing());

        type(form, R.id.etWhatsapp, "0791234567");
        // From here on the backend answers 500; the finally sets it back to 0, so later tests get
        // normal answers.
        backend.failWith(500);
        try {
            form.findViewById(R.id.btn_register).performClick();
            // The upload dialog must show while the request runs and close once the failure
            // arrives, leaving the form open.
            Dialog uploading = ShadowDialog.getLatestDialog();
            assertTrue(uploading.isShowing());
            waitFor(() -> !uploading.isShowing());
        } finally {
            backend.failWith(0);
        }
        assertFalse(form.isFinishing());
    }

    private static void assertRefused(Activity form, String message) {
        // Cleared first, because the latest toast would otherwise still be one from an earlier
        // submit.
        ShadowToast.reset();
        form.findViewById(R.id.btn_register).performClick();
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }
}
