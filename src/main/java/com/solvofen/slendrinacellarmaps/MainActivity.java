/*
 * Builds a fixed list of three map entries, shows them in a ListView through MapsAdapter, and
 * opens MapDetailActivity for the tapped entry with its image, description, asset file name and
 * folder. Taps are counted, and every Nth tap, with N read from the preferences, first shows a
 * loaded interstitial. The detail screen then opens when that ad closes; otherwise it opens at
 * once. onCreate also initialises the StartApp SDK and shows a consent dialog on every creation.
 */
package com.solvofen.slendrinacellarmaps;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.solvofen.slendrinacellarmaps.adapter.MapsAdapter;
import com.solvofen.slendrinacellarmaps.model.Maps;
import com.solvofen.slendrinacellarmaps.utils.Constants;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity {

    ListView listview;
    Context context;
    /**
     * Filled once by addContent before the adapter is attached; the position in a click is an
     * index into this list.
     */
    ArrayList<Maps> list = new ArrayList<>();
    SharedPreferences pref;
    /**
     * indexSet is reread from the preferences on every tap, while indexCount counts taps since
     * this activity was created.
     */
    int indexSet;
    int indexCount = 0;
    private InterstitialAd interstitialAd;
    TextView moreTV,informationTV, installTV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", false);

        pref = getSharedPreferences("PREF_YR_VD_CHNL", MODE_PRIVATE);
        listview = findViewById(R.id.listview);

        context=this;
        // No answer is stored, so the dialog appears every time this activity is created, and its
        // only button just closes it.
        showGDPRPopup();
        addContent();
        loadInterstitialAd();
        // The adapter is set after addContent so it starts with all three entries.
        listview.setAdapter(new MapsAdapter(context,list));
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                indexCount++;
                indexSet = pref.getInt("ADMOBINTERTITIALCOUNT", Constants._PREFS_DEFAULT_ADMOB_INTERTITIAL_COUNT);
                // With a stored count of 3, taps 3, 6 and 9 take the ad branch; with 1, every tap
                // does.
                if(indexCount % indexSet == 0) {
                    if (interstitialAd != null && interstitialAd.isLoaded()) {
                        interstitialAd.show();
                        // This listener replaces the reload listener; on close it builds and loads
                        // a new interstitial through loadInterstitialAd and then opens the tapped
                        // entry's details.
                        interstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                loadInterstitialAd();
                                Intent intent = new Intent(MainActivity.this, MapDetailActivity.class);
                                intent.putExtra("image", list.get(position).getFoto());
                                intent.putExtra("desc", list.get(position).getDescription());
                                intent.putExtra("filename", list.get(position).getFileName());
                                intent.putExtra("folder", list.get(position).getFolder());
                                startActivity(intent);
                            }
                        });
                    } else {
                        // If the ad is disabled or not yet loaded, the detail screen opens at
                        // once, and the tap still counts toward the next ad.
                        Intent intent = new Intent(MainActivity.this, MapDetailActivity.class);
                        intent.putExtra("image", list.get(position).getFoto());
                        intent.putExtra("desc", list.get(position).getDescription());
                        intent.putExtra("filename", list.get(position).getFileName());
                        intent.putExtra("folder", list.get(position).getFolder());
                        startActivity(intent);
                    }
                }else{
                    Intent intent = new Intent(MainActivity.this, MapDetailActivity.class);
                    intent.putExtra("image", list.get(position).getFoto());
                    intent.putExtra("desc", list.get(position).getDescription());
                    intent.putExtra("filename", list.get(position).getFileName());
                    intent.putExtra("folder", list.get(position).getFolder());
                    startActivity(intent);
                }

            }
        });

    }



    private void loadInterstitialAd() {
        // The flag defaults to true, so interstitials load unless the preferences explicitly
        // disable them.
        if (pref.getBoolean("ADMOBINTERENABLE", true)) {
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(pref.getString("ADMOBINTERTITIALID", "ca-app-pub-3940256099942544/1033173712"));
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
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
     * Each entry holds a title, a drawable, a description, an asset zip name and a folder with a
     * trailing slash; InstallActivity opens the asset by exactly this file name.
     */
    private void addContent() {
        list.add(new Maps(
                "Slendrina The Cellar 1 Maps",
                R.drawable.maps1,
                "The Cellar is the first part of the Slendrina horror map series which is based on a mobile game with the same name. This particular horror adventure takes you on a scary journey in a dark cellar where you must find eight different books in order to escape this hellhole. It\u2019s a really well made map with custom textures and sounds to make things even more exciting and scary.",
                "SlendrinaCellar1.zip",
                "SlendrinaCellar1/"
        ));

        list.add(new Maps(
                "Slendrina The Cellar 2 Maps",
                R.drawable.maps2,
                "The Cellar #2 is the second map in the Slendrina horror map series which is based on the Slendrina mobile game.",
                "SlendrinaCellar2.zip",
                "SlendrinaCellar2/"
        ));

        list.add(new Maps(
                "Slendrina The Cellar 3 Maps",
                R.drawable.maps3,
                "The Cellar #3 is the third map in the Slendrina horror map series which is based on the Slendrina mobile game. You have been mysteriously trapped inside the abandoned prison and you must find a way out of there. Be on the lookout for the books as you need to collect 8 of them, keys are found hanging on the wall to open locked doors. Be cautious as Slendrina can show up anywhere to scare you to death!",
                "SlendrinaCellar3.zip",
                "SlendrinaCellar3/"
        ));
    }

    private void showGDPRPopup() {

        // The dialog has only a positive button, whose handler is empty, so tapping it simply
        // dismisses the dialog.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        // Setting Dialog Title
        alertDialog.setTitle(R.string.gdpr_text_title);
        // Setting Dialog Message
        alertDialog.setMessage(R.string.gdpr_text_message);
        // Setting Positive "Yes" Button
        alertDialog.setPositiveButton(R.string.gdpr_text_yes_button, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        // Showing Alert Message
        alertDialog.show();

    }

}
