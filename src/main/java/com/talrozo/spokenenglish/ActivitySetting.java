/*
 * Shows a settings screen with a list of three rows (clear cached audio, switch streaming mode,
 * send feedback) above an ad banner. onCreate builds the list through populateList, which makes
 * SettingItem objects from the current FileUtils.streamingEnabled flag and hands them to
 * SettingAdapter. The adapter's getView then picks each row's subtitle by key and works out the
 * cache size each time a row is bound. Row clicks are sorted by the same key strings, so the keys
 * in populateList, getView and the click listener must stay identical. The ad view is paused,
 * resumed and destroyed along with the activity.
 */
package com.talrozo.spokenenglish;

import androidx.appcompat.app.AppCompatActivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.audio.BaseToolbarActivity;
import app.audio.SettingDialogListener;
import app.audio.SettingViewListener;
import app.util.FileUtils;
import app.helper.NetworkUtils;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;

public class ActivitySetting extends BaseToolbarActivity {

    public ListView listView;

    /**
     * Application context, used to build the adapter, the AdView and the intent back to
     * ActivityMain.
     */
    public Context context;

    public AdView adView;

    /**
     * Holds this activity, for ad sizing and for starting the feedback intents.
     */
    public AppCompatActivity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView, so this call
        // must stay above it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_setting);

        activity = this;

        context = getApplicationContext();
        logScreen(ActivitySetting.class);

        listView = (ListView) findViewById(R.id.lstSettings);
        // A transparent cache color hint lets the list background show through while scrolling.
        listView.setCacheColorHint(0);

        // listView must be assigned before this call, because populateList sets the adapter on it.
        populateList();

        LinearLayout adAdMobBannerContainer = (LinearLayout) findViewById(R.id.adViewContainerMain);
        adView = new AdView(this.context);

        // Get Ad Size
        AdSize adSize = NetworkUtils.getAdSize(this.activity);

        // Set Ad Size
        adView.setAdSize(adSize);

        // Ad Unit Id
        adView.setAdUnitId(getString(R.string.banner_ad_unit_id));
        adView.setAdListener(new SettingViewListener(ActivitySetting.this));
        adView.setVisibility(View.VISIBLE);

        // add AdView to Container
        adAdMobBannerContainer.addView(adView);

