/*
 * Plays one video from the intent's "videoUrl" in a JCVideoPlayerStandard view, with the "title"
 * extra as its title. Web addresses go through an HttpProxyCacheServer that is created in onCreate
 * and shut down in onDestroy, so the proxy lasts only as long as the page. Other values, such as a
 * path on the device, go to the player unchanged.
 */
package com.cyrevel.wisdom.read;

import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyrevel.utils.CommonUtils;
import com.cyrevel.wisdom.application.BaseActivity;
import com.danikula.videocache.HttpProxyCacheServer;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

/**
 * 看视频：extras 的 "videoUrl"（网址或本地文件）放进播放器，标题为 "title"，点播放开始。
 * 离开页面时停止播放；全屏时返回键先退出全屏。
 */
public class VideoPlayerActivity extends BaseActivity {
    @BindView(R.id.jc_video_player)
    JCVideoPlayerStandard jcVideoPlayer;

    private HttpProxyCacheServer proxy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        ButterKnife.bind(this);
        String videoUrl = CommonUtils.nullToString(getIntent().getStringExtra("videoUrl"));
        String title = CommonUtils.nullToString(getIntent().getStringExtra("title"));
        String playUrl = videoUrl;
        // Only http and https addresses are proxied; a local path, for example, is handed to setUp
        // as given.
        if (videoUrl.startsWith("http://") || videoUrl.startsWith("https://")) {
            proxy = new HttpProxyCacheServer(this);
            playUrl = proxy.getProxyUrl(videoUrl);
        }
        jcVideoPlayer.setUp(playUrl, JCVideoPlayer.SCREEN_LAYOUT_NORMAL, title);
    }

    @Override
    public void onBackPressed() {
        // backPress returns true when the player used the key itself, for example to leave full
        // screen, and then the activity stays open.
        if (JCVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing in onPause stops playback from going on behind another page.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    protected void onDestroy() {
        // proxy stays null for addresses that are not web addresses, so in that case there is
        // nothing to shut down.
        if (proxy != null) {
            proxy.shutdown();
        }
        super.onDestroy();
    }
}
