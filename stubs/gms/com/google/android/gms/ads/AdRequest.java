/* Stand-in for the ad SDK's AdRequest, which no registry here serves: only the members the app calls.
 * There is no ad network behind it, so a request never brings an ad. */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
