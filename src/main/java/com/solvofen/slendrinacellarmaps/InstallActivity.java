/*
 * Receives one map's asset file name, target folder and image resource as intent extras, shows the
 * image, and installs the map when the next button is tapped. A tap first shows a loaded
 * interstitial and starts copyAssets only when it closes, or starts copyAssets at once. copyAssets
 * copies the zip asset to external storage and unpacks it on a worker thread. After a fixed delay
 * it posts the success alert to the main thread, and that alert's button closes this screen. The
 * dialog, filename and folder fields are set in onCreate and read later by the worker thread.
 */
package com.solvofen.slendrinacellarmaps;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.ads.banner.Banner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;

public class InstallActivity extends AppCompatActivity {

    TextView nextTV;
    Context context;
    ImageView bannerIV;
    /**
     * filename names both the asset to open and the zip written under the base path; folder is
     * appended to that base path to form the extraction directory.
     */
    String desc, filename, folder;
    ProgressDialog dialog;
    RelativeLayout bannerRL;
    private AdView adView;
    int image;
    private InterstitialAd interstitialAd;
    SharedPreferences pref;

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_install);

        // The starting intent must carry extras, or the getString calls below fail; the shown
        // caller, MapDetailActivity, always puts image, desc, filename and folder.
        Bundle extras = getIntent().getExtras();
        desc = extras.getString("desc");
        filename = extras.getString("filename");
        folder = extras.getString("folder");
        image = extras.getInt("image");
        // The progress dialog cannot be cancelled by the user; only the worker's delayed success
        // post or its catch block dismisses it.
        dialog = new ProgressDialog(this);
        dialog.setMessage("Installing....");
        dialog.setCancelable(false);
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
        nextTV = findViewById(R.id.nextTV);
        bannerIV = findViewById(R.id.bannerIV);
        bannerRL = findViewById(R.id.bannerRL);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        pref = getSharedPreferences("PREF_YR_VD_CHNL", MODE_PRIVATE);
        context=this;
        loadBannerAd();

        // The image is sized to the full screen width and half that height, so a 1080 px wide
        // screen gives a 1080 by 540 view.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width/2);
        bannerIV.setLayoutParams(params);
        // image is a drawable resource ID passed from the list entry; getInt yields 0 if the extra
        // is absent.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), image);
        bannerIV.setImageBitmap(bitmap);

        loadInterstitialAd();

        nextTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // interstitialAd stays null when the interstitial flag in the preferences is
                // false, so that case also copies at once.
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    interstitialAd.show();
                    // Setting this listener after show() replaces the reload listener from
                    // loadInterstitialAd, so closing this ad starts the copy instead of requesting
                    // a new ad.
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            copyAssets();
                        }
                    });
                } else {
                    copyAssets();
                }
            }
        });

    }

    public void loadBannerAd(){
        if (pref.getBoolean("ADMOBBANNERENABLE", true)) {
            bannerRL.setVisibility(View.VISIBLE);
            adView = new AdView(this);
            LinearLayout.LayoutParams adsLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            bannerRL.setLayoutParams(adsLayoutParams);
            adView.setAdUnitId(pref.getString("ADMOBBANNERID", "ca-app-pub-3940256099942544/6300978111"));
            adView.setAdSize(AdSize.SMART_BANNER);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            bannerRL.addView(adView);
        } else {
            bannerRL.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams adsLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            bannerRL.setLayoutParams(adsLayoutParams);
            Banner startAppBanner = new Banner(context);
            LinearLayout.LayoutParams bannerParameters = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            bannerRL.addView(startAppBanner, bannerParameters);
        }
        bannerRL.bringToFront();
    }

    private void loadInterstitialAd() {
        // The flag defaults to true when no value is stored, so interstitials are on unless the
        // preferences explicitly turn them off.
        if (pref.getBoolean("ADMOBINTERENABLE", true)) {
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(pref.getString("ADMOBINTERTITIALID", "ca-app-pub-3940256099942544/1033173712"));
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
            // The reload listener requests a fresh ad each time one closes, keeping an
            // interstitial ready for the next tap.
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    AdRequest adRequest = new AdRequest.Builder().build();
                    interstitialAd.loadAd(adRequest);
                }
            });
        } else {
            Log.d("AdMob", "AdMob Interstitial is Disabled");
        }
    }

    /**
     * The dialog shows on the main thread; copy, then extraction, run on a worker thread, which
     * posts the delayed alert back to the main thread.
     */
    private void copyAssets() {
        // The dialog is shown on the calling main thread before the worker starts, so it is
        // already visible while the copy runs.
        dialog.show();
        new Thread() {
            @Override
            public void run() {
                AssetManager assetManager = getAssets();
                InputStream in = null;
                OutputStream out = null;
                try {
                    in = assetManager.open(filename);
                    String  path = Environment.getExternalStorageDirectory().getAbsolutePath();
                    // For filename "A.zip" and folder "A/", the zip is written as base/A.zip and
                    // then unpacked into base/A/, both under the external storage root.
                    path = path+"/games/com.mojang/minecraftWorlds/";
                    String  pathFolder = path+folder;
                    File dir = new File(path);
                    File dirFolder = new File(pathFolder);

                    // mkdirs also creates missing parents; its result is not checked, so a
                    // directory that cannot be made shows up as an IOException when the output
                    // stream opens.
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    if (!dirFolder.exists()) {
                        dirFolder.mkdirs();
                    }

                    File file = new File(path, filename);
                    out = new FileOutputStream(file);

                    copyFile(in, out);
                    // The streams are closed before extraction so the zip is fully written before
                    // ZipFile reads it; the finally block closes them again.
                    in.close();
                    out.flush();
                    out.close();
                    try {
                        ZipFile zipFile = new ZipFile(file);
                        zipFile.extractAll(pathFolder);
                    } catch (ZipException e) {
                        // Wrapping the zip error in an IOException lets the single catch below
                        // handle copy and extraction failures alike.
                        throw new IOException(e);
                    }

                    // After a successful extraction the progress dialog stays up for this many
                    // milliseconds, five seconds, before the alert appears.
                    int time = 5000;
                    new Handler(Looper.getMainLooper()).postDelayed(
                            new Thread() {
                                @Override
                                public void run() {
                                    // This Runnable runs on the main looper, so the dismiss and
                                    // the alert happen on the UI thread; the Thread object is only
                                    // posted, never started.
                                    dialog.dismiss();
                                     showAlert();
                                }
                            },
                            time);

                } catch(IOException e) {
                    // On a copy or extraction failure only a log entry is written and the progress
                    // dialog closes; no alert is posted.
                    Log.e("tag", "Failed to copy asset file: " + filename, e);
                    dialog.dismiss();
                } finally {
                    try {
                        if (in != null) {
                            in.close();
                        }
                        if (out != null) {
                            out.close();
                        }
                    } catch (IOException e) {
                        // Closing a stream twice is harmless; a failure here changes nothing.
                    }
                }
            }
        }.start();
    }

    /**
     * Copies until read returns -1; the buffer length is the stream's available() estimate at the
     * time of the call, and each read's count decides how many bytes are written.
     */
    private void copyFile(InputStream in, OutputStream out) throws IOException {
        int read = -1;
        byte[] buffer = new byte[in.available()];

        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    private void showAlert() {
        // This local builder shadows the progress-dialog field; the alert cannot be cancelled, so
        // its only way out is the button that finishes this activity.
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setMessage("Install Success !")
                .setCancelable(false)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
        dialog.show();
    }

}