        // request Ad
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // Clicks
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> a, View v, int position, long id) {
                // Every row object is a SettingItem, because populateList builds the adapter only
                // from SettingItem instances.
                SettingItem item = (SettingItem) listView.getItemAtPosition(position);
                if (item.key.equalsIgnoreCase("del")) {
                    SettingDialogListener dialogClickListener = new SettingDialogListener(ActivitySetting.this);
                    new AlertDialog.Builder(ActivitySetting.this).setMessage("Are you sure to delete cached data?")
                            .setPositiveButton("Yes", dialogClickListener)
                            .setNegativeButton("No", dialogClickListener).show();
                } else if (item.key.equalsIgnoreCase("stream")) {
                    // Toggle streaming mode and persist it
                    FileUtils.streamingEnabled ^= true;
                    // The flag is stored as 1 or 0 under "StreamingEnabled"; apply() writes in the
                    // background, so the click handler does not wait for disk.
                    SharedPreferences.Editor editor = getSharedPreferences("SpokenEnglishBangla", Context.MODE_PRIVATE).edit();
                    editor.putInt("StreamingEnabled", FileUtils.streamingEnabled ? 1 : 0);
                    editor.apply();
                    // From API 23 storage access is a runtime permission; the request is made on
                    // every toggle while it is not granted, whichever way the flag moved.
                    if (Build.VERSION.SDK_INT >= 23
                            && checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 112);
                    }
                    // Rebuilding the list updates the stream row title, for example from "Offline
                    // Audio Streaming" to "Online Audio Streaming" after the flag turns true.
                    populateList();
                } else if (item.key.equalsIgnoreCase("feedback")) {
                    Activity activity = ActivitySetting.this.activity;
                    String email = ActivitySetting.this.getString(R.string.contact_mail);
                    String subject = ActivitySetting.this.getString(R.string.email_subject);
                    if (email != null) {
                        // If the package lookup fails, body stays null and the mail opens with no
                        // prefilled text.
                        String body = null;
                        try {
                            String versionName = activity.getPackageManager()
                                    .getPackageInfo(activity.getPackageName(), 0).versionName;
                            body = "\n\n-----------------------------"
                                    + "\n Please don't delete these information.";
                            body += "\n App Version: " + versionName;
                            body += "\n Device OS version: " + Build.VERSION.RELEASE;
                            body += "\n Device Brand: " + Build.BRAND;
                            body += "\n Device Model: " + Build.MODEL;
                            body += "\n Device Manufacturer: " + Build.MANUFACTURER;
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                        // A mailto URI with ACTION_SENDTO matches only apps that handle email
                        // addresses.
                        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", email, null));
                        emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                        emailIntent.putExtra(Intent.EXTRA_TEXT, body);
                        Intent chosenIntent;
                        // If at least one email app is found, the user picks one from a chooser;
                        // otherwise a toast is shown and a store page is opened instead.
                        if (activity.getPackageManager()
                                .queryIntentActivities(emailIntent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
                            chosenIntent = Intent.createChooser(emailIntent, activity.getString(R.string.choose_email_client));
                        } else {
                            Toast.makeText(activity, activity.getString(R.string.install_email_client), Toast.LENGTH_LONG).show();
                            chosenIntent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("http://play.google.com/store/apps/details?id=com.google.android.gm"));
                        }
                        activity.startActivity(chosenIntent);
                    }

                }
            }
        });

    }

    /**
     * Rebuilds all rows from scratch and gives the list a new adapter, so calling it again
     * refreshes titles after a state change.
     */
    public final void populateList() {
        Context context = ActivitySetting.this.context;
        ArrayList<SettingItem> settingList = new ArrayList<SettingItem>();

        SettingItem item;
        // getView never shows this subtitle for the "del" row; it replaces it with a freshly
        // measured cache size.
        item = new SettingItem("del",
                "Clear cached data / কেচ তথ্য পরিষ্কার করুন",
                "Current cache size: ");
        settingList.add(item);

        // The title records the current mode, and getView compares this exact title text to choose
        // the stream row's subtitle.
        if (FileUtils.streamingEnabled == false) {
            item = new SettingItem("stream", "Offline Audio Streaming", "");
        } else {
            item = new SettingItem("stream", "Online Audio Streaming", "");
        }
        settingList.add(item);

        item = new SettingItem(
                "feedback",
                "Bugs Report or Suggestions / \u0995\u09cd\u09b0\u09c1\u099f\u09bf \u0985\u09a5\u09ac\u09be \u09aa\u09b0\u09be\u09ae\u09b0\u09cd\u09b6 \u099c\u09be\u09a8\u09be\u09a8",
                "Your comments, suggestions, and ideas for improvements are very important to us.\n"
                        + "আপনার মতামত, পরামর্শ এবং উন্নতির জন্য ধারণা আমাদের জন্য খুব গুরুত্বপূর্ণ।");
        settingList.add(item);

        SettingAdapter adapter = new SettingAdapter(context, R.layout.list_item_setting, settingList);
        listView.setAdapter(adapter);
    }

    /**
     * Static entry point that lets code holding an ActivitySetting instance rebuild its list.
     */
    public static void refreshList(ActivitySetting self) {
        self.populateList();
    }

    @Override
    public void onBackPressed() {
        // Back starts ActivityMain instead of the default behaviour; no intent flags are set and
        // this activity is not finished here.
        returnMain_Click(null);
    }

    // Called before the activity is destroyed.
    @Override
    public void onDestroy() {
        // Destroy the AdView.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    // Called when an activity is going into the background, but has not (yet)
    // been killed.
    @Override
    public void onPause() {
        // Pause the AdView.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    // Resume the AdView.
    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    public void returnMain_Click(View view) {
        // No NEW_TASK flag is needed, because startActivity is called on the activity itself.
        final Intent intent = new Intent(context, ActivityMain.class);
        startActivity(intent);
    }

    /**
     * Inner (non-static) class, so getView can call the activity's logEvent.
     */
    public class SettingAdapter extends ArrayAdapter<SettingItem> {

        public ArrayList<SettingItem> items;

        public SettingAdapter(Context context, int textViewResourceId, ArrayList<SettingItem> items) {
            super(context, textViewResourceId, items);
            this.items = items;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row view is reused when given; only a null convertView causes a new
            // inflate.
            View v = convertView;
            if (v == null) {
                LayoutInflater vi = LayoutInflater.from(parent.getContext());
                v = vi.inflate(R.layout.list_item, parent, false);
            }
            SettingItem item = items.get(position);
            if (item != null) {

                ImageView icon = (ImageView) v.findViewById(R.id.icon);
                // The icon is hidden for every row, so rows show text only.
                icon.setVisibility(View.GONE);

                TextView txtTitle = (TextView) v.findViewById(R.id.txtTitle);
                TextView txtSubTitle = (TextView) v.findViewById(R.id.txtSubTitle);

                txtTitle.setText(item.title);

                if (item.key.equalsIgnoreCase("del")) {
                    // The cache folder is measured from external storage each time this row is
                    // bound, so the size shown stays current after a clear.
                    File dir = new File(Environment.getExternalStorageDirectory().toString()
                            + "/SpokenEnglishBangla");
                    long folderSize = FileUtils.folderSize(dir);
                    txtSubTitle.setText(String.format("Cache Size: %s",
                            FileUtils.formatFileSize(folderSize, true)));
                    // Logs the displayed size text each time the row is bound.
                    logEvent(txtSubTitle.getText().toString());
                } else if (item.key.equalsIgnoreCase("stream")) {

                    // Case-insensitive match against populateList's offline title; changing that
                    // title without changing this line would show the online subtitle for both
                    // modes.
                    if (item.title.equalsIgnoreCase("offline audio streaming")) {
                        txtSubTitle
                                .setText("Tap to enable audio streaming. Listen audio online.\n"
                                        + "\u098f\u0996\u09be\u09a8\u09c7 \u09ae\u09c3\u09a6\u09c1 \u09b8\u09cd\u09aa\u09b0\u09cd\u09b6 \u0995\u09b0\u09c7 \u0985\u09a8\u09b2\u09be\u0987\u09a8 \u0985\u09a1\u09bf\u0993 \u09b8\u09cd\u099f\u09cd\u09b0\u09bf\u09ae\u09bf\u0982 \u099a\u09be\u09b2\u09c1 \u0995\u09b0\u09c1\u09a8\u0964");
                    } else {
                        txtSubTitle.setText("Tap here to disable online audio streaming. Then the audio file download to your memory card. Then you can listen the audio without network access.\n"
                                + "\u098f\u0996\u09be\u09a8\u09c7 \u09ae\u09c3\u09a6\u09c1 \u09b8\u09cd\u09aa\u09b0\u09cd\u09b6 \u0995\u09b0\u09c7 \u0985\u09a8\u09b2\u09be\u0987\u09a8 \u0985\u09a1\u09bf\u0993 \u09b8\u09cd\u099f\u09cd\u09b0\u09bf\u09ae\u09bf\u0982 \u09ac\u09a8\u09cd\u09a7 \u0995\u09b0\u09c7 \u09b0\u09be\u0996\u09c1\u09a8\u0964 \u098f\u09a4\u09c7 \u0995\u09b0\u09c7 \u0985\u09a1\u09bf\u0993 \u09ab\u09be\u0987\u09b2 \u099f\u09bf \u0986\u09aa\u09a8\u09be\u09b0 \u09ae\u09c7\u09ae\u09cb\u09b0\u09c0 \u0995\u09be\u09b0\u09cd\u09a1\u09c7 \u09a1\u09be\u0989\u09b2\u09cb\u09a1 \u09b9\u09ac\u09c7\u0964 \u09a4\u09be\u09b0\u09aa\u09b0\u09c7 \u0985\u09a1\u09bf\u0993 \u09b6\u09c1\u09a8\u09a4\u09c7 \u09aa\u09be\u09b0\u09ac\u09c7\u09a8 \u0995\u09cb\u09a8\u09b0\u0995\u09ae \u09a8\u09c7\u099f\u0993\u09df\u09be\u09b0\u09cd\u0995 \u0995\u09be\u09a8\u09c7\u0995\u09b6\u09a8 \u099b\u09be\u09dc\u09be\u0987\u0964  ");
                    }
                    logEvent(item.title);

                } else if (item.key.equalsIgnoreCase("feedback")) {
                    txtSubTitle.setText(item.subtitle);
                }

            }
            return v;
        }

    }

    /**
     * key selects how a row behaves and how it is bound; title and subtitle are display text.
     */
    public class SettingItem {
        public String key;

        public String title;

        public String subtitle;

        public SettingItem(String key, String title, String subtitle) {
            this.key = key;
            this.title = title;
            this.subtitle = subtitle;
        }

    }
}
