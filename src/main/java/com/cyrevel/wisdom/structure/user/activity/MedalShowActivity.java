/*
 * Lists the medals passed in the intent, inflating one row each with name and description. The
 * pictures are filled in once MedalResManger has prepared them. Rows, MedalBean copies and
 * ImageViews are built in the same loop, so index i in medals and pictures refers to the same
 * medal. showPicture is also used by the medal grid in BaseFragment1Activity.
 */
package com.cyrevel.wisdom.structure.user.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cyrevel.utils.FontUtils;
import com.cyrevel.wisdom.application.UMengAppCompateActivity;
import com.cyrevel.wisdom.read.R;
import com.cyrevel.wisdom.structure.user.bean.MedalBean;
import com.cyrevel.wisdom.structure.user.bean.MedalInfoBean;
import com.cyrevel.wisdom.structure.user.manager.MedalResManger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 获得的勋章：intent 的 "list" 为 MedalInfoBean 列表，逐个显示图片（MedalResManger 解压的勋章资源，
 * 没有时用勋章的图片地址）、名称和说明；点击任意处关闭
 */
public class MedalShowActivity extends UMengAppCompateActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medal_show);
        LinearLayout medalList = findViewById(R.id.medal_list);
        // A missing extra gives null. The loop condition then adds no rows, and prepare receives
        // an empty list.
        ArrayList<MedalInfoBean> list = (ArrayList<MedalInfoBean>) getIntent().getSerializableExtra("list");
        final List<MedalBean> medals = new ArrayList<>();
        final List<ImageView> pictures = new ArrayList<>();
        for (int i = 0; list != null && i < list.size(); i++) {
            View medal = getLayoutInflater().inflate(R.layout.item_medal_show, medalList, false);
            TextView name = medal.findViewById(R.id.medal_name);
            name.setText(list.get(i).getMedalName() + "\n" + list.get(i).getContent());
            FontUtils.setFontType(name);
            // Only the medal code and image URL are copied into the MedalBean.
            MedalBean medalBean = new MedalBean();
            medalBean.setRealMedalCode(list.get(i).getMedalCode());
            medalBean.setImageUrl(list.get(i).getImageUrl());
            medals.add(medalBean);
            pictures.add((ImageView) medal.findViewById(R.id.medal_image));
            medalList.addView(medal);
        }
        MedalResManger.getInstance().prepare(medals, new Runnable() {
            @Override
            public void run() {
                // The callback may arrive after the page has closed; in that case its views are
                // left untouched.
                if (isDestroyed()) {
                    return;
                }
                for (int i = 0; i < medals.size(); i++) {
                    showPicture(MedalShowActivity.this, medals.get(i), pictures.get(i));
                }
            }
        });
        findViewById(R.id.root_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 勋章的图片：解压的资源中有就用它，否则用图片地址
     */
    static void showPicture(android.content.Context context, MedalBean medal, ImageView imageView) {
        // getMedalPng supplies a file path. If that file exists it is decoded directly; otherwise
        // Glide loads getImageUrl, showing a placeholder until the image arrives.
        File png = new File(medal.getMedalPng());
        if (png.exists()) {
            imageView.setImageBitmap(android.graphics.BitmapFactory.decodeFile(png.getPath()));
        } else {
            Glide.with(context).load(medal.getImageUrl()).placeholder(R.drawable.medal_placeholder).into(imageView);
        }
    }
}
