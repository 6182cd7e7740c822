/*
 * Lists every row of Categories_C as conversation topics and narrows the list as the user types in
 * a search box. onCreate loads all rows into the in-memory conversations list once; refreshList
 * then builds a fresh ConversationAdapter over either that full list or the result of
 * filterConversations. Tapping a row passes its fields as extras to ActivityDetail. clear_click
 * empties the search, moves focus away and hides the keyboard. A banner ad follows the activity's
 * pause, resume and destroy calls.
 */
package com.talrozo.spokenenglish;

import androidx.appcompat.app.AppCompatActivity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.audio.BaseToolbarActivity;
import app.audio.ConversationListener;
import app.util.FileUtils;
import app.model.Sentence;
import app.helper.NetworkUtils;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class ActivityConversation extends BaseToolbarActivity {

    Context context;
    /**
     * Full, unfiltered result of the Categories_C query; it is not changed after onCreate, and
     * filterConversations only reads it.
     */
    ArrayList<Sentence> conversations;
    ListView listView;
    EditText searchBox;
    RelativeLayout mainBar;

    public AdView adView;
    private AppCompatActivity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.activity_conversation);


        activity = this;
        context = getApplicationContext();

        // The toolbar is set up before updateTitle writes the title from the intent extras.
        initToolbar();
        updateTitle(getIntent().getExtras().getString("Title"));

        logScreen(ActivityConversation.class);

        mainBar = (RelativeLayout) findViewById(R.id.mainBar);

        searchBox = (EditText) findViewById(R.id.txtSearch);
        FileUtils.initDatabase(this);


        SQLiteDatabase db = FileUtils.dbHelper.getReadableDatabase();
        ArrayList<Sentence> list = new ArrayList<>();
        // category1 and favorite come back as the constants '' and '0' for every row; only
        // category2, id and title are read from the table.
        Cursor cursor = db.rawQuery("SELECT '' AS category1,category2,id, title, '0' AS favorite FROM Categories_C",
                null);
        while (cursor.moveToNext()) {
            list.add(new Sentence(cursor.getString(0), cursor.getString(1), cursor.getInt(2),
                    cursor.getString(3), cursor.getString(4)));
        }
        cursor.close();
        db.close();
        conversations = list;
        listView = (ListView) findViewById(R.id.itemList);
        // Shows the full list first; passing false skips filtering and the search log event.
        refreshList(false);
        searchBox.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
                // Fires after every edit, including the clear in clear_click, and rebuilds the
                // adapter each time.
                refreshList(true);
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }

        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, final View view,
                                    int position, long id) {
                // Reads from whichever adapter is current, so after a search the position maps
                // into the filtered list, not into conversations.
                final Sentence item = (Sentence) listView.getItemAtPosition(position);
                Intent intent;

                intent = new Intent(context, ActivityDetail.class);

                // ActivityDetail rebuilds a Sentence from these five extras, and its Category2ID
                // selects the Conversation rows by category2.
                intent.putExtra("Categories", item.title);
                intent.putExtra("Category2", item.subtitle);
                intent.putExtra("Category2ID", item.order);
                intent.putExtra("Favorite", item.favorite);

                intent.putExtra("Title", item.body);
                logEvent(item.body);
                startActivity(intent);
            }
        });

        LinearLayout adContainer = (LinearLayout) findViewById(R.id.adViewContainerMain);
        adView = new AdView(context);
        AdSize adSize = NetworkUtils.getAdSize(activity);
        adView.setAdSize(adSize);

        adView.setAdUnitId(getString(R.string.banner_ad_unit_id));
        adView.setAdListener(new ConversationListener(this));

        adView.setVisibility(View.VISIBLE);
        adContainer.addView(adView);

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);


    }

    /**
     * Replaces the adapter instead of updating it. With search true the current text is filtered
     * and also logged as an event, once per edit; an exception while building the adapter is
     * printed and the previous adapter stays in place.
     */
    private void refreshList(boolean search) {

        ArrayList<Sentence> filterList = null;
        try {
            if (search) {
                filterList = filterConversations(searchBox.getText().toString());
                ConversationAdapter adapter = new ConversationAdapter(context, R.layout.list_item, filterList);
                listView.setAdapter(adapter);
                logEvent(searchBox.getText().toString());
            } else {
                ConversationAdapter adapter = new ConversationAdapter(context, R.layout.list_item, conversations);
                listView.setAdapter(adapter);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void clear_click(final View view) {

        // Setting empty text triggers afterTextChanged, so refreshList(true) runs with an empty
        // key, showing the full list and logging an empty search, before the refreshList(false) at
        // the end.
        searchBox.setText("");
        searchBox.clearFocus();
        // Focus goes to mainBar so the search box no longer holds it.
        mainBar.requestFocus();
        mainBar.setFocusable(true);
        mainBar.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService can return null, so the keyboard is hidden only when a manager is
        // available.
        if (imm != null)
            imm.hideSoftInputFromWindow(searchBox.getWindowToken(), 0);

        refreshList(false);
    }

    @Override
    public void onBackPressed() {
        returnMain_Click(null);
    }

    @Override
    public void onDestroy() {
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

    /**
     * Starts ActivityMain without finishing this activity.
     */
    public void returnMain_Click(View view) {
        Intent intent = new Intent(context, ActivityMain.class);
        startActivity(intent);
    }


    /**
     * A key that is empty or only spaces returns the conversations list itself, not a copy.
     * Otherwise each body is matched by case-insensitive substring on the untrimmed key: "Hi"
     * keeps "Say hi" and "HIGH", while " hi" keeps "Say hi" but not "HIGH".
     */
    private ArrayList<Sentence> filterConversations(final String key) {
        if (key.trim().equals("")) {
            return conversations;
        }
        ArrayList<Sentence> filteredList = new ArrayList<>();
        for (Sentence item : conversations) {
            if (item.body.toLowerCase().contains(key.toLowerCase())) {
                filteredList.add(item);
            }
        }

        return filteredList;
    }


    /**
     * Shows each Sentence's body in txtTitle and its subtitle in txtSubTitle with a fixed
     * conversation icon; items is the same list handed to super, either the full list or a
     * filtered one.
     */
    class ConversationAdapter extends ArrayAdapter {
        private ArrayList<Sentence> items;

        public ConversationAdapter(Context context, int textViewResourceId,
                                   ArrayList<Sentence> objects) {
            super(context, textViewResourceId, objects);
            this.items = objects;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
                view = layoutInflater.inflate(R.layout.list_item, parent, false);

            }

            // When item is null the recycled view is returned showing whatever it last held.
            Sentence item = items.get(position);
            if (item != null) {
                TextView txtTitle = (TextView) view.findViewById(R.id.txtTitle);
                txtTitle.setText(item.body);
                TextView txtSubTitle = (TextView) view.findViewById(R.id.txtSubTitle);
                txtSubTitle.setText(item.subtitle);
                ImageView imageView = (ImageView) view.findViewById(R.id.icon);
                imageView.setImageResource(R.drawable.conversation_c);
            }
            return view;
        }
    }
}
