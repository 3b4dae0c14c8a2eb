/*
 * Only onAdClosed exists here, unlike the library's class, which also has load, failure, open and
 * click callbacks.
 */
package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' AdListener. The stand-ins deliver no ad, so none of these is
 * called.
 */
public abstract class AdListener {
    public void onAdClosed() {
    }
}
