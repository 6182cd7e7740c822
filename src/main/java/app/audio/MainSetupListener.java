package app.audio;

import b.c.b.a.a.b_2;

import com.talrozo.spokenenglish.ActivityMain;

/**
 * e() does nothing here; only a() continues to the selected item.
 */
public class MainSetupListener extends b_2 {
    private final ActivityMain activity;

    public MainSetupListener(ActivityMain activity) {
        this.activity = activity;
    }

    @Override
    public void e() {

    }
    @Override
    public void a() {
        ActivityMain.openItem(activity);
    }
}
