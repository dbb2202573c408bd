// Stand-in for Google Mobile Ads, an ad service that isn't served here: a plain band that marks the ad's place.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

    public AdView(Context context, AttributeSet attrs){
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.LTGRAY);
        setTextColor(Color.BLACK);
    }

    // No network: the band only says where the ad would be
    public void loadAd(AdRequest adRequest){
        setText("Advertisement");
    }
}
