/*
 * Shows the information layout and fills its bannerRL container with one banner ad. A flag in the
 * shared preferences file chooses which banner: a Google ad view or a StartApp banner. onCreate
 * must set pref and context before calling loadBannerAd, because both branches read them.
 */
package com.solvofen.slendrinacellarmaps;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.ads.banner.Banner;

public class InformationActivity extends AppCompatActivity {

    RelativeLayout bannerRL;
    private AdView adView;
    SharedPreferences pref;
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information);
        bannerRL = findViewById(R.id.bannerRL);
        // Every activity here opens this same preferences file name, so the ad flags and unit IDs
        // they read agree across screens.
        pref = getSharedPreferences("PREF_YR_VD_CHNL", MODE_PRIVATE);
        context=this;
        loadBannerAd();
    }

    public void loadBannerAd(){
        // With no stored value the flag defaults to true, so the Google banner is the default, and
        // only an explicit false selects the StartApp branch.
        if (pref.getBoolean("ADMOBBANNERENABLE", true)) {
            bannerRL.setVisibility(View.VISIBLE);
            adView = new AdView(this);
            RelativeLayout.LayoutParams adsLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            bannerRL.setLayoutParams(adsLayoutParams);
            // This fallback unit ID is used only when the preferences hold no ADMOBBANNERID entry.
            adView.setAdUnitId(pref.getString("ADMOBBANNERID", "ca-app-pub-3940256099942544/6300978111"));
            adView.setAdSize(AdSize.SMART_BANNER);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            bannerRL.addView(adView);
        } else {
            bannerRL.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams adsLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            bannerRL.setLayoutParams(adsLayoutParams);
            Banner startAppBanner = new Banner(context);
            RelativeLayout.LayoutParams bannerParameters = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            bannerRL.addView(startAppBanner, bannerParameters);
        }
        // Raising bannerRL in its parent's drawing order keeps sibling views in the layout from
        // covering the ad.
        bannerRL.bringToFront();
    }
}
