/*
 * Screen that hosts the book-list fragment and, for teachers, a button that creates a new list.
 * The user type decides whether the fragment is told it serves a teacher and whether the add
 * button stays visible. The add screen is opened for a result, and a successful result makes the
 * hosted fragment refresh its list. A shared flag debounces clicks, and a delayed handler message
 * resets it.
 */
package com.cyrevel.wisdom.structure.bookList.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.cyrevel.wisdom.application.UMengAppCompateActivity;
import com.cyrevel.wisdom.read.R;
import com.cyrevel.wisdom.structure.bookList.fragment.BookListGZLShowFragment;
import com.cyrevel.wisdom.structure.user.UserModelManger;
import com.cyrevel.wisdom.structure.utils.ScreenInfoTool;

public class BookListActivity extends UMengAppCompateActivity implements View.OnClickListener {

    public static final int REQUEST_ADD_LIST = 1;
    private ImageView mIVBackground;
    private BookListGZLShowFragment mTeacherBookListFragment;
    private boolean canClick = true;

    /**
     * Any message re-enables clicks. onClick posts message 0 with a 500 ms delay to end the lock.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            canClick = true;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_list_gzl);
        findView();
        initView();
        initData();
    }

    private void initData() {

    }

    private void findView() {
        mIVBackground = (ImageView) findViewById(R.id.iv_background);
    }

    private void initView() {
        // Picks the background image variant from the screen checks in this order, with the 16x9
        // image as the fallback.
        if (ScreenInfoTool.getInstance().is43()) {
            mIVBackground.setImageResource(R.mipmap.img_gzl_background_4x3);
        } else if (ScreenInfoTool.getInstance().is21()) {
            mIVBackground.setImageResource(R.mipmap.img_gzl_background_18x9);
        } else {
            mIVBackground.setImageResource(R.mipmap.img_gzl_background_16x9);
        }
        findViewById(R.id.back).setOnClickListener(this);
        View addBookListView = findViewById(R.id.add_book_list);
        addBookListView.setOnClickListener(this);
        String userType = UserModelManger.getInstance().getUserModel().getUserType();
        // After recreation the fragment manager has already restored the fragment, so it is reused
        // rather than added a second time, and its arguments come back with it.
        BookListGZLShowFragment restored = (BookListGZLShowFragment) getSupportFragmentManager().findFragmentById(R.id.frameLayout);
        mTeacherBookListFragment = restored != null ? restored : new BookListGZLShowFragment();
        Bundle bundle = new Bundle();
        // Any user type other than exactly "teacher", including null, counts as a non-teacher and
        // loses the add button.
        if (TextUtils.equals(userType, "teacher")) {
            bundle.putBoolean("isTeacher", true);
        } else {
            bundle.putBoolean("isTeacher", false);
            addBookListView.setVisibility(View.GONE);
        }
        if (restored == null) {
            mTeacherBookListFragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().add(R.id.frameLayout, mTeacherBookListFragment).commit();
        }


    }

    @Override
    public void onClick(View view) {
        if (!canClick)
            return;

        // Locks clicks for 500 ms. Removing any pending message 0 first keeps a single reset
        // timer, so a second tap inside that window is ignored.
        canClick = false;
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, 500);

        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.add_book_list:
                startActivityForResult(new Intent(this, BookListAddActivity.class), REQUEST_ADD_LIST);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK answer to the add request reloads the list. A cancelled add leaves it
        // unchanged.
        if (requestCode == REQUEST_ADD_LIST && resultCode == RESULT_OK) {
            mTeacherBookListFragment.freshList();
        }
    }

    @Override
    protected void onResume() {
        // Re-enables clicks on every return to the screen without waiting for the delayed reset.
        canClick = true;
        super.onResume();
    }
}
