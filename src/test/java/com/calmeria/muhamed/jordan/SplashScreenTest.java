package com.calmeria.muhamed.jordan;

import android.content.Intent;

import com.calmeria.muhamed.jordan.SqliteDB.AppDataBase;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class SplashScreenTest extends AppTestBase {
    @Test
    public void firstRunDownloadsTheProvincesThenOpensTheMainScreen() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(12, new AppDataBase(splash).AllProvinces().size());
    }
}
