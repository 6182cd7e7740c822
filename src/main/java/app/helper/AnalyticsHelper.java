/*
 * Wraps Firebase Analytics in a lazily created shared instance and logs two kinds of events. Each
 * event carries one caller-supplied string under the item-name parameter.
 */
package app.helper;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsHelper {

    public FirebaseAnalytics analytics;
    public static AnalyticsHelper instance;

    public AnalyticsHelper(final Context context) {
        analytics = FirebaseAnalytics.getInstance(context);
    }

    /**
     * Creates the instance on the first call and returns that same object afterwards, so later
     * calls ignore the context they pass.
     */
    public static AnalyticsHelper getInstance(final Context context) {
        if (instance == null) {
            instance = new AnalyticsHelper(context);
        }

        return instance;
    }

    /**
     * Both log methods send a fixed event name, PAGE_VISIT or EVENT. Only the string put under the
     * item-name parameter tells one page or event from another.
     */
    public void logPageVisit(final String pageVisiting) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, pageVisiting);
        analytics.logEvent("PAGE_VISIT", bundle);
    }

    public void logEvent(final String eventName) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, eventName);
        analytics.logEvent("EVENT", bundle);
    }

}
