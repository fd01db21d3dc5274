/*
 * Binds the chat list of a book. When the topic is non-empty, a single header row at position 0
 * shows it, and comment rows follow, shifted down by that one row. Each comment shows its name and
 * time and either its text or a tappable voice label that plays through MediaManger. A delete
 * control appears only on the current user's comments and is forwarded to
 * OnReadingChatDeleteListener. The list reference is held as given, not copied.
 */
package com.cyrevel.wisdom.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrevel.media.MediaManger;
import com.cyrevel.wisdom.bean.PictureBookChatBean;
import com.cyrevel.wisdom.read.R;
import com.cyrevel.wisdom.structure.user.UserModelManger;

import java.util.List;

/**
 * 聊一聊列表：最上面是这本书的话题（有话题时），下面每行一条评论：昵称、时间、文字或语音
 * （点一下播放），自己的评论带 "删除"。
 */
public class ReadingChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View types: the topic header row and an ordinary comment row.
     */
    private static final int TYPE_TOPIC = 0;
    private static final int TYPE_CHAT = 1;

    public interface OnReadingChatDeleteListener {
        void onItemDelete(PictureBookChatBean pictureBookChatBean);
    }

    private final Context context;
    private List<PictureBookChatBean> list;
    /**
     * A non-empty value adds the header row; null or empty means there is no header.
     */
    private String topic;
    private OnReadingChatDeleteListener readingChatDeleteListener;

    public ReadingChatAdapter(Context context, List<PictureBookChatBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Only stores the topic without notifying, so the header appears or goes away on the next
     * refresh, such as setData.
     */
    public void setTopic(String topic) {
        this.topic = topic;
    }

    public void setData(List<PictureBookChatBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void setReadingChatDeleteListener(OnReadingChatDeleteListener readingChatDeleteListener) {
        this.readingChatDeleteListener = readingChatDeleteListener;
    }

    private int topicCount() {
        // The header offset, 1 or 0, used both for counting rows and for shifting positions onto
        // the list.
        return TextUtils.isEmpty(topic) ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        // Example: a topic and 5 comments give 6 rows; a null list with a topic gives just the
        // header row.
        return topicCount() + (list == null ? 0 : list.size());
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 can be the header, and only when a topic exists.
        return position < topicCount() ? TYPE_TOPIC : TYPE_CHAT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == TYPE_TOPIC) {
            return new TopicHolder(inflater.inflate(R.layout.item_reading_chat_topic, parent, false));
        }
        return new ChatHolder(inflater.inflate(R.layout.item_reading_chat, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder class decides the branch, matching the view type that onCreateViewHolder
        // built for this position.
        if (holder instanceof TopicHolder) {
            ((TopicHolder) holder).topic.setText(topic);
            return;
        }
        // Removes the header offset: with a topic, position 3 reads list index 2; without one, it
        // reads index 3.
        final PictureBookChatBean bean = list.get(position - topicCount());
        ChatHolder chatHolder = (ChatHolder) holder;
        chatHolder.name.setText(bean.getUserName());
        chatHolder.time.setText(bean.getCreateTime());
        final boolean voice = !TextUtils.isEmpty(bean.getAudioUrl());
        chatHolder.content.setVisibility(voice ? View.GONE : View.VISIBLE);
        chatHolder.content.setText(bean.getContent());
        chatHolder.voice.setVisibility(voice ? View.VISIBLE : View.GONE);
        // A negative duration shows as 0. The label is set even for text rows, where it stays
        // hidden.
        chatHolder.voice.setText("▶ " + Math.max(bean.getAudioTime(), 0) + "″");
        chatHolder.voice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap asks MediaManger to play this comment's audio; there is no
                // stop-on-second-tap here.
                MediaManger.getInstance().playMp3(bean.getAudioUrl());
            }
        });
        // TextUtils.equals handles a null current-user id, and the bean's user id is turned into a
        // string to match it.
        boolean mine = TextUtils.equals(String.valueOf(bean.getUserId()), UserModelManger.getInstance().getUserId());
        chatHolder.delete.setVisibility(mine ? View.VISIBLE : View.GONE);
        chatHolder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (readingChatDeleteListener != null) {
                    readingChatDeleteListener.onItemDelete(bean);
                }
            }
        });
    }

    /**
     * The header row holds a single text view.
     */
    private static class TopicHolder extends RecyclerView.ViewHolder {
        final TextView topic;

        TopicHolder(View itemView) {
            super(itemView);
            topic = (TextView) itemView.findViewById(R.id.chat_topic);
        }
    }

    /**
     * The comment row caches its views once when the holder is created.
     */
    private static class ChatHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView time;
        final TextView content;
        final TextView voice;
        final TextView delete;

        ChatHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.chat_item_name);
            time = (TextView) itemView.findViewById(R.id.chat_item_time);
            content = (TextView) itemView.findViewById(R.id.chat_item_content);
            voice = (TextView) itemView.findViewById(R.id.chat_item_voice);
            delete = (TextView) itemView.findViewById(R.id.chat_item_delete);
        }
    }
}
