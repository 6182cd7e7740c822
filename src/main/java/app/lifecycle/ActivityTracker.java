package app.lifecycle;

import android.app.Activity;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Keeps the activity it was last given; its listener hears when the tracker is ready, or when a
 * result fails.
 */
public class ActivityTracker {

    public interface Listener {

        void onReady(ActivityTracker tracker);

        void onError(Exception exception);

    }

    public final Listener listener;
    public final AtomicBoolean initialized;
    public Activity activity;

    public ActivityTracker(final Listener listener) {
        this.listener = listener;
        this.initialized = new AtomicBoolean(false);
    }

    public void trackActivity(final Activity activity) {
        this.activity = activity;
    }

}
