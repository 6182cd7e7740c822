/*
 * Robolectric tests of the audio player fragment that a word card opens, in streaming or download
 * mode as the static FileUtils.streamingEnabled flag selects. A local HttpServer serves a
 * 3000-byte clip, counts requests, answers 404 for missing.mp3 and breaks off cut.mp3; openWords
 * points the first word's AudioURL at it and opens the words-by-letter screen. AsyncTask work is
 * queued rather than run, so a test can inspect the player mid-load and then call runBackground.
 * Every media source reports a 1000 ms duration, which fixes the seek bar maximum and the playback
 * time the tests idle through; tearDown turns streaming back on.
 */
package com.talrozo.spokenenglish;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.util.FileUtils;

import com.sun.net.httpserver.HttpServer;
import com.talrozo.spokenenglish.app.view.TextProgressBar;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/**
 * The player as the phrase and word cards add it. Robolectric's MediaPlayer and connectivity shadows
 * stand in for the device; a local HTTP server stands in for the audio host.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioPlayerTest {

    /**
     * The bytes are all zero; only the length and exact contents matter, and the download progress
     * is expected to show 3000 bytes as "3.0 kB".
     */
    private static final byte[] CLIP = new byte[3000];

    private HttpServer server;
    /**
     * Counts every request the server handles, so a test can show that a second play fetched
     * nothing.
     */
    private final AtomicInteger fetches = new AtomicInteger();
    /** The players' background tasks, run when the test says so. */
    private final List<Runnable> background = new ArrayList<>();
    /**
     * The controller is kept so a test can pause, stop and destroy the screen while work is still
     * queued.
     */
    private ActivityController<ActivityDetailFilter> screen;
    private ActivityDetailFilter activity;

    @Before
    public void setUp() throws IOException {
        // Port 0 lets the system pick a free port, which is read back through
        // getAddress().getPort() wherever a URL is built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            boolean found = !exchange.getRequestURI().getPath().endsWith("missing.mp3");
            // cut.mp3 is sent chunked and the connection drops after its first 1000 bytes.
            boolean cut = exchange.getRequestURI().getPath().endsWith("cut.mp3");
            fetches.incrementAndGet();
            // In HttpServer's length argument, 0 means a chunked body and -1 means none. So found
            // files send 3000 bytes with a fixed length, missing.mp3 gets a 404 with no body, and
            // cut.mp3 gets an open-ended chunked body.
            exchange.sendResponseHeaders(found ? 200 : 404, cut ? 0 : found ? CLIP.length : -1);
            if (found) {
                exchange.getResponseBody().write(CLIP, 0, cut ? 1000 : CLIP.length);
            }
            if (cut) {
                exchange.getResponseBody().flush();
                // Throwing skips exchange.close() below, so the client never sees the end of the
                // chunked body.
                throw new IOException("connection lost");
            }
            exchange.close();
        });
        server.start();
        // Every AsyncTask the players start is appended to the list instead of being executed.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        // Every source reports a 1000 ms duration and no preparation delay, so the seek bar
        // maximum and the completion timing are fixed.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @After
    public void tearDown() {
        server.stop(0);
        // A new process starts streaming, as the other tests expect.
        FileUtils.streamingEnabled = true;
    }

    /** Opens the words by letter with the first card's audio at the local server, under the given name. */
    private void openWords(String fileName) {
        // Starting the menu first copies the database, so the UPDATE has a table to change; the
        // Apple row it targets is expected to be the first card on the words-by-letter list.
        ActivityMain main = ActivityMainTest.start();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(main.getFilesDir(), "SpokenEnglishBangla").getPath(),
                null, SQLiteDatabase.OPEN_READWRITE);
        db.execSQL("UPDATE Words SET AudioURL=? WHERE CatID=99 AND Word LIKE 'Apple%'",
                new Object[]{"http://127.0.0.1:" + server.getAddress().getPort() + "/words/" + fileName});
        db.close();
        // Menu row 5 opens ActivityDetailFilter for words by letter.
        Intent intent = ActivityMainTest.tap(main, 5);
        screen = Robolectric.buildActivity(ActivityDetailFilter.class, intent).setup();
        activity = screen.get();
    }

    /** Taps the first card's play button. */
    private Fragment play() {
        ListView list = activity.findViewById(R.id.itemList);
        list.getAdapter().getView(0, null, list).findViewById(R.id.btnPlay).performClick();
        // Idling runs work posted to the main thread, such as the fragment transaction, before the
        // fragment is looked up by tag.
        idle();
        return player();
    }

    private Fragment player() {
        return activity.getSupportFragmentManager().findFragmentByTag("fragment_media_player");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void runBackground() {
        // Tasks run in the order they were queued. The list is then cleared and the main looper
        // idled, so results posted back to the UI thread are delivered.
        for (Runnable task : background) {
            task.run();
        }
        background.clear();
        idle();
    }

    private static MediaPlayer media(Fragment player) {
        // The fragment's mediaPlayer field is private, so it is read by reflection.
        return ReflectionHelpers.getField(player, "mediaPlayer");
    }

    private static int image(Fragment player, int id) {
        // getCreatedFromResId gives the drawable resource the icon was loaded from, so it can be
        // compared with R.drawable ids.
        return shadowOf(((ImageButton) player.getView().findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void streamingLoadsPlaysPausesSeeksCompletesAndCloses() {
        FileUtils.streamingEnabled = true;
        openWords("apple.mp3");
        Fragment player = play();
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Only now does the queued preparation run; the dialog stays up until then.
        runBackground();
        assertFalse(dialog.isShowing());
        MediaPlayer media = media(player);
        assertTrue(media.isPlaying());
        assertEquals(R.drawable.ic_pause, image(player, R.id.imgPlay));
        SeekBar seekBar = player.getView().findViewById(R.id.seekBar1);
        assertEquals(1000, seekBar.getMax());

        ImageButton playButton = player.getView().findViewById(R.id.imgPlay);
        playButton.performClick();
        assertFalse(media.isPlaying());
        assertEquals(R.drawable.ic_play, image(player, R.id.imgPlay));
        playButton.performClick();
        assertTrue(media.isPlaying());

        // Simulates a user dragging to 600 ms by calling the listener with fromUser set to true.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 600, true);
        idle();
        assertEquals(600, media.getCurrentPosition());
        // From 600 ms, the remaining 400 ms of the 1000 ms clip elapses within 500 ms, so
        // completion fires, playback stops and the icon returns to play.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(media.isPlaying());
        assertEquals(R.drawable.ic_play, image(player, R.id.imgPlay));

        player.getView().findViewById(R.id.imgClosed).performClick();
        idle();
        assertNull(player());
    }

    @Test
    public void failedCancelledOrAbandonedStreamLeavesThePlayerReady() {
        FileUtils.streamingEnabled = true;
        String missing = "http://127.0.0.1:" + server.getAddress().getPort() + "/words/missing.mp3";
        // The shadow throws on setDataSource for this URL, which makes the load fail.
        ShadowMediaPlayer.addException(DataSource.toDataSource(missing), new IOException("not found"));
        openWords("missing.mp3");
        Fragment player = play();
        runBackground();
        assertEquals("Audio loading error! Please try again.", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_play, image(player, R.id.imgPlay));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        ImageButton playButton = player.getView().findViewById(R.id.imgPlay);
        playButton.performClick();
        // Cancelling the dialog while the load is still queued is expected to leave the play icon
        // in place.
        ShadowDialog.getLatestDialog().cancel();
        idle();
        assertEquals(R.drawable.ic_play, image(player, R.id.imgPlay));
        // The loads started by these two taps have not run yet; they stay queued until after the
        // activity is destroyed.
        playButton.performClick();
        idle();
        assertEquals(R.drawable.ic_pause, image(player, R.id.imgPlay));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        screen.pause().stop().destroy();
        // Running the leftover loads after destroy must not throw, and must queue no further task.
        runBackground();
        assertTrue(background.isEmpty());
    }

    @Test
    public void downloadShowsProgressThenPlaysTheLocalCopyFetchedOnce() throws IOException {
        FileUtils.streamingEnabled = false;
        openWords("apple.mp3");
        Fragment player = play();
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        runBackground();

        // Download mode is expected to write the clip under SpokenEnglishBangla on external
        // storage, named after the last part of the URL.
        File local = new File(Environment.getExternalStorageDirectory(), "SpokenEnglishBangla/apple.mp3");
        assertArrayEquals(CLIP, Files.readAllBytes(local.toPath()));
        assertEquals("Audio file downloaded 3.0 kB of 3.0 kB",
                shadowOf(dialog).getMessage().toString());
        assertEquals("3.0 kB of 3.0 kB", ((TextProgressBar) player.getView().findViewById(R.id.progressBar1)).getText());
        assertTrue(media(player).isPlaying());
        ((ImageButton) player.getView().findViewById(R.id.imgPlay)).performClick();
        assertFalse(media(player).isPlaying());

        int fetched = fetches.get();
        // The second play finds the local copy: the downloaded marker shows, and playback starts
        // without a background task while the server count stays the same.
        Fragment again = play();
        assertEquals(View.VISIBLE, again.getView().findViewById(R.id.imgDownloaded).getVisibility());
        assertTrue(media(again).isPlaying());
        assertTrue(background.isEmpty());
        assertEquals(fetched, fetches.get());
    }

    @Test
    public void failedCutOrCancelledDownloadOrUnreadableCopyClosesThePlayer() throws IOException {
        FileUtils.streamingEnabled = false;
        File folder = new File(Environment.getExternalStorageDirectory(), "SpokenEnglishBangla");
        for (String name : new String[]{"missing.mp3", "cut.mp3"}) {
            // The exception is registered for the local path as well, so even a saved copy could
            // not play. For both the 404 and the cut transfer, the test expects a download error,
            // no player and no leftover file.
            ShadowMediaPlayer.addException(DataSource.toDataSource(folder + "/" + name), new IOException("no such file"));
            openWords(name);
            play();
            runBackground();
            assertEquals("Download error! Please try again.", ShadowToast.getTextOfLatestToast());
            assertNull(player());
            assertFalse(new File(folder, name).exists());
        }

        File unreadable = new File(folder, "bad.mp3");
        // A copy already on disk skips the download, so play() fails straight away on the
        // unreadable file, which is expected to be deleted.
        Files.write(unreadable.toPath(), CLIP);
        ShadowMediaPlayer.addException(DataSource.toDataSource(unreadable.getPath()), new IOException("bad file"));
        openWords("bad.mp3");
        play();
        assertEquals("Audio file error! Please try again.", ShadowToast.getTextOfLatestToast());
        assertNull(player());
        assertFalse(unreadable.exists());

        // bad.mp3 is gone, so this play starts a new download; the dialog's negative button closes
        // the player before the queued task ever runs.
        play();
        ((ProgressDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("Download canceled! Please try again.", ShadowToast.getTextOfLatestToast());
        assertNull(player());
    }

    @Test
    public void offlineClosesThePlayerAndOffersConnect() {
        for (boolean streaming : new boolean[]{true, false}) {
            FileUtils.streamingEnabled = streaming;
            openWords("apple.mp3");
            // A null active network makes the device look offline. Play is then expected to add no
            // player and to show a snackbar whose action opens the system settings.
            shadowOf(activity.getApplicationContext().getSystemService(ConnectivityManager.class))
                    .setActiveNetworkInfo(null);
            assertNull(play());
            assertEquals(activity.getString(R.string.no_internet),
                    ((TextView) activity.findViewById(R.id.snackbar_text)).getText().toString());
            TextView connect = activity.findViewById(R.id.snackbar_action);
            assertEquals(activity.getString(R.string.connect), connect.getText().toString());
            connect.performClick();
            assertEquals(Settings.ACTION_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        }
    }

    @Test
    public void textProgressBarTakesItsAttributesAndDrawsItsTextCentred() {
        ActivityMain main = ActivityMainTest.start();
        // Attributes are built in code instead of inflated from XML, with a colour and a pixel
        // size that are expected to be read back unchanged.
        TextProgressBar bar = new TextProgressBar(main, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.text, "50%")
                .addAttribute(R.attr.textColor, "#FFFF0000")
                .addAttribute(R.attr.textSize, "20px")
                .build());
        assertEquals("50%", bar.getText());
        assertEquals(0xFFFF0000, bar.getTextColor());
        assertEquals(20f, bar.getTextSize(), 0.01f);

        bar.layout(0, 0, 200, 40);
        List<Object[]> drawn = new ArrayList<>();
        // The canvas records drawText calls instead of drawing, so the text, x position, colour
        // and size can be checked.
        bar.draw(new Canvas(Bitmap.createBitmap(200, 40, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.add(new Object[]{text, x, paint.getColor(), paint.getTextSize()});
            }
        });
        assertEquals(1, drawn.size());
        assertEquals("50%", drawn.get(0)[0]);
        float x = (Float) drawn.get(0)[1];
        // Centred on a 200 px width, the text starts at 100 minus half its width; the range
        // accepts any text narrower than 100 px.
        assertTrue(x > 50 && x <= 100);
        assertEquals(0xFFFF0000, drawn.get(0)[2]);
        assertEquals(20f, (Float) drawn.get(0)[3], 0.01f);
    }
}
