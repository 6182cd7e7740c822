/*
 * Registers activity lifecycle listeners on the application. Each ActivityCallbacks passed to
 * register is wrapped in a LifecycleDelegate, registered with the Application and kept in the
 * CallbackRegistry's set. The registrar and its registry share the Application taken from the
 * context given to the constructor.
 */
package app.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.HashSet;
import java.util.Set;

public class LifecycleRegistrar {

    public final Application application;
    public CallbackRegistry holder;

    public LifecycleRegistrar(final Context context) {
        // Taking the application context lets any Context be passed, an activity included. The
        // cast needs that context to be an Application.
        this.application = (Application) context.getApplicationContext();
        this.holder = new CallbackRegistry(this.application);
    }

    /**
     * Returns false and registers nothing when holder or its application is null. Registering the
     * same callback twice adds two separate delegates, so it then receives every event twice.
     */
    public boolean register(final ActivityCallbacks callback) {
        boolean success = false;
        if (holder != null) {
            Application application = holder.application;
            if (application != null) {
                LifecycleDelegate delegate = new LifecycleDelegate(holder, callback);
                application.registerActivityLifecycleCallbacks(delegate);
                holder.callbacks.add(delegate);

                success = true;
            }
        }

        return success;
    }

    /**
     * Subclasses must implement created, started and resumed; the other four events are optional
     * no-ops.
     */
    abstract public static class ActivityCallbacks {

        public abstract void onResumed(final Activity activity);

        public abstract void onStarted(final Activity activity);

        public void onPaused(final Activity activity) {
        }

        public void onStopped(final Activity activity) {
        }

        public void onSaveInstanceState(final Activity activity, final Bundle bundle) {
        }

        public void onDestroyed(final Activity activity) {
        }

        public abstract void onCreated(final Activity activity,
                                       final Bundle savedInstanceState);

    }

    public static class CallbackRegistry {

        public final Application application;
        /**
         * LifecycleDelegate does not override equals, so each delegate added here is a separate
         * entry in the set.
         */
        public final Set<Application.ActivityLifecycleCallbacks> callbacks;

        public CallbackRegistry(final Application application) {
            this.callbacks = new HashSet<>();
            this.application = application;
        }

    }

}
