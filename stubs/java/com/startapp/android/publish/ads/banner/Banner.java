// Stand-in for StartApp's Banner (an ad service that can't be had here): a plain banner-high
// placeholder, in another colour than the AdMob one.
package com.startapp.android.publish.ads.banner;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class Banner extends View {
    private static final int BANNER_HEIGHT_DP = 50;

    public Banner(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(0x9C, 0xC4, 0xE4));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = Math.round(BANNER_HEIGHT_DP * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }
}
