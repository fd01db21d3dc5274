/*
 * Form for creating a teacher's book list, or working on an existing one: title, introduction, end
 * date, class and students, plus books chosen through one of three picker fragments. A presenter
 * holds the logic and calls back through the view methods here to fill the fields, while save,
 * send and back are forwarded to it. The books area is a single container in which a summary
 * fragment and, on demand, a search, collection or selection picker are swapped by hide and show.
 * A task bean passed in the intent marks an existing task; without one the end date starts at
 * today.
 */
package com.cyrevel.wisdom.structure.bookList.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.waterfairy.utils.ToastUtils;
import com.cyrevel.utils.FontUtils;
import com.cyrevel.wisdom.application.UMengAppCompateActivity;
import com.cyrevel.wisdom.read.R;
import com.cyrevel.wisdom.structure.bookList.adapter.BookListSelectClassAdapter;
import com.cyrevel.wisdom.structure.bookList.bean.TaskTeacherBean;
import com.cyrevel.wisdom.structure.bookList.fragment.BookListAddFromCollectFragment;
import com.cyrevel.wisdom.structure.bookList.fragment.BookListAddFromSearchFragment;
import com.cyrevel.wisdom.structure.bookList.fragment.BookListAddFromSelectFragment;
import com.cyrevel.wisdom.structure.bookList.fragment.BookListAddShowFragment;
import com.cyrevel.wisdom.structure.bookList.presenter.BookListPresenter;
import com.cyrevel.wisdom.structure.bookList.view.BoolListAddView;
import com.cyrevel.wisdom.structure.user.bean.StudentInfoBean;
import com.cyrevel.wisdom.structure.utils.ScreenInfoTool;
import com.cyrevel.wisdom.structure.widget.ScaleImageView;
import com.cyrevel.wisdom.structure.widget.SpinnerBookListView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class BookListAddActivity extends UMengAppCompateActivity implements View.OnClickListener, BookListAddShowFragment.OnSelectTypeSwitchListener, BoolListAddView, TextWatcher, View.OnTouchListener {


    /**
     * These are the type codes the summary fragment reports through onSelectType. Any other value
     * shows no picker.
     */
    public static final int SELECT_TYPE_SEARCH = 1, SELECT_TYPE_COLLECT = 2, SELECT_TYPE_SELECT = 3;
    private ScaleImageView mSIVBackFragment;
    private RecyclerView mRecyclerView;
    private SpinnerBookListView mClassShowSpinner;
    private BookListAddShowFragment mShowFragment;
    private BookListAddFromSearchFragment mSearchFragment;
    private BookListAddFromCollectFragment mCollectFragment;
    private BookListAddFromSelectFragment mSelectFragment;
    private TextView mTVAddEnsure;
    private TextView mTVEndTime;
    private BookListPresenter mPresenter;
    private BookListSelectClassAdapter mStudentAdapter;
    private ScrollView mScrollView;
    private TaskTeacherBean taskTeacherBean;
    private ScaleImageView mSIVSave, mSIVSend;
    private boolean hasClickSave = false;
    private EditText mETSearch, mETTitle, mETIntroduce;

    private boolean canClick = true;

    /**
     * Re-enables clicks when the delayed message 0 posted by onClick arrives.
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
        setContentView(R.layout.activity_book_list_add);
        // Order matters: getExtra needs the presenter that initData builds, and initView reads the
        // bean that getExtra stores to choose between existing-task and new-task setup.
        findView();
        initData();
        getExtra();
        initView();
    }


    private void getExtra() {
        // A missing extra yields null, and the rest of the screen treats null as a new list.
        taskTeacherBean = (TaskTeacherBean) getIntent().getSerializableExtra("taskBean");
        mPresenter.initTaskBean(taskTeacherBean);
    }

    private void findView() {
        mSIVBackFragment = (ScaleImageView) findViewById(R.id.back_fragment);
        mTVAddEnsure = (TextView) findViewById(R.id.add_ensure);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mClassShowSpinner = (SpinnerBookListView) findViewById(R.id.spinner_select_class);
        mTVEndTime = (TextView) findViewById(R.id.tv_end_time_content);
        mSIVSave = (ScaleImageView) findViewById(R.id.book_list_save);
        mSIVSend = (ScaleImageView) findViewById(R.id.book_list_send);
        mETTitle = (EditText) findViewById(R.id.et_book_list_title);
        mETIntroduce = (EditText) findViewById(R.id.et_book_list_introduce);
        mScrollView = (ScrollView) findViewById(R.id.scroll_view);
    }

    private void initView() {
        FontUtils.setFontType((TextView) findViewById(R.id.tv_title));
        FontUtils.setFontType((TextView) findViewById(R.id.tv_select_class));
        FontUtils.setFontType((TextView) findViewById(R.id.tv_end_time));
        FontUtils.setFontType((TextView) findViewById(R.id.title));
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.rel_end_time).setOnClickListener(this);
        mSIVSend.setOnClickListener(this);
        mSIVSave.setOnClickListener(this);
        mSIVBackFragment.setOnClickListener(this);
        // The back and confirm controls serve the picker fragments, so they start hidden while the
        // summary fragment is shown.
        mSIVBackFragment.setVisibility(View.GONE);
        mTVAddEnsure.setOnClickListener(this);
        mTVAddEnsure.setVisibility(View.GONE);
        mShowFragment = new BookListAddShowFragment();
        // With an existing task the summary fragment is told a book list exists. Otherwise the end
        // date defaults to today, formatted with the year-month-day pattern below.
        if (taskTeacherBean != null) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("hasBookList", true);
            mShowFragment.setArguments(bundle);
        } else {
            mTVEndTime.setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        }

        // The summary fragment is the base of the container. Pickers are added over it later and
        // toggled with hide and show.
        getSupportFragmentManager().beginTransaction().add(R.id.frameLayout, mShowFragment).commit();
        mShowFragment.setOnSelectTypeSwitchListener(this);
        // Two-column grid of students. Nested scrolling is off so the list moves with the outer
        // ScrollView instead of scrolling on its own.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        mClassShowSpinner.setOnClickListener(this);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);
        mETIntroduce.addTextChangedListener(this);
        // Both the introduction field and the scroll view get the touch listener, but only touches
        // on the field change anything.
        mETIntroduce.setOnTouchListener(this);
        mScrollView.setOnTouchListener(this);


        ImageView ivBackground = (ImageView) findViewById(R.id.iv_background);
        if (ScreenInfoTool.getInstance().is43()) {
            ivBackground.setImageResource(R.mipmap.img_gzl_background_4x3);
        } else if (ScreenInfoTool.getInstance().is21()) {
            ivBackground.setImageResource(R.mipmap.img_gzl_background_18x9);
        } else {
            ivBackground.setImageResource(R.mipmap.img_gzl_background_16x9);
        }

    }


    private void initData() {
        mPresenter = new BookListPresenter(this);
        mPresenter.queryClass();//查询班级;
    }

    @Override
    public void onClick(View view) {

        if (!canClick)
            return;
        // Same 500 ms click lock as above. Clearing pending message 0 first leaves one reset
        // timer.
        canClick = false;
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, 500);


        switch (view.getId()) {
            case R.id.back:
                mPresenter.onBackClick();
                break;
            case R.id.back_fragment:
                onBackToShowFragment(false);
                break;
            case R.id.spinner_select_class:
                mPresenter.showClassSpinner(mClassShowSpinner);
                break;

            case R.id.rel_end_time:
                // The current end-time text is passed so the time picker can start from it.
                mPresenter.showTimeSelect(mTVEndTime.getText().toString());
                break;
            case R.id.book_list_save:
                mPresenter.save();
                break;
            case R.id.book_list_send:
                mPresenter.send();
                break;
            case R.id.add_ensure:
                onBackToShowFragment(true);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        canClick = true;
    }

    Fragment fragment = null;

    /**
     * Swaps the current picker back out for the summary. With selectBook true, the picker first
     * commits its choice via onClickEnsure and the summary then shows the selected books. With
     * false, onClickEnsure is not called.
     */
    public void onBackToShowFragment(boolean selectBook) {
        // commitAllowingStateLoss commits even after state was saved, so this swap may be lost if
        // the activity is later restored.
        getSupportFragmentManager().beginTransaction().hide(fragment).show(mShowFragment).commitAllowingStateLoss();
        mSIVBackFragment.setVisibility(View.GONE);
        mTVAddEnsure.setVisibility(View.GONE);
        if (selectBook) {
            // Identity comparison against the cached instances decides which picker's confirm
            // runs.
            if (fragment == mSearchFragment) {
                mSearchFragment.onClickEnsure();
            } else if (fragment == mCollectFragment) {
                mCollectFragment.onClickEnsure();
            } else if (fragment == mSelectFragment) {
                mSelectFragment.onClickEnsure();
            }
            mShowFragment.showSelectBook();
        }
    }

    @Override
    public void onSelectType(int type) {

        // Each picker is created and added once, on first request, and afterwards only shown
        // again, so it keeps its state across switches between types.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (type == SELECT_TYPE_SEARCH) {
            if (mSearchFragment == null) {
                mSearchFragment = new BookListAddFromSearchFragment();
                transaction.add(R.id.frameLayout, mSearchFragment);
            }
            fragment = mSearchFragment;
        } else if (type == SELECT_TYPE_SELECT) {

            if (mSelectFragment == null) {
                mSelectFragment = new BookListAddFromSelectFragment();
                transaction.add(R.id.frameLayout, mSelectFragment);
            }

            fragment = mSelectFragment;
        } else if (type == SELECT_TYPE_COLLECT) {

            if (mCollectFragment == null) {
                mCollectFragment = new BookListAddFromCollectFragment();
                transaction.add(R.id.frameLayout, mCollectFragment);
            }

            fragment = mCollectFragment;
        } else {
            // An unknown type clears the current picker and leaves the transaction uncommitted.
            fragment = null;
        }
        if (fragment != null) {
            mSIVBackFragment.setVisibility(View.VISIBLE);
            mTVAddEnsure.setVisibility(View.VISIBLE);

            transaction.hide(mShowFragment).show(fragment).commitAllowingStateLoss();
            // onResume is called directly on the picker. The commit above is carried out
            // asynchronously, so this call runs before the show takes effect.
            fragment.onResume();
        }


    }

    @Override
    public void showStudent(String bjmc, List<StudentInfoBean> gzlUserInfoBeanList) {
        // Each call replaces the adapter, so the grid shows only the students passed in the latest
        // call.
        mStudentAdapter = new BookListSelectClassAdapter(this, bjmc, gzlUserInfoBeanList);
        mRecyclerView.setAdapter(mStudentAdapter);
    }

    @Override
    public void showClass(String bjmc) {
        mClassShowSpinner.setText(bjmc);
    }

    @Override
    public void showEndTime(String endTime) {
        mTVEndTime.setText(endTime);
    }

    @Override
    public String getEndTime() {
        return mTVEndTime.getText().toString();
    }

    @Override
    public String getTaskName() {
        return mETTitle.getText().toString();
    }

    @Override
    public String getIntroduce() {
        return mETIntroduce.getText().toString();
    }

    /**
     * Fills the title input field, not the window title.
     */
    @Override
    public void setTitle(String taskName) {
        mETTitle.setText(taskName);
    }

    @Override
    public void setEndTime(String endTime) {
        mTVEndTime.setText(endTime);
    }

    @Override
    public void showIntroduce(String introduce) {
        mETIntroduce.setText(introduce);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // Hardware back goes to the presenter like the on-screen back button and is consumed
            // here, so the activity does not close by itself.
            mPresenter.onBackClick();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {


    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Warns once the introduction reaches 100 characters. For example, typing the 100th
        // character shows the toast, and so does every later change while the length stays at 100
        // or more. The text itself is not cut here.
        if (!TextUtils.isEmpty(s) && s.length() >= 100) {
            ToastUtils.show("最多只能输入100个字符");
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // While the introduction field can scroll, its parents are asked not to intercept the
        // gesture so the field scrolls its own text, and ACTION_UP allows interception again.
        // Returning false lets normal touch handling continue.
        if (v.getId() == R.id.et_book_list_introduce) {
            if (canVerticalScroll(mETIntroduce)) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
            }
        }
        return false;
    }

    /**
     * 判断编辑是否能够滚动
     */
    private boolean canVerticalScroll(EditText editText) {
        // The range is how far the text layout exceeds the visible text area. Example: layout
        // height 300, view height 200 and paddings of 10 and 10 give 300 - 180 = 120, and at
        // scrollY 0 the test 0 < 119 holds. For short text with layout 50 the range is -130, and 0
        // < -131 fails, so the method returns false.
        int range = editText.getLayout().getHeight() - (editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom());
        if (range == 0) {
            return false;
        }

        int scrollY = editText.getScrollY();
        return scrollY > 0 || scrollY < range - 1;
    }
}
