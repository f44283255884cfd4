/*
 * Stand-in for ExoPlayer's PlaybackException: a failure with the platform player's error code.
 */
package com.google.android.exoplayer2;

public class PlaybackException extends Exception {

    public final int errorCode;

    public PlaybackException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }
}
