package consent;

import android.app.Activity;
import android.content.Context;

import consentform.ConsentError;

/**
 * Stand-in for the app's consent service (a wrapper over Google's User Messaging Platform, which
 * is not served here). Consent is gathered at once with no error, ad requests are allowed, privacy
 * options are reported as required, and the privacy options form closes at once with no error.
 */
public class ConsentManager {
    private static ConsentManager instance;

    public interface OnConsentGatheringCompleteListener {
        void consentGatheringComplete(ConsentError error);
    }

    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(ConsentError error);
    }

    private ConsentManager(Context context) {
    }

    public static synchronized ConsentManager getInstance(Context context) {
        if (instance == null) {
            instance = new ConsentManager(context.getApplicationContext());
        }
        return instance;
    }

    public void gatherConsent(Activity activity, OnConsentGatheringCompleteListener listener) {
        listener.consentGatheringComplete(null);
    }

    public boolean canRequestAds() {
        return true;
    }

    public boolean isPrivacyOptionsRequired() {
        return true;
    }

    public void showPrivacyOptionsForm(Activity activity, OnConsentFormDismissedListener listener) {
        listener.onConsentFormDismissed(null);
    }
}
