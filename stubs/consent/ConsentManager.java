package consent;

import android.app.Activity;
import android.content.Context;

import consentform.ConsentError;

/**
 * Stand-in for the app's consent service (a wrapper over Google's User Messaging Platform, which
 * is not served here). Consent is gathered with no error as soon as the screen is up, ad
 * requests are allowed, privacy options are reported as required, and the privacy options form
 * closes at once with no error.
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

    /**
     * As with the real service, the answer comes on the main thread after the caller's screen is
     * up: here once its window is attached, with no error.
     */
    public void gatherConsent(Activity activity, final OnConsentGatheringCompleteListener listener) {
        activity.getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                listener.consentGatheringComplete(null);
            }
        });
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
