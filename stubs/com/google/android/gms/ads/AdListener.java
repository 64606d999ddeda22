// Stand-in for Google's mobile-ads SDK (an ad service, not rebuilt here): callbacks that are never called.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
