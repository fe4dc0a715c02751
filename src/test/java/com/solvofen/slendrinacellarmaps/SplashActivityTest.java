/*
 * Runs SplashActivity against a local SettingsServer and checks four outcomes. With both storage
 * permissions and the shipped body, it saves the ad settings to PREF_YR_VD_CHNL, opens
 * MainActivity and finishes. With write permission missing, it shows a toast and sends no request.
 * A body lacking a required key is fetched again after a delay, not at once. A failed fetch leaves
 * the splash open.
 */
package com.solvofen.slendrinacellarmaps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;

import settingsserver.SettingsServer;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Held in a field so stopServer stops it even when an assertion fails; it stays null in the
     * test whose server is stopped at once.
     */
    private SettingsServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    private static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    @Test
    public void storesServedSettingsAndOpensMapList() throws Exception {
        server = SettingsServer.startAsProxy(SettingsServer.SHIPPED_ROOT);
        grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        // Idles the main looper every 50 ms, for up to 20 s, until SplashActivity starts its next
        // screen.
        Intent next = Launcher.awaitNextStarted(splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        SharedPreferences pref = splash.getSharedPreferences("PREF_YR_VD_CHNL", 0);
        assertEquals("ca-app-pub-0000000000000000/1111111111", pref.getString("ADMOBBANNERID", null));
        assertEquals("ca-app-pub-0000000000000000/2222222222", pref.getString("ADMOBINTERTITIALID", null));
        assertEquals("ca-app-pub-0000000000000000/3333333333", pref.getString("REWARDID", null));
        assertEquals("ca-app-pub-0000000000000000~4444444444", pref.getString("ADMOBAPPID", null));
        assertEquals(3, pref.getInt("ADMOBINTERTITIALCOUNT", 0));
        assertTrue(pref.getBoolean("ADMOBBANNERENABLE", false));
        assertTrue(pref.getBoolean("ADMOBINTERENABLE", false));
    }

    @Test
    public void deniedPermissionShowsToastAndFetchesNothing() throws Exception {
        server = SettingsServer.startAsProxy(SettingsServer.SHIPPED_ROOT);
        grant(Manifest.permission.READ_EXTERNAL_STORAGE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The sleep and a single idle let work posted after the permission check run before the
        // checks below.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Permission Denied\n[" + Manifest.permission.WRITE_EXTERNAL_STORAGE + "]",
                ShadowToast.getTextOfLatestToast());
        // requests() counts each request the server got, so 0 shows the denial prevents any fetch.
        assertEquals(0, server.requests());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
    }

    @Test
    public void bodyWithoutRequiredKeyIsFetchedAgain() throws Exception {
        Path settings = folder.getRoot().toPath().resolve("am4/slendrina/data.php");
        Files.createDirectories(settings.getParent());
        // This body has a banner ID and flag but lacks a key that SplashActivity requires.
        Files.write(settings, "{\"ADMOB_BANNER_ID\": \"\", \"ADMOB_BANNER_ACTIVE\": true}".getBytes());
        server = SettingsServer.startAsProxy(folder.getRoot().toPath());
        grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // Loops for up to 10 s, idling, while the main looper holds no delayed task and fewer than
        // two requests have arrived.
        for (int i = 0; i < 200 && main.getNextScheduledTaskTime().isZero() && server.requests() < 2; i++) {
            main.idle();
            Thread.sleep(50);
        }
        // One request at this point means the incomplete body scheduled a delayed retry instead of
        // fetching again at once.
        assertEquals("fetched again at once", 1, server.requests());
        // Advancing the clock 5 s runs the delayed retry; the next loop only sleeps, since that
        // request completes without the main looper.
        main.idleFor(Duration.ofSeconds(5));
        for (int i = 0; i < 200 && server.requests() < 2; i++) {
            Thread.sleep(50);
        }
        assertEquals(2, server.requests());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.getSharedPreferences("PREF_YR_VD_CHNL", 0).contains("ADMOBBANNERID"));
    }

    @Test
    public void failedFetchKeepsSplashOpen() throws Exception {
        // Stopping the server right after it starts leaves the proxy on a closed port, so the
        // fetch fails.
        SettingsServer.startAsProxy(SettingsServer.SHIPPED_ROOT).stop();
        grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // Gives the failed fetch up to 10 s to be handled, stopping early once a delayed task is
        // scheduled.
        for (int i = 0; i < 200 && main.getNextScheduledTaskTime().isZero(); i++) {
            main.idle();
            Thread.sleep(50);
        }
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
    }
}
