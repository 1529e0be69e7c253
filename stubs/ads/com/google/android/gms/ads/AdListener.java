/*
 * Stand-in for the Google Mobile Ads AdListener (no ad service here): the callbacks MainActivity
 * overrides, doing nothing.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdOpened() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
