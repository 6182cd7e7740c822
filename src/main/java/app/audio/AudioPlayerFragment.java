/*
 * Shows a small player for one audio URL and plays it through a single MediaPlayer, in one of two
 * modes chosen by FileUtils.streamingEnabled. In streaming mode the first play runs StreamTask,
 * which prepares the player from the URL on a background thread and then calls startPlayback().
 * Otherwise the first play either prepares the saved local copy at once or runs DownloadTask,
 * which saves the file and then prepares and starts it. The flags paused, prepared and firstLoad
 * are shared by the fragment, its two tasks and PlaybackCompletionListener, and they decide
 * whether a toggle starts loading or only resumes the player that is already prepared.
 * startPlayback() wires the seek bar and posts progressUpdater, and onDestroy() cancels the tasks
 * and releases the player, which also ends the updater.
 */
package app.audio;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.helper.AnalyticsHelper;
import app.helper.NetworkUtils;
import app.util.FileUtils;

import com.talrozo.spokenenglish.R;
import com.talrozo.spokenenglish.app.view.TextProgressBar;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.net.URLConnection;
import java.util.Locale;

/**
 * Plays one audio URL, either by streaming when FileUtils.streamingEnabled is set or by downloading
 * it once into SpokenEnglishBangla on external storage and playing the local copy.
 */
public class AudioPlayerFragment extends Fragment {
    /**
     * Held from the constructor and used for the application context, the support fragment
     * manager, dialogs and toasts, including from the tasks' callbacks.
     */
    private AppCompatActivity activity;
    String audioUrl;
    /**
     * When true, onCreateView() calls togglePlayPause() once, after the views and the player
     * exist.
     */
    boolean autoPlay;
    private ImageButton closeButton;
    ImageButton playButton;
    private SeekBar seekBar;
    private TextProgressBar progressBar;
    private ProgressDialog progressDialog;
    private MediaPlayer mediaPlayer;
    private String audioFileName;
    private AnalyticsHelper logger;
    /**
     * Used only in download mode. It stays true until the first play, which chooses between the
     * local copy and a download, and after that a play only resumes the player.
     */
    private boolean firstLoad = true;

    public AudioPlayerFragment(AppCompatActivity activity, String audioUrl, boolean autoPlay) {
        this.activity = activity;
        this.autoPlay = false;
        this.audioUrl ="";
        this.audioUrl = audioUrl;
        this.autoPlay = autoPlay;
    }

    /**
     * Both hold milliseconds as returned by MediaPlayer and are cast to int for the seek bar.
     */
    double playPosition = 0,duration = 0;
    /**
     * Is 0 until the first startPlayback() sets the seek bar maximum and listener, then 1, so
     * later starts skip that setup.
     */
    int seekBarState = 0;
    private Handler handler = new Handler();
    /**
     * Starts true, so the first togglePlayPause() flips it to false and takes the start path.
     */
    boolean paused = true;
    /**
     * Read only in streaming mode, where it becomes true once StreamTask has prepared the player
     * from the URL.
     */
    boolean prepared = false;
    /**
     * Both task handles are kept so the dialog's cancel listener and onDestroy() can cancel them.
     * They are not cleared when a task finishes.
     */
    private AsyncTask<String, String, String> streamTask;
    private AsyncTask<String, String, String> downloadTask;

