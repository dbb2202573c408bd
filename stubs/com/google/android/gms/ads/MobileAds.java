// Stand-in for Google Mobile Ads, an ad service that isn't served here: there is nothing to initialize.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String applicationId){
    }
}
