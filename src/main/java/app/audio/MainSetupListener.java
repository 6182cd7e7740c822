package app.audio;

import com.google.android.gms.ads.AdListener;

import com.talrozo.spokenenglish.ActivityMain;

/**
 * onAdLoaded() does nothing here; only onAdClosed() continues to the selected item.
 */
public class MainSetupListener extends AdListener {
    private final ActivityMain activity;

    public MainSetupListener(ActivityMain activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {

    }
    @Override
    public void onAdClosed() {
        ActivityMain.openItem(activity);
    }
}
