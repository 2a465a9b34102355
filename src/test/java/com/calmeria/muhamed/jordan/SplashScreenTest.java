/*
 * Tests of the splash screen's start against the test backend. With no provinces stored, it
 * downloads them and opens the main screen. With provinces already stored, it goes on even when
 * the backend fails. A server error or a refused connection shows a toast and keeps the splash
 * open. Each test that changes the backend or the proxy puts it back in a finally block.
 */
package com.calmeria.muhamed.jordan;

import android.content.Intent;
import android.os.Looper;

import com.calmeria.muhamed.jordan.SqliteDB.AppDataBase;
import com.calmeria.muhamed.jordan.models.Governments;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.SocketAddress;
import java.net.URI;
import java.time.Duration;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class SplashScreenTest extends AppTestBase {
    @Test
    public void firstRunDownloadsTheProvincesThenOpensTheMainScreen() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        Intent[] next = new Intent[1];
        // The one-element array lets the lambda keep the Intent it saw, since a lambda cannot
        // assign a local variable.
        waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        // The backend's 12 provinces were saved to the local database before the main screen
        // opened.
        assertEquals(12, new AppDataBase(splash).AllProvinces().size());
    }

    @Test
    public void laterRunsGoStraightOnWithoutTheBackend() {
        // One stored province is enough to make this count as a later run.
        new AppDataBase(RuntimeEnvironment.getApplication()).InsertProvinces(new Governments(1, "عمان", "Amman"));
        backend.failWith(500);
        try {
            SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
            // Running the looper one second ahead lets delayed work on the main thread fire before
            // the started screen is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Intent next = shadowOf(splash).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
            // Still one province, so nothing was downloaded over the stored row.
            assertEquals(1, new AppDataBase(splash).AllProvinces().size());
            // No toast means the failing backend was not reached.
            assertNull(ShadowToast.getTextOfLatestToast());
        } finally {
            backend.failWith(0);
        }
    }

    @Test
    public void aServerErrorShowsItsToastAndStays() {
        backend.failWith(500);
        try {
            SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
            String expected = splash.getString(R.string.serverError);
            waitFor(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
            assertNull(shadowOf(splash).getNextStartedActivity());
            // On a server error no provinces are stored.
            assertEquals(0, new AppDataBase(splash).AllProvinces().size());
        } finally {
            backend.failWith(0);
        }
    }

    @Test
    public void aConnectionFailureShowsTheConnectionToast() throws IOException {
        InetSocketAddress closedPort;
        // Binding to port 0 gets a free port; closing the socket leaves it with nothing listening,
        // so connecting to it fails.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = new InetSocketAddress(InetAddress.getLoopbackAddress(), socket.getLocalPort());
        }
        ProxySelector system = ProxySelector.getDefault();
        // Every request is routed through a proxy at that closed port, so the download fails to
        // connect rather than receiving an HTTP status.
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP, closedPort));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        try {
            SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
            String expected = splash.getString(R.string.check_connection);
            waitFor(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
            assertNull(shadowOf(splash).getNextStartedActivity());
        } finally {
            // Putting the system selector back lets later tests reach the backend again.
            ProxySelector.setDefault(system);
        }
    }
}
