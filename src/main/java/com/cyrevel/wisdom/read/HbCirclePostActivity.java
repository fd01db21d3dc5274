/*
 * Shows the post fragment in circle_post_container, building it once from the "circleId" and
 * "objectType" extras. It hands every activity result to that fragment, after the activity's own
 * handling, so results sent to this activity reach it.
 */
package com.cyrevel.wisdom.read;

import android.content.Intent;
import android.os.Bundle;

import com.cyrevel.utils.CommonUtils;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.fragment.HbCirclePostFragment;

/**
 * 发帖：放着 HbCirclePostFragment，发到 extras 里 "circleId" 的圈子（"objectType" 为分享的东西
 * 的类型，普通帖子没有）。选图和拍照的结果回到本页，交给发帖页处理。
 */
public class HbCirclePostActivity extends BaseActivity {
    private HbCirclePostFragment postFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hb_circle_post);
        // After a recreation the fragment manager has already restored the fragment, so it is
        // looked up first; building another here would add a second fragment to the container.
        postFragment = (HbCirclePostFragment) getSupportFragmentManager().findFragmentById(R.id.circle_post_container);
        if (postFragment == null) {
            // Both extras go through CommonUtils.nullToString before they reach newInstance.
            String circleId = CommonUtils.nullToString(getIntent().getStringExtra("circleId"));
            String objectType = CommonUtils.nullToString(getIntent().getStringExtra("objectType"));
            postFragment = HbCirclePostFragment.newInstance(circleId, objectType);
            getSupportFragmentManager().beginTransaction().add(R.id.circle_post_container, postFragment).commit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // postFragment is assigned in onCreate on both branches, whether found or newly built.
        postFragment.onActivityResult(requestCode, resultCode, data);
    }
}
