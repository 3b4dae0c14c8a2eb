package com.google.android.gms.ads.initialization;

/**
 * Stand-in for Google Mobile Ads' initialisation status; it carries no adapter states.
 */
public interface InitializationStatus {
}
