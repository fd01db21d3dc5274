// Replacement of the outside library com.danikula.videocache (not served by any registry): written from the app's calls.
package com.danikula.videocache;

import android.content.Context;

/**
 * Tells a video player which URL to open for a video. No local caching proxy is run: the player
 * is handed the video's own URL and streams it from there.
 */
public class HttpProxyCacheServer {

    public HttpProxyCacheServer(Context context) {
    }

    /**
     * The URL the player should open for this video: the URL itself.
     */
    public String getProxyUrl(String url) {
        return url;
    }

    /**
     * Stops the server. No server runs here, so there is nothing to stop.
     */
    public void shutdown() {
    }
}
