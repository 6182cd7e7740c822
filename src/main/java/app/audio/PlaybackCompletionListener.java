/*
 * Resets a fragment's play state when a local file finishes playing. It sets paused to true, so
 * the next toggle calls startPlayback() again, shows the play icon and re-enables the play button.
 */
package app.audio;

import android.media.MediaPlayer;

import com.talrozo.spokenenglish.R;

public class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    private final AudioPlayerFragment fragment;

    public PlaybackCompletionListener(AudioPlayerFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onCompletion(MediaPlayer mp) {
        fragment.paused = true;
        fragment.playButton.setImageResource(R.drawable.ic_play);
        fragment.playButton.setEnabled(true);
    }
}
