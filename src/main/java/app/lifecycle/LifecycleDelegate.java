/*
 * Adapts Android's activity lifecycle callbacks to a LifecycleRegistrar.ActivityCallbacks. Each
 * event is passed on to the matching method with the same activity and bundle.
 */
package app.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class LifecycleDelegate implements Application.ActivityLifecycleCallbacks {

    public final LifecycleRegistrar.ActivityCallbacks callback;

    /**
     * The registry argument is not stored; only the callback is kept.
     */
    public LifecycleDelegate(final LifecycleRegistrar.CallbackRegistry registrar,
                             final LifecycleRegistrar.ActivityCallbacks callback) {
        this.callback = callback;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        callback.onStarted(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        callback.onResumed(activity);
    }

    /**
     * ActivityCallbacks makes paused, stopped, save-state and destroyed no-ops by default, so
     * these forwards do nothing unless the subclass overrides them.
     */
    @Override
    public void onActivityPaused(Activity activity) {
        callback.onPaused(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        callback.onStopped(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        callback.onDestroyed(activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        callback.onSaveInstanceState(activity, outState);
    }

    /**
     * Created, started and resumed reach abstract methods, so every ActivityCallbacks subclass
     * must handle them.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        callback.onCreated(activity, savedInstanceState);
    }

}
