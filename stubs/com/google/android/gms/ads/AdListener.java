// Stand-in for the ad library's AdListener: the ad service is not rebuilt. The stand-in ad views
// call onAdFailedToLoad for every load, as no ad is ever served.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
