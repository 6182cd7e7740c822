/*
 * Robolectric tests for the phrase and word screens, reached through the menu's rows 2 to 5, with
 * a category list in between for rows 2 and 4. open follows that path using the app's own intents,
 * and cards flattens a list into "English / Bangla" lines so a whole screen is compared as one
 * string. The first test checks how Phrase and Sentence split text at a trailing <br>.
 */
package com.talrozo.spokenenglish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import app.model.Phrase;
import app.model.Sentence;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class PhrasesWordsTest {

    private static Intent menuRow(int position) {
        // Each call starts a fresh menu activity.
        return ActivityMainTest.tap(ActivityMainTest.start(), position);
    }

    private static String cards(ActivityDetailFilter activity) {
        ListView list = activity.findViewById(R.id.itemList);
        StringBuilder cards = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View card = list.getAdapter().getView(i, null, list);
            cards.append(((TextView) card.findViewById(R.id.txtSentenceEn)).getText()).append(" / ")
                    .append(((TextView) card.findViewById(R.id.txtSentenceBn)).getText()).append('\n');
        }
        return cards.toString();
    }

    /** Menu row, then the category at categoryPosition (or none, -1), as the app opens them. */
    private static ActivityDetailFilter open(int menuPosition, int categoryPosition) {
        Intent intent = menuRow(menuPosition);
        // A negative position skips the category screen, for the letter lists on rows 3 and 5 that
        // the menu opens directly.
        if (categoryPosition >= 0) {
            ActivityCategoryWise categories = Robolectric.buildActivity(ActivityCategoryWise.class, intent)
                    .setup().get();
            intent = ActivityMainTest.tap(categories, categoryPosition);
        }
        return Robolectric.buildActivity(ActivityDetailFilter.class, intent).setup().get();
    }

    @Test
    public void textEndingInItsLineBreakHasAnEmptySecondLine() {
        // "Good morning<br>" splits at the <br> into "Good morning" and an empty second line,
        // while Sentence turns the same <br> into a trailing newline.
        Phrase phrase = new Phrase("", "1", 1, "Good morning<br>", "");
        assertEquals("Good morning", phrase.firstLine);
        assertEquals("", phrase.secondLine);
        assertEquals("Good morning\n", new Sentence("", "Level 1", 1, "Good morning<br>", "0").body);
    }

    @Test
    public void categoriesOpenTheirPhrasesOrWords() {
        // Each pair is a menu position and the Type the category screen is expected to pass on;
        // both lists have two categories, the second being Travel with CatID 2.
        String[][] cases = {{"2", "PhrasesByCategory"}, {"4", "WordsByCategory"}};
        for (String[] c : cases) {
            Intent intent = menuRow(Integer.parseInt(c[0]));
            ActivityCategoryWise activity = Robolectric.buildActivity(ActivityCategoryWise.class, intent)
                    .setup().get();
            assertEquals(intent.getStringExtra("Title"),
                    ((TextView) activity.findViewById(R.id.txtTitle)).getText().toString());
            ListView list = activity.findViewById(R.id.itemList);
            assertEquals(2, list.getAdapter().getCount());
            Intent opened = ActivityMainTest.tap(activity, 1);
            assertEquals(ActivityDetailFilter.class.getName(), opened.getComponent().getClassName());
            assertEquals(c[1], opened.getStringExtra("Type"));
            assertEquals(2, opened.getIntExtra("CatID", 0));
            assertEquals("Travel", opened.getStringExtra("Title"));
        }
    }

    @Test
    public void eachTypeShowsItsRowsAsCards() {
        // Row 2 with category 0 and row 4 with category 1, Travel, go through the category list;
        // rows 3 and 5 are the letter lists.
        assertEquals("Good morning / সুপ্রভাত\nSee you later / পরে দেখা হবে\n", cards(open(2, 0)));
        assertEquals("After you / আপনি আগে যান\nBe careful / সাবধানে থাকুন\n", cards(open(3, -1)));
        assertEquals("Road / রাস্তা\nTrain / ট্রেন\n", cards(open(4, 1)));
        assertEquals("Apple / আপেল\nBook / বই\n", cards(open(5, -1)));
    }

    @Test
    public void searchClearPlayFavouriteAndButtons() {
        // Player tasks run at once and every clip reports 1000 ms, as in the conversation tests.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ActivityDetailFilter activity = open(3, -1);
        ListView list = activity.findViewById(R.id.itemList);

        EditText search = activity.findViewById(R.id.txtSearch);
        // Upper-case input matches "Be careful", so the filter is expected to ignore case.
        search.setText("CAREFUL");
        assertEquals("Be careful / সাবধানে থাকুন\n", cards(activity));
        activity.findViewById(R.id.btnClear).performClick();
        assertEquals("", search.getText().toString());
        assertEquals(2, list.getAdapter().getCount());

        // After clearing, row 1 is "Be careful" again, and its play button is expected to log
        // be_careful.mp3.
        list.getAdapter().getView(1, null, list).findViewById(R.id.btnPlay).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ConversationTest.logged().contains("FragmentMediaPlayer: be_careful.mp3"));

        ImageButton favourite = activity.findViewById(R.id.btnFavorite);
        // Only the button's tag and icon are checked here; no database read follows.
        favourite.performClick();
        assertEquals("1", favourite.getTag());
        assertEquals(R.drawable.favorite, shadowOf(favourite.getDrawable()).getCreatedFromResId());
        favourite.performClick();
        assertEquals("0", favourite.getTag());

        // Back from the letter list is expected to open ActivityLevelWise, and home opens the menu
        // and finishes this screen.
        activity.findViewById(R.id.btnBack).performClick();
        assertEquals(ActivityLevelWise.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.btnHome).performClick();
        assertEquals(ActivityMain.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
