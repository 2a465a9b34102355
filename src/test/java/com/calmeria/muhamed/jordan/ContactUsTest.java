/*
 * Robolectric tests of the ContactUs screen, which is reached from MainActivity through the
 * drawer's contact item after the device id is set to "contact-device". One test checks the four
 * contact details shown once loaded and the dial and WhatsApp intents fired by tapping them. It
 * then checks that a filled form finishes the screen and that the message reaches the backend with
 * the device id attached. The other test walks FIELDS, pressing send once per field and expecting
 * that field's required error before filling it.
 */
package com.calmeria.muhamed.jordan;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static com.calmeria.muhamed.jordan.MainTabsTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class ContactUsTest extends AppTestBase {
    /**
     * The order matters in two places. The refusal test expects the error on each field in this
     * order, so each send must stop at the first empty field. The first test pairs these ids by
     * index with its typed values.
     */
    private static final int[] FIELDS = {R.id.c_et_name, R.id.c_et_phone, R.id.c_et_email, R.id.c_et_messageTitle, R.id.c_et_message};

    private static ContactUs contactUs() {
        // The device id is set before MainActivity starts, so the message the backend later holds
        // carries "contact-device" as its device_id.
        MyAdsTest.setDevice("contact-device");
        return start(ContactUs.class, drawer(start(MainActivity.class, null), R.id.nav_contact));
    }

    @Test
    public void contactUsShowsTheBackendsDetailsSendsAMessageDialsAndOpensWhatsApp() {
        ContactUs contact = contactUs();
        // The details arrive after the screen is laid out, so the email view holding text is the
        // condition for reading all four.
        waitFor(() -> !text(contact, R.id.c_tv_email).isEmpty());
        assertEquals("support@jordan-guide.example|065000000|962790000000|دليل الأردن | Jordan Guide", String.join("|",
                text(contact, R.id.c_tv_email), text(contact, R.id.c_tv_phone), text(contact, R.id.c_tv_whatsapp), text(contact, R.id.c_tv_app)));

        contact.findViewById(R.id.c_tv_phone).performClick();
        Intent dial = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:065000000", dial.getDataString());
        contact.findViewById(R.id.c_tv_whatsapp).performClick();
        Intent whatsApp = shadowOf(contact).getNextStartedActivity();
        assertEquals("com.whatsapp", whatsApp.getComponent().getPackageName());
        assertEquals("962790000000@s.whatsapp.net", whatsApp.getStringExtra("jid"));

        String[] typed = {"Rana", "0795556667", "rana@example.org", "Opening hours", "Please add the opening hours."};
        for (int i = 0; i < FIELDS.length; i++) ((EditText) contact.findViewById(FIELDS[i])).setText(typed[i]);
        contact.findViewById(R.id.c_btnSend).performClick();
        // The screen finishes only after a send succeeds, so isFinishing is the sign that the
        // backend call has returned.
        waitFor(contact::isFinishing);
        assertEquals("Sent Success", ShadowToast.getTextOfLatestToast());
        // The message is found by its title rather than by position, because the backend's message
        // list may hold other messages.
        JsonObject held = backend.messages().stream().filter(m -> m.get("title").getAsString().equals("Opening hours")).findFirst().get();
        assertEquals("Rana|0795556667|rana@example.org|Please add the opening hours.|contact-device", String.join("|",
                held.get("name").getAsString(), held.get("phone").getAsString(), held.get("email").getAsString(),
                held.get("message").getAsString(), held.get("device_id").getAsString()));
    }

    @Test
    public void eachEmptyFieldIsRefusedInTurn() {
        ContactUs contact = contactUs();
        for (int field : FIELDS) {
            contact.findViewById(R.id.c_btnSend).performClick();
            // Earlier turns filled every preceding field with "filled", so only this field is
            // empty. For example, on the third turn name and phone are filled and the email field
            // gets the error.
            assertEquals("This field is required", error(contact, field));
            ((EditText) contact.findViewById(field)).setText("filled");
        }
    }
}
