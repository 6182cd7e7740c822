/*
 * Serves as a base activity that keeps itself in activity, installs the layout's toolbar as the
 * support action bar, and offers analytics and title helpers to subclasses. initToolbar() must run
 * after the subclass sets a layout containing R.id.toolbar and R.id.title, and before
 * updateTitle(), which writes to the title view it finds.
 */
package app.audio;

import app.helper.AnalyticsHelper;
import app.helper.FormatUtils;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.talrozo.spokenenglish.R;

public class BaseToolbarActivity extends AppCompatActivity {

    protected Toolbar toolbar;
    /**
     * Assigned to this in onCreate(), so it is null until then.
     */
    protected Activity activity;

    private TextView titleView;

    @Override
    public void onBackPressed() {
        // Back goes through the OnBackPressedDispatcher instead of super.onBackPressed().
        getOnBackPressedDispatcher().onBackPressed();
    }
    public void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        titleView = (TextView) findViewById(R.id.title);

        // Installs the toolbar as the support action bar
        setSupportActionBar(toolbar);
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        activity = this;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[],
                                           int[] grantResults) {
        // Only forwards the result to AppCompatActivity.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void logScreen(Class<?> klass) {
        AnalyticsHelper analyticsHelper = AnalyticsHelper.getInstance(this);
        // Logs the simple class name, so passing ActivityMain.class logs the page name
        // ActivityMain.
        String pageName = klass.getSimpleName();
        analyticsHelper.logPageVisit(pageName);
    }

    public void logEvent(String event) {
        AnalyticsHelper analyticsHelper = AnalyticsHelper.getInstance(this);
        analyticsHelper.logEvent(event);
    }

    /**
     * The action bar gets the raw title when getSupportActionBar() is non-null; an empty title
     * shows R.string.appTitle in the custom title view.
     */
    public void updateTitle(String title) {
        if(getSupportActionBar() != null)
            getSupportActionBar().setTitle(title);
        if(!FormatUtils.isEmpty(title))
            titleView.setText(title);
        else
            titleView.setText(R.string.appTitle);
    }
}
