/*
 * Robolectric tests that drive the main menu activity as a user would: they start it, read its
 * nine rows, tap them, and check the intents, toasts and database file it leaves behind. The
 * static start and tap helpers are shared with the other screens' tests, which reach their own
 * activities through the menu's intents. getNextStartedActivity consumes each started intent, so
 * every tap reads only what that tap started, and a null result means nothing was started.
 */
package com.talrozo.spokenenglish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.helper.NetworkUtils;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ActivityMainTest {

    /** Starts the app as the launcher does. */
    static ActivityMain start() {
        // setup() takes the activity from creation through resume until it is visible.
        return Robolectric.buildActivity(ActivityMain.class).setup().get();
    }

    private static String subTitle(ActivityMain activity, int position) {
        ListView list = activity.findViewById(R.id.itemList);
        // A null convertView makes the adapter build a new row, so no recycled view is read.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.txtSubTitle)).getText().toString();
    }

    /** Taps a row of the activity's itemList as a user does and returns the intent it started. */
    static Intent tap(Activity activity, int position) {
        ListView list = activity.findViewById(R.id.itemList);
        // No row view is passed and the position doubles as the id; the list's item-click listener
        // runs as it would for a real tap.
        list.performItemClick(null, position, position);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Starts the app as the launcher does; the README's start command runs this test. */
    @Test
    public void startShowsMenuAndCopiesData() {
        ActivityMain activity = start();

        ListView list = activity.findViewById(R.id.itemList);
        ListAdapter adapter = list.getAdapter();
        assertEquals(9, adapter.getCount());
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            String title = ((TextView) row.findViewById(R.id.txtTitle)).getText().toString();
            System.out.println((i + 1) + ". " + title.replace('\n', ' ') + " | " + subTitle(activity, i));
            assertTrue(title.length() > 0);
        }

        // Starting the app is expected to have copied the SpokenEnglishBangla database into the
        // files directory, with at least two rows in Categories_C.
        File data = new File(activity.getFilesDir(), "SpokenEnglishBangla");
        SQLiteDatabase db = SQLiteDatabase.openDatabase(data.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM Categories_C", null);
        cursor.moveToFirst();
        assertTrue(cursor.getInt(0) >= 2);
        cursor.close();
        db.close();
    }

    @Test
    public void eachRowOpensItsTarget() {
        ActivityMain activity = start();
        // Each row holds the menu position, the expected target class, and the expected Source and
        // Type extras, where null means the extra is absent. Position 1 has its own test, and
        // positions 6 and 8 are checked below because they open other kinds of intent.
        Object[][] rows = {
                {0, ActivityConversation.class, null, null},
                {2, ActivityCategoryWise.class, "Phrases", "PhrasesByCategory"},
                {3, ActivityDetailFilter.class, null, "PhrasesByLetter"},
                {4, ActivityCategoryWise.class, "Words", "WordsByCategory"},
                {5, ActivityDetailFilter.class, null, "WordsByLetter"},
                {7, ActivitySetting.class, null, null},
        };
        for (Object[] row : rows) {
            int position = (Integer) row[0];
            Intent intent = tap(activity, position);
            assertEquals(((Class<?>) row[1]).getName(), intent.getComponent().getClassName());
            assertEquals(activity.menuItems.get(position).title, intent.getStringExtra("Title"));
            assertEquals(row[2], intent.getStringExtra("Source"));
            assertEquals(row[3], intent.getStringExtra("Type"));
        }
        Intent rate = tap(activity, 6);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.example.spokenenglish", rate.getDataString());
        Intent more = tap(activity, 8);
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        assertEquals("market://search?q=pub:Example Publisher", more.getDataString());

        // Without an app store, both rows say so instead of crashing.
        shadowOf(activity.getApplication()).checkActivities(true);
        assertNull(tap(activity, 6));
        assertNull(tap(activity, 8));
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(activity.getString(R.string.install_app_store), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Row 1's subtitle is expected to read "No reading", and tapping it should start nothing,
     * until a conversation detail has been opened. After that, a fresh start shows that title in
     * quotes, and the tap reopens it with the same level, id, favourite flag and title.
     */
    @Test
    public void continueReadingOpensTheLastConversation() {
        ActivityMain first = start();
        assertEquals("No reading", subTitle(first, 1));
        assertNull(tap(first, 1));

        ConversationTest.openDetail("Level 1", 2, "At the market");

        ActivityMain again = start();
        assertEquals("\"At the market\"", subTitle(again, 1));
        Intent intent = tap(again, 1);
        assertEquals(ActivityDetail.class.getName(), intent.getComponent().getClassName());
        Bundle extras = intent.getExtras();
        assertEquals("Level 1", extras.getString("Category2"));
        assertEquals(2, extras.getInt("Category2ID"));
        assertEquals("0", extras.getString("Favorite"));
        assertEquals("At the market", extras.getString("Title"));
    }

    @Test
    public void backTwiceWithinTheWindowGoesHome() {
        // lastBackPressTime is static and outlives each activity, so it is reset to make the first
        // press fall outside the window whatever earlier tests did.
        NetworkUtils.lastBackPressTime = 0;
        ActivityMain activity = start();
        String tapAgain = activity.getString(R.string.tapAgain);

        activity.onBackPressed();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(tapAgain, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The second press comes at once, inside the window, and sends the user to the home screen
        // instead of showing another toast.
        activity.onBackPressed();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));

        // The last press was 2.6 s ago: the window has passed.
        NetworkUtils.lastBackPressTime = System.currentTimeMillis() - 2600;
        // This press counts as a first press again, giving a second toast and no intent.
        activity.onBackPressed();
        assertEquals(2, ShadowToast.shownToastCount());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void screensAndEventsReachTheAnalyticsStandIn() {
        ActivityMain activity = start();
        activity.logEvent("menu opened");
        String logged = ConversationTest.logged();
        // The whole log is the failure message, so a missing entry shows what was logged instead;
        // the page visit comes from starting the activity and the event comes from logEvent.
        assertTrue(logged, logged.contains("PAGE_VISIT Bundle[{item_name=ActivityMain}]"));
        assertTrue(logged, logged.contains("EVENT Bundle[{item_name=menu opened}]"));
    }
}
