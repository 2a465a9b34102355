/*
 * Robolectric tests of EdirAdActivity, the edit form opened from the edit button of the first row
 * in My ads. editAd creates an ad for a fresh device id, opens My ads, and starts the form from
 * the intent that the edit button fired. One test checks that the form is filled from the ad, then
 * renames it, picks a new place, and reads the update back from the backend by the ad's id. The
 * other test checks that empty required fields and wrong WhatsApp numbers each raise an error and
 * keep the form open.
 */
package com.calmeria.muhamed.jordan;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static com.calmeria.muhamed.jordan.AddAdTest.type;
import static com.calmeria.muhamed.jordan.MainTabsTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class EditAdTest extends AppTestBase {
    /** The device's new ad (its WhatsApp number stored as Add ad stores it), opened for editing from My ads once its details fill the form. */
    private static EdirAdActivity editAd(String device) throws Exception {
        MyAdsTest.setDevice(device);
        MyAdsTest.createAd(device, "Old Mill Bakery", null, "962795551234");
        MyAdsActivity ads = MyAdsTest.myAds();
        ((RecyclerView) ads.findViewById(R.id.rv_mAds)).findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.row_edit).performClick();
        Intent edit = shadowOf(ads).getNextStartedActivity();
        EdirAdActivity form;
        synchronized (backend) { // holds the backend's answer until the form is laid out, as a phone's network would
            form = start(EdirAdActivity.class, edit);
        }
        // The place name holding text is the sign that the ad's details have been applied to the
        // form.
        waitFor(() -> !text(form, R.id.et_placeName).isEmpty());
        return form;
    }

    @Test
    public void theAdsDetailsFillTheFormAndTheUpdateIsHeldByTheBackend() throws Exception {
        EdirAdActivity form = editAd("edit-ad-device");
        assertEquals("Old Mill Bakery|Khalda, Amman|0791112223|me@example.org|A place of edit-ad-device|0795551234",
                String.join("|", text(form, R.id.et_placeName), text(form, R.id.et_fullAddress), text(form, R.id.etPhone),
                        text(form, R.id.etEmail), text(form, R.id.et_about), text(form, R.id.etWhatsapp)));
        // The id comes from the intent that My ads built, and it is used later to read the stored
        // ad back from the backend.
        int id = form.getIntent().getIntExtra("ad_id", 0);

        type(form, R.id.et_placeName, "Old Mill Bakery & Cafe");
        // pickPlace supplies coordinates and an address name. The address field then shows that
        // name, and the backend later holds lat 31.9566 and lon 35.9101 exactly as given.
        AddAdTest.pickPlace(form, 31.9566, 35.9101, "Jabal Amman");
        assertEquals("Jabal Amman", text(form, R.id.et_fullAddress));
        form.findViewById(R.id.btn_register).performClick();
        waitFor(form::isFinishing);
        assertEquals("Your ad was updated successfully", ShadowToast.getTextOfLatestToast());
        JsonObject held = backend.ad(id);
        // The form displayed the number as 0795551234, yet the stored value is still 962795551234,
        // the value the ad was created with.
        assertEquals("Old Mill Bakery & Cafe|962795551234|Jabal Amman|31.9566|35.9101|1|1", String.join("|", held.get("name").getAsString(),
                held.get("whatsapp").getAsString(),
                held.get("address").getAsString(), held.get("lat").getAsString(), held.get("lon").getAsString(),
                held.get("province_id").getAsString(), held.get("category_id").getAsString()));
    }

    @Test
    public void anEmptyFieldOrAWrongWhatsAppNumberIsRefused() throws Exception {
        EdirAdActivity form = editAd("edit-ad-refused");
        for (int field : new int[]{R.id.et_placeName, R.id.et_about, R.id.et_fullAddress, R.id.etPhone}) {
            // Each field's text is saved and typed back after its check, so the field under test
            // is the only empty one when register is pressed.
            String was = text(form, field);
            type(form, field, "");
            form.findViewById(R.id.btn_register).performClick();
            assertEquals("This field is required", error(form, field));
            type(form, field, was);
        }
        // Both numbers are expected to raise the WhatsApp error. The 079 number shown on load
        // passes the same check, as the first test's successful save shows.
        for (String wrong : new String[]{"0791", "0661234567"}) {
            type(form, R.id.etWhatsapp, wrong);
            form.findViewById(R.id.btn_register).performClick();
            assertEquals(form.getString(R.string.whatno_error), error(form, R.id.etWhatsapp));
        }
        // None of the refused presses finished the screen, so none of them reached a save.
        assertFalse(form.isFinishing());
    }
}
