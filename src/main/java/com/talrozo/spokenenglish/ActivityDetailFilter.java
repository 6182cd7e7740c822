/*
 * Shows a searchable list of phrases or words read from the local SQLite database, with a play
 * button on each row and a banner ad. The "Type" and "CatID" intent extras choose what is listed.
 * onCreate fills the phrases field once. Every list shown after that is either that list or a
 * filtered copy of it, which filterItems builds and updateList wraps in a fresh DetailCardAdapter.
 * Typing in the search box and the clear button both drive updateList, and a row's play button
 * swaps an AudioPlayerFragment into the player container. The ad view made in onCreate is paused,
 * resumed and destroyed along with the activity.
 */
package com.talrozo.spokenenglish;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import app.audio.AudioPlayerFragment;
import app.audio.BaseToolbarActivity;
import app.audio.DetailFilterListener;
import app.util.FileUtils;
import app.model.Phrase;
import app.helper.NetworkUtils;

import java.util.ArrayList;

public class ActivityDetailFilter extends BaseToolbarActivity {
    public ListView listView;
    public Context context;
    /**
     * Full result of the query chosen in onCreate. filterItems only reads it, so a search never
     * shrinks it and clearing the search shows every row again.
     */
    public ArrayList<Phrase> phrases;
    public AppCompatActivity activity;
    public EditText txtSearch;
    public RelativeLayout lytBar;
    public AdView mAdView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_detail_filter);
        initToolbar();
        // "Title" and "Type" are read from the extras without a null check, so the launching
        // intent must carry extras.
        String str = getIntent().getExtras().getString("Title");
        updateTitle(str);
        activity = this;
        context = getApplicationContext();
        logScreen(ActivityDetailFilter.class);
        FileUtils.initDatabase(this);
        lytBar = (RelativeLayout) this.findViewById(R.id.mainBar);
        listView = (ListView) findViewById(R.id.itemList);
        txtSearch = (EditText) findViewById(R.id.txtSearch);

        // The Type extra picks one of four queries. All four alias their columns to the same five
        // (category1, category2, id, content, url), so one Phrase constructor call maps rows from
        // either the Phrases or the Words table. A CatID of 99 marks the by-letter rows, which the
        // by-category queries exclude.
        if (getIntent().getExtras().getString("Type").equals("PhrasesByCategory")) {
            // A missing CatID reads as 0. A CatID of 99 gives an empty list, because the query
            // also requires CatID<>99.
            int catId = getIntent().getExtras().getInt("CatID");
            String query = "SELECT '' AS category1, CatID AS category2, CatID AS id, Phrase AS content, NormalAudio AS url FROM Phrases WHERE CatID<>99 AND CatID="
                    + catId;
            SQLiteDatabase readableDatabase = FileUtils.dbHelper.getReadableDatabase();
            ArrayList<Phrase> items = new ArrayList<>();
            Cursor cursor = readableDatabase.rawQuery(query, null);
            while (cursor.moveToNext()) {
                items.add(new Phrase(cursor.getString(0), cursor.getString(1), cursor.getInt(2),
                        cursor.getString(3), cursor.getString(4)));
            }
            cursor.close();
            readableDatabase.close();
            phrases = items;
        } else if (getIntent().getExtras().getString("Type").equals("PhrasesByLetter")) {
            SQLiteDatabase readableDatabase = FileUtils.dbHelper.getReadableDatabase();
            ArrayList<Phrase> items = new ArrayList<>();
            Cursor cursor = readableDatabase.rawQuery("SELECT '' AS category1, CatID AS category2, CatID AS id, Phrase AS content, NormalAudio AS url FROM Phrases WHERE CatID=99",
                    null);
            while (cursor.moveToNext()) {
                items.add(new Phrase(cursor.getString(0), cursor.getString(1), cursor.getInt(2),
                        cursor.getString(3), cursor.getString(4)));
            }
            cursor.close();
            readableDatabase.close();
            phrases = items;
        } else if (getIntent().getExtras().getString("Type").equals("WordsByCategory")) {
            int catId = getIntent().getExtras().getInt("CatID");
            String query = "SELECT '' AS category1, CatID AS category2, CatID AS id, Word AS content, AudioURL AS url FROM Words WHERE CatID<>99 AND CatID="
                    + catId;
            SQLiteDatabase readableDatabase = FileUtils.dbHelper.getReadableDatabase();
            ArrayList<Phrase> items = new ArrayList<>();
            Cursor cursor = readableDatabase.rawQuery(query, null);
            while (cursor.moveToNext()) {
                items.add(new Phrase(cursor.getString(0), cursor.getString(1), cursor.getInt(2),
                        cursor.getString(3), cursor.getString(4)));
            }
            cursor.close();
            readableDatabase.close();
            phrases = items;
        } else if (getIntent().getExtras().getString("Type").equals("WordsByLetter")) {
            SQLiteDatabase readableDatabase = FileUtils.dbHelper.getReadableDatabase();
            ArrayList<Phrase> items = new ArrayList<>();
            Cursor cursor = readableDatabase.rawQuery("SELECT '' AS category1, CatID AS category2, CatID AS id, Word AS content, AudioURL AS url FROM Words WHERE CatID=99",
                    null);
            while (cursor.moveToNext()) {
                items.add(new Phrase(cursor.getString(0), cursor.getString(1), cursor.getInt(2),
                        cursor.getString(3), cursor.getString(4)));
            }
            cursor.close();
            readableDatabase.close();
            phrases = items;
        }

        // Each edit rebuilds the adapter from the current search text and logs that text as an
        // event, including the programmatic clear in clear_click.
        txtSearch.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                updateList(true);
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }
        });

        // The first fill shows the unfiltered list and logs no search event.
        updateList(false);

        String title = "";
        if (phrases.size() > 0)
            title = phrases.get(0).note;

        // The banner is built in code with the application context and added to the
        // adViewContainer layout. Its size comes from NetworkUtils using the activity, and its
        // listener is handed this activity.
        LinearLayout lytContainer = findViewById(R.id.adViewContainer);
        this.mAdView = new AdView(this.context);
        AdSize adSize = NetworkUtils.getAdSize(this.activity);
        this.mAdView.setAdSize(adSize);
        this.mAdView.setAdUnitId(getString(R.string.banner_ad_unit_id));
        this.mAdView.setAdListener(new DetailFilterListener(this));
        this.mAdView.setVisibility(View.VISIBLE);
        lytContainer.addView(this.mAdView);
        AdRequest adRequest = new AdRequest.Builder().build();
        this.mAdView.loadAd(adRequest);
    }

    /**
     * Returns the shared phrases list itself when the query is empty or only whitespace. Otherwise
     * it returns a new list of items whose text contains the query, with both sides lower-cased
     * first. The untrimmed query is used for matching: "Go" matches "let's go", but " go" does not
     * match a text that starts with "good".
     */
    public final ArrayList<Phrase> filterItems(String charText) {
        ArrayList<Phrase> items;
        if (!charText.trim().equals("")) {
            items = new ArrayList<>();
            for (Phrase item : phrases) {
                if (item.text.toLowerCase().contains(charText.toLowerCase())) {
                    items.add(item);
                }
            }
        } else items = phrases;

        return items;
    }


    /**
     * Binds each Phrase to a detail card. The ViewHolder caches only the play button, and the two
     * text views are looked up again on every bind.
     */
    public class DetailCardAdapter extends ArrayAdapter {
        public ArrayList<Phrase> items;

        public DetailCardAdapter(Context context, int textViewResourceId,
                                 ArrayList<Phrase> items) {
            super(context, textViewResourceId, items);
            this.items = items;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            final Phrase p = items.get(position);

            ViewHolder holder;
            if (convertView == null) {
                LayoutInflater vi = LayoutInflater.from(parent.getContext());
                convertView = vi.inflate(R.layout.list_item_detail_card, parent,
                        false);

                holder = new ViewHolder();
                ImageView playButton = convertView.findViewById(R.id.btnPlay);
                holder.playButton = playButton;

                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The click listener is set on every bind, not only when the view is inflated. A
            // recycled card must play the phrase now at this position, not the one it showed
            // before.
            if (p != null) {
                TextView txtSentenceEn = (TextView) convertView
                        .findViewById(R.id.txtSentenceEn);
                // Both lines are parsed as HTML, so markup stored in the text is rendered rather
                // than shown literally.
                txtSentenceEn.setText(Html.fromHtml(p.firstLine));

                TextView txtSentenceBn = (TextView) convertView
                        .findViewById(R.id.txtSentenceBn);
                txtSentenceBn.setText(Html.fromHtml(p.secondLine));

                holder.playButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FragmentManager fragmentManager = activity.getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        // Animations are set before replace because they apply only to operations
                        // added after this call.
                        fragmentTransaction.setCustomAnimations(
                                R.anim.popwindow_enter_anim,
                                R.anim.popwindow_exit_anim);
                        // replace removes whatever fragment is already in the player container, so
                        // tapping another row swaps the player instead of stacking a second one.
                        fragmentTransaction.replace(
                                R.id.player_fragment, new AudioPlayerFragment(activity, p.note, true), "fragment_media_player");
                        fragmentTransaction.commit();
                    }
                });
            }

            return convertView;
        }
    }

    public class ViewHolder {
        public ImageView playButton;
    }

    /**
     * Always installs a new adapter instead of updating the old one. Any exception while building
     * it is printed, and the previous list stays on screen.
     */
    public final void updateList(boolean isFilter) {
        try {
            if (isFilter) {
                ArrayList<Phrase> phrases = filterItems(txtSearch.getText().toString());
                com.talrozo.spokenenglish.ActivityDetailFilter.DetailCardAdapter detailCardAdapter = new com.talrozo.spokenenglish.ActivityDetailFilter.DetailCardAdapter(this.context, R.layout.list_item_detail_card, phrases);
                listView.setAdapter(detailCardAdapter);
                // Logs the raw search text, so an empty string is logged when the box is cleared.
                logEvent(txtSearch.getText().toString());
            } else {
                com.talrozo.spokenenglish.ActivityDetailFilter.DetailCardAdapter detailCardAdapter = new com.talrozo.spokenenglish.ActivityDetailFilter.DetailCardAdapter(this.context, R.layout.list_item_detail_card, phrases);
                listView.setAdapter(detailCardAdapter);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The tag holds "1" while the item is a favorite. Each tap flips the icon, the tag and the
     * stored flag for the Category2ID extra. The view must carry a tag, since it is read without a
     * null check.
     */
    public void favorite_click(View v) {
        if (v.getTag().toString().equalsIgnoreCase("1")) {
            ((ImageButton) v).setImageResource(R.drawable.infavorite);
            v.setTag("0");
            FileUtils.dbHelper.setFavorite(getIntent().getExtras().getInt("Category2ID"), false);
        } else {
            ((ImageButton) v).setImageResource(R.drawable.favorite);
            v.setTag("1");
            FileUtils.dbHelper.setFavorite(getIntent().getExtras().getInt("Category2ID"), true);
        }
    }

    /**
     * Reopens the level list for this item's Category2. The same value goes in KeyBack so that
     * screen's back handling can return to the category screen. This activity is not finished.
     */
    public void returnMain_Click(View v) {
        Intent intent = new Intent(this.context, ActivityLevelWise.class);
        intent.putExtra("KeyBack", getIntent().getExtras().getString("Category2"));
        intent.putExtra("Category2", getIntent().getExtras().getString("Category2"));
        intent.putExtra("Title", getIntent().getExtras().getString("Category2"));
        startActivity(intent);
    }

    /**
     * Unlike returnMain_Click, this finishes the screen, so pressing back on the main screen does
     * not come back here.
     */
    public void goMainClick(View v) {
        Intent intent = new Intent(this.context, ActivityMain.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onDestroy() {
        // Ad calls follow the lifecycle order: pause runs before super.onPause, and resume runs
        // after super.onResume.
        if (this.mAdView != null) {
            this.mAdView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (this.mAdView != null) {
            this.mAdView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.mAdView != null) {
            this.mAdView.resume();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Setting empty text fires the watcher, which already calls updateList(true) and shows the
     * full list; the last updateList(false) then shows it again. Focus moves to the bar layout so
     * the search box loses it, and the keyboard is hidden when the input service is available.
     */
    public void clear_click(View view) {
        txtSearch.setText("");
        txtSearch.clearFocus();
        lytBar.requestFocus();
        lytBar.setFocusable(true);
        lytBar.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        InputMethodManager imm = (InputMethodManager) getSystemService(
                INPUT_METHOD_SERVICE);

        if (imm != null) {
            imm.hideSoftInputFromWindow(txtSearch.getWindowToken(), 0);
        }

        updateList(false);
    }
}
