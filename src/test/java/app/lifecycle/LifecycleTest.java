/*
 * Runs one caller's path through the lifecycle classes: a tracker whose listener and trackActivity
 * record what they receive is registered through a LifecycleRegistrar, then fed results through a
 * CountdownCallback. The events and tracked lists are the only state the assertions read, so each
 * expectation is about what reached the listener or the tracker, and in what order.
 */
package app.lifecycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The README's example, run as a caller would. */
@RunWith(RobolectricTestRunner.class)
public class LifecycleTest {

    @Test
    public void tracksStartedActivitiesAndIsReadyAfterNSuccesses() {
        List<Object> events = new ArrayList<>();
        List<Activity> tracked = new ArrayList<>();
        ActivityTracker tracker = new ActivityTracker(new ActivityTracker.Listener() {
            @Override
            public void onReady(ActivityTracker tracker) {
                events.add("ready, initialized " + tracker.initialized.get());
            }

            @Override
            public void onError(Exception exception) {
                events.add(exception);
            }
        }) {
            @Override
            public void trackActivity(Activity activity) {
                tracked.add(activity);
                // Calling super keeps tracker.activity set, which a later assertion reads.
                super.trackActivity(activity);
            }
        };
        assertTrue(new LifecycleRegistrar(RuntimeEnvironment.getApplication()).register(new TrackingCallback(tracker)));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // One setup() takes the activity through several lifecycle steps; the test expects that
        // same activity to be tracked three times and to stay the tracker's current one.
        assertEquals(Arrays.asList(activity, activity, activity), tracked);
        assertSame(activity, tracker.activity);

        // A context whose application context is null; registering through it is expected to
        // return false rather than throw.
        Context noApplication = new ContextWrapper(null) {
            @Override
            public Context getApplicationContext() {
                return null;
            }
        };
        assertFalse(new LifecycleRegistrar(noApplication).register(new TrackingCallback(tracker)));

        // Needs two successes: the failure goes to onError, one success is not enough, the second
        // makes the tracker ready with initialized already true when onReady reads it, and the
        // third adds no further event.
        CountdownCallback results = new CountdownCallback(tracker, 2);
        Exception failure = new Exception("failed");
        results.onFailure(failure);
        results.onSuccess("first");
        assertFalse(tracker.initialized.get());
        assertEquals(Arrays.asList(failure), events);
        results.onSuccess("second");
        results.onSuccess("third");
        assertEquals(Arrays.asList(failure, "ready, initialized true"), events);
    }
}
