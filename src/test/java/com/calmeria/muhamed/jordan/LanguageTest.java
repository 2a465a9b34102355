/*
 * Robolectric tests that MainActivity shows text, layout direction and province names in the
 * chosen language. In the first test, tapping barLang stores the new language under "mlang" in the
 * "lang" preferences, finishes the screen and starts MainActivity again; starting that intent
 * shows the other language, and a second tap returns to English. The second test calls
 * AppTools.setAppLocale and recreates the activity through its controller. assertShows reads the
 * first tab's title, the bar's label, the first province's name, the layout direction, the first
 * row's turn, and the left-to-right order of the first two rows.
 */
package com.calmeria.muhamed.jordan;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calmeria.muhamed.jordan.SqliteDB.AppDataBase;
import com.calmeria.muhamed.jordan.models.Governments;
import com.calmeria.muhamed.jordan.tools.AppTools;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LanguageTest extends AppTestBase {
    @Test
    public void barLangRestartsTheScreenInTheOtherLanguage() {
        Application app = appWithProvinces();
        MainActivity english = start(new Intent(app, MainActivity.class));
        assertShows(english, "Governorates", "عربي", "Amman", View.LAYOUT_DIRECTION_LTR);

        MainActivity arabic = start(switchLanguage(english, "ar"));
        assertShows(arabic, "المحافظات", "English", "عمان", View.LAYOUT_DIRECTION_RTL);

        // Switching again from Arabic goes back to "en", so barLang toggles between the two
        // languages.
        assertShows(start(switchLanguage(arabic, "en")), "Governorates", "عربي", "Amman", View.LAYOUT_DIRECTION_LTR);
    }

    @Test
    public void setAppLocaleRecreatesTheScreenInTheChosenLanguage() {
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class,
                new Intent(appWithProvinces(), MainActivity.class)).setup();
        AppTools.setAppLocale("ar", screen.get());
        // created again, as the system does on recreate()
        MainActivity arabic = screen.recreate().get();
        RecyclerView provinces = arabic.findViewById(R.id.rv_govern);
        waitFor(() -> provinces.getChildCount() > 0);
        assertShows(arabic, "المحافظات", "English", "عمان", View.LAYOUT_DIRECTION_RTL);
    }

    private static Application appWithProvinces() {
        Application app = RuntimeEnvironment.getApplication();
        // Two provinces give the list a second row to compare positions against in assertShows.
        new AppDataBase(app).InsertProvinces(new Governments(1, "عمان", "Amman"));
        new AppDataBase(app).InsertProvinces(new Governments(2, "إربد", "Irbid"));
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        return app;
    }

    private static Intent switchLanguage(MainActivity main, String to) {
        main.findViewById(R.id.barLang).performClick();
        // The preference already holds the new language by the time the click returns, before the
        // new screen starts.
        assertEquals(to, main.getSharedPreferences("lang", Context.MODE_PRIVATE).getString("mlang", null));
        assertTrue(main.isFinishing());
        Intent restart = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        return restart;
    }

    private static MainActivity start(Intent intent) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        RecyclerView provinces = main.findViewById(R.id.rv_govern);
        // Province rows appear only after setup, and assertShows reads the first two of them, so
        // the list is waited on here.
        waitFor(() -> provinces.getChildCount() > 0);
        return main;
    }

    private static void assertShows(MainActivity main, String firstTab, String barLang, String province, int direction) {
        TabLayout tabs = main.findViewById(R.id.mTabs);
        assertEquals(firstTab, tabs.getTabAt(0).getText());
        assertEquals(direction, tabs.getLayoutDirection());
        assertEquals(barLang, ((TextView) main.findViewById(R.id.barLang)).getText());
        RecyclerView provinces = main.findViewById(R.id.rv_govern);
        View first = provinces.getChildAt(0), second = provinces.getChildAt(1);
        assertEquals(province, ((TextView) first.findViewById(R.id.tv_governName)).getText());
        // readable (the page's turn and the pager's cancel) and in the language's reading order
        assertEquals(0, turn(first), 0);
        // In right-to-left order the first row sits to the right of the second, so its left edge
        // is the larger of the two.
        assertEquals(direction == View.LAYOUT_DIRECTION_RTL, first.getLeft() > second.getLeft());
    }

    /** How far a view is turned about its upright axis on screen, its parents' turns included. */
    private static float turn(View view) {
        float turn = 0;
        for (Object v = view; v instanceof View; v = ((View) v).getParent()) {
            turn += ((View) v).getRotationY();
        }
        // The float % keeps the sign of the sum, so -180 stays -180 and 540 becomes 180.
        return turn % 360;
    }
}