    /**
     * Reposts itself every 100 ms until mediaPlayer is null, which happens after onDestroy()
     * releases it.
     */
    private final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null) {
                // The position feeds the seek bar directly because its maximum is the duration.
                // For example, 4500 ms into a 9000 ms clip puts the thumb halfway.
                playPosition = mediaPlayer.getCurrentPosition();
                seekBar.setProgress((int) playPosition);
                handler.postDelayed(this, 100);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        // Inflate the view for the fragment based on layout XML
        final View view = inflater.inflate(R.layout.fragment_media_player, container, false);
        // StreamTask and DownloadTask both call logger.logEvent, so logger is assigned here,
        // before the autoPlay toggle below can start either task.
        logger = AnalyticsHelper.getInstance(activity.getApplicationContext());
        logger.logPageVisit("FragmentMediaPlayer: " + FileUtils.fileNameFromUrl(audioUrl));

        closeButton = (ImageButton) view.findViewById(R.id.imgClosed);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeFragment();
            }
        });

        // Reset for each created view, so a new view loads the file again in download mode.
        firstLoad = true;
        progressBar = (TextProgressBar) view.findViewById(R.id.progressBar1);
        seekBar = (SeekBar) view.findViewById(R.id.seekBar1);
        playButton = (ImageButton) view.findViewById(R.id.imgPlay);
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlayPause();
            }
        });

        progressBar.setVisibility(View.GONE);
        // The player created below has no data source yet, so streaming must prepare it again.
        prepared = false;
        progressBar.setMax(100);
        progressBar.setIndeterminate(false);

        // A fresh player for each created view. In download mode its completion listener is
        // replaced by PlaybackCompletionListener before a local file plays.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setLooping(false);
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                playButton.setImageResource(R.drawable.ic_play);
                paused = true;
            }
        });

        if(FileUtils.streamingEnabled) {
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        }

        // One dialog serves both tasks. StreamTask makes it cancelable and hides its Cancel
        // button, and DownloadTask makes it non-cancelable.
        progressDialog = new ProgressDialog(activity);
        // cancel() goes to the cancel listener below, which a plain dismiss would not reach.
        progressDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        // Acts on whichever task fields are set. Cancelling a stream puts the button back to play,
        // and cancelling a download also closes the fragment with a toast.
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (streamTask != null) {
                    streamTask.cancel(true);
                    playButton.setImageResource(R.drawable.ic_play);
                    paused = true;
                }
                if (downloadTask != null) {
                    downloadTask.cancel(true);
                    Toast.makeText(activity.getApplicationContext(), "Download canceled! Please try again.", Toast.LENGTH_SHORT)
                            .show();
                    closeFragment();
                }
            }
        });

        ImageView isDownloaded = (ImageView) view.findViewById(R.id.imgDownloaded);
        String fileName = FileUtils.fileNameFromUrl(audioUrl);
        // If fileNameFromUrl returns a.mp3, the path is the external storage root, then the app's
        // folder, then a.mp3. togglePlayPause() and DownloadTask build the same path.
        String filePath = String.format("%s/%s/%s", Environment.getExternalStorageDirectory()
                .toString(), "SpokenEnglishBangla", fileName);
        File audioFile = new File(filePath);
        // The downloaded marker shows only for an existing local copy of a non-blank URL when
        // streaming is off.
        if (audioFile.exists() && !audioUrl.trim().equals("") && !FileUtils.streamingEnabled) {
            isDownloaded.setVisibility(View.VISIBLE);
        } else {
            isDownloaded.setVisibility(View.GONE);
        }
        if(autoPlay)
            togglePlayPause();
        return view;
    }

    // Removes this fragment with the pop-window animation
    public void closeFragment() {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.popwindow_enter_anim, R.anim.popwindow_exit_anim);
        fragmentTransaction.remove(AudioPlayerFragment.this);
        // commitAllowingStateLoss lets the removal go through even after the activity has saved
        // its state, as can happen when a task's callback closes the fragment.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * paused is flipped first and its new value picks the action. If it is now false, play starts:
     * in streaming mode an unprepared player starts StreamTask, and in download mode the first
     * play loads or downloads. Later plays call startPlayback(). If it is now true, the player
     * pauses. When the device is offline, the fragment closes and shows the no-internet snackbar.
     */
    public void togglePlayPause(){
        paused = !paused;
        if(FileUtils.streamingEnabled){
            if (!paused) {
                playButton.setImageResource(R.drawable.ic_pause);

                if(!prepared) {
                    if (NetworkUtils.isOnline(activity.getApplicationContext())) {
                        // While StreamTask loads, paused stays false and the pause icon shows.
                        // onPostExecute either starts playback or restores the play state.
                        streamTask = new StreamTask(AudioPlayerFragment.this).execute(audioUrl);
                    } else {
                        closeFragment();
                        NetworkUtils.showNoInternetSnackbar(activity);
                    }
                } else {
                    startPlayback();
                }
            } else {
                playButton.setImageResource(R.drawable.ic_play);
                // Pausing keeps the player prepared, so the next toggle resumes through
                // startPlayback().
                mediaPlayer.pause();
            }
        } else {
            if (!paused) {
                playButton.setImageResource(R.drawable.ic_pause);
                if (firstLoad) {
                    // Cleared before loading, so every later toggle in this view only resumes or
                    // pauses.
                    firstLoad = !firstLoad;
                    audioFileName = FileUtils.fileNameFromUrl(audioUrl);
                    String filePath = String.format("%s/%s/%s", Environment
                                    .getExternalStorageDirectory().toString(), "SpokenEnglishBangla",
                            audioFileName);
                    File file = new File(filePath);
                    if(FileUtils.streamingEnabled){
                        return;
                    }else if(!file.exists() && !file.isFile()){
                        if (NetworkUtils.isOnline(activity.getApplicationContext())) {
                            progressBar.setVisibility(View.VISIBLE);
                            playButton.setEnabled(false);
                            downloadTask = new DownloadTask(AudioPlayerFragment.this).execute(audioUrl);
                        } else {
                            closeFragment();
                            NetworkUtils.showNoInternetSnackbar(activity);
                        }
                    }else {
                        progressBar.setVisibility(View.GONE);
                        try {
                            if (mediaPlayer != null) {
                                if (mediaPlayer.isPlaying()) {
                                    mediaPlayer.stop();
                                }
                                mediaPlayer.setLooping(false);
                                if(FileUtils.streamingEnabled) {
                                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                                }
                                // Unlike the listener set in onCreateView(), this one also enables
                                // the play button again.
                                mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(this));
                            }
                            mediaPlayer.setDataSource(filePath);
                            // prepare() on a local file runs synchronously on the UI thread before
                            // playback starts.
                            mediaPlayer.prepare();
                            startPlayback();
                        } catch (IOException e) {
                            e.printStackTrace();
                            // An unreadable copy is deleted, so the next play downloads it again.
                            file.delete();
                            // The fragment closes after a failed prepare. The file was deleted
                            // just above, so reopening the player downloads it again.
                            closeFragment();
                            Toast.makeText(activity.getApplicationContext(), "Audio file error! Please try again.", Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }
                } else {
                    // The player was already prepared by the first load, so this only resumes it.
                    startPlayback();
                }
            } else {
                playButton.setImageResource(R.drawable.ic_play);
                mediaPlayer.pause();
            }
        }
    }

    /**
     * Starts the prepared player and reads its duration and position. Each call enables the seek
     * bar, sets its progress and posts progressUpdater to run after 100 ms.
     */
    public final void startPlayback() {
        playButton.setImageResource(R.drawable.ic_pause);
        mediaPlayer.start();
        duration = mediaPlayer.getDuration();
        playPosition = mediaPlayer.getCurrentPosition();

        if(seekBarState == 0) {
            // The maximum is the duration in milliseconds, so a seek bar value can go straight to
            // seekTo().
            seekBar.setMax((int) duration);

            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (mediaPlayer != null) {
                        // Only drags by the user seek. The setProgress calls from progressUpdater
                        // report fromUser as false, so they never feed back into seekTo().
                        if (fromUser) {
                            mediaPlayer.seekTo(progress);
                        }
                    }
                }
                public void onStartTrackingTouch(SeekBar seekBar) {
                }
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });

            seekBarState = 1;
        }
        // Updating seek bar progress
        seekBar.setEnabled(true);
        seekBar.setProgress((int) playPosition);
        handler.postDelayed(progressUpdater, 100);
    }

    /**
     * Static, and holds the fragment only through a WeakReference, so a running task does not keep
     * the fragment reachable. doInBackground returns null when the player is prepared, or the
     * exception text when it fails.
     */
    private static class StreamTask extends AsyncTask<String, String, String> {
        private WeakReference<AudioPlayerFragment> fragmentRef;

        StreamTask(AudioPlayerFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        private AudioPlayerFragment getFragment() {
            return fragmentRef.get();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A cancelable dialog lets back or an outside tap reach the fragment's cancel
            // listener, which cancels this task.
            getFragment().progressDialog.setCancelable(true);
            getFragment().progressDialog.setMessage("Loading Audio. Please wait...");
            getFragment().progressDialog.show();
            // getButton is called after show(), once the dialog's buttons exist.
            getFragment().progressDialog.getButton(ProgressDialog.BUTTON_NEGATIVE).setVisibility(View.GONE);
        }

        @Override
        protected String doInBackground(String... playlist) {
            try {
                // A task cancelled before it starts never touches the player.
                if (isCancelled()) return null;
                getFragment().mediaPlayer.setDataSource(playlist[0]);
                // prepare() blocks this background thread until the stream is ready to play.
                getFragment().mediaPlayer.prepare();
                getFragment().logger.logEvent("Playing: " + FileUtils.fileNameFromUrl(playlist[0]));
            } catch (Exception e) {
                // A task cancelled by onDestroy finds its player released.
                if (isCancelled()) return null;
                AudioPlayerFragment fragment = getFragment();
                // reset() returns the failed player to idle, so the next play can stream again.
                fragment.mediaPlayer.reset();
                fragment.mediaPlayer.setLooping(false);
                if(FileUtils.streamingEnabled) {
                    fragment.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                }
                // The exception text serves as the failure result, and any non-null result takes
                // the error path in onPostExecute.
                return e.toString();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
        }

        /**
         * Runs only if the task was not cancelled; result is null once the player is prepared, and
         * prepared becomes true so later toggles skip streaming.
         */
        @Override
        protected void onPostExecute(String result) {
            getFragment().progressDialog.dismiss();
            if (result != null) {
                // prepared stays false, so with paused back at true the next toggle starts a new
                // StreamTask.
                getFragment().paused = true;
                getFragment().playButton.setImageResource(R.drawable.ic_play);
                Toast.makeText(getFragment().activity.getApplicationContext(), "Audio loading error! Please try again.", Toast.LENGTH_SHORT)
                        .show();
                return;
            }
            getFragment().prepared = true;
            getFragment().startPlayback();
        }

        @Override
        protected void onCancelled() {
            // Runs in place of onPostExecute after cancel(true). Resetting prepared and paused
            // makes the next toggle stream from the start.
            getFragment().progressDialog.dismiss();
            getFragment().prepared = false;
            getFragment().paused = true;
            AudioPlayerFragment fragment = getFragment();
            // After onDestroy the player is released and null.
            if (fragment.mediaPlayer != null) {
                fragment.mediaPlayer.setLooping(false);
                if(FileUtils.streamingEnabled){
                    fragment.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                }
            }
        }
    }

    /**
     * Static and weakly referencing the fragment, like StreamTask. It saves the URL into the app's
     * folder, publishes byte counts as it goes, and then prepares and starts the local copy in
     * onPostExecute.
     */
    private static class DownloadTask extends AsyncTask<String, String, String> {
        private WeakReference<AudioPlayerFragment> fragmentRef;

        DownloadTask(AudioPlayerFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        private AudioPlayerFragment getFragment() {
            return fragmentRef.get();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            getFragment().seekBar.setEnabled(false);
            // reset() returns the player to idle, so the setDataSource call in onPostExecute is
            // accepted.
            getFragment().mediaPlayer.reset();
            getFragment().playButton.setEnabled(false);
            // Not cancelable, and its Cancel button is hidden on each progress update, so the
            // dialog stays up until the task ends.
            getFragment().progressDialog.setCancelable(false);
            getFragment().progressDialog.setMessage("The audio file is only being downloading for the first time. Please wait a while...");
            getFragment().progressDialog.show();
            getFragment().progressBar.setVisibility(View.GONE);
        }

        @Override
        protected String doInBackground(String... url) {
            int count;
            try {
                if (!isCancelled()) {
                    URL downloadUrl = new URL(url[0]);
                    URLConnection connection = downloadUrl.openConnection();
                    // The connection is used only to read the content length. The bytes themselves
                    // come from a second stream opened by openStream().
                    connection.connect();
                    // total size, reported with each progress update
                    int lengthOfFile = connection.getContentLength();

                    // download the file
                    InputStream input = new BufferedInputStream(downloadUrl.openStream(), 8192);

                    // Output stream
                    getFragment().audioFileName = FileUtils.fileNameFromUrl(url[0]);

                    String filePath = String.format("%s/%s/%s", Environment.getExternalStorageDirectory()
                            .toString(), "SpokenEnglishBangla", getFragment().audioFileName);
                    // FileOutputStream creates or overwrites the file. It throws if the folder
                    // does not exist, and that lands in the catch below.
                    OutputStream output = new FileOutputStream(filePath);

                    // Copies in 1024-byte chunks from an input buffered at 8192 bytes and
                    // publishes progress once per chunk.
                    byte data[] = new byte[1024];
                    long total = 0;

                    while ((count = input.read(data)) != -1) {
                        total += count;

                        Locale locale = Locale.getDefault();
                        String totalS = String.format(locale, "%d", total);
                        // total is a long, so total * 100 is computed in long arithmetic. For
                        // example, 512000 bytes of 1024000 gives 51200000 / 1024000 = 50.
                        String progS = String.format(locale, "%d", (int) ((total * 100) / lengthOfFile));
                        String lengS = String.format(locale, "%d", lengthOfFile);
                        // The values are, in order, the percent, the bytes so far and the total
                        // length.
                        publishProgress(progS, totalS, lengS);

                        // writing data to file
                        output.write(data, 0, count);
                    }

                    // flushing output
                    output.flush();
                    // closing streams
                    output.close();
                    input.close();
                } else {
                    // When the task is already cancelled, nothing is opened or written.
                    if (getFragment().downloadTask != null) {
                        getFragment().downloadTask.cancel(true);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                // A partial file is deleted, so it is never taken for a whole download.
                new File(String.format("%s/%s/%s", Environment.getExternalStorageDirectory().toString(),
                        "SpokenEnglishBangla", getFragment().audioFileName)).delete();
            }

            // Returns null after success and after failure alike, so the outcome shows only when
            // onPostExecute prepares the file.
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            getFragment().progressBar.setVisibility(View.GONE);
            // values[1] is the byte count so far and values[2] is the total length, both as
            // decimal strings from doInBackground.
            String progressText = String.format("%s of %s",
                    FileUtils.formatFileSize(Long.parseLong(values[1]), true),
                    FileUtils.formatFileSize(Long.parseLong(values[2]), true));
            getFragment().progressBar.setText(progressText);
            getFragment().progressDialog.getButton(ProgressDialog.BUTTON_NEGATIVE)
                    .setVisibility(View.GONE);
            getFragment().progressDialog.setMessage("Audio file downloaded " + progressText);
        }

        @Override
        protected void onPostExecute(String result) {
            // Re-enables the play button, then prepares the downloaded file and starts playback.
            // If prepare fails, it closes the fragment, logs the error and shows a toast.
            getFragment().progressDialog.dismiss();
            getFragment().progressBar.setVisibility(View.GONE);
            getFragment().playButton.setEnabled(true);
            getFragment().logger.logEvent("Audio Downloaded: " + getFragment().audioFileName);
            try {
                if(getFragment().mediaPlayer != null) {
                    String filePath = String.format("%s/%s/%s", Environment.getExternalStorageDirectory()
                            .toString(), "SpokenEnglishBangla", getFragment().audioFileName);
                    getFragment().mediaPlayer.setDataSource(filePath);
                    getFragment().mediaPlayer.prepare();
                }

                // Set to false to match the playback that starts next, so the following toggle
                // pauses.
                getFragment().paused = false;
                getFragment().startPlayback();
            } catch (IOException e) {
                getFragment().closeFragment();
                getFragment().logger.logEvent("Audio Download Error: " + getFragment().audioFileName);
                Toast.makeText(getFragment().activity.getApplicationContext(),"Download error! Please try again.", Toast.LENGTH_SHORT)
                        .show();
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            cancel(true);
        }
    }

    @Override
    public void onPause() {
        if(mediaPlayer != null) {
            paused = true;
            mediaPlayer.pause();
            playButton.setImageResource(R.drawable.ic_play);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The progress loop is restarted only when the player is actually playing.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            seekBar.setProgress((int) playPosition);
            handler.postDelayed(progressUpdater, 100);
        }
    }

    /**
     * Releases and nulls the player, which also ends the progressUpdater loop; any running
     * stream or download is cancelled, the stream first, before its player is released.
     */
    @Override
    public void onDestroy() {
        this.seekBar = null;
        if(streamTask != null) {
            streamTask.cancel(true);
        }
        if(mediaPlayer != null) {

            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if(downloadTask != null) {
            downloadTask.cancel(true);
        }
        super.onDestroy();
    }
}
