package app.audio;

import android.view.View;

import com.google.android.gms.ads.AdListener;

import com.talrozo.spokenenglish.ActivityLevelWise;

/**
 * Shows the activity's adView after onAdLoaded() and removes it from layout after
 * onAdFailedToLoad(), whatever the error code.
 */
public class LevelWiseListener extends AdListener {
    private final ActivityLevelWise activity;

    public LevelWiseListener(ActivityLevelWise activity) {
        this.activity = activity;
    }
    @Override
    public void onAdLoaded() {
        activity.mAdView.setVisibility(View.VISIBLE);
    }
    @Override
    public void onAdFailedToLoad(int errorCode) {
        activity.mAdView.setVisibility(View.GONE);
    }
}
