/*
 * Adapts ExoPlayer to jzvd's media interface. prepare starts a dedicated handler thread, then
 * builds the player on that thread, points it at the saved surface texture and loads jzvd's
 * current url. Control calls (start, pause, seek, volume, speed, surface) are posted to that
 * thread. Player listener callbacks are re-posted through handler before reaching jzvd. The first
 * surface texture that becomes available is saved and starts prepare; later textures are swapped
 * for the saved one, so the player keeps drawing on the same texture.
 */
package com.pelvitec.jjvods.CustomMedia;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Surface;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.video.VideoSize;

import cn.jzvd.JZMediaInterface;
import cn.jzvd.Jzvd;

/**
 * Plays jzvd's current url with ExoPlayer. The player lives on the media thread; what it reports
 * reaches jzvd on the main thread.
 */
public class JZMediaExo extends JZMediaInterface implements Player.Listener {

    private SimpleExoPlayer simpleExoPlayer;
    /**
     * Set on the first STATE_READY after each prepare, so jzvd.onPrepared fires once per source
     * and not again each time the player returns to ready after buffering.
     */
    private boolean prepared;

    public JZMediaExo(Jzvd jzvd) {
        super(jzvd);
    }

    @Override
    public void prepare() {
        // Disposes of any earlier player first; its own thread is quit by the task that release
        // posts, so it is never reused here.
        release();
        mMediaHandlerThread = new HandlerThread("JZVD");
        mMediaHandlerThread.start();
        mMediaHandler = new Handler(mMediaHandlerThread.getLooper());
        // A Handler built with no arguments binds to the calling thread's looper, so listener
        // callbacks are delivered on whichever thread called prepare.
        handler = new Handler();
        prepared = false;
        // simpleExoPlayer stays null until this task runs on the media thread; isPlaying and the
        // position getters check for that.
        mMediaHandler.post(() -> {
            simpleExoPlayer = new SimpleExoPlayer.Builder(jzvd.getContext()).build();
            simpleExoPlayer.addListener(this);
            // SAVED_SURFACE must already be set; onSurfaceTextureAvailable stores it before its
            // own call to prepare.
            simpleExoPlayer.setVideoSurface(new Surface(SAVED_SURFACE));
            simpleExoPlayer.setMediaItem(MediaItem.fromUri(jzvd.jzDataSource.getCurrentUrl().toString()));
            simpleExoPlayer.prepare();
        });
    }

    @Override
    public void onPlaybackStateChanged(int playbackState) {
        if (playbackState == Player.STATE_READY && !prepared) {
            prepared = true;
            handler.post(() -> jzvd.onPrepared());
        } else if (playbackState == Player.STATE_ENDED) {
            handler.post(() -> jzvd.onCompletion());
        }
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // Reported as an unknown MediaPlayer error, with ExoPlayer's error type as the extra code.
        handler.post(() -> jzvd.onError(MediaPlayer.MEDIA_ERROR_UNKNOWN, error.type));
    }

    @Override
    public void onVideoSizeChanged(VideoSize videoSize) {
        handler.post(() -> jzvd.onVideoSizeChanged(videoSize.width, videoSize.height));
    }

    @Override
    public void onRenderedFirstFrame() {
        handler.post(() -> jzvd.onInfo(MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0));
    }

    @Override
    public void start() {
        mMediaHandler.post(() -> simpleExoPlayer.setPlayWhenReady(true));
    }

    @Override
    public void pause() {
        mMediaHandler.post(() -> simpleExoPlayer.setPlayWhenReady(false));
    }

    @Override
    public boolean isPlaying() {
        return simpleExoPlayer != null && simpleExoPlayer.isPlaying();
    }

    @Override
    public void seekTo(long time) {
        mMediaHandler.post(() -> simpleExoPlayer.seekTo(time));
    }

    @Override
    public void release() {
        // The player and thread are captured in locals so the posted task frees exactly these,
        // even after the fields change; nulling simpleExoPlayer at once makes the getters return 0
        // from then on.
        if (mMediaHandler != null && simpleExoPlayer != null) {
            SimpleExoPlayer player = simpleExoPlayer;
            HandlerThread thread = mMediaHandlerThread;
            mMediaHandler.post(() -> {
                player.release();
                thread.quit();
            });
            simpleExoPlayer = null;
        }
    }

    @Override
    public long getCurrentPosition() {
        return simpleExoPlayer != null ? simpleExoPlayer.getCurrentPosition() : 0;
    }

    @Override
    public long getDuration() {
        return simpleExoPlayer != null ? simpleExoPlayer.getDuration() : 0;
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        // The player has a single volume, and leftVolume is the value applied.
        mMediaHandler.post(() -> simpleExoPlayer.setVolume(leftVolume));
    }

    @Override
    public void setSpeed(float speed) {
        mMediaHandler.post(() -> simpleExoPlayer.setPlaybackSpeed(speed));
    }

    @Override
    public void setSurface(Surface surface) {
        mMediaHandler.post(() -> simpleExoPlayer.setVideoSurface(surface));
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // First texture: keep it and start playback on it. Later textures: put the saved one back
        // into jzvd's TextureView, so the existing player keeps rendering to it.
        if (SAVED_SURFACE == null) {
            SAVED_SURFACE = surface;
            prepare();
        } else {
            jzvd.textureView.setSurfaceTexture(SAVED_SURFACE);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning false tells TextureView not to release the texture, so SAVED_SURFACE stays
        // usable.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
