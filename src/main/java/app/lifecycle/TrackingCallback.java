/*
 * A lifecycle callback that passes the activity to the tracker on create, start and resume. The
 * tracker is given the same activity several times as it comes to the front.
 */
package app.lifecycle;

import android.app.Activity;
import android.os.Bundle;

public class TrackingCallback extends LifecycleRegistrar.ActivityCallbacks {

    public final ActivityTracker tracker;

    public TrackingCallback(final ActivityTracker tracker) {
        this.tracker = tracker;
    }

    /**
     * Paused, stopped and destroyed keep the inherited no-ops, so the tracker is never told when
     * an activity leaves.
     */
    @Override
    public void onResumed(Activity activity) {
        this.tracker.trackActivity(activity);
    }

    @Override
    public void onCreated(Activity activity, Bundle savedInstanceState) {
        this.tracker.trackActivity(activity);
    }

    @Override
    public void onStarted(Activity activity) {
        this.tracker.trackActivity(activity);
    }

}
