/*
 * Binds the reply rows of a post. Each row shows a header of the replier's name, extended with the
 * receiver's name when there is one, plus the time, and then either the text or, for a voice
 * reply, a tappable duration label. Playback goes through the shared MediaManger instance. The
 * adapter remembers the URL it last started in playingUrl, so a second tap on the same reply stops
 * it. The end and error callbacks clear that field so that the next tap starts playback again.
 */
package com.cyrevel.wisdom.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyrevel.media.MediaManger;
import com.cyrevel.wisdom.bean.HuiBenCirclePostReplayBean;
import com.cyrevel.wisdom.bean.PictureBookChatBean;
import com.cyrevel.wisdom.read.R;

/**
 * 帖子的回复：回复人（回复谁）、文字和时间；录音回复显示它的时长，点一下播放，再点停止。
 */
public class AudioCommentAdapter extends BaseQuickAdapter<HuiBenCirclePostReplayBean, BaseViewHolder> {
    /**
     * URL of the reply started last, or null; set in play, cleared on a second tap, on playback
     * end or on error.
     */
    private String playingUrl;

    public AudioCommentAdapter(Context context) {
        super(R.layout.item_audio_comment, null);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final HuiBenCirclePostReplayBean item) {
        String name = item.getUserName();
        if (!TextUtils.isEmpty(item.getReceiverName())) {
            // Example: replier "A" with receiver "B" gives "A 回复 B"; an empty or null receiver
            // leaves just "A".
            name = name + " 回复 " + item.getReceiverName();
        }
        ((TextView) helper.getView(R.id.comment_user_name)).setText(name);
        ((TextView) helper.getView(R.id.comment_time)).setText(item.getCreateTime());
        TextView content = helper.getView(R.id.comment_content);
        final TextView audio = helper.getView(R.id.comment_audio);
        // Rows are recycled, so each branch sets the visibility of both the text view and the
        // voice view instead of relying on the layout defaults.
        if (TextUtils.isEmpty(item.getAudioUrl())) {
            content.setVisibility(View.VISIBLE);
            content.setText(item.getContent());
            audio.setVisibility(View.GONE);
        } else {
            content.setVisibility(View.GONE);
            audio.setVisibility(View.VISIBLE);
            // Duration followed by a double-prime mark, so 12 shows as 12″.
            audio.setText(item.getAudioTime() + "″");
            audio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    play(item.getAudioUrl());
                }
            });
        }
    }

    /**
     * 播放这条录音；正在播放的那条再点一下则停止
     */
    private void play(String url) {
        MediaManger mediaManger = MediaManger.getInstance();
        // url is non-null here because convert only attaches this click handler when getAudioUrl
        // is non-empty.
        if (url.equals(playingUrl)) {
            playingUrl = null;
            // Tapping the reply that is playing releases the player instead of restarting it.
            mediaManger.release();
            return;
        }
        playingUrl = url;
        mediaManger.playMp3(url, new MediaManger.OnPlayingProgressListener() {
            @Override
            public void onPlayStart(int duration) {
            }

            @Override
            public void onProgress(int position, int duration) {
            }

            @Override
            public void onPlayEnd() {
                // Clearing the field here means the next tap on the same reply plays it again
                // rather than taking the release branch.
                playingUrl = null;
            }

            @Override
            public void onPlayError(String msg) {
                playingUrl = null;
            }
        });
    }

    public interface OnReadingChatDeleteListener {
        void onItemDelete(PictureBookChatBean item);
    }
}
