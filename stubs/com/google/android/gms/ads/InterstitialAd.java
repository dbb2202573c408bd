// Stand-in for Google Mobile Ads, an ad service that isn't served here: with no network an interstitial never loads.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context){
    }

    public void setAdUnitId(String adUnitId){
    }

    public void loadAd(AdRequest adRequest){
    }

    public boolean isLoaded(){
        return false;
    }

    public void show(){
    }
}
