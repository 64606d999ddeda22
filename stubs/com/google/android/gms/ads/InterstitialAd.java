// Stand-in for Google's mobile-ads SDK (an ad service, not rebuilt here): a full-screen ad that never loads.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
    }

    /** No ad loads here, so no listener is ever called. */
    public void loadAd(AdRequest request) {
    }

    /**
     * Always false; the SDK's turns true once loaded.
     */
    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
