package app.helper;

import a.b.k.h;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.widget.TextView;

import b.c.b.a.a.e;
import b.c.b.b.e0.o;
import b.c.b.b.e0.p;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.talrozo.spokenenglish.R;

public class NetworkUtils {

    public static long lastSnackbarTime;

    /**
     * Does nothing while online. When offline it shows a long snackbar whose action opens the
     * system Settings screen.
     */
    public static void showNoInternetSnackbar(final h activity) {
        if (!isOnline(activity)) {
            View anchor = activity.findViewById(android.R.id.content);
            String message = activity.getString(R.string.no_internet);
            int length = Snackbar.LENGTH_LONG;

            final Snackbar snackbar = Snackbar.make(anchor, message, length);
            String action = activity.getString(R.string.connect);
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(Settings.ACTION_SETTINGS);
                    // Settings is started in its own task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                }
            };

            // The action button is taken from the SnackbarContentLayout at child 0.
            TextView tv = ((SnackbarContentLayout) snackbar.c
                    .getChildAt(0)).getActionView();
            // A non-empty action label shows and wires the button. An empty one hides it and
            // clears its listener. The flag written to snackbar.t is read below when choosing
            // accessibility flags.
            if (!TextUtils.isEmpty(action)) {
                snackbar.t = true;
                tv.setVisibility(View.VISIBLE);
                tv.setText(action);
                tv.setOnClickListener(new o(snackbar, listener));
            } else {
                tv.setVisibility(View.GONE);
                tv.setOnClickListener(null);
                snackbar.t = false;
            }
            p manager = p.b();
            int duration = snackbar.e_3;
            // An indefinite duration is left unchanged. From Android Q on, the timeout comes from
            // getRecommendedTimeoutMillis, with the controls flag added only when there is an
            // action. Before Q, an action plus touch exploration makes the snackbar indefinite, so
            // the action can still be reached.
            if (duration != Snackbar.LENGTH_INDEFINITE) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    int flags = (snackbar.t ? AccessibilityManager.FLAG_CONTENT_CONTROLS : 0)
                            | AccessibilityManager.FLAG_CONTENT_ICONS
                            | AccessibilityManager.FLAG_CONTENT_TEXT;
                    duration = snackbar.s.getRecommendedTimeoutMillis(duration, flags);
                } else if (snackbar.t
                        && snackbar.s.isTouchExplorationEnabled()) {
                    duration = Snackbar.LENGTH_INDEFINITE;
                }
            }
            p.b_2 content = snackbar.n;
            // All reads and writes of manager state below happen while holding manager.a's
            // monitor.
            synchronized (manager.a) {
                // When c(content) matches, the stored duration is overwritten. Messages tied to
                // manager.c are also removed before g runs, so none left from the old duration
                // remain.
                if (manager.c(content)) {
                    manager.c.b = duration;
                    manager.b.removeCallbacksAndMessages(manager.c);
                    manager.g(manager.c);
                } else {
                    // Otherwise the pending record d is either updated or replaced. h runs only
                    // after manager.c is cleared, and only if c was null or a(manager.c, 4)
                    // returned false.
                    if (manager.d(content)) {
                        manager.d.b = duration;
                    } else {
                        manager.d = new p.c_2(duration, content);
                    }
                    if (manager.c == null || !manager
                            .a(manager.c, 4)) {
                        manager.c = null;
                        manager.h();
                    }
                }
            }
        }
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // True only when there is an active network that reports connected.
        return (connectivityManager.getActiveNetworkInfo() != null &&
                connectivityManager.getActiveNetworkInfo().isConnected());
    }

    public static e getAdSize(h activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts pixels to dp by dividing by density and truncating. For example, 1080 px at
        // 2.625 gives 411.
        int adWidth = (int) (widthPixels / density);

        return e.a(activity.getApplicationContext(), adWidth);
    }

}
