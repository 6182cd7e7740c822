/*
 * Opens the tapped list entry in ActivityMain, showing the loaded interstitial ad first when there
 * is one. The record is stored in selectedItem before either path, because openItem reads it,
 * either at once or later when the ad flow continues.
 */
package app.audio;

import android.view.View;
import android.widget.AdapterView;

import app.model.Record;

import com.talrozo.spokenenglish.ActivityMain;

public class MainItemClickListener implements AdapterView.OnItemClickListener {
    private final ActivityMain mainActivity;

    public MainItemClickListener(ActivityMain activity) {
        this.mainActivity = activity;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Read from the list at the tapped position, not from the adapter argument.
        mainActivity.selectedItem = (Record) mainActivity.itemList.getItemAtPosition(position);
        // Show the interstitial only when it has finished loading
        boolean loaded = mainActivity.interstitialAd.isLoaded();
        if (loaded) {
            mainActivity.interstitialAd.show();
        } else {
            ActivityMain.openItem(mainActivity);
        }
    }
}
