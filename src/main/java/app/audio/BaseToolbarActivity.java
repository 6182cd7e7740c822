package app.audio;

import app.helper.AnalyticsHelper;
import app.helper.FormatUtils;
import a.b.k.h;
import a.b.k.s;
import a.b.k.v;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.talrozo.spokenenglish.R;

public class BaseToolbarActivity extends h {

    protected Toolbar toolbar;
    protected Activity activity;

    private TextView titleView;

    @Override
    public void onBackPressed() {
        // Back goes through f.a() instead of super.onBackPressed().
        f.a();
    }
    /**
     * Must run after the layout is set, since it looks up R.id.toolbar and R.id.title; updateTitle
     * needs titleView from here.
     */
    public void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        titleView = (TextView) findViewById(R.id.title);

        // Installs the toolbar as the support action bar
        a.b.k.k delegate = (a.b.k.k) p();
        // The toolbar is installed only when delegate.d_3 is an Activity; otherwise nothing
        // changes.
        if (delegate.d_3 instanceof Activity) {
            delegate.E();
            a.b.k.a_2 actionBar = delegate.i_2;
            if (actionBar instanceof v) {
                // A bar supplied by the window decor and this toolbar cannot both be installed, so
                // the theme must turn the decor bar off.
                throw new IllegalStateException("This Activity already has an action bar supplied by the window decor. Do not request Window.FEATURE_SUPPORT_ACTION_BAR and set windowActionBar to false in your theme to use a Toolbar instead.");
            }
            delegate.j_2 = null;
            // Any previous bar gets h() before it is replaced.
            if (actionBar != null) {
                actionBar.h();
            }
            Window window;
            Window.Callback callback;
            // With no toolbar view the bar is cleared and the window callback goes back to g_3.
            if (toolbar != null) {
                Object host = delegate.d_3;
                s toolbarActionBar = new s(toolbar, host instanceof Activity ? ((Activity) host).getTitle() : delegate.k, delegate.g_3);
                delegate.i_2 = toolbarActionBar;
                window = delegate.f_3;
                callback = toolbarActionBar.c;
            } else {
                delegate.i_2 = null;
                window = delegate.f_3;
                callback = delegate.g_3;
            }
            window.setCallback(callback);
            delegate.g();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        activity = this;
        getApplicationContext();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[],
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * The page is logged under the simple class name, e.g. "ActivityMain" for ActivityMain.class.
     */
    public void logScreen(Class<?> klass) {
        AnalyticsHelper analyticsHelper = AnalyticsHelper.getInstance(this);
        String pageName = klass.getSimpleName();
        analyticsHelper.logPageVisit(pageName);
    }

    public void logEvent(String event) {
        AnalyticsHelper analyticsHelper = AnalyticsHelper.getInstance(this);
        analyticsHelper.logEvent(event);
    }

    /**
     * The action bar gets the raw title when q() is non-null; an empty title shows
     * R.string.appTitle in the custom title view.
     */
    public void updateTitle(String title) {
        if(q() != null)
            q().n(title);
        if(!FormatUtils.isEmpty(title))
            titleView.setText(title);
        else
            titleView.setText(R.string.appTitle);
    }
}
