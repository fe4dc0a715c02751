/*
 * Shows one map's description and a half-height image, both taken from intent extras, under a
 * banner ad chosen by a preferences flag. Three taps lead on: a store search, the install flow,
 * and the information screen. The install tap forwards the same four extras to Next1Activity so
 * the later install step receives the asset file name and folder.
 */
package com.solvofen.slendrinacellarmaps;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.ads.banner.Banner;

public class MapDetailActivity extends AppCompatActivity {

    String desc;
    TextView descTV;
    ImageView bannerIV;
    Context context;
    int image;
    RelativeLayout bannerRL;
    private AdView adView;
    SharedPreferences pref;
    TextView moreTV, installTV, informationTV;

    String filename, folder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_detail);

        // pref is read at the end of onCreate by loadBannerAd, so it must be set before that call.
        pref = getSharedPreferences("PREF_YR_VD_CHNL", MODE_PRIVATE);
        // The starting intent must carry extras; MainActivity always supplies image, desc,
        // filename and folder.
        Bundle extras = getIntent().getExtras();
        desc = extras.getString("desc");
        filename = extras.getString("filename");
        folder = extras.getString("folder");
        image = extras.getInt("image");
        context=this;
        moreTV = findViewById(R.id.moreTV);
        descTV = findViewById(R.id.descTV);
        bannerRL = findViewById(R.id.bannerRL);
        descTV.setText(desc);
        bannerIV = findViewById(R.id.bannerIV);
        installTV = findViewById(R.id.intsallTV);
        informationTV = findViewById(R.id.informationTV);

        moreTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens a store search through the market URI scheme; if no installed app handles
                // that scheme, the catch below absorbs the error.
                Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("market://search?q=Minecraft Maps"));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // No app handles the market scheme; the screen stays as it is.
                }
            }
        });

        //Fill Display
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        // The image uses the full screen width and half that height, so a 720 px wide screen gives
        // a 720 by 360 view.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width/2);
        bannerIV.setLayoutParams(params);
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), image);
        bannerIV.setImageBitmap(bitmap);
        installTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All four extras are passed on unchanged, carrying the list entry's data through
                // Next1Activity toward the install step.
                Intent intent = new Intent(MapDetailActivity.this,Next1Activity.class);
                intent.putExtra("image", image);
                intent.putExtra("desc",desc);
                intent.putExtra("filename", filename);
                intent.putExtra("folder", folder);
                startActivity(intent);
            }
        });

        informationTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MapDetailActivity.this,InformationActivity.class);
                startActivity(intent);
            }
        });

        // The banner is built after every view is looked up and wired, and it reads the pref field
        // set at the start of onCreate.
        loadBannerAd();

    }


    public void loadBannerAd(){
        // The flag defaults to true, so the Google banner is used unless the preferences
        // explicitly set it to false.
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
            // On this screen the StartApp banner wraps its width, while InformationActivity and
            // InstallActivity stretch it to the parent's width.
            LinearLayout.LayoutParams bannerParameters = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            bannerRL.addView(startAppBanner, bannerParameters);
        }
        bannerRL.bringToFront();
    }

}
