/*
 * Binds each UserReadRankingBean to a row of item_class_ranking. The rank text is position + 1, so
 * the adapter relies on the list already being in ranking order and shows no ties. The count text
 * comes from getTotalReadingStr. Avatars load through Glide, showing the default user photo while
 * loading and on error, cropped by BitmapCircleTransformation.
 */
package com.cyrevel.wisdom.structure.user.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cyrevel.utils.FontUtils;
import com.cyrevel.wisdom.read.R;
import com.cyrevel.wisdom.structure.user.bean.UserReadRankingBean;
import com.waterfairy.glideTransformatin.BitmapCircleTransformation;

import java.util.ArrayList;

/**
 * 个人中心的班级排行：名次、头像、名字、读书本数（列表已按本数从多到少排好）
 */
public class ClassRankingAdapter extends RecyclerView.Adapter<ClassRankingAdapter.ViewHolder> {
    private final Context mContext;
    private final ArrayList<UserReadRankingBean> mList;

    public ClassRankingAdapter(Context context, ArrayList<UserReadRankingBean> list) {
        mContext = context;
        // A null list becomes an empty one, so getItemCount returns 0 instead of throwing.
        mList = list == null ? new ArrayList<UserReadRankingBean>() : list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_class_ranking, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        UserReadRankingBean bean = mList.get(position);
        // String.valueOf is needed because setText with a bare int would look the int up as a
        // string resource.
        holder.ranking.setText(String.valueOf(position + 1));
        holder.name.setText(bean.getUserName());
        holder.num.setText(bean.getTotalReadingStr());
        Glide.with(mContext).load(bean.getLogoUrl())
                .placeholder(R.drawable.default_user_photo)
                .error(R.drawable.default_user_photo)
                .transform(new BitmapCircleTransformation(mContext))
                .into(holder.head);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView ranking, name, num;
        final ImageView head;

        ViewHolder(View itemView) {
            super(itemView);
            ranking = (TextView) itemView.findViewById(R.id.ranking);
            name = (TextView) itemView.findViewById(R.id.name);
            num = (TextView) itemView.findViewById(R.id.num);
            head = (ImageView) itemView.findViewById(R.id.head);
            // Fonts are set once when the holder is created, not on each bind.
            FontUtils.setFontType(ranking);
            FontUtils.setFontType(name);
            FontUtils.setFontType(num);
        }
    }
}
