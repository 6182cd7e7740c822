package com.talrozo.spokenenglish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;
import android.database.Cursor;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivityMainTest {

    /** Starts the app as the launcher does; the README's start command runs this test. */
    @Test
    public void startShowsMenuAndCopiesData() {
        ActivityMain activity = Robolectric.buildActivity(ActivityMain.class).setup().get();

        ListView list = activity.findViewById(R.id.itemList);
        ListAdapter adapter = list.getAdapter();
        assertEquals(9, adapter.getCount());
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            String title = ((TextView) row.findViewById(R.id.txtTitle)).getText().toString();
            String subTitle = ((TextView) row.findViewById(R.id.txtSubTitle)).getText().toString();
            System.out.println((i + 1) + ". " + title.replace('\n', ' ') + " | " + subTitle);
            assertTrue(title.length() > 0);
        }
        View second = adapter.getView(1, null, list);
        assertEquals("No reading", ((TextView) second.findViewById(R.id.txtSubTitle)).getText().toString());

        File data = new File(activity.getFilesDir(), "SpokenEnglishBangla");
        SQLiteDatabase db = SQLiteDatabase.openDatabase(data.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM Categories_C", null);
        cursor.moveToFirst();
        assertTrue(cursor.getInt(0) >= 2);
        cursor.close();
        db.close();
    }
}
