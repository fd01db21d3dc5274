/*
 * Shows the VIP benefits page with an optional tip picked by the "tag" extra, and closes it either
 * from the back button or when the VIP purchase flow returns a successful result. The tag is read
 * once in onCreate and kept, because the open-VIP click later passes the same value to
 * VipUtils.isVip.
 */
package com.cyrevel.wisdom.structure.pay;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.waterfairy.utils.ToastUtils;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.read.R;
import com.cyrevel.wisdom.structure.utils.VipUtils;

/**
 * VIP会员介绍：开通VIP后的权益。intent 的 "tag" 是打开本页的VIP功能（2 切换原声、3 配音评测、
 * 4 书单任务、5 原创、6 答一答），它的说明放在最上面。"开通VIP" 经 VipUtils 检查：未登录时去登录，
 * 不是VIP时打开 Pay2Activity；开通后（Pay2Activity 返回 isVip）关闭本页。
 */
public class VipIntroduceActivity extends BaseActivity {
    private int tag;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_introduce);
        // A missing extra gives -1, which the range check below turns into a hidden tip.
        tag = getIntent().getIntExtra("tag", -1);
        String[] tips = getResources().getStringArray(R.array.vip_introduce_tips);
        TextView tvTip = (TextView) findViewById(R.id.tv_vip_tip);
        // The tip shows only for an index inside the string array with non-empty text. For
        // example, tag 3 with a seven-entry array shows tips[3]. Tag -1, tag 9 or an empty entry
        // hides the view.
        if (tag >= 0 && tag < tips.length && tips[tag].length() > 0) {
            tvTip.setText(tips[tag]);
        } else {
            tvTip.setVisibility(View.GONE);
        }
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.open_vip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This activity and the stored tag go to VipUtils.isVip. The "already VIP" toast
                // appears only when that call returns true.
                if (VipUtils.isVip(VipIntroduceActivity.this, tag)) {
                    ToastUtils.show(getString(R.string.vip_already));
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All four checks must pass. A cancelled pay page, a missing result intent or a result
        // without the VIP flag leaves this page open.
        if (requestCode == VipUtils.REQUEST_FOR_VIP && resultCode == RESULT_OK && data != null
                && data.getBooleanExtra(VipUtils.STR_IS_VIP, false)) {
            finish();
        }
    }
}
