/*
 * Hosts one of several fragments, chosen by the intent's "tag", and wires callbacks so some of
 * them can close the activity. On a fresh start the fragment is added to fragment_container; after
 * recreation the instance the fragment manager restored is kept. For the chat and eye-protect
 * fragments, the restored instance gets its close callback set again. Tag 2 forwards to
 * DaYiDaActivity, and a missing or unknown tag finishes at once.
 */
package com.cyrevel.wisdom.structure.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.bean.PictureBookBean;
import com.cyrevel.wisdom.fragment.CommentFragment;
import com.cyrevel.wisdom.fragment.EyeProtectFragment;
import com.cyrevel.wisdom.fragment.HaveAChatFragment;
import com.cyrevel.wisdom.fragment.PictrueBookAuthorizationFragment;
import com.cyrevel.wisdom.fragment.PictrueBookPostCommentFragment;
import com.cyrevel.wisdom.read.R;
import com.cyrevel.wisdom.structure.practice.DaYiDaActivity;

/**
 * 装一个 Fragment 的页面，intent 的 "tag" 选是哪个：
 * 1 聊一聊（"data" 为书，关闭时结束本页），2 答一答（转给 DaYiDaActivity，"data" 为书本配置），3 护眼休息（关闭时 RESULT_OK，阅读页据此重新计时），
 * 4 圈子帖子的回复（"circleId"），5 给书写评论（"bookId"），6 老师把书授权给班级（"data" 为书）。
 */
public class FragmentActivity extends BaseActivity {
    public static final int TAG_HAVE_A_CHAT = 1;
    public static final int TAG_DA_YI_DA = 2;
    public static final int TAG_EYE_PROTECT = 3;
    public static final int TAG_CIRCLE_COMMENT = 4;
    public static final int TAG_POST_COMMENT = 5;
    public static final int TAG_AUTHORIZATION = 6;

    /**
     * The fragment being shown; onBackPressed checks its type.
     */
    private Fragment fragment;

    public static void openPostComment(Activity activity, String bookId) {
        activity.startActivity(new Intent(activity, FragmentActivity.class).putExtra("tag", TAG_POST_COMMENT).putExtra("bookId", bookId));
    }

    public static void openAuthorization(Activity activity, PictureBookBean book) {
        activity.startActivity(new Intent(activity, FragmentActivity.class).putExtra("tag", TAG_AUTHORIZATION).putExtra("data", book));
    }

    public static void openCircleComment(Activity activity, String circleId) {
        activity.startActivity(new Intent(activity, FragmentActivity.class).putExtra("tag", TAG_CIRCLE_COMMENT).putExtra("circleId", circleId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);
        Intent intent = getIntent();
        // A fragment can only be found after recreation; on a fresh start this is null and a new
        // fragment is built.
        Fragment restored = savedInstanceState == null ? null : getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        switch (intent.getIntExtra("tag", 0)) {
            case TAG_HAVE_A_CHAT:
                HaveAChatFragment chatFragment = restored instanceof HaveAChatFragment ? (HaveAChatFragment) restored
                        : HaveAChatFragment.newInstance(intent.getParcelableExtra("data"));
                // Callbacks are not restored with the fragment, so this sets them on restored
                // instances as well as new ones.
                chatFragment.setReadingBookFragmentListener(this::finish);
                fragment = chatFragment;
                break;
            case TAG_DA_YI_DA:
                // putExtras copies all of this intent's extras, so DaYiDaActivity receives "data"
                // and "tag" as sent here. This activity then finishes without adding a fragment.
                startActivity(new Intent(this, DaYiDaActivity.class).putExtras(intent));
                finish();
                return;
            case TAG_EYE_PROTECT:
                EyeProtectFragment eyeProtectFragment = restored instanceof EyeProtectFragment ? (EyeProtectFragment) restored
                        : EyeProtectFragment.newInstance();
                // Closing the eye-protect fragment returns RESULT_OK to the caller.
                eyeProtectFragment.setOnCloseListener(this::closeWithOk);
                fragment = eyeProtectFragment;
                break;
            case TAG_CIRCLE_COMMENT:
                fragment = CommentFragment.newInstance(intent.getStringExtra("circleId"));
                break;
            case TAG_POST_COMMENT:
                fragment = PictrueBookPostCommentFragment.newInstance(intent.getStringExtra("bookId"));
                break;
            case TAG_AUTHORIZATION:
                PictureBookBean book = intent.getParcelableExtra("data");
                fragment = PictrueBookAuthorizationFragment.newInstance(book);
                break;
            // Tag 0 also lands here, since getIntExtra gives 0 when "tag" is absent.
            default:
                finish();
                return;
        }
        // On recreation the manager has already re-added the old fragment, and adding again would
        // show two. The newly built one is dropped in favour of the restored one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commit();
        } else if (restored != null) {
            fragment = restored;
        }
    }

    private void closeWithOk() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onBackPressed() {
        // The eye-protect fragment decides what back does, so system back never closes it
        // directly; for the other fragments back behaves normally.
        if (fragment instanceof EyeProtectFragment) {
            ((EyeProtectFragment) fragment).onBackClick();
        } else {
            super.onBackPressed();
        }
    }
}
