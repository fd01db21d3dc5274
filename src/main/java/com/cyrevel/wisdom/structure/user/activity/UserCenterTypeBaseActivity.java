/*
 * Shows one detail page of the user centre, chosen by the int extra "tag". For tag 1 the activity
 * itself fills a ListView from the serialized "listData". For tags 2 to 4 it creates a
 * BaseFragment, hands it the launching intent through initData and adds it into type_content. The
 * title text, and for tag 4 the back button's visibility, are set in the same switch. Any other
 * tag, including the default 0 when the extra is missing, leaves the title as the layout has it
 * and adds nothing.
 */
package com.cyrevel.wisdom.structure.user.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrevel.utils.FontUtils;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.read.R;
import com.cyrevel.wisdom.structure.base.BaseFragment;
import com.cyrevel.wisdom.structure.user.bean.UserReadTypeBean;
import com.cyrevel.wisdom.structure.user.fragment.ReadGuiJIFragment;
import com.cyrevel.wisdom.structure.user.fragment.ReadRankingDetailFragment;
import com.cyrevel.wisdom.structure.user.fragment.ReadRankingFragment;

import java.util.ArrayList;

/**
 * 个人中心的阅读详情页，按 "tag"：1 班级的阅读分类（"listData" 为 UserReadTypeBean 列表），
 * 2 阅读轨迹（ReadGuiJIFragment），3 阅读排行（ReadRankingFragment），4 一个学生读过的书
 * （ReadRankingDetailFragment，它有自己的返回键）。各页从 intent 读班级、时间段和数据。
 */
public class UserCenterTypeBaseActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_center_type_base);
        int tag = getIntent().getIntExtra("tag", 0);
        TextView title = (TextView) findViewById(R.id.type_title);
        FontUtils.setFontType(title);
        View back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Stays null for tag 1 and for unknown tags, and that is what keeps the fragment
        // transaction below from running.
        BaseFragment fragment = null;
        switch (tag) {
            case 1:
                title.setText("阅读分类");
                // The cast is unchecked. If the extra is absent, the null reaches showReadType,
                // which then shows the single empty-period row.
                showReadType((ArrayList<UserReadTypeBean>) getIntent().getSerializableExtra("listData"));
                break;
            case 2:
                title.setText("阅读轨迹");
                fragment = ReadGuiJIFragment.newInstance();
                break;
            case 3:
                title.setText("阅读排行");
                fragment = ReadRankingFragment.newInstance();
                break;
            case 4:
                title.setText(getIntent().getStringExtra("userName") + "的阅读");
                back.setVisibility(View.GONE);
                fragment = ReadRankingDetailFragment.newInstance();
                break;
        }
        if (fragment != null) {
            // initData receives the same intent before the transaction is committed.
            fragment.initData(getIntent());
            getSupportFragmentManager().beginTransaction().add(R.id.type_content, fragment).commit();
        }
    }

    /**
     * 每一类下各分类读了多少本
     */
    private void showReadType(ArrayList<UserReadTypeBean> list) {
        ArrayList<String> rows = new ArrayList<>();
        // The null check sits in the loop condition, so a null list simply adds no rows. Every
        // category adds its own row, even when its subList is null or empty.
        for (int i = 0; list != null && i < list.size(); i++) {
            UserReadTypeBean type = list.get(i);
            rows.add(type.getTypeStr() + "：" + type.getCount() + "本");
            for (int j = 0; type.getSubList() != null && j < type.getSubList().size(); j++) {
                UserReadTypeBean.SubBean sub = type.getSubList().get(j);
                // Sub-rows start with two ideographic spaces so they read as indented under their
                // category. For example, a category with count 3 and two sub-catalogues yields
                // three rows.
                rows.add("　　" + sub.getCatalogName() + "：" + sub.getCount() + "本");
            }
        }
        // Only reached with a null or empty list, since each category adds at least one row.
        if (rows.isEmpty()) {
            rows.add("这段时间还没有阅读");
        }
        ListView listView = (ListView) findViewById(R.id.type_list);
        // Only this path makes the list visible. For the fragment tags it keeps whatever
        // visibility the layout gives it.
        listView.setVisibility(View.VISIBLE);
        // ArrayAdapter writes each string into the TextView with id android.support.v4.R.id.text
        // inside item_list_view_book_detail.
        listView.setAdapter(new ArrayAdapter<>(this, R.layout.item_list_view_book_detail, android.support.v4.R.id.text, rows));
    }
}
