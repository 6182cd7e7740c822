/*
 * Lists the rows of Categories_C whose category2 equals the "Category2" intent extra, showing each
 * row's body text. Tapping a row opens ActivityDetail, with that row's fields passed as extras.
 * Going back, by key or through returnMain_Click, starts ActivityCategoryWise with the "KeyBack"
 * extra instead of finishing. A banner ad is built in code and follows the activity's pause,
 * resume and destroy calls.
 */
package com.talrozo.spokenenglish;

import androidx.appcompat.app.AppCompatActivity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import app.audio.BaseToolbarActivity;
import app.audio.LevelWiseListener;
import app.util.FileUtils;
import app.model.Sentence;
import app.helper.NetworkUtils;

import java.util.ArrayList;

public class ActivityLevelWise extends BaseToolbarActivity {

    public AppCompatActivity activity;
    public Context context;
    public ListView listView;
    public ArrayList categories;
    public TextView txtTitle;
    public AdView mAdView;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_level_wise);
        this.activity = this;
        this.context = this.getApplicationContext();
        logScreen(ActivityLevelWise.class);

        txtTitle = this.findViewById(R.id.txtTitle);
        txtTitle.setText(getIntent().getExtras().getString("Title"));

        FileUtils.initDatabase(this);
        String category2 = getIntent().getExtras().getString("Category2");
        // The columns are aliased to the five Sentence constructor arguments, and the fifth column
        // is always the literal '0'.
        String query = "SELECT '' AS category1,category2,id, title, '0' AS favorite FROM Categories_C Where category2=?";
        SQLiteDatabase readableDatabase = FileUtils.dbHelper.getReadableDatabase();
        ArrayList list = new ArrayList<>();
        // a missing extra is bound as the text "null"
        Cursor cursor = readableDatabase.rawQuery(query, new String[]{String.valueOf(category2)});
        while (cursor.moveToNext()) {
            list.add(new Sentence(cursor.getString(0), cursor.getString(1), cursor.getInt(2), cursor.getString(3),
                    cursor.getString(4)));
        }
        cursor.close();
        readableDatabase.close();
        categories = list;
        this.listView = findViewById(R.id.itemList);
        try {
            // If building the adapter throws, the exception is printed and the list stays empty,
            // but the click listener below is still attached.
            LevelWiseAdapter adapter = new LevelWiseAdapter(this.context, R.layout.list_item_level_wise,
                    categories);
            this.listView.setAdapter(adapter);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, final View view, int position, long id) {
                final Sentence item = (Sentence) parent.getItemAtPosition(position);
                Intent intent = new Intent(context, ActivityDetail.class);
                intent.putExtra("Categories", item.title);
                intent.putExtra("Category2", item.subtitle);
                intent.putExtra("Category2ID", item.order);
                intent.putExtra("Favorite", item.favorite);
                intent.putExtra("Title", item.body);
                startActivity(intent);
            }
        });

        LinearLayout lytContainer = findViewById(R.id.adViewContainerMain);
        this.mAdView = new AdView(this.context);
        AdSize adSize = NetworkUtils.getAdSize(this.activity);
        this.mAdView.setAdSize(adSize);
        this.mAdView.setAdUnitId(getString(R.string.banner_ad_unit_id));
        this.mAdView.setAdListener(new LevelWiseListener(this));
        this.mAdView.setVisibility(View.VISIBLE);
        lytContainer.addView(this.mAdView);
        AdRequest adRequest = new AdRequest.Builder().build();
        this.mAdView.loadAd(adRequest);
    }

    /**
     * Back does not pop this activity. It starts the category screen with KeyBack, and because
     * finish is not called, this activity stays underneath.
     */
    @Override
    public void onBackPressed() {
        returnMain_Click(null);
    }

    /**
     * Starts the main screen and leaves this one on the back stack.
     */
    public void returnMainController_Click(View v) {
        Intent intent = new Intent(this.context, ActivityMain.class);
        startActivity(intent);
    }

    public void returnMain_Click(View v) {
        Intent intent = new Intent(this.context, ActivityCategoryWise.class);
        intent.putExtra("Categories", getIntent().getExtras().getString("KeyBack"));
        startActivity(intent);
    }


    @Override
    public void onDestroy() {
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

    /**
     * Shows only each Sentence's body text. A row is inflated only when no recycled view is
     * offered.
     */
    public class LevelWiseAdapter extends ArrayAdapter {
        public ArrayList items;

        public LevelWiseAdapter(Context context, int textViewResourceId,
                                ArrayList items) {
            super(context, textViewResourceId, items);
            this.items = items;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            if (v == null) {
                LayoutInflater vi = LayoutInflater.from(parent.getContext());
                v = vi.inflate(R.layout.list_item_level_wise, parent, false);
            }

            Sentence p = (Sentence) items.get(position);
            // A null item leaves a recycled row showing its previous text.
            if (p != null) {
                TextView txtTitle = v.findViewById(R.id.txtTitle);
                txtTitle.setText(p.body);

            }
            return v;
        }
    }


}
