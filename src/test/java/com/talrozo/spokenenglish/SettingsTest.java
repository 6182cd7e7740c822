/*
 * Robolectric tests of the settings screen's three list rows: the cache row, the audio streaming
 * row and the feedback row. Each test opens the screen through the main screen's tap, clicks rows
 * by position and reads row text back through the list adapter. The streaming test sets the static
 * FileUtils.streamingEnabled flag itself before asserting on it, so its starting state is fixed
 * within that test.
 */
package com.talrozo.spokenenglish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /** The menu's settings row, as the app opens it. */
    private static ActivitySetting openSettings() {
        Intent intent = ActivityMainTest.tap(ActivityMainTest.start(), 7);
        // setup() runs the activity through create, start and resume before get() returns it, so
        // the list is filled when tests read it.
        return Robolectric.buildActivity(ActivitySetting.class, intent).setup().get();
    }

    /**
     * Builds a fresh row view from the adapter with no recycled view, so each read shows the
     * adapter's current data rather than an earlier view; id picks the title or subtitle text.
     */
    private static String row(ActivitySetting activity, int position, int id) {
        ListView list = activity.findViewById(R.id.lstSettings);
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Passes a null view and uses the position as the row id, which is enough to fire the list's
     * item click listener.
     */
    private static void tap(ActivitySetting activity, int position) {
        ((ListView) activity.findViewById(R.id.lstSettings)).performItemClick(null, position, position);
    }

    @Test
    public void cacheRowShowsSizeAndClearsOnYesOnly() throws IOException {
        ActivitySetting activity = openSettings();
        // Writes 1500 bytes into the app's storage folder; the row reports sizes in units of 1000,
        // so 1500 bytes reads as 1.5 kB.
        File cached = new File(Environment.getExternalStorageDirectory(), "SpokenEnglishBangla/clip.mp3");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[1500]);
        }
        assertEquals("Cache Size: 1.5 kB", row(activity, 0, R.id.txtSubTitle));

        tap(activity, 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs pending main-thread work so the button's dismissal or deletion has taken effect
        // before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertTrue(cached.exists());

        // Each tap opens a new dialog, so the latest one is fetched again rather than reusing the
        // dismissed one.
        tap(activity, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(cached.exists());
        assertEquals("Cache Size: 0 B", row(activity, 0, R.id.txtSubTitle));
    }

    @Test
    public void streamingRowFlipsSavesAndAsksForStorage() {
        // Fixes the starting value of the shared static flag.
        FileUtils.streamingEnabled = true;
        ActivitySetting activity = openSettings();
        assertEquals("Online Audio Streaming", row(activity, 1, R.id.txtTitle));

        tap(activity, 1);
        assertFalse(FileUtils.streamingEnabled);
        assertEquals("Offline Audio Streaming", row(activity, 1, R.id.txtTitle));
        assertTrue(row(activity, 1, R.id.txtSubTitle).startsWith("Tap to enable audio streaming."));
        // The default of -1 shows the key was really written, as 0.
        assertEquals(0, activity.getSharedPreferences("SpokenEnglishBangla", Context.MODE_PRIVATE)
                .getInt("StreamingEnabled", -1));
        assertEquals("android.permission.WRITE_EXTERNAL_STORAGE",
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        // Setting the flag to true and then starting the main screen leaves it false, so the saved
        // 0 overrides the in-memory value.
        FileUtils.streamingEnabled = true;
        ActivityMainTest.start();
        assertFalse(FileUtils.streamingEnabled);

        tap(activity, 1);
        assertTrue(FileUtils.streamingEnabled);
        assertEquals("Online Audio Streaming", row(activity, 1, R.id.txtTitle));
        assertTrue(row(activity, 1, R.id.txtSubTitle).startsWith("Tap here to disable online audio streaming."));
    }

    @Test
    public void feedbackOpensMailChooserOrTheStore() {
        ActivitySetting activity = openSettings();
        String mail = activity.getString(R.string.contact_mail);

        // With no mail app resolvable, the tap shows a toast and opens a store page instead.
        tap(activity, 2);
        assertEquals(activity.getString(R.string.install_email_client), ShadowToast.getTextOfLatestToast());
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("http://play.google.com/store/apps/details?id=com.google.android.gm", store.getDataString());

        ResolveInfo mailApp = new ResolveInfo();
        mailApp.activityInfo = new ActivityInfo();
        mailApp.activityInfo.packageName = "mail.app";
        mailApp.activityInfo.name = "mail.app.Compose";
        // Registers a fake handler for the mailto intent, so the second tap finds a mail app and
        // starts a chooser.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", mail, null)), mailApp);
        tap(activity, 2);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // For a mailto URI the scheme-specific part is the address itself.
        assertEquals(mail, email.getData().getSchemeSpecificPart());
        assertEquals(activity.getString(R.string.email_subject), email.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).contains("Device Model: "));
    }
}
