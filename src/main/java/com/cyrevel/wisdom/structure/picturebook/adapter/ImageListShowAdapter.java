/*
 * Shows one image per row, each loaded from its URL string, with a default picture while loading
 * or after a failed load.
 */
package com.cyrevel.wisdom.structure.picturebook.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.cyrevel.wisdom.read.R;

import java.util.List;

/**
 * 一列图片（专辑的介绍图）：每行一张，按地址加载
 */
public class ImageListShowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context mContext;
    private final List<String> mUrlList;

    public ImageListShowAdapter(Context context, List<String> urlList) {
        mContext = context;
        mUrlList = urlList;
    }

    @Override
    public int getItemCount() {
        return mUrlList == null ? 0 : mUrlList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass stands in for a
        // dedicated holder.
        return new RecyclerView.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_image_list_show, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The image view is looked up on every bind, because the anonymous holder keeps no
        // reference to it.
        ImageView imageView = holder.itemView.findViewById(R.id.iv_image);
        Glide.with(mContext).load(mUrlList.get(position)).placeholder(R.drawable.huiben_album_introduce_default)
                .error(R.drawable.huiben_album_introduce_default).into(imageView);
    }
}
