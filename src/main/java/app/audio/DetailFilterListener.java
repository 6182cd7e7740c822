package app.audio;

import android.view.View;

import com.google.android.gms.ads.AdListener;

import com.talrozo.spokenenglish.ActivityDetailFilter;

/**
 * Shows the activity's adView after onAdLoaded() and removes it from layout after
 * onAdFailedToLoad(), whatever the error code.
 */
public class DetailFilterListener extends AdListener {
    private final ActivityDetailFilter activity;

    public DetailFilterListener(ActivityDetailFilter activity) {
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
