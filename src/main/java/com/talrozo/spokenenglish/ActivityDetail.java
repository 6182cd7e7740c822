/*
 * Shows the sentences of one conversation as cards and plays their audio in a pop-up player
 * fragment. onCreate rebuilds the tapped Sentence from intent extras and saves it to private
 * preferences, then loads the Conversation rows for the Category2ID extra in sequence order.
 * DetailAdapter takes the first loaded row out of the shared list as firstDetail, which
 * listenConversionClick plays, and shows the rest as cards whose play buttons open the same player
 * slot. The favorite button toggles a stored flag through FileUtils.dbHelper, and a banner ad
 * follows the activity lifecycle.
 */
package com.talrozo.spokenenglish;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.audio.AudioPlayerFragment;
import app.audio.BaseToolbarActivity;
import app.audio.DetailListener;
import app.util.FileUtils;
import app.model.Phrase;
import app.model.Sentence;
import app.helper.NetworkUtils;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class ActivityDetail extends BaseToolbarActivity {

    Context context;
    /**
     * Same list object the adapter receives; once the adapter is built it no longer holds the
     * first loaded row.
     */
    ArrayList details;
    ListView detailList;
    TextView txtTitle;
    public AdView adView;

    /**
     * Stays null until DetailAdapter's constructor runs, so listenConversionClick does nothing
     * before then.
     */
    Phrase firstDetail = null;
    private AppCompatActivity activity;

    /**
     * Each call replaces whatever is in R.id.player_fragment with a new AudioPlayerFragment for
     * firstDetail.note under the tag fragment_media_player; card play buttons use the same
     * container and tag, so only one player shows at a time.
     */
    public void listenConversionClick(final View view) {
        if (firstDetail != null) {
            final FragmentManager fragmentManager = activity.getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.popwindow_enter_anim, R.anim.popwindow_exit_anim);
            fragmentTransaction.replace(R.id.player_fragment, new AudioPlayerFragment(activity, firstDetail.note, true), "fragment_media_player");
            fragmentTransaction.commit();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.activity_detail);

        activity = this;
        context = this.getApplicationContext();
        // Every extra read here comes from the ActivityConversation click; getExtras() must not be
        // null.
        Sentence item = new Sentence(getIntent().getExtras().getString("Categories"), getIntent().getExtras().getString("Category2"), getIntent().getExtras().getInt("Category2ID"), getIntent().getExtras().getString("Title"), getIntent().getExtras().getString("Favorite"));

        // Saves the opened conversation to the private preference file SpokenEnglishBangla;
        // apply() writes in the background and reports no failure.
        SharedPreferences preferences = context.getSharedPreferences("SpokenEnglishBangla", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();


        editor.putString("Categories", item.title);
        editor.putString("Category2", item.subtitle);
        editor.putInt("Category2ID", item.order);
        editor.putString("Category2Name", item.body);
        editor.putString("Favorite", item.favorite);
        editor.apply();

        logScreen(ActivityDetail.class);


        // Kept ahead of the FileUtils.dbHelper reads below.
        FileUtils.initDatabase(this);

        detailList = (ListView) findViewById(R.id.itemList);
        txtTitle = (TextView) findViewById(R.id.txtTitle);

        txtTitle.setText(getIntent().getExtras().getString("Title"));

        SQLiteOpenHelper helper = FileUtils.dbHelper;
        int category2Id = getIntent().getExtras().getInt("Category2ID");
        // The int extra is joined straight into the SQL, e.g. Category2ID 7 gives WHERE
        // category2=7; ORDER BY seq fixes the card order and decides which row becomes
        // firstDetail.
        String query = "SELECT  '' AS category1, category2, seq AS id, content, url FROM Conversation WHERE category2=" + category2Id
                + " ORDER BY category2,seq";
        SQLiteDatabase db = helper.getReadableDatabase();
        ArrayList<Phrase> list = new ArrayList<>();
        Cursor cursor = db.rawQuery(query, null);
        while (cursor.moveToNext()) {
            list.add(new Phrase(cursor.getString(0), cursor.getString(1), cursor.getInt(2),
                    cursor.getString(3), cursor.getString(4)));
        }
        cursor.close();
        // Rows are copied to memory before closing, so the adapter never reads the cursor.
        db.close();
        details = list;

        // Building the adapter also removes the first row from details and sets firstDetail.
        DetailAdapter adapter = new DetailAdapter(context, R.layout.list_item_detail_card, details);
        detailList.setAdapter(adapter);

        // After the adapter removed the first row, index 0 here is the first card's phrase, not
        // firstDetail.
        if (details.size() > 0) {
            String fileName = ((Phrase) details.get(0)).note;
        }

        LinearLayout adContainer = (LinearLayout) findViewById(R.id.adViewContainer);
        adView = new AdView(context);
        AdSize adSize = NetworkUtils.getAdSize(activity);
        adView.setAdSize(adSize);

        adView.setAdUnitId(getString(R.string.banner_ad_unit_id));
        adView.setAdListener(new DetailListener(this));

        adView.setVisibility(View.VISIBLE);
        adContainer.addView(adView);

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

    }

    /**
     * The button's tag holds the state, "1" meaning favorited. With tag "1" a tap shows the
     * infavorite image, sets tag "0" and stores false for the Category2ID; any other tag,
     * including "0", does the reverse. The tag must be set, since getTag().toString() is called on
     * it.
     */
    public void favorite_click(View view) {
        if (view.getTag().toString().equalsIgnoreCase("1")) {
            ((ImageButton) view).setImageResource(R.drawable.infavorite);
            view.setTag("0");
            FileUtils.dbHelper.setFavorite(getIntent().getExtras().getInt("Category2ID"), false);
        } else {
            ((ImageButton) view).setImageResource(R.drawable.favorite);
            view.setTag("1");
            FileUtils.dbHelper.setFavorite(getIntent().getExtras().getInt("Category2ID"), true);
        }
    }

    /**
     * Goes to ActivityLevelWise with this screen's Category2 extra as KeyBack, Category2 and Title
     * alike; unlike goMainClick it does not finish this activity.
     */
    public void returnMain_Click(View view) {
        Intent intent = new Intent(context, ActivityLevelWise.class);

        intent.putExtra("KeyBack", getIntent().getExtras().getString("Category2"));
        intent.putExtra("Category2", getIntent().getExtras().getString("Category2"));
        intent.putExtra("Title", getIntent().getExtras().getString("Category2"));
        startActivity(intent);
    }

    public void goMainClick(final View view) {
        Intent intent = new Intent(context, ActivityMain.class);
        startActivity(intent);
        // finish removes this screen, so back from ActivityMain does not return here.
        finish();
    }

    @Override
    public void onDestroy() {
        // The ad is destroyed before super.onDestroy, and in onPause and onResume it is paused
        // before and resumed after the superclass call.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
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


    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * sentences, the list given to super and the caller's details are one object, so removing row
     * 0 here shrinks all three. The list must hold at least one row, as get(0) runs
     * unconditionally; for 5 loaded rows the ListView gets 4 cards.
     */
    class DetailAdapter extends ArrayAdapter {
        private ArrayList sentences;

        public DetailAdapter(Context context, int textViewResourceId, ArrayList objects) {
            super(context, textViewResourceId, objects);
            this.sentences = objects;
            // the first entry is played by listenConversionClick and not shown as a card
            firstDetail = (Phrase) objects.get(0);
            sentences.remove(0);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // position counts cards only, so card 0 is the second loaded row.
            final Phrase sentence = (Phrase) sentences.get(position);

            DetailCardHolder cardHolder;
            View view = convertView;
            if (view == null) {
                LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
                view = layoutInflater.inflate(R.layout.list_item_detail_card, parent, false);
                cardHolder = new DetailCardHolder();

                cardHolder.playButton = (ImageView) view.findViewById(R.id.btnPlay);

                view.setTag(cardHolder);
            } else {
                // A recycled view brings its holder, so only the play button lookup is cached; the
                // two text views are still found on every call.
                cardHolder = (DetailCardHolder) view.getTag();
            }
            if (sentence != null) {
                TextView textView;
                textView = (TextView) view.findViewById(R.id.txtSentenceEn);
                // Html.fromHtml renders any markup in the phrase text instead of showing tags.
                textView.setText(Html.fromHtml(sentence.firstLine));
                textView = (TextView) view.findViewById(R.id.txtSentenceBn);
                textView.setText(Html.fromHtml(sentence.secondLine));
                // A new listener is set on every bind because a recycled card may now show a
                // different phrase; it captures this call's sentence so its own note plays.
                cardHolder.playButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(final View v) {

                        final FragmentManager fragmentManager = activity.getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.setCustomAnimations(R.anim.popwindow_enter_anim, R.anim.popwindow_exit_anim);
                        fragmentTransaction.replace(R.id.player_fragment, new AudioPlayerFragment(activity, sentence.note, true), "fragment_media_player");
                        fragmentTransaction.commit();
                    }
                });
            }
            return view;
        }
    }

    /**
     * Per-row cache kept in the view's tag so recycled cards skip the play-button lookup.
     */
    class DetailCardHolder {
        ImageView playButton;
    }
}
