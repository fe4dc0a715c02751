// Stand-in for Google Mobile Ads' AdView (an ad service that can't be had here): a plain
// banner-high placeholder with only the members this app calls.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class AdView extends View {
    private static final int BANNER_HEIGHT_DP = 50;

    public AdView(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(0xC8, 0xC8, 0xC8));
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    public void loadAd(AdRequest adRequest) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = Math.round(BANNER_HEIGHT_DP * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }
}
