/*
 * Stand-in for ExoPlayer 2 (not served here): a plain player that keeps what the app hands it and
 * renders nothing. Only the members ActivityVideoView uses.
 */
package com.google.android.exoplayer2.source.hls;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.upstream.DataSource;

public final class HlsMediaSource implements MediaSource {

    private final Uri manifestUri;

    public HlsMediaSource(Uri manifestUri, DataSource.Factory dataSourceFactory, Handler eventHandler,
                          MediaSourceEventListener eventListener) {
        this.manifestUri = manifestUri;
    }

    public Uri getManifestUri() {
        return manifestUri;
    }
}
