package app.audio;

import android.view.View;

import b.c.b.a.a.b_2;

import com.talrozo.spokenenglish.ActivityConversation;

/**
 * Shows the activity's adView after e() and removes it from layout after b(), whatever the error
 * code.
 */
public class ConversationListener extends b_2 {
    private final ActivityConversation activity;

    public ConversationListener(ActivityConversation activity) {
        this.activity = activity;
    }
    @Override
    public void e() {
        activity.adView.setVisibility(View.VISIBLE);
    }
    @Override
    public void b(int errorCode) {
        activity.adView.setVisibility(View.GONE);
    }
}
