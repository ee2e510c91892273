/*
 * Stand-in for ExoPlayer 2 (not served here): a plain player that keeps what the app hands it and
 * renders nothing. Only the members ActivityVideoView uses.
 */
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.trackselection.TrackSelector;

public final class ExoPlayerFactory {

    private ExoPlayerFactory() {}

    public static SimpleExoPlayer newSimpleInstance(Context context, TrackSelector trackSelector) {
        return new SimpleExoPlayer();
    }
}
