package premium;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.VideoView;

/**
 * Stand-in for the billing service's premium screen (Google Play Billing is not served here). Its
 * view plays the preview video and has a close button. Billing always answers unpaid: start
 * reports the purchases at once, and nothing here sets the premium flag.
 */
public class PremiumScreen {
    public interface Listener {
        void onClose();

        void onPurchasesUpdated();
    }

    private final Listener listener;
    private final String monthlySku, yearlySku, oneTimeSku;
    private final LinearLayout view;
    private final VideoView videoView;

    PremiumScreen(Activity activity, Listener listener, String monthlySku, String yearlySku,
                  String oneTimeSku, String videoUri) {
        this.listener = listener;
        this.monthlySku = monthlySku;
        this.yearlySku = yearlySku;
        this.oneTimeSku = oneTimeSku;
        view = new LinearLayout(activity);
        view.setOrientation(LinearLayout.VERTICAL);
        videoView = new VideoView(activity);
        if (videoUri != null) {
            videoView.setVideoURI(Uri.parse(videoUri));
        }
        view.addView(videoView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        Button close = new Button(activity);
        close.setText(android.R.string.cancel);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PremiumScreen.this.listener.onClose();
            }
        });
        view.addView(close);
    }

    public void start() {
        videoView.start();
        listener.onPurchasesUpdated();
    }

    public View getView() {
        return view;
    }

    public void pause() {
        videoView.pause();
    }

    public void onDestroy() {
        videoView.stopPlayback();
    }
}
