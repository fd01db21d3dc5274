/*
 * Shows the attachments of a post being written as square cells whose side is imageHeight, each
 * with a status label derived from fileState. One shared delStyle flag switches the whole grid
 * between two modes. In normal mode, a tap opens the attachment through the listener. In delete
 * mode, entered by a long press, every cell shows a delete mark, and a tap on a cell only leaves
 * delete mode. Removal is left to the listener; the adapter only displays a copy of whatever list
 * setData last received.
 */
package com.cyrevel.wisdom.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cyrevel.wisdom.bean.AttachBean;
import com.cyrevel.wisdom.im.OnCirclePostAttachClickListener;
import com.cyrevel.wisdom.read.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 发帖页的附件：一格一个（图片显示图，录音、视频显示标记），格子下方写上传的状态
 * （fileState -13 等待、-12 上传中、-14 已上传、-15 失败）。点一格打开它；长按进入删除状态，
 * 每格带一个删除标记，点标记删掉这一个。
 */
public class CirclePostAttachGridAdapter extends RecyclerView.Adapter<CirclePostAttachGridAdapter.AttachHolder> {
    private final Context context;
    private final OnCirclePostAttachClickListener listener;
    /**
     * A private copy of the list, so later changes to the caller's list show only after setData.
     */
    private List<AttachBean> attachBeanList = new ArrayList<>();
    private int imageHeight;
    /**
     * Delete mode for all cells at once; every change rebinds the whole grid.
     */
    private boolean delStyle;

    public CirclePostAttachGridAdapter(Context context, List<AttachBean> attachBeanList, int imageHeight,
                                       OnCirclePostAttachClickListener listener) {
        this.context = context;
        this.imageHeight = imageHeight;
        this.listener = listener;
        setList(attachBeanList);
    }

    private void setList(List<AttachBean> attachBeanList) {
        this.attachBeanList = attachBeanList == null ? new ArrayList<AttachBean>() : new ArrayList<>(attachBeanList);
    }

    public void setData(List<AttachBean> attachBeanList) {
        setList(attachBeanList);
        notifyDataSetChanged();
    }

    public boolean isDelStyle() {
        return delStyle;
    }

    public void setDelStyle(boolean delStyle) {
        this.delStyle = delStyle;
        notifyDataSetChanged();
    }

    /**
     * 格子的边长（像素）；列表高度不定（0 或以下）时不改
     */
    public void setImageHeight(int imageHeight) {
        // Rebinds only when the size is positive and actually differs from the current one.
        if (imageHeight > 0 && imageHeight != this.imageHeight) {
            this.imageHeight = imageHeight;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return attachBeanList.size();
    }

    @Override
    public AttachHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AttachHolder(LayoutInflater.from(context).inflate(R.layout.item_circle_post_attach, parent, false));
    }

    @Override
    public void onBindViewHolder(AttachHolder holder, int position) {
        final AttachBean attachBean = attachBeanList.get(position);
        // Width and height are both set to imageHeight on every bind, because setImageHeight can
        // change the value after a holder was created.
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        params.width = imageHeight;
        params.height = imageHeight;
        holder.itemView.setLayoutParams(params);
        switch (attachBean.getFileType()) {
            case "image":
                Glide.with(context).load(attachBean.getBrowFileUrl()).placeholder(R.drawable.circle_attach_image)
                        .error(R.drawable.circle_attach_image).centerCrop().into(holder.image);
                break;
            case "sound":
                holder.image.setImageResource(R.drawable.circle_attach_sound);
                break;
            case "video":
                holder.image.setImageResource(R.drawable.circle_attach_video);
                break;
            default:
                holder.image.setImageResource(R.drawable.circle_attach_file);
                break;
        }
        holder.state.setText(stateText(attachBean));
        holder.delete.setVisibility(delStyle ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(v -> {
            // In delete mode a tap only leaves delete mode. Otherwise the position is read at
            // click time through getAdapterPosition, so it follows the row after inserts or
            // removals.
            if (delStyle) {
                setDelStyle(false);
            } else if (listener != null) {
                listener.openAttachClick(holder.getAdapterPosition(), attachBeanList);
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            setDelStyle(true);
            // Returning true consumes the long press, so the tap handler does not also fire.
            return true;
        });
        holder.delete.setOnClickListener(v -> {
            if (listener != null) {
                // Passes the bean bound to this cell; the adapter does not remove it itself, so
                // the grid changes only when the caller calls setData again.
                listener.onDeleteAttach(attachBean);
            }
        });
    }

    private static String stateText(AttachBean attachBean) {
        // The type label exists only for sound and video; for any other type it is empty.
        String type = "sound".equals(attachBean.getFileType()) ? "录音" : "video".equals(attachBean.getFileType()) ? "视频" : "";
        switch (attachBean.getFileState()) {
            case -13:
                return "等待上传";
            case -12:
                return "上传中";
            case -15:
                return "上传失败";
            // Every other state, -14 included, shows only the type label: an uploaded recording
            // shows 录音, and an uploaded image shows nothing.
            default:
                return type;
        }
    }

    static class AttachHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView state;
        final TextView delete;

        AttachHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.attach_image);
            state = (TextView) itemView.findViewById(R.id.attach_state);
            delete = (TextView) itemView.findViewById(R.id.attach_delete);
        }
    }
}
