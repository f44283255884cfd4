/*
 * Stand-in for ExoPlayer's SimpleExoPlayer, which is not served: the members JZMediaExo calls,
 * playing through android.media.MediaPlayer and reporting to Player.Listener. Like the player
 * it stands for, it calls its listeners on the thread that built it.
 */
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.Surface;

import com.google.android.exoplayer2.video.VideoSize;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SimpleExoPlayer {

    private final Context context;
    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private final List<Player.Listener> listeners = new ArrayList<>();
    private int playbackState = Player.STATE_IDLE;
    private boolean playWhenReady;

    public static final class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public SimpleExoPlayer build() {
            return new SimpleExoPlayer(context);
        }
    }

    private SimpleExoPlayer(Context context) {
        this.context = context;
        mediaPlayer.setOnPreparedListener(mp -> {
            setPlaybackState(Player.STATE_READY);
            setPlayWhenReady(playWhenReady);
        });
        mediaPlayer.setOnCompletionListener(mp -> setPlaybackState(Player.STATE_ENDED));
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            fail(new PlaybackException("media player error " + what, extra));
            return true;
        });
        mediaPlayer.setOnVideoSizeChangedListener((mp, width, height) -> {
            for (Player.Listener listener : listeners) {
                listener.onVideoSizeChanged(new VideoSize(width, height));
            }
        });
        mediaPlayer.setOnInfoListener((mp, what, extra) -> {
            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                for (Player.Listener listener : listeners) {
                    listener.onRenderedFirstFrame();
                }
            }
            return false;
        });
    }

    private void setPlaybackState(int state) {
        playbackState = state;
        for (Player.Listener listener : listeners) {
            listener.onPlaybackStateChanged(state);
        }
    }

    private void fail(PlaybackException error) {
        playbackState = Player.STATE_IDLE;
        for (Player.Listener listener : listeners) {
            listener.onPlayerError(error);
        }
    }

    public void addListener(Player.Listener listener) {
        listeners.add(listener);
    }

    public void setMediaItem(MediaItem mediaItem) {
        try {
            mediaPlayer.setDataSource(context, mediaItem.uri);
        } catch (IOException | RuntimeException e) {
            fail(new PlaybackException(e.toString(), 0));
        }
    }

    public void prepare() {
        playbackState = Player.STATE_BUFFERING;
        mediaPlayer.prepareAsync();
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        if (playbackState != Player.STATE_READY) {
            return;
        }
        if (playWhenReady) {
            mediaPlayer.start();
        } else if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public boolean isPlaying() {
        return playbackState == Player.STATE_READY && mediaPlayer.isPlaying();
    }

    public void seekTo(long positionMs) {
        mediaPlayer.seekTo((int) positionMs);
    }

    public long getCurrentPosition() {
        return mediaPlayer.getCurrentPosition();
    }

    public long getDuration() {
        return mediaPlayer.getDuration();
    }

    public void setVolume(float volume) {
        mediaPlayer.setVolume(volume, volume);
    }

    public void setPlaybackSpeed(float speed) {
        mediaPlayer.setPlaybackParams(mediaPlayer.getPlaybackParams().setSpeed(speed));
    }

    public void setVideoSurface(Surface surface) {
        mediaPlayer.setSurface(surface);
    }

    public void release() {
        mediaPlayer.release();
    }
}
