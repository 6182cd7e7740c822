/*
 * Robolectric tests for the conversation screens: the list with its search box, the detail with
 * its cards, audio buttons and favourite flag, and the level list reached by going back. Every
 * screen is built from the intent the previous screen started, so the extras are exactly what the
 * app hands on. logged and openDetail are static because the menu and phrase tests reuse them.
 * favorite reads the copied database directly to show that a favourite toggle is stored, not just
 * drawn.
 */
package com.talrozo.spokenenglish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class ConversationTest {

    /** The menu's first row, as the app opens it. */
    private static ActivityConversation openConversations() {
        // The menu's row 0 intent carries the extras the conversation list expects.
        Intent intent = ActivityMainTest.tap(ActivityMainTest.start(), 0);
        return Robolectric.buildActivity(ActivityConversation.class, intent).setup().get();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static String rowText(ListView list, int position, int id) {
        return text(list.getAdapter().getView(position, null, list), id);
    }

    /** Everything the analytics stand-in has written to the log. */
    static String logged() {
        StringBuilder logged = new StringBuilder();
        // ShadowLog keeps each Log call by tag; entries are joined one per line so callers can
        // search the whole text.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            logged.append(item.msg).append('\n');
        }
        return logged.toString();
    }

    /** A conversation's detail, opened with the extras that the lists hand on. */
    static ActivityDetail openDetail(String level, int id, String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityDetail.class);
        // These five extras match the ones the conversation list is expected to put on the intent
        // it starts.
        intent.putExtra("Categories", "");
        intent.putExtra("Category2", level);
        intent.putExtra("Category2ID", id);
        intent.putExtra("Favorite", "0");
        intent.putExtra("Title", title);
        return Robolectric.buildActivity(ActivityDetail.class, intent).setup().get();
    }

    private static String favorite(ActivityDetail activity, int id) {
        File data = new File(activity.getFilesDir(), "SpokenEnglishBangla");
        SQLiteDatabase db = SQLiteDatabase.openDatabase(data.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        // The row for id must exist, because on an empty cursor moveToFirst returns false and
        // getString throws.
        Cursor cursor = db.rawQuery("SELECT Favorite FROM category WHERE id=?", new String[]{String.valueOf(id)});
        cursor.moveToFirst();
        String favorite = cursor.getString(0);
        cursor.close();
        db.close();
        return favorite;
    }

    @Test
    public void conversationsListSearchClearAndOpen() {
        ActivityConversation activity = openConversations();
        ListView list = activity.findViewById(R.id.itemList);
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("Greeting a friend", rowText(list, 0, R.id.txtTitle));
        assertEquals("Level 1", rowText(list, 0, R.id.txtSubTitle));

        EditText search = activity.findViewById(R.id.txtSearch);
        // Upper-case input still finds "At the market", so the filter is expected to ignore case.
        search.setText("MARKET");
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("At the market", rowText(list, 0, R.id.txtTitle));

        activity.findViewById(R.id.btnClear).performClick();
        assertEquals("", search.getText().toString());
        assertEquals(4, list.getAdapter().getCount());

        // tap works on any activity with an itemList; row 3 is the last conversation, "At the
        // doctor", in Level 2 with id 4.
        Intent detail = ActivityMainTest.tap(activity, 3);
        assertEquals(ActivityDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals("", detail.getStringExtra("Categories"));
        assertEquals("Level 2", detail.getStringExtra("Category2"));
        assertEquals(4, detail.getIntExtra("Category2ID", 0));
        assertEquals("0", detail.getStringExtra("Favorite"));
        assertEquals("At the doctor", detail.getStringExtra("Title"));

        activity.onBackPressed();
        assertEquals(ActivityMain.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void detailShowsCardsPlaysEachLineAndStoresFavourite() {
        // The player's tasks run in turn, on any clip: the device's part is not under test here.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Every clip reports 1000 ms, as in the player tests.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ActivityConversation conversations = openConversations();
        Intent intent = ActivityMainTest.tap(conversations, 0);
        ActivityDetail activity = Robolectric.buildActivity(ActivityDetail.class, intent).setup().get();

        // The title lives in the activity's own layout, so it is read from the decor view rather
        // than from a card.
        assertEquals("Greeting a friend", text(activity.getWindow().getDecorView(), R.id.txtTitle));
        ListView cards = activity.findViewById(R.id.itemList);
        assertEquals(3, cards.getAdapter().getCount());
        View card = cards.getAdapter().getView(0, null, cards);
        assertEquals("A: Hello, how are you?", text(card, R.id.txtSentenceEn));
        assertEquals("কঃ হ্যালো, তুমি কেমন আছ?", text(card, R.id.txtSentenceBn));

        // The listen button is expected to log the first line's clip, c1_1.mp3, and the first
        // card's button to log c1_2.mp3; each logged entry names the file the player was given.
        activity.findViewById(R.id.btnListen).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(logged().contains("FragmentMediaPlayer: c1_1.mp3"));
        card.findViewById(R.id.btnPlay).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(logged().contains("FragmentMediaPlayer: c1_2.mp3"));

        ImageButton favourite = activity.findViewById(R.id.btnFavorite);
        favourite.performClick();
        // The toggle keeps "1" or "0" in the button's tag and writes the same value to the
        // Favorite column of row 1, which is the conversation opened here.
        assertEquals("1", favourite.getTag());
        assertEquals(R.drawable.favorite, shadowOf(favourite.getDrawable()).getCreatedFromResId());
        assertEquals("1", favorite(activity, 1));
        favourite.performClick();
        assertEquals("0", favourite.getTag());
        assertEquals(R.drawable.infavorite, shadowOf(favourite.getDrawable()).getCreatedFromResId());
        assertEquals("0", favorite(activity, 1));
    }

    @Test
    public void detailBackOpensTheLevelListAndHomeTheMenu() {
        // Starting the menu first copies the database that the directly opened detail needs.
        ActivityMainTest.start();
        ActivityDetail detail = openDetail("Level 2", 3, "Asking the way");

        detail.findViewById(R.id.btnBack).performClick();
        Intent back = shadowOf(detail).getNextStartedActivity();
        // Back is expected to open the level list for the detail's level, here Level 2 with its
        // two conversations.
        assertEquals(ActivityLevelWise.class.getName(), back.getComponent().getClassName());
        ActivityLevelWise levels = Robolectric.buildActivity(ActivityLevelWise.class, back).setup().get();
        assertEquals("Level 2", text(levels.getWindow().getDecorView(), R.id.txtTitle));
        ListView list = levels.findViewById(R.id.itemList);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("At the doctor", rowText(list, 1, R.id.txtTitle));
        Intent opened = ActivityMainTest.tap(levels, 1);
        assertEquals(ActivityDetail.class.getName(), opened.getComponent().getClassName());
        assertEquals(4, opened.getIntExtra("Category2ID", 0));
        assertEquals("At the doctor", opened.getStringExtra("Title"));

        // Home starts the menu and finishes the detail.
        detail.findViewById(R.id.btnHome).performClick();
        assertEquals(ActivityMain.class.getName(),
                shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        assertTrue(detail.isFinishing());
    }
}
