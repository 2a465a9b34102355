/*
 * Runs the app once outside a test suite. main sets app.base_url to the backend's address before
 * JUnitCore runs Launch, so the app built inside that run finds it. Launch builds whatever
 * activity the launch intent names, follows the intent it starts into MainActivity, and waits
 * until the governorates and a resting slider are shown. It then prints the screen and draws it to
 * a PNG. waitFor is the clock-moving wait that AppTestBase's tests share.
 */
package com.calmeria.muhamed.jordan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.slider.library.Tricks.ViewPagerEx;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Path;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.stream.IntStream;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): starts the backend stand-in on this machine, points the app at it,
 * has Robolectric launch the manifest's launcher activity, follows the splash into MainActivity, and
 * prints what the main screen shows; a PNG of it goes to target/main-screen.png.
 */
public class AppStart {
    public static void main(String[] args) throws Exception {
        BackendServer backend = BackendServer.start(0, Path.of("stubs/backend/seed.json"));
        System.setProperty("app.base_url", backend.baseUrl());
        Result result = JUnitCore.runClasses(Launch.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        backend.stop();
        // Exits with 0 only when Launch passed, so a calling script can tell the outcome.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * Runs the main looper, its clock moving with real time as a phone's does, until done or the time is up;
     * whether it is done. The tests wait the same way.
     */
    static boolean waitFor(BooleanSupplier done, long millis) throws InterruptedException {
        // deadline bounds the wait; last marks how far the looper's clock has been moved.
        long deadline = System.currentTimeMillis() + millis, last = System.currentTimeMillis();
        // A condition that is already true returns at once, without running the looper.
        while (!done.getAsBoolean()) {
            // The deadline is checked before each pause, so with 15000 the wait ends on the first
            // check after 15 s of real time.
            if (System.currentTimeMillis() >= deadline) {
                return false;
            }
            // After each pause the looper's clock moves on by exactly the real time that passed:
            // 12 ms of sleep advances posted work and animations by 12 ms.
            Thread.sleep(10);
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
            last = now;
        }
        return true;
    }

    /**
     * The fixed screen size in dp makes the printed rows and the picture come out the same on
     * every machine.
     */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w411dp-h891dp")
    public static class Launch {
        @Test
        public void launch() throws Exception {
            Context context = RuntimeEnvironment.getApplication();
            // The launch intent names the manifest's launcher activity, and its class is loaded by
            // that name.
            Intent start = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            Activity splash = Robolectric.buildActivity(
                    Class.forName(start.getComponent().getClassName()).asSubclass(Activity.class), start).setup().get();
            // A one-element array, because a lambda can only assign through an effectively final
            // reference.
            Intent[] next = new Intent[1];
            waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null, 15000);
            MainActivity main = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
            RecyclerView provinces = main.findViewById(R.id.rv_govern);
            waitFor(() -> provinces.getChildCount() > 0, 15000);
            ViewPagerEx slides = main.findViewById(com.daimajia.slider.library.R.id.daimajia_slider_viewpager);
            // Set by the listener, and it starts as idle, so a slider that never moves counts as
            // resting.
            int[] turning = {ViewPagerEx.SCROLL_STATE_IDLE};
            slides.addOnPageChangeListener(new ViewPagerEx.SimpleOnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int state) {
                    turning[0] = state;
                }
            });
            // the slides' images have arrived and faded in, and the slider rests on a slide
            long settled = System.currentTimeMillis() + 1000;
            waitFor(() -> System.currentTimeMillis() > settled && turning[0] == ViewPagerEx.SCROLL_STATE_IDLE
                    && slides.getChildCount() > 0 && IntStream.range(0, slides.getChildCount()).allMatch(i -> ((ImageView)
                    slides.getChildAt(i).findViewById(com.daimajia.slider.library.R.id.daimajia_slider_image)).getDrawable() != null), 15000);

            TabLayout tabs = main.findViewById(R.id.mTabs);
            StringBuilder shown = new StringBuilder("Main screen\n  toolbar: ")
                    .append(((TextView) main.findViewById(R.id.addAdv)).getText()).append(" | ")
                    .append(((TextView) main.findViewById(R.id.barLang)).getText()).append("\n  tabs:");
            for (int i = 0; i < tabs.getTabCount(); i++) {
                // The selected tab is wrapped in brackets; for tabs A and B with B selected this
                // prints " A [B]".
                shown.append(i == tabs.getSelectedTabPosition() ? " [" : " ").append(tabs.getTabAt(i).getText())
                        .append(i == tabs.getSelectedTabPosition() ? "]" : "");
            }
            shown.append("\n  governorates:");
            for (int i = 0; i < provinces.getAdapter().getItemCount(); i++) {
                // Only laid-out rows have a view holder, and off-screen ones are skipped, so fewer
                // names can print than the total shown in brackets.
                RecyclerView.ViewHolder row = provinces.findViewHolderForAdapterPosition(i);
                if (row != null) {
                    shown.append(" ").append(((TextView) row.itemView.findViewById(R.id.tv_governName)).getText()).append(",");
                }
            }
            System.out.println(shown.append(" (").append(provinces.getAdapter().getItemCount()).append(" in all)"));

            View screen = main.getWindow().getDecorView();
            // The bitmap takes the decor view's laid-out size, and draw renders the whole window
            // into it.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            // The target directory must already exist, since FileOutputStream does not create
            // directories; PNG ignores the quality value of 100.
            try (OutputStream out = new FileOutputStream("target/main-screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("  picture: target/main-screen.png");
        }
    }
}
