/*
 * Binds book comment rows with the commenter, star score, text and time, and shows a delete
 * control only on comments written by the current user, forwarding that tap to OnDelClickListener.
 */
package com.cyrevel.wisdom.adapter;

import android.content.Context;
import android.view.View;

import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.PictureBookCommentBean;
import com.cyrevel.wisdom.read.R;
import com.cyrevel.wisdom.structure.widget.StarLinGZLView;

import java.util.List;

/**
 * 绘本的评论：评论人、星级、内容、时间；自己的评论可删除（交给 OnDelClickListener）
 */
public class PictureBookCommentAdapter extends RecycleCommonAdapter<PictureBookCommentBean> {
    private OnDelClickListener onDelClickListener;

    public PictureBookCommentAdapter(Context context, List<PictureBookCommentBean> datas) {
        super(context, datas, R.layout.item_picture_book_comment);
    }

    public void setOnDelClickListener(OnDelClickListener onDelClickListener) {
        this.onDelClickListener = onDelClickListener;
    }

    @Override
    protected void convert(final ViewHolder holder, final PictureBookCommentBean item, int position) {
        holder.setText(R.id.comment_user_name, item.getUserName())
                .setText(R.id.comment_content, item.getContent())
                .setText(R.id.comment_time, item.getCreateTime());
        StarLinGZLView star = holder.getView(R.id.comment_star);
        // The comment's score is handed to the star widget for display.
        star.setScore(item.getScore());
        View del = holder.getView(R.id.comment_del);
        // The numeric user id becomes a string before the comparison; for example, 42 matches
        // "42". String.valueOf never returns null, so a null current-user id simply gives false.
        boolean mine = String.valueOf(item.getUserId()).equals(WisDomApplication.getInstance().getUserModule().getUserId());
        del.setVisibility(mine ? View.VISIBLE : View.GONE);
        del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDelClickListener != null) {
                    // Passes the comment id and the position read at click time, so the listener
                    // can delete the comment and remove the row at its current index.
                    onDelClickListener.onDel(item.getId(), holder.getAdapterPosition());
                }
            }
        });
    }

    public interface OnDelClickListener {
        void onDel(long commentId, int position);
    }
}
