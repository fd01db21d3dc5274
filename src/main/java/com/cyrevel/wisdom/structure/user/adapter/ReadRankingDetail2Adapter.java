/*
 * Shows one row per StudentReadDetailBean, reusing item_read_table_row as a RecyclerView row. Each
 * holder looks up its four TextViews once, in the order text1 to text4, and sets their font.
 * Binding writes the book name, the two reading counts and the correct rate as a whole percentage.
 */
package com.cyrevel.wisdom.structure.user.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrevel.utils.FontUtils;
import com.cyrevel.wisdom.read.R;
import com.cyrevel.wisdom.structure.user.bean.StudentReadDetailBean;

import java.util.List;
import java.util.Locale;

/**
 * 一个学生读过的书：书名、亲子阅读、自主阅读、答题正确率（与 fragment_read_ranking_detail 的表头对应）
 */
public class ReadRankingDetail2Adapter extends RecyclerView.Adapter<ReadRankingDetail2Adapter.ViewHolder> {
    private final Context mContext;
    private final List<StudentReadDetailBean> mList;

    public ReadRankingDetail2Adapter(Context context, List<StudentReadDetailBean> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_read_table_row, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        StudentReadDetailBean bean = mList.get(position);
        holder.texts[0].setText(bean.getBookName());
        // Adding "" turns the counts into text; a bare int passed to setText would be read as a
        // string resource id.
        holder.texts[1].setText(bean.getParentReading() + "");
        holder.texts[2].setText(bean.getOwnReading() + "");
        // The rate is multiplied by 100 and rounded: 0.857 gives 85.7, rounded to 86, and shown as
        // "86%". "%%" is the literal percent sign.
        holder.texts[3].setText(String.format(Locale.CHINA, "%d%%", Math.round(bean.getCorrectRate() * 100)));
    }

    @Override
    public int getItemCount() {
        // A null list means zero rows.
        return mList == null ? 0 : mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView[] texts = new TextView[4];

        ViewHolder(View itemView) {
            super(itemView);
            // Index i of texts matches ids[i], which is the column order that binding relies on.
            int[] ids = {R.id.text1, R.id.text2, R.id.text3, R.id.text4};
            for (int i = 0; i < ids.length; i++) {
                texts[i] = (TextView) itemView.findViewById(ids[i]);
                FontUtils.setFontType(texts[i]);
            }
        }
    }
}
