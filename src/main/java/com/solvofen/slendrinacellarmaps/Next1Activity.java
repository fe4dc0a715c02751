/*
 * Shows one picture chosen on an earlier screen at full screen width and half that height, with a
 * banner ad strip and an optional interstitial. When the next label is tapped, it forwards the
 * same four extras to Next2Activity. onCreate reads the extras and opens the preferences before
 * calling loadBannerAd and loadInterstitialAd, because both read their on/off switches and unit
 * ids from pref. The interstitialAd field is shared between loadInterstitialAd and the click
 * handler, and it decides whether moving on waits for the ad to close or happens at once.
 */
package com.solvofen.slendrinacellarmaps;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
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

public class Next1Activity extends AppCompatActivity {

    ImageView bannerIV;
    Context context;
    TextView nextTV;
    RelativeLayout bannerRL;
    /**
     * Drawable resource id from the "image" extra; it is decoded for bannerIV and passed on
     * unchanged to the next screen.
     */
    int image;
    String desc, filename, folder;
    /**
     * Created only when interstitials are enabled in pref, otherwise null for the life of this
     * screen.
     */
    private InterstitialAd interstitialAd;
    SharedPreferences pref;
    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_next1);
        // Expects the extras "desc", "filename", "folder" and "image". Without any extras, getExtras()
        // returns null and this throws. "image" must be a drawable resource id, because it is decoded
        // below.
        Bundle extras = getIntent().getExtras();
        desc = extras.getString("desc");
        filename = extras.getString("filename");
        folder = extras.getString("folder");
        image = extras.getInt("image");

        nextTV = findViewById(R.id.nextTV);
        bannerIV = findViewById(R.id.bannerIV);
        bannerRL = findViewById(R.id.bannerRL);
        DisplayMetrics dm = new DisplayMetrics();

        // This is the preferences file SplashActivity writes the ad settings into.
        pref = getSharedPreferences("PREF_YR_VD_CHNL", MODE_PRIVATE);

        this.context = this;
        // Must run after pref and bannerRL are assigned above; with pref still null the preference
        // lookup inside would throw.
        loadBannerAd();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        // The picture box is screen width by half of it, e.g. a 1080 px wide display gives 1080 x
        // 540 px.
        int height = dm.widthPixels / 2;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        bannerIV.setLayoutParams(params);
        // decodeResource returns null when the id cannot be decoded, which leaves the image view
        // empty rather than failing here.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), image);
        bannerIV.setImageBitmap(bitmap);

        loadInterstitialAd();

        nextTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // interstitialAd stays null when interstitials are disabled
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    interstitialAd.show();
                    // This listener replaces the reloading one set in loadInterstitialAd, so
                    // closing this ad opens Next2Activity instead of requesting another ad.
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            Intent intent = new Intent(Next1Activity.this, Next2Activity.class);
                            intent.putExtra("image", image);
                            intent.putExtra("desc", desc);
                            intent.putExtra("filename", filename);
                            intent.putExtra("folder", folder);
                            startActivity(intent);
                            // Finishing removes this screen from the back stack, so Back from
                            // Next2Activity does not return here.
                            finish();
                        }
                    });
                } else {
                    // No ad ready yet (still loading, failed to load, or disabled): move on at
                    // once with the same four extras.
                    Intent intent = new Intent(Next1Activity.this, Next2Activity.class);
                    intent.putExtra("image", image);
                    intent.putExtra("desc", desc);
                    intent.putExtra("filename", filename);
                    intent.putExtra("folder", folder);
                    startActivity(intent);
                    finish();
                }
            }
        });
    }

    /**
     * Fills bannerRL with a SMART_BANNER AdView when "ADMOBBANNERENABLE" is true or was never
     * stored, and with a StartApp Banner otherwise; in both branches the container is made visible
     * and full width.
     */
    public void loadBannerAd() {
        if (pref.getBoolean("ADMOBBANNERENABLE", true)) {
            bannerRL.setVisibility(View.VISIBLE);
            this.adView = new AdView(this);

            LinearLayout.LayoutParams adsLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            bannerRL.setLayoutParams(adsLayoutParams);

            // Uses the built-in unit id when SplashActivity has not stored one.
            this.adView.setAdUnitId(pref.getString("ADMOBBANNERID",  "ca-app-pub-3940256099942544/6300978111"));
            this.adView.setAdSize(AdSize.SMART_BANNER);

            this.adView.loadAd(new AdRequest.Builder().build());
            bannerRL.addView(adView);
        } else {
            bannerRL.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams adsLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            bannerRL.setLayoutParams(adsLayoutParams);
            Banner startAppBanner = new Banner(context);
            LinearLayout.LayoutParams bannerParameters = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            bannerRL.addView(startAppBanner, bannerParameters);
        }
        // Raises the container above its siblings so overlapping views do not hide the banner.
        bannerRL.bringToFront();
    }

    /**
     * Loading is asynchronous, so isLoaded() in the click handler may still be false for a tap
     * right after onCreate.
     */
    private void loadInterstitialAd() {
        if (pref.getBoolean("ADMOBINTERENABLE", true)) {
            this.interstitialAd = new InterstitialAd(this);
            this.interstitialAd.setAdUnitId(pref.getString("ADMOBINTERTITIALID", "ca-app-pub-3940256099942544/1033173712"));
            this.interstitialAd.loadAd(new AdRequest.Builder().build());
            this.interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    // Requests a new ad after each close so a later show can find one ready.
                    interstitialAd.loadAd(new AdRequest.Builder().build());
                }
            });
        } else {
            Log.d("AdMob", "AdMob Interstitial is Disabled");
        }
    }
}
