package app.audio;

import android.view.View;

import com.google.android.gms.ads.AdListener;

import com.talrozo.spokenenglish.ActivitySetting;

/**
 * Shows the activity's adView after onAdLoaded() and removes it from layout after
 * onAdFailedToLoad(), whatever the error code.
 */
public class SettingViewListener extends AdListener {
    private final ActivitySetting activity;

    public SettingViewListener(ActivitySetting activity) {
        this.activity = activity;
    }
    @Override
    public void onAdLoaded() {
        activity.adView.setVisibility(View.VISIBLE);
    }
    @Override
    public void onAdFailedToLoad(int errorCode) {
        activity.adView.setVisibility(View.GONE);
    }
}
