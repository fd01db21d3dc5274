/*
 * Prepares a ShareBean and launches the share screen in a landscape or portrait container
 * activity. The bean overload does the work; the work overload builds a bean from a book and one
 * of the reader's works, then delegates to it. The static content string is shared by every
 * instance, and only tools built with keepContent use it as fallback share text.
 */
package com.cyrevel.wisdom.structure.utils.zuopin;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.cyrevel.wisdom.structure.activity.FragmentLandActivity;
import com.cyrevel.wisdom.structure.activity.FragmentPortActivity;
import com.cyrevel.wisdom.structure.share.bean.ShareBean;
import com.cyrevel.wisdom.structure.user.bean.MyZuoPinBean;
import com.cyrevel.wisdom.structure.user.bean.WorkBookBean;

/**
 * 打开分享页（AiLiaoShareFragment，横屏或竖屏的容器），分享一本书、一个作品或一个链接
 */
public class ShareTool {
    /**
     * 分享页上最后输入的分享语（分享页输入时写入）
     */
    public static String content = "";

    private final boolean keepContent;

    public ShareTool() {
        this(false);
    }

    /**
     * @param keepContent 为 true 时，分享页预先填上次输入的分享语（content），
     *                    例如在同一本书的最后一页再次打开分享
     */
    public ShareTool(boolean keepContent) {
        this.keepContent = keepContent;
    }

    /**
     * 分享页是否打开了：true 已打开
     */
    public interface ShareListener {
        void onShare(boolean success);
    }

    /**
     * @param isLand   横屏打开（也决定转发页用横版还是竖版布局）
     * @param listener 可为 null
     */
    public void share(Activity activity, boolean isLand, ShareBean shareBean, ShareListener listener) {
        // Reports false without launching anything when there is nothing to launch from or nothing
        // to share.
        if (activity == null || activity.isFinishing() || shareBean == null) {
            if (listener != null) {
                listener.onShare(false);
            }
            return;
        }
        // Text already on the bean wins; the saved content only fills an empty one.
        if (keepContent && !TextUtils.isEmpty(content) && TextUtils.isEmpty(shareBean.getShareText())) {
            shareBean.setShareText(content);
        }
        shareBean.setAcross(isLand);
        Intent intent = new Intent(activity, isLand ? FragmentLandActivity.class : FragmentPortActivity.class);
        // The landscape activity's extra key and tag are used for the portrait container too.
        intent.putExtra(FragmentLandActivity.EXTRA_TAG, FragmentLandActivity.TAG_SHARE);
        intent.putExtra("shareBean", shareBean);
        activity.startActivity(intent);
        // true means the share screen was started, not that anything was actually shared.
        if (listener != null) {
            listener.onShare(true);
        }
    }

    /**
     * 分享读者自己的一个作品（文字、画、录音或视频）：作品的类型和内容（文字或文件地址）一起分享
     */
    public void share(Activity activity, boolean isLand, WorkBookBean workBookBean, MyZuoPinBean myZuoPinBean, ShareListener listener) {
        // The work's content goes into both fileUrl and content, and its title becomes the share
        // text, so keepContent replaces it only when the title is empty.
        ShareBean shareBean = new ShareBean(ShareBean.TYPE_SHARE_ZUO_PIN)
                .setBookId(workBookBean.getId())
                .setBookName(workBookBean.getBookName())
                .setBookIcon(workBookBean.getBookIcon())
                .setFileUrl(myZuoPinBean.getContent());
        shareBean.setFileType(myZuoPinBean.getModeType());
        shareBean.setContent(myZuoPinBean.getContent());
        shareBean.setShareText(myZuoPinBean.getTitle());
        share(activity, isLand, shareBean, listener);
    }
}
