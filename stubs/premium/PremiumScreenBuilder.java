package premium;

import android.app.Activity;

/**
 * Stand-in for the builder of the billing service's premium screen.
 */
public class PremiumScreenBuilder {
    private final Activity activity;
    private final PremiumScreen.Listener listener;
    private String monthlySku, yearlySku, oneTimeSku, videoUri;

    private PremiumScreenBuilder(Activity activity, PremiumScreen.Listener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public static PremiumScreenBuilder with(Activity activity, PremiumScreen.Listener listener) {
        return new PremiumScreenBuilder(activity, listener);
    }

    public PremiumScreenBuilder monthlySku(String sku) {
        monthlySku = sku;
        return this;
    }

    public PremiumScreenBuilder yearlySku(String sku) {
        yearlySku = sku;
        return this;
    }

    public PremiumScreenBuilder oneTimeSku(String sku) {
        oneTimeSku = sku;
        return this;
    }

    public PremiumScreenBuilder videoUri(String uri) {
        videoUri = uri;
        return this;
    }

    public PremiumScreen build() {
        return new PremiumScreen(activity, listener, monthlySku, yearlySku, oneTimeSku, videoUri);
    }
}
