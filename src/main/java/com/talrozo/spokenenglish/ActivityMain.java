/*
 * Runs the app's start screen. It restores a saved "continue reading" position from shared
 * preferences, replaces the bundled database file in internal storage with a copy from the assets,
 * shows a banner ad, loads an interstitial ad, and fills a list with fixed menu records. The click
 * listener gets this activity, and openItem then reads selectedItem and starts the screen or store
 * page that matches the record's id. savedCategory is shared state: buildMenuItems shows it as a
 * hint and openItem uses it for the "9" entry. The lifecycle overrides pass pause, resume and
 * destroy on to the banner ad.
 */
package com.talrozo.spokenenglish;

import androidx.appcompat.app.AppCompatActivity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.audio.BaseToolbarActivity;
import app.audio.MainItemClickListener;
import app.audio.MainSetupListener;
import app.audio.MainViewListener;
import app.util.FileUtils;
import app.model.Record;
import app.model.Sentence;
import app.helper.NetworkUtils;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class ActivityMain extends BaseToolbarActivity {

    /**
     * Picks the target from selectedItem.id, the string ids set in buildMenuItems, so an id
     * changed there must also change here. A null selection or an unknown id does nothing. Ids "6"
     * and "8" open a store page and return early. The others build an intent with a "Title" extra
     * and, for some targets, "Source" and "Type" extras that tell the shared category and filter
     * screens which list to show.
     */
    public static void openItem(final ActivityMain act) {
        if (act.selectedItem == null)
            return;

        // i stays null only on branches that return before the final startActivity.
        Intent i = null;
        if (act.selectedItem.id.equals("1")) {
            i = new Intent(act.context, ActivityConversation.class);
            i.putExtra("Title", act.selectedItem.title);
        } else if (act.selectedItem.id.equals("2")) {
            i = new Intent(act.context, ActivityCategoryWise.class);
            i.putExtra("Title", act.selectedItem.title);
            i.putExtra("Source", "Phrases");
            i.putExtra("Type", "PhrasesByCategory");
        } else if (act.selectedItem.id.equals("3")) {
            i = new Intent(act.context, ActivityDetailFilter.class);
            i.putExtra("Title", act.selectedItem.title);
            i.putExtra("Type", "PhrasesByLetter");
        } else if (act.selectedItem.id.equals("4")) {
            i = new Intent(act.context, ActivityCategoryWise.class);
            i.putExtra("Title", act.selectedItem.title);
            i.putExtra("Source", "Words");
            i.putExtra("Type", "WordsByCategory");
        } else if (act.selectedItem.id.equals("5")) {
            i = new Intent(act.context, ActivityDetailFilter.class);
            i.putExtra("Title", act.selectedItem.title);
            i.putExtra("Type", "WordsByLetter");
        } else if (act.selectedItem.id.equals("6")) {
            final String url = "market://details?id=com.example.spokenenglish";
            final Intent rateAppIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // If no installed app handles the market scheme, ActivityNotFoundException is caught
            // and a toast is shown instead, so the app does not crash.
            try {
                act.startActivity(rateAppIntent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(act, act.getString(R.string.install_app_store), Toast.LENGTH_LONG).show();
            }
            // No intent i was built for this branch, so it must return before the shared
            // startActivity call.
            return;
        } else if (act.selectedItem.id.equals("7")) {
            i = new Intent(act.context, ActivitySetting.class);
            i.putExtra("Title", act.selectedItem.title);
        } else if (act.selectedItem.id.equals("8")) {
            final String devName = "Example Publisher";
            final String url = "market://search?q=pub:" + devName;
            final Intent rateAppIntent = new Intent(Intent.ACTION_VIEW);
            rateAppIntent.setData(Uri.parse(url));
            try {
                act.startActivity(rateAppIntent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(act, act.getString(R.string.install_app_store), Toast.LENGTH_LONG).show();
            }
            return;
        } else if (act.selectedItem.id.equals("9")) {
            // The "Continue reading" entry does nothing when onCreate found no saved position.
            if (act.savedCategory == null) {
                return;
            }
            // Copies the fields of the saved Sentence into the detail screen's extras. Its body
            // field goes out as "Title", the same text buildMenuItems shows as the hint.
            i = new Intent(act.context, ActivityDetail.class);
            i.putExtra("Categories", act.savedCategory.title);
            i.putExtra("Category2", act.savedCategory.subtitle);
            i.putExtra("Category2ID", act.savedCategory.order);
            i.putExtra("Favorite", act.savedCategory.favorite);
            i.putExtra("Title", act.savedCategory.body);
        } else {
            return;
        }
        act.startActivity(i);
    }

    // A second back press within 2.5 seconds sends the user to the home screen.
    @Override
    public void onBackPressed() {
        // Example: a press at 10000 ms and another at 11800 ms gives 10000 + 2500 = 12500 > 11800,
        // so the home screen opens. A second press at 13000 ms would only show the toast again.
        // The activity is never finished here; sending the home intent moves the app to the
        // background.
        if (NetworkUtils.lastBackPressTime + 2500L > System.currentTimeMillis()) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
        } else {
            Toast.makeText(activity.getApplicationContext(),
                    activity.getResources().getString(R.string.tapAgain), Toast.LENGTH_SHORT).show();
        }
        // Updated on every press, so each press starts a fresh 2.5 second window measured from
        // itself.
        NetworkUtils.lastBackPressTime = System.currentTimeMillis();
    }

    /**
     * Binds each Record to the list_item layout, setting its title, subtitle and icon resource.
     */
    public class MenuAdapter extends ArrayAdapter<Record> {

        public ArrayList<Record> items;

        public MenuAdapter(Context context, int textViewResourceId, ArrayList<Record> items) {
            super(context, textViewResourceId, items);
            this.items = items;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            View v = view;
            // A recycled row is reused as is; only a new row is inflated.
            if (v == null) {
                LayoutInflater vi = LayoutInflater.from(parent.getContext());
                v = vi.inflate(R.layout.list_item, parent, false);
            }

            Record o = items.get(position);
            // A null entry leaves the row showing whatever text and icon it held before.
            if (o != null) {
                TextView tt = v.findViewById(R.id.txtTitle);
                TextView st = v.findViewById(R.id.txtSubTitle);
                ImageView ii = v.findViewById(R.id.icon);
                tt.setText(o.title);
                st.setText(o.subTitle);
                ii.setImageResource(o.icon);
            }
            return v;
        }
    }

    /**
     * Filled by buildMenuItems. MenuAdapter holds the same list object.
     */
    public ArrayList<Record> menuItems;
    /**
     * Null when the preferences hold no "Category2ID" key. It is read only at creation, so the
     * hint reflects the preferences as they were then.
     */
    public Sentence savedCategory;
    public Record selectedItem;
    public ListView itemList;
    public AdView adView;
    public Context context;
    public InterstitialAd interstitialAd;
    /**
     * Set to this in onCreate. onBackPressed relies on it, so it must be assigned before any back
     * press.
     */
    public AppCompatActivity activity;

    /**
     * Streams the asset into destinationFilePath in 5 KB chunks. FileOutputStream truncates an
     * existing file, so the result holds only the asset's bytes. Callers must handle the
     * IOException.
     */
    public final void copyAsset(Context context, String assetFileName, String destinationFilePath)
            throws IOException {
        AssetManager assetManager = context.getAssets();
        InputStream in = null;
        OutputStream out = null;
        in = assetManager.open(assetFileName);
        out = new FileOutputStream(destinationFilePath);

        byte[] buffer = new byte[5 * 1024];
        int read;
        // read returns -1 at end of stream, which ends the loop.
        while ((read = in.read(buffer)) > 0) {
            out.write(buffer, 0, read);
        }
        out.flush();
        out.close();
        in.close();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because a window feature cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        SharedPreferences prefs = getSharedPreferences("SpokenEnglishBangla", Context.MODE_PRIVATE);
        // The "Category2ID" key is the only marker of a saved position. The other keys fall back
        // to "" when missing.
        if (prefs.contains("Category2ID")) {
            savedCategory = new Sentence(prefs.getString("Categories", ""),
                    prefs.getString("Category2", ""),
                    prefs.getInt("Category2ID", 0),
                    prefs.getString("Category2Name", ""),
                    prefs.getString("Favorite", ""));
        } else {
            savedCategory = null;
        }

        setContentView(R.layout.activity_main);
        activity = this;
        // Application context, used for the preferences, the assets, the adapter and the intents
        // built in openItem.
        context = getApplicationContext();

        initToolbar();
        logScreen(ActivityMain.class);

        SharedPreferences prefs1 = context.getSharedPreferences("SpokenEnglishBangla", Context.MODE_PRIVATE);
        // The streaming flag is stored as an int, where 1 means enabled. When the key is absent,
        // FileUtils.streamingEnabled keeps whatever value it already holds.
        if (prefs1.contains("StreamingEnabled")) {
            FileUtils.streamingEnabled = prefs1.getInt("StreamingEnabled", 1) == 1;
        }

        // The folder is created on external storage if absent. The result of mkdirs is not
        // checked.
        File folder = new File(Environment.getExternalStorageDirectory() + "/SpokenEnglishBangla");
        if (!folder.exists()) {
            folder.mkdirs();
        }

        // The database goes in the app's internal files directory, under the same name as the
        // asset.
        String destinationFilePath = context.getFilesDir().getPath() + File.separator
                + "SpokenEnglishBangla";

        // The bundled database is always replaced by a fresh copy from the assets.
        File sqlFile = new File(destinationFilePath);
        try {
            // Both branches end with a fresh copy. A failed copy is only printed, so startup goes
            // on even if the file is missing or partly written.
            if (!sqlFile.exists()) {
                copyAsset(context, "SpokenEnglishBangla", destinationFilePath);
            } else {
                sqlFile.delete();
                copyAsset(context, "SpokenEnglishBangla", destinationFilePath);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The banner is built in code, sized by NetworkUtils.getAdSize for this activity, and
        // added to the container in the layout.
        final LinearLayout adViewContainer = (LinearLayout) findViewById(R.id.adViewContainerMain);
        adView = new AdView(context);
        final AdSize adSize = NetworkUtils.getAdSize(activity);
        adView.setAdSize(adSize);
        adView.setAdUnitId(getString(R.string.banner_ad_unit_id));
        // MainViewListener gets this activity so it can react to the banner's ad events.
        adView.setAdListener(new MainViewListener(this));
        adView.setVisibility(View.VISIBLE);
        adViewContainer.addView(adView);

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // If building or binding the menu throws, the error is printed and the screen is left
        // without a working menu, while the ads still load.
        try {
            itemList = (ListView) findViewById(R.id.itemList);
            buildMenuItems();
            MenuAdapter menuAdapter = new MenuAdapter(context, R.layout.list_item, menuItems);
            itemList.setAdapter(menuAdapter);
            itemList.setOnItemClickListener(new MainItemClickListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The interstitial is requested at startup. MainSetupListener receives its ad events with
        // this activity.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        interstitialAd.setAdListener(new MainSetupListener(this));
        interstitialAd.loadAd(adRequestBuilder.build());
    }

    /**
     * Rebuilds the list from scratch each time it is called. The display order differs from the id
     * order: "9" comes second. The ids are the keys openItem switches on.
     */
    public final void buildMenuItems() {
        menuItems = new ArrayList<>();
        menuItems.add(new Record("1", "Conversation / \u0986\u09b2\u09be\u09aa\u099a\u09be\u09b0\u09bf\u09a4\u09be",
                "Contains 100 lessons in the program. Each lesson is based on a real world Conversation. (\u09aa\u09cd\u09b0\u09cb\u0997\u09cd\u09b0\u09be\u09ae \u099f\u09bf\u09a4\u09c7 \u09e7\u09e6\u09e6\u099f\u09bf \u09aa\u09be\u09a0 \u09b0\u09df\u09c7\u099b\u09c7\u0964 \u09aa\u09cd\u09b0\u09a4\u09bf\u099f\u09bf \u09aa\u09be\u09a0\u09c7 \u09ac\u09be\u09b8\u09cd\u09a4\u09ac \u099c\u09c0\u09ac\u09a8\u09c7\u09b0 \u0986\u09b2\u09be\u09aa\u099a\u09be\u09b0\u09bf\u09a4\u09be \u09ab\u09c1\u099f\u09c7 \u0989\u09a0\u09c7\u099b\u09c7\u0964)", R.drawable.conversation));
        // Example: a saved body of Hello gives a hint of "Hello" with the quotes included. With no
        // saved position the hint is "No reading".
        String hint = savedCategory != null ? "\"" + savedCategory.body + "\"" : "No reading";
        menuItems.add(new Record("9", "Continue reading / \u09aa\u09dc\u09be \u099a\u09be\u09b2\u09bf\u09df\u09c7 \u09af\u09be\u09a8", hint,
                R.drawable.continue_reading));
        menuItems.add(new Record("2", "1000 Most Common Phrases \n" +
                "\u09e7\u09e6\u09e6\u09e6 \u0985\u09a4\u09cd\u09af\u09a8\u09cd\u09a4 \u09ac\u09cd\u09af\u09ac\u09b9\u09c3\u09a4 \u09aa\u09a6 \u09ac\u09be \u09ac\u09be\u0995\u09cd\u09af\u09be\u0982\u09b6 ",
                "sort by categories / \u0995\u09cd\u09af\u09be\u099f\u09be\u0997\u09b0\u09bf \u0985\u09a8\u09c1\u09af\u09be\u09df\u09c0 \u09b8\u09be\u099c\u09be\u09a8\u09cb",
                R.drawable.phrase_sort_c));
        menuItems.add(new Record("3", "1000 Most Common Phrases \n" +
                "\u09e7\u09e6\u09e6\u09e6 \u0985\u09a4\u09cd\u09af\u09a8\u09cd\u09a4 \u09ac\u09cd\u09af\u09ac\u09b9\u09c3\u09a4 \u09aa\u09a6 \u09ac\u09be \u09ac\u09be\u0995\u09cd\u09af\u09be\u0982\u09b6 ",
                "sort by letter / \u0985\u0995\u09cd\u09b7\u09b0 \u0985\u09a8\u09c1\u09af\u09be\u09df\u09c0 \u09b8\u09be\u099c\u09be\u09a8\u09cb",
                R.drawable.phrase_sort_l));

        menuItems.add(new Record("4", "1500 Most Common Words \n" +
                "\u09e7\u09eb\u09e6\u09e6 \u0985\u09a4\u09cd\u09af\u09a8\u09cd\u09a4 \u09ac\u09cd\u09af\u09ac\u09b9\u09c3\u09a4 \u09b6\u09ac\u09cd\u09a6", "sort by categories / \u0995\u09cd\u09af\u09be\u099f\u09be\u0997\u09b0\u09bf \u0985\u09a8\u09c1\u09af\u09be\u09df\u09c0 \u09b8\u09be\u099c\u09be\u09a8\u09cb",
                R.drawable.words_sort_c));
        menuItems.add(new Record("5", "1500 Most Common Words \n" +
                "\u09e7\u09eb\u09e6\u09e6 \u0985\u09a4\u09cd\u09af\u09a8\u09cd\u09a4 \u09ac\u09cd\u09af\u09ac\u09b9\u09c3\u09a4 \u09b6\u09ac\u09cd\u09a6", "sort by letter / \u0985\u0995\u09cd\u09b7\u09b0 \u0985\u09a8\u09c1\u09af\u09be\u09df\u09c0 \u09b8\u09be\u099c\u09be\u09a8\u09cb",
                R.drawable.words_sort_l));

        menuItems.add(new Record("6", "Ratings / \u09b0\u09c7\u099f\u09bf\u0982\u09b8", "Rate us 5 star if you like this app (\u09af\u09a6\u09bf \u0985\u09cd\u09af\u09be\u09aa\u09cd\u09b2\u09bf\u0995\u09c7\u09b6\u09a8 \u099f\u09bf \u0986\u09aa\u09a8\u09be\u09b0 \u09ad\u09be\u09b2 \u09b2\u09c7\u0997\u09c7 \u09a5\u09be\u0995\u09c7, \u09a4\u09ac\u09c7 \u09ae\u09a4\u09be\u09ae\u09a4 \u099c\u09be\u09a8\u09be\u09a8)", R.drawable.rate));
        menuItems.add(new Record("7", "Settings / \u09b8\u09c7\u099f\u09bf\u0982\u09b8", "Config Audio Streaming, Clear cached data / \u0985\u09a1\u09bf\u0993 \u09b8\u09cd\u099f\u09cd\u09b0\u09bf\u09ae\u09bf\u0982 \u09b8\u09c7\u099f\u09bf\u0982, \u0995\u09c7\u099a \u09aa\u09b0\u09bf\u09b7\u09cd\u0995\u09be\u09b0", R.drawable.settings));
        menuItems.add(new Record("8", "More Apps / \u0986\u09b0\u0993 \u0985\u09cd\u09af\u09be\u09aa\u09cd\u09b8", "Get more free application / \u0986\u09b0\u0993 \u09ab\u09cd\u09b0\u09c0 \u0985\u09cd\u09af\u09be\u09aa\u09cd\u09b2\u09bf\u0995\u09c7\u09b6\u09a8 \u09b8\u09ae\u09c2\u09b9 \u09aa\u09c7\u09a4\u09c7", R.drawable.morefreeapps));
    }

    @Override
    public void onDestroy() {
        // Releases the banner before the activity is torn down.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // The banner is paused before super.onPause, and resumed only after super.onResume, so it
        // runs only while the activity is in the foreground.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }
}
