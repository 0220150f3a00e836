/* Stand-in for the ad SDK's banner view, which no registry here serves: only the members the app calls.
 * It is an empty frame in the layout; with no ad network behind it, loadAd never shows anything. */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }
}
