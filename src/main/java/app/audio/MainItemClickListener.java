package app.audio;

import android.os.RemoteException;
import android.view.View;
import android.widget.AdapterView;

import app.model.Record;

import b.c.b.a.e.a.wj2;

import com.talrozo.spokenenglish.ActivityMain;

public class MainItemClickListener implements AdapterView.OnItemClickListener {
    private final ActivityMain mainActivity;

    public MainItemClickListener(ActivityMain activity) {
        this.mainActivity = activity;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The record is stored before either branch, so openItem finds it whether it runs now or
        // later.
        mainActivity.selectedItem = (Record) mainActivity.itemList.getItemAtPosition(position);
        // Show the interstitial only when it has finished loading
        wj2 adState = mainActivity.interstitialAd.a_5;
        boolean loaded = false;
        try {
            // A null e_3 counts as not loaded, so the item opens directly.
            if (adState.e_3 != null) {
                loaded = adState.e_3.r0();
            }
        } catch (RemoteException e) {
            b.c.b.a.b.l.e.j3("#008 Must be called on the main UI thread.", e);
        }
        if (loaded) {
            mainActivity.interstitialAd.e();
        } else {
            ActivityMain.openItem(mainActivity);
        }
    }
}
