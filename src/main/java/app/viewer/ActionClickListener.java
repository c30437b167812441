/*
 * Handles two kinds of click, chosen by mode and casting receiver and extra to match. Mode 0
 * passes a row click and its holder's adapter position to an item listener. Any other mode toggles
 * the video detail screen's mute state, stores it, applies it to the player and requests or
 * abandons audio focus.
 */
package app.viewer;

import android.content.SharedPreferences;
import android.media.AudioManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.photos.gallery.simple.widget.video.PlayerController;

import app.listener.ItemClickListener;
import app.videodetail.VideoDetailFragment;
import secure.prefs.SecurePrefs;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * 0 selects the list-row case; every other value selects the mute toggle, and receiver and
     * extra must have the matching types or the casts throw.
     */
    public final int mode;
    public final Object receiver;

    public final Object extra;
    public ActionClickListener(Object receiver, Object extra, int mode) {
        this.mode = mode;
        this.receiver = receiver;
        this.extra = extra;
    }

    @Override
    public final void onClick(View v) {
        switch(mode) {
            case 0: { ItemClickListener listener = (ItemClickListener)this.receiver;
                RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder)this.extra;
                // May be RecyclerView.NO_POSITION when the holder is not currently bound; it is
                // passed on unchanged.
                int pos = holder.getBindingAdapterPosition();
                listener.onItemClick(v, pos);
            } break;
            default: { VideoDetailFragment fragment = (VideoDetailFragment)this.receiver;
                PlayerController playerController = (PlayerController)this.extra;

                fragment.isMuted = !fragment.isMuted;
                View view = fragment.muteButton;
                // The button is selected while sound is on, so its selected state is the inverse
                // of isMuted.
                view.setSelected(!fragment.isMuted);
                SecurePrefs securePrefs = fragment.prefs;
                boolean muted = fragment.isMuted;
                // The stored value is isMuted itself, so true under this key means muted.
                SharedPreferences.Editor edit = securePrefs.getPrefs().edit();
                { edit.putBoolean("key-video-play-mute", muted); edit.apply(); }
                playerController.setMuted(fragment.isMuted);
                // Audio focus is requested only when the new state is unmuted and the player is
                // playing; every other case abandons it. A null audioManager skips both.
                if (!fragment.isMuted && playerController.isPlaying()) {
                    AudioManager audioManager = fragment.audioManager;
                    if (audioManager != null) {
                        audioManager.requestAudioFocus((AudioManager.OnAudioFocusChangeListener)null, 3, 1);
                    }
                } else {
                    AudioManager audioManager = fragment.audioManager;
                    if (audioManager != null) {
                        audioManager.abandonAudioFocus((AudioManager.OnAudioFocusChangeListener)null);
                    }
                }
            } break;
        }
    }
}
