/*
 * Fills each row of a rank list from a DubRankBean: avatar, name, comment text, score and a VIP
 * badge. All rows share one click listener, which can read the row's bean from the view tag.
 */
package com.cyrevel.wisdom.structure.dub.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.waterfairy.glideTransformatin.BitmapCircleTransformation;
import com.cyrevel.wisdom.read.R;
import com.cyrevel.wisdom.structure.dub.bean.DubRankBean;

import java.util.List;

public class DubRankAdapter extends BaseQuickAdapter<DubRankBean, BaseViewHolder> {
    private final View.OnClickListener onClickListener;
    /**
     * Fixed for the adapter's life; when false, the score block is hidden in every row.
     */
    private final boolean isEva;


    public DubRankAdapter(Context context, @Nullable List<DubRankBean> data, boolean isEva, View.OnClickListener onClickListener) {
        super(R.layout.item_dub_rank, data);
        this.onClickListener = onClickListener;
        this.isEva = isEva;
    }

    @Override
    protected void convert(BaseViewHolder helper, DubRankBean item) {
        ImageView imageView = helper.getView(R.id.img);
        TextView scoreTv = helper.getView(R.id.score);
        TextView nameTv = helper.getView(R.id.name);
        TextView contentTv = helper.getView(R.id.content);
        if (!isEva) {
            helper.getView(R.id.score_lin).setVisibility(View.GONE);
        }

        // Only an isVip value of 1 shows the badge. Both states are set each time because rows are
        // recycled and may still show a previous item's badge.
        helper.getView(R.id.img_vip_head).setVisibility(item.getIsVip() == 1 ? View.VISIBLE : View.GONE);

        // Appending an empty string turns the score into text, so a numeric score is displayed
        // rather than read as a string resource id.
        scoreTv.setText(item.getScore() + "");
        nameTv.setText(item.getUserName());
        contentTv.setText(item.getContent());

        Glide.with(mContext).load(item.getLogoUrl()).transform(new BitmapCircleTransformation(mContext)).error(R.drawable.default_user_photo).into(imageView);

        // The bean is stored as the tag so the single shared listener can tell which row was
        // clicked through getTag().
        helper.itemView.setTag(item);
        helper.itemView.setOnClickListener(onClickListener);

    }

}
