/*
 * Shows the logged-in user's new circle messages in one list. Two requests run one after the
 * other. The count request sets the title and, whether it succeeds or fails, starts the list
 * request, whose result fills messageList. MessageAdapter reads messageList directly, so every
 * change to it goes through showMessages, which notifies the adapter and switches the empty view.
 */
package com.cyrevel.wisdom.structure.circle.ativity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cyrevel.ui.RecycleEmptyView;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.read.R;
import com.cyrevel.wisdom.structure.circle.bean.NewMessageBean;
import com.cyrevel.wisdom.structure.http.BaseCallback;
import com.cyrevel.wisdom.structure.http.RetrofitRequest;
import com.cyrevel.wisdom.structure.http.response.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 绘本圈的新消息：别人对我的帖子和回复的回复。先取未读的条数（circle/queryNewMessageCount）
 * 写在标题上，再取消息列表（circle/queryNewMessage，取过即为已读）：谁、说了什么、什么时候。
 */
public class NewMessageActivity extends BaseActivity {
    private TextView titleView;
    private RecycleEmptyView emptyView;
    /**
     * Shared by the callbacks and MessageAdapter; final and never null, so getItemCount needs no
     * null check.
     */
    private final List<NewMessageBean> messageList = new ArrayList<>();
    /**
     * Created with the activity; as an inner class it reads messageList directly instead of
     * holding its own copy.
     */
    private final MessageAdapter adapter = new MessageAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_message);
        titleView = (TextView) findViewById(R.id.new_message_title);
        emptyView = (RecycleEmptyView) findViewById(R.id.recycle_empty_view);
        findViewById(R.id.new_message_back).setOnClickListener(v -> finish());
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.new_message_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // The empty view is put in state 2 before any request starts; showMessages changes its
        // state once the list request answers.
        emptyView.setRecycleEmptyViewState(2);
        queryCount();
    }

    private void queryCount() {
        String userId = CommonUtils.nullToString(getUserModule().getUserId());
        RetrofitRequest.getInstance().getNormalRetrofit().queryReplyNum(userId, userId).enqueue(new BaseCallback<BaseResponse>(false) {
            @Override
            public void onSuccess(BaseResponse response) {
                // The title wraps the count in full-width parentheses: a count of 3 gives
                // "新消息（3）".
                titleView.setText("新消息（" + response.getCount() + "）");
                queryMessages();
            }

            @Override
            public void onFailed(int code, String message) {
                // A failed count leaves the title as the layout set it, but the list is still
                // loaded.
                queryMessages();
            }
        });
    }

    private void queryMessages() {
        String userId = CommonUtils.nullToString(getUserModule().getUserId());
        RetrofitRequest.getInstance().getNormalRetrofit().queryNewMessage(userId, userId).enqueue(new BaseCallback<BaseResponse<NewMessageBean>>(false) {
            @Override
            public void onSuccess(BaseResponse<NewMessageBean> response) {
                // The list is replaced, not appended to, and a null list from the server is
                // treated as empty.
                messageList.clear();
                if (response.getList() != null) {
                    messageList.addAll(response.getList());
                }
                showMessages("暂无新消息");
            }

            @Override
            public void onFailed(int code, String message) {
                messageList.clear();
                // Code -2 is shown like an empty result; any other failure puts the server's
                // message in the empty view. Earlier messages are cleared either way.
                showMessages(code == -2 ? "暂无新消息" : message);
            }
        });
    }

    private void showMessages(String emptyText) {
        // Notified before the empty check, so the rows always match messageList even when it
        // becomes empty.
        adapter.notifyDataSetChanged();
        if (messageList.isEmpty()) {
            emptyView.getTextView().setText(emptyText);
            // State 1 is set only on this empty path; a non-empty list just hides the view.
            emptyView.setRecycleEmptyViewState(1);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    private class MessageAdapter extends RecyclerView.Adapter<MessageHolder> {
        @Override
        public MessageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MessageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new_message, parent, false));
        }

        @Override
        public void onBindViewHolder(MessageHolder holder, int position) {
            NewMessageBean bean = messageList.get(position);
            holder.user.setText(bean.getUserName());
            holder.content.setText(bean.getContent());
            holder.time.setText(bean.getCreateTime());
            // Glide.with the activity ties the load to the activity's lifecycle; circle_user_photo
            // is shown while loading and when the photo fails.
            Glide.with(NewMessageActivity.this).load(bean.getLogoUrl()).placeholder(R.drawable.circle_user_photo)
                    .error(R.drawable.circle_user_photo).into(holder.photo);
        }

        @Override
        public int getItemCount() {
            return messageList.size();
        }
    }

    private static class MessageHolder extends RecyclerView.ViewHolder {
        final ImageView photo;
        final TextView user;
        final TextView content;
        final TextView time;

        MessageHolder(View itemView) {
            super(itemView);
            photo = (ImageView) itemView.findViewById(R.id.new_message_photo);
            user = (TextView) itemView.findViewById(R.id.new_message_user);
            content = (TextView) itemView.findViewById(R.id.new_message_content);
            time = (TextView) itemView.findViewById(R.id.new_message_time);
        }
    }
}
