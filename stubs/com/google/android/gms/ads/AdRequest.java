/*
 * This builder takes no keywords or extras, unlike the library's.
 */
package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' AdRequest. A request built here is never answered with an ad.
 */
public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
