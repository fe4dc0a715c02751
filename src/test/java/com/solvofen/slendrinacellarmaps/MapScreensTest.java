/*
 * Walks the map screens under Robolectric. MainActivity's list opens MapDetailActivity with the
 * chosen map's extras, sometimes only after an interstitial closes. The detail leads through
 * Next1Activity and Next2Activity to InstallActivity, which copies the map's zip into the
 * Minecraft worlds folder and unpacks it. Each screen's banner slot holds an ad view, chosen by
 * the shared PREF_YR_VD_CHNL preferences.
 */
package com.solvofen.slendrinacellarmaps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.ads.banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MapScreensTest {

    /**
     * SplashActivity fills these preferences from the server; tests write into them to set the ad
     * choices before a screen starts.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("PREF_YR_VD_CHNL", 0);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Taps a row of the map list; returns what it started before the main looper runs on. */
    private static Intent tapRow(MainActivity main, int position) {
        ListView list = main.findViewById(R.id.listview);
        // performItemClick needs a row view, so one is made fresh by the adapter, and the position
        // also serves as the row id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // A null here means the start waits on a posted task, such as InterstitialAd's onAdClosed.
        return shadowOf(main).getNextStartedActivity();
    }

    /** Clicks a view, lets any interstitial close, and returns the activity that was started. */
    private static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static Intent openDetail(int position) {
        MainActivity main = start(MainActivity.class, null);
        tapRow(main, position);
        idle();
        return shadowOf(main).getNextStartedActivity();
    }

    private static File worlds() {
        return new File(Environment.getExternalStorageDirectory(), "games/com.mojang/minecraftWorlds");
    }

    /** Runs the main looper, 5 s at a time, until the install's progress dialog has closed. */
    private static Dialog awaitInstallOutcome() throws InterruptedException {
        // Stops after 100 rounds, about 500 s of looper time, or once the latest dialog is no
        // longer a showing ProgressDialog; the sleep gives the copy, which runs off the main
        // thread, time between rounds.
        for (int i = 0; i < 100 && ShadowDialog.getLatestDialog() instanceof ProgressDialog
                && ShadowDialog.getLatestDialog().isShowing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        }
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void tapOpensDetailAndEveryNthTapShowsInterstitialFirst() {
        // With a count of 2, the first tap opens the detail at once and the second shows an
        // interstitial first.
        prefs().edit().putInt("ADMOBINTERTITIALCOUNT", 2).commit();
        MainActivity main = start(MainActivity.class, null);

        Intent first = tapRow(main, 0);
        assertEquals(MapDetailActivity.class.getName(), first.getComponent().getClassName());
        // Null shows the detail waits for the interstitial, whose onAdClosed is posted to the main
        // looper that idle() then runs.
        assertNull(tapRow(main, 2));
        idle();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(MapDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Row 2 is the third map, so its drawable maps3, zip SlendrinaCellar3.zip and folder
        // SlendrinaCellar3/ all carry the number position + 1.
        assertEquals(R.drawable.maps3, detail.getIntExtra("image", 0));
        assertEquals("SlendrinaCellar3.zip", detail.getStringExtra("filename"));
        assertEquals("SlendrinaCellar3/", detail.getStringExtra("folder"));
        assertTrue(detail.getStringExtra("desc").startsWith("The Cellar #3"));

        MapDetailActivity screen = start(MapDetailActivity.class, detail);
        assertEquals(detail.getStringExtra("desc"),
                ((TextView) screen.findViewById(R.id.descTV)).getText().toString());
    }

    @Test
    public void installLeadsThroughNextScreensAndUnpacksMap() throws Exception {
        // Each click returns the Intent that the next screen is started from, so the filename and
        // folder extras are checked as they pass from screen to screen.
        Intent next1 = click(start(MapDetailActivity.class, openDetail(0)), R.id.intsallTV);
        assertEquals(Next1Activity.class.getName(), next1.getComponent().getClassName());
        assertEquals("SlendrinaCellar1.zip", next1.getStringExtra("filename"));
        assertEquals("SlendrinaCellar1/", next1.getStringExtra("folder"));
        Intent next2 = click(start(Next1Activity.class, next1), R.id.nextTV);
        assertEquals(Next2Activity.class.getName(), next2.getComponent().getClassName());
        Intent install = click(start(Next2Activity.class, next2), R.id.nextTV);
        assertEquals(InstallActivity.class.getName(), install.getComponent().getClassName());
        assertEquals("SlendrinaCellar1/", install.getStringExtra("folder"));

        InstallActivity installer = start(InstallActivity.class, install);
        // Holding the asset lock stalls a copy made off the main thread, but not one made on it.
        synchronized (installer.getAssets()) {
            click(installer, R.id.nextTV);
            // A showing dialog and no zip at this point mean the click started the copy and
            // returned without doing it on the main thread.
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            assertFalse(new File(worlds(), "SlendrinaCellar1.zip").exists());
        }
        // Leaving the synchronized block frees the asset manager so the copy can finish; the
        // outcome is the support AlertDialog, not the framework one.
        AlertDialog success = (AlertDialog) awaitInstallOutcome();
        assertTrue(new File(worlds(), "SlendrinaCellar1.zip").isFile());
        assertEquals("Slendrina The Cellar 1 Maps",
                new String(Files.readAllBytes(new File(worlds(), "SlendrinaCellar1/levelname.txt").toPath())));
        assertTrue(success.isShowing());
        assertEquals("Install Success !",
                ((TextView) success.findViewById(android.R.id.message)).getText().toString());
        success.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(installer.isFinishing());
    }

    @Test
    public void missingAssetWritesNothingAndClosesProgress() throws Exception {
        // A fresh detail Intent whose filename and folder name an asset that does not exist.
        Intent install = openDetail(0).putExtra("filename", "Missing.zip").putExtra("folder", "Missing/");
        InstallActivity installer = start(InstallActivity.class, install);
        click(installer, R.id.nextTV);
        Dialog progress = awaitInstallOutcome();

        // Neither the zip nor its folder may appear, the latest dialog must be the closed progress
        // dialog, and the screen must stay open.
        assertFalse(new File(worlds(), "Missing.zip").exists());
        assertFalse(new File(worlds(), "Missing").exists());
        assertTrue(progress instanceof ProgressDialog);
        assertFalse(progress.isShowing());
        assertFalse(installer.isFinishing());
    }

    @Test
    public void detailOpensInformationAndStoreSearch() {
        MapDetailActivity detail = start(MapDetailActivity.class, openDetail(1));

        Intent information = click(detail, R.id.informationTV);
        assertEquals(InformationActivity.class.getName(), information.getComponent().getClassName());
        ViewGroup slot = start(InformationActivity.class, information).findViewById(R.id.bannerRL);
        // A positive height shows the slot laid out its first child, the ad view, at banner
        // height.
        assertTrue(slot.getChildAt(0).getHeight() > 0);

        Intent more = click(detail, R.id.moreTV);
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        assertEquals("market://search?q=Minecraft Maps", more.getDataString());
    }

    @Test
    public void bannerSlotHoldsAdMobUnlessDisabled() {
        // One detail Intent supplies the extras for all five screens. The first round expects
        // AdMob's AdView with no preference set, and the second expects StartApp's Banner after
        // ADMOBBANNERENABLE is turned off.
        Intent extras = openDetail(0);
        for (Class<? extends View> expected : Arrays.asList(AdView.class, Banner.class)) {
            if (expected == Banner.class) {
                prefs().edit().putBoolean("ADMOBBANNERENABLE", false).commit();
            }
            for (Class<? extends Activity> screen : Arrays.asList(MapDetailActivity.class,
                    Next1Activity.class, Next2Activity.class, InstallActivity.class, InformationActivity.class)) {
                ViewGroup slot = start(screen, extras).findViewById(R.id.bannerRL);
                assertEquals(screen.getSimpleName(), expected, slot.getChildAt(0).getClass());
                assertTrue(screen.getSimpleName(), slot.getChildAt(0).getHeight() > 0);
            }
        }
    }
}
