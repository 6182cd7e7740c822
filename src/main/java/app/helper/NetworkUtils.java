/*
 * Gathers Android helpers used by activities: a connectivity check, a snackbar shown when offline
 * that can open the system settings, and an adaptive banner size worked out from the screen width.
 */
package app.helper;

import androidx.appcompat.app.AppCompatActivity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;

import com.google.android.gms.ads.AdSize;

import com.google.android.material.snackbar.Snackbar;
import com.talrozo.spokenenglish.R;

public class NetworkUtils {

    public static long lastBackPressTime;

    /**
     * Does nothing when isOnline reports a connection. Otherwise it shows a long snackbar on the
     * activity's content view, and the snackbar's action button opens the settings screen.
     */
    public static void showNoInternetSnackbar(final AppCompatActivity activity) {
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
                    // Starts the settings screen in a new task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                }
            };

            snackbar.setAction(action, listener);
            snackbar.show();
        }
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // A null active network means no connection, so the result is false. Otherwise the result
        // is true only if that network reports itself as connected.
        return (connectivityManager.getActiveNetworkInfo() != null &&
                connectivityManager.getActiveNetworkInfo().isConnected());
    }

    public static AdSize getAdSize(AppCompatActivity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts pixels to dp because the adaptive banner call takes its width in dp. For
        // example, 1080 px at density 2.625 gives 411.43, which the cast truncates to 411.
        int adWidth = (int) (widthPixels / density);

        // The ad library picks the banner height for the current orientation from this width.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity.getApplicationContext(), adWidth);
    }

}
