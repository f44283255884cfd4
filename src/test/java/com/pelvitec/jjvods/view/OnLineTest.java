/*
 * Plays typed addresses through the online pages. play opens the online entry, types the address
 * and presses play. The Exo test then waits on the player in real time. The last test drives
 * OnLineFragment2 and its full-screen JC player.
 */
package com.pelvitec.jjvods.view;

import static com.pelvitec.jjvods.Ui.drawer;
import static com.pelvitec.jjvods.Ui.idle;
import static com.pelvitec.jjvods.Ui.start;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.SurfaceTexture;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.pelvitec.jjvods.CustomMedia.JZMediaExo;
import com.pelvitec.jjvods.CustomMedia.MyJzvdStd;
import com.pelvitec.jjvods.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.time.Duration;

import cn.jzvd.JZMediaInterface;
import cn.jzvd.Jzvd;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerManager;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

@RunWith(RobolectricTestRunner.class)
public class OnLineTest {

    /**
     * No idle follows the click, so callers see only what the click does at once.
     */
    private MainActivity play(String url) {
        MainActivity activity = start();
        drawer(activity, R.id.menu_online);
        ((EditText) activity.findViewById(R.id.et_url)).setText(url);
        activity.findViewById(R.id.btn_play).performClick();
        return activity;
    }

    @Test
    public void playsTypedAddressThroughExo() throws Exception {
        // Half a second of 8 kHz 16-bit mono silence, a file that ExoPlayer reads.
        ByteBuffer wav = ByteBuffer.allocate(44 + 8000).order(ByteOrder.LITTLE_ENDIAN);
        // Header fields in order: a chunk size of 36 + 8000, which is the file length minus 8; a
        // 16-byte fmt chunk with format 1, one channel, 8000 samples a second, 16000 bytes a
        // second, 2-byte blocks and 16 bits; then 8000 data bytes. 8000 / 16000 gives the half
        // second, and the buffer's zeroed bytes are the silence.
        wav.put("RIFF".getBytes()).putInt(36 + 8000).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(8000).putInt(16000)
                .putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(8000);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "v.wav");
        Files.write(file.toPath(), wav.array());
        // The address is a file: URI, so playback needs no network.
        String url = Uri.fromFile(file).toString();
        MyJzvdStd jz = play(url).findViewById(R.id.jz_video);
        assertEquals(View.VISIBLE, jz.getVisibility());
        assertEquals(url, jz.jzDataSource.getCurrentUrl());
        assertEquals(JZMediaExo.class, jz.mediaInterface.getClass());
        // A device hands the player its surface once the TextureView is on screen.
        JZMediaInterface.SAVED_SURFACE = null;
        // With the saved surface cleared first, the player takes this new texture as if the view
        // were shown for the first time.
        jz.mediaInterface.onSurfaceTextureAvailable(new SurfaceTexture(0), 100, 100);
        // ExoPlayer works on its own threads. Each round sleeps for real and moves the main clock
        // 10 ms, for up to 200 rounds (about two seconds), until playback completes.
        for (int i = 0; i < 200 && jz.state != Jzvd.STATE_AUTO_COMPLETE; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertEquals(Jzvd.STATE_AUTO_COMPLETE, jz.state);
    }

    @Test
    public void swapsSampleAndRefusesBlank() {
        // A blank address counts as empty, so a toast appears and the player stays hidden.
        MainActivity activity = play("  ");
        assertEquals("请输入网址", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.jz_video).getVisibility());
        // This sample address is replaced by another fixed one before playing.
        activity = play("rtsp://184.72.239.149/vod/mp4://BigBuckBunny_175k.mov");
        MyJzvdStd jz = activity.findViewById(R.id.jz_video);
        assertEquals("http://xgplayer.com/BigBuckBunny_640x360.m4v", jz.jzDataSource.getCurrentUrl());
    }

    @Test
    public void jcPageFullScreen() {
        MainActivity activity = start();
        // On WiFi the inline start button plays at once, so only one player may be started.
        ConnectivityManager connectivity = activity.getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
        // commitNow swaps the page in at once, so its views exist for the next lines.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_frame, OnLineFragment2.newInstance()).commitNow();
        ((EditText) activity.findViewById(R.id.et_url)).setText("http://localhost/jc.mp4");
        activity.findViewById(R.id.btn_play).performClick();
        idle();
        JCVideoPlayer full = JCVideoPlayerManager.getCurrentJcvd();
        assertEquals(JCVideoPlayerStandard.class, full.getClass());
        // The click ends in a full-screen JCVideoPlayerStandard holding the typed url, still
        // preparing.
        assertEquals(JCVideoPlayer.SCREEN_WINDOW_FULLSCREEN, full.currentScreen);
        assertEquals("http://localhost/jc.mp4", full.url);
        assertEquals(JCVideoPlayer.CURRENT_STATE_PREPARING, full.currentState);
    }
}
