/*
 * Second picture screen in the same flow as Next1Activity, with its own layout and InstallActivity
 * as the destination. It reads the four extras, sizes the picture to screen width at a 2:1 ratio,
 * and fills the banner strip from the ad settings in shared preferences. A tap on the next label
 * either shows a loaded interstitial and moves on after it closes, or moves on at once. The
 * interstitialAd field links the ad loader and the click handler, and pref must be opened before
 * either ad method runs because both read it.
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

public class Next2Activity extends AppCompatActivity {

    ImageView bannerIV;
    Context context;
    TextView nextTV;
    RelativeLayout bannerRL;
    /**
     * Drawable resource id from the "image" extra, decoded for bannerIV and forwarded unchanged to
     * InstallActivity.
     */
    int image;
    String desc, filename, folder;
    /**
     * Stays null unless interstitials are enabled in pref.
     */
    private InterstitialAd interstitialAd;
    SharedPreferences pref;
    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_next22);
        // Needs extras with "desc", "filename", "folder" and "image". With no extras, getExtras() is
        // null and this throws. "image" is decoded below as a drawable resource id.
        Bundle extras = getIntent().getExtras();
        desc = extras.getString("desc");
        filename = extras.getString("filename");
        folder = extras.getString("folder");
        image = extras.getInt("image");

        nextTV = findViewById(R.id.nextTV);
        bannerIV = findViewById(R.id.bannerIV);
        bannerRL = findViewById(R.id.bannerRL);
        DisplayMetrics dm = new DisplayMetrics();

        pref = getSharedPreferences("PREF_YR_VD_CHNL", MODE_PRIVATE);

        this.context = this;
        // Depends on pref and bannerRL being set above; a null pref would make the lookup throw.
        loadBannerAd();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        // Half the width as height, e.g. 720 px wide gives a 720 x 360 px picture box.
        int height = dm.widthPixels / 2;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        bannerIV.setLayoutParams(params);
        // A null bitmap from an undecodable id just leaves the view blank.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), image);
        bannerIV.setImageBitmap(bitmap);

        loadInterstitialAd();

        nextTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // interstitialAd stays null when interstitials are disabled
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    interstitialAd.show();
                    // Replaces the reloading listener from loadInterstitialAd, so closing this ad
                    // leads to InstallActivity rather than a new ad request.
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            Intent intent = new Intent(Next2Activity.this, InstallActivity.class);
                            intent.putExtra("image", image);
                            intent.putExtra("desc", desc);
                            intent.putExtra("filename", filename);
                            intent.putExtra("folder", folder);
                            startActivity(intent);
                            // Removes this screen from the back stack once InstallActivity is
                            // started.
                            finish();
                        }
                    });
                } else {
                    // With no ad ready or interstitials disabled, navigation happens immediately
                    // with the same extras.
                    Intent intent = new Intent(Next2Activity.this, InstallActivity.class);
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
     * Puts a SMART_BANNER AdView in bannerRL when "ADMOBBANNERENABLE" is true or absent, else a
     * StartApp Banner, which here wraps its width instead of matching the parent as in
     * Next1Activity.
     */
    public void loadBannerAd() {
        if (pref.getBoolean("ADMOBBANNERENABLE", true)) {
            bannerRL.setVisibility(View.VISIBLE);
            this.adView = new AdView(this);

            LinearLayout.LayoutParams adsLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            bannerRL.setLayoutParams(adsLayoutParams);

            // Falls back to the built-in unit id when no id has been stored.
            this.adView.setAdUnitId(pref.getString("ADMOBBANNERID",  "ca-app-pub-3940256099942544/6300978111"));
            this.adView.setAdSize(AdSize.SMART_BANNER);

            this.adView.loadAd(new AdRequest.Builder().build());
            bannerRL.addView(adView);
        } else {
            bannerRL.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams adsLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            bannerRL.setLayoutParams(adsLayoutParams);
            Banner startAppBanner = new Banner(context);
            LinearLayout.LayoutParams bannerParameters = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            bannerRL.addView(startAppBanner, bannerParameters);
        }
        // Keeps the banner container drawn above overlapping siblings.
        bannerRL.bringToFront();
    }

    /**
     * Builds and starts loading an interstitial when "ADMOBINTERENABLE" is true or absent;
     * isLoaded() may be false until loading completes.
     */
    private void loadInterstitialAd() {
        if (pref.getBoolean("ADMOBINTERENABLE", true)) {
            this.interstitialAd = new InterstitialAd(this);
            this.interstitialAd.setAdUnitId(pref.getString("ADMOBINTERTITIALID", "ca-app-pub-3940256099942544/1033173712"));
            this.interstitialAd.loadAd(new AdRequest.Builder().build());
            this.interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    // Reloads after each close so another ad can be ready later.
                    interstitialAd.loadAd(new AdRequest.Builder().build());
                }
            });
        } else {
            Log.d("AdMob", "AdMob Interstitial is Disabled");
        }
    }
}
