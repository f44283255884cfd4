/*
 * Stand-in for the JC video player library, which is not served: only the calls this app makes,
 * handed on to cn.jzvd.JzvdStd (startButton and releaseAllVideos come from it as they are).
 */
package fm.jiecao.jcvideoplayer_lib;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

public class JCVideoPlayer extends JzvdStd {

    public JCVideoPlayer(Context context) {
        super(context);
    }

    public JCVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private static String title(Object... objects) {
        return objects.length > 0 ? String.valueOf(objects[0]) : "";
    }

    /**
     * Sets the player up in place with the url; objects[0], when given, is the title. The screen
     * code is the caller's layout and leaves this player where it stands.
     */
    public void setUp(String url, int screen, Object... objects) {
        setUp(url, title(objects), Jzvd.SCREEN_NORMAL);
    }

    /**
     * Opens a new player of the class given, full screen, and starts the url.
     */
    public static void startFullscreen(Context context, Class _class, String url, Object... objects) {
        Jzvd.startFullscreenDirectly(context, _class, url, title(objects));
    }
}
