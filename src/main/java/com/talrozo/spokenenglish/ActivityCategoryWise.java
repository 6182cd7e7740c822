/*
 * Shows the rows of the Categories table as a tappable list under a title taken from the launching
 * intent, and opens ActivityDetailFilter for the chosen category. onCreate reads every
 * CatID/CatName row into memory, closes the database and hands the list to CategoryAdapter, so
 * scrolling and clicks work without the database. The launching intent's extras must carry the
 * "Title" shown here and the "Type" that each click forwards. A banner ad is added below the list
 * and is paused, resumed and destroyed along with the activity.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.audio.BaseToolbarActivity;
import app.audio.CategoryWiseListener;
import app.util.FileUtils;
import app.model.Category;
import app.helper.NetworkUtils;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class ActivityCategoryWise extends BaseToolbarActivity {

    Context context;
    /**
     * Raw list of Category objects built in onCreate; CategoryAdapter and the item-click handler
     * both read this same list.
     */
    ArrayList categories;
    ListView categoryList;
    TextView txtTitle;
    public AdView adView;

    private AppCompatActivity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.activity_category_wise);


        activity = this;
        context = getApplicationContext();
        txtTitle = (TextView) findViewById(R.id.txtTitle);

        logScreen(ActivityCategoryWise.class);



        // Kept ahead of the FileUtils.dbHelper query below.
        FileUtils.initDatabase(this);

        // Formatting with %s turns a missing Title into the text null instead of throwing, but
        // getExtras() itself must not be null.
        txtTitle.setText(String.format("%s", getIntent().getExtras().getString("Title")));


        SQLiteDatabase db = FileUtils.dbHelper.getReadableDatabase();
        ArrayList<Category> list = new ArrayList<>();
        // Each row becomes a Category from column 0 (CatID) and column 1 (CatName); with no rows
        // the list is empty and the ListView shows nothing.
        Cursor cursor = db.rawQuery("SELECT CatID,CatName FROM Categories", null);
        while (cursor.moveToNext()) {
            list.add(new Category(cursor.getInt(0), cursor.getString(1)));
        }
        cursor.close();
        // Cursor and database are closed as soon as the rows are copied, so the adapter only ever
        // sees the in-memory list.
        db.close();
        categories = list;
        categoryList = (ListView) findViewById(R.id.itemList);
        try {
            CategoryAdapter adapter = new CategoryAdapter(context, R.layout.list_item_category_wise, categories);
            categoryList.setAdapter(adapter);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        categoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, final View view,
                                    int position, long id) {
                // getItemAtPosition returns the adapter's Category for that row, the same object
                // held in categories.
                final Category item = (Category) categoryList.getItemAtPosition(position);

                startDetailPage(item);
            }
        });

        LinearLayout adContainer = (LinearLayout) findViewById(R.id.adViewContainerMain);
        adView = new AdView(context);
        // The size is worked out from the activity, while the AdView itself is created with the
        // application context.
        AdSize adSize = NetworkUtils.getAdSize(activity);
        adView.setAdSize(adSize);

        adView.setAdUnitId(getString(R.string.banner_ad_unit_id));
        adView.setAdListener(new CategoryWiseListener(this));

        adView.setVisibility(View.VISIBLE);
        adContainer.addView(adView);

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

    }

    @Override
    public void onBackPressed() {
        // Back does not finish this screen; it starts ActivityMain through returnMain_Click, whose
        // view argument is unused, so null is enough.
        returnMain_Click(null);
    }

    @Override
    public void onDestroy() {
        // adView is assigned in onCreate; the null check covers lifecycle calls that arrive when
        // onCreate stopped before the ad setup.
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
     * Sends three extras: Type copied unchanged from this activity's own intent, CatID from the
     * tapped row, and Title from its name, which is also the logged event. For a row (3,
     * "Greetings") the next screen gets CatID 3 and Title Greetings.
     */
    private void startDetailPage(final Category cat) {


        final Intent intent;
        intent = new Intent(this.context, ActivityDetailFilter.class);

        intent.putExtra("Type", getIntent().getExtras().getString("Type"));
        intent.putExtra("CatID", cat.categoryId);
        intent.putExtra("Title", cat.name);

        logEvent(cat.name);

        startActivity(intent);

    }


    public void returnMain_Click(View view) {
        Intent intent = new Intent(context, ActivityMain.class);
        startActivity(intent);
    }

    /**
     * Behaves exactly like returnMain_Click; neither finishes this activity, so it stays on the
     * back stack.
     */
    public void returnMainController_Click(final View view) {
        Intent intent = new Intent(context, ActivityMain.class);
        startActivity(intent);
    }


    /**
     * Binds each Category to the list_item layout: the name in txtTitle, txtSubTitle hidden, and a
     * fixed category icon. getView inflates list_item itself, so the layout id given to the
     * constructor is not what these rows use.
     */
    class CategoryAdapter extends ArrayAdapter {
        private ArrayList items;

        public CategoryAdapter(Context context, int textViewResourceId,
                               ArrayList objects) {
            super(context, textViewResourceId, objects);
            this.items = objects;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused as is; when the item is non-null every field below is
            // rewritten, so no earlier row's text remains.
            View view = convertView;
            if (view == null) {
                LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
                view = layoutInflater.inflate(R.layout.list_item, parent, false);

            }
            ImageView icon = (ImageView) view.findViewById(R.id.icon);
            TextView txtTitle = (TextView) view.findViewById(R.id.txtTitle);
            TextView txtSubTitle = (TextView) view.findViewById(R.id.txtSubTitle);

            Category item = (Category) items.get(position);
            if (item != null) {

                txtTitle.setText(item.name);
                txtSubTitle.setVisibility(View.GONE);
                icon.setImageResource(R.drawable.category);

            }
            return view;
        }
    }


}
