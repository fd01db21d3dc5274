package com.cyrevel.wisdom.structure.user.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrevel.wisdom.application.UMengAppCompateActivity;
import com.cyrevel.wisdom.read.R;
import com.cyrevel.wisdom.structure.user.bean.MedalInfoBean;

import java.util.ArrayList;

/**
 * 获得的勋章：intent 的 "list" 为 MedalInfoBean 列表，逐个显示名称和说明；点击任意处关闭
 */
public class MedalShowActivity extends UMengAppCompateActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medal_show);
        LinearLayout medalList = findViewById(R.id.medal_list);
        ArrayList<MedalInfoBean> list = (ArrayList<MedalInfoBean>) getIntent().getSerializableExtra("list");
        for (int i = 0; list != null && i < list.size(); i++) {
            TextView medal = (TextView) getLayoutInflater().inflate(R.layout.item_medal_show, medalList, false);
            medal.setText(list.get(i).getMedalName() + "\n" + list.get(i).getContent());
            medalList.addView(medal);
        }
        findViewById(R.id.root_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
