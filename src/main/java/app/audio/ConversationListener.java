package app.audio;

import android.view.View;

import com.google.android.gms.ads.AdListener;

import com.talrozo.spokenenglish.ActivityConversation;

/**
 * Shows the activity's adView after onAdLoaded() and removes it from layout after
 * onAdFailedToLoad(), whatever the error code.
 */
public class ConversationListener extends AdListener {
    private final ActivityConversation activity;

    public ConversationListener(ActivityConversation activity) {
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
