package app.audio;

import android.view.View;

import com.google.android.gms.ads.AdListener;

import com.talrozo.spokenenglish.ActivityCategoryWise;

/**
 * Shows the activity's adView after onAdLoaded() and removes it from layout after
 * onAdFailedToLoad(), whatever the error code.
 */
public class CategoryWiseListener extends AdListener {
    private final ActivityCategoryWise activity;

    public CategoryWiseListener(ActivityCategoryWise activity) {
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
