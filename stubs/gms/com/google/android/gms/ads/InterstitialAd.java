/* Stand-in for the ad SDK's full-screen ad, which no registry here serves: only the members the app calls.
 * With no ad network behind it, an ad is never loaded, so isLoaded() is always false and show() shows nothing. */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
