/*
 * Stand-in for ExoPlayer 2 (not served here): a plain player that keeps what the app hands it and
 * renders nothing. Only the members ActivityVideoView uses.
 */
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;

public class AdaptiveTrackSelection implements TrackSelection {

    public static final class Factory implements TrackSelection.Factory {

        public Factory(DefaultBandwidthMeter bandwidthMeter) {}
    }
}
