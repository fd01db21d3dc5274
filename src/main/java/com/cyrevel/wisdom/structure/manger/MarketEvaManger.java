package com.cyrevel.wisdom.structure.manger;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.waterfairy.utils.ToastUtils;

/**
 * 给应用评分：打开应用市场里本应用的页面（market://details?id=包名，由手机上的应用市场接收）
 */
public class MarketEvaManger {

    public static void eva(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.show("没有找到应用市场");
        }
    }
}
