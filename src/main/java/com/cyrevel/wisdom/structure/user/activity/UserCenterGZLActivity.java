/*
 * Runs a user-center screen that shows the profile, a reading-type pie chart, a histogram, class
 * rankings and a grid of buttons. onCreate binds and styles the views first, then creates a
 * UserCenterPresenter and asks it to query data. The presenter fills the screen by calling back
 * through the UserCenterView methods implemented here. Every click registered in initView arrives
 * at onClick, which hands it to onSelfClick; that method switches on the view id and either calls
 * the presenter or starts another activity. The canClick and canStartActivity flags are shared
 * across these handlers, and onResume clears canStartActivity again.
 */
package com.cyrevel.wisdom.structure.user.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.waterfairy.glideTransformatin.BitmapCircleTransformation;
import com.waterfairy.utils.RecyclerViewUtils;
import com.waterfairy.widget.Histogram2View;
import com.waterfairy.widget.HistogramEntity;
import com.waterfairy.widget.PieView2;
import com.waterfairy.widget.SelfMenuImgView;
import com.cyrevel.ui.autolayout.AutoRelativeLayout;
import com.cyrevel.utils.FontUtils;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.read.R;
import com.cyrevel.wisdom.read.SampleReelsActivity;
import com.cyrevel.wisdom.read.UcChangeIconActivity;
import com.cyrevel.wisdom.structure.dialog.SettingMenuDialog;
import com.cyrevel.wisdom.structure.user.UserModelManger;
import com.cyrevel.wisdom.structure.user.adapter.CenterButtonAdapter;
import com.cyrevel.wisdom.structure.user.adapter.ClassRankingAdapter;
import com.cyrevel.wisdom.structure.user.bean.CenterButton;
import com.cyrevel.wisdom.structure.user.bean.UserReadRankingBean;
import com.cyrevel.wisdom.structure.user.presenter.UserCenterPresenter;
import com.cyrevel.wisdom.structure.user.view.UserCenterView;
import com.cyrevel.wisdom.structure.utils.PackageUtils;
import com.cyrevel.wisdom.structure.utils.ScreenInfoTool;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the presenter's view, as the pie chart's selection listener and as the click listener
 * for the menus, settings, back and ranking views.
 */
public class UserCenterGZLActivity extends BaseActivity implements UserCenterView, PieView2.OnPositionSelectedListener, View.OnClickListener {

    private static final String TAG = "UserCenterActivity";
    public static final int EMPTY_TYPE_LEVEL_1 = 1;
    public static final int EMPTY_TYPE_LEVEL_2 = 2;
    /**
     * A RESULT_OK that arrives with this request code makes onActivityResult re-query the user
     * info.
     */
    public static final int REQUEST_EDIT_SCHOOL = 1001;
    @BindView(R.id.iv_background)
    ImageView mIVBackground;
    @BindView(R.id.date_spinner)
    TextView mTVDateSpinner;
    @BindView(R.id.histogram)
    Histogram2View mHistogram2View;
    @BindView(R.id.scroll_view)
    ScrollView mScrollView;
    @BindView(R.id.edit_school)
    ImageView mIVEditSchool;
    @BindView(R.id.pie_view)
    PieView2 mPieView;
    @BindView(R.id.class_ranking_recycler_view)
    RecyclerView mRVClassRanking;
    @BindView(R.id.my_ranking)
    TextView mTVMyRanking;
    @BindView(R.id.rel_my_ranking)
    AutoRelativeLayout mARLMyRanking;
    @BindView(R.id.my_read_book_num)
    TextView mTVMyReadBookNum;
    @BindView(R.id.nick_name_edit)
    EditText mETNickName;
    @BindView(R.id.menu_read_type)
    SelfMenuImgView mSMIVReadType;
    @BindView(R.id.menu_read_guiji)
    SelfMenuImgView mSMIVReadGuiji;
    @BindView(R.id.menu_read_ranking)
    SelfMenuImgView mSMIVReadRanking;
    @BindView(R.id.nick_name)
    TextView mTVNickName;
    @BindView(R.id.back_read_type)
    ImageView mIVBackReadType;
    @BindView(R.id.auto_rel_read_type)
    AutoRelativeLayout mARLReadType;
    @BindView(R.id.auto_rel_read_guiji)
    AutoRelativeLayout mARLReadGuiji;
    @BindView(R.id.auto_rel_read_ranking)
    AutoRelativeLayout mARLReadRanking;
    /**
     * Pixel size read from R.dimen.text_size_pie in initView. The pie chart uses it as is and the
     * histogram uses 80% of it.
     */
    private int textSize;
    @BindView(R.id.school)
    TextView mTVSchool;
    @BindView(R.id.classes)
    TextView mTVClass;
    @BindView(R.id.birthday)
    TextView mTVBirthday;
    @BindView(R.id.user_head)
    ImageView mIVUserHead;
    @BindView(R.id.user_account)
    TextView mTVUserAccount;
    @BindView(R.id.edit_nick_name)
    ImageView mIVUserName;
    @BindView(R.id.reading_report)
    TextView mTVReadingReport;
    @BindView(R.id.user_real_name)
    TextView mTVRealName;
    @BindView(R.id.class_ranking)
    TextView mTVClassRanking;
    @BindView(R.id.class_spinner)
    TextView mTVSpinner;
    @BindView(R.id.recycler_view)
    RecyclerView mRVButton;
    @BindView(R.id.pie_empty_img)
    ImageView mIVEmptyPie;
    @BindView(R.id.my_read_type)
    TextView mTVMyReadType;
    @BindView(R.id.my_read_guiji)
    TextView mTVMyReadingGuiJi;
    /**
     * Stops the avatar-change activity being started twice. The user_head click clears it and
     * onResume sets it back.
     */
    private boolean canStartActivity = true;
    /**
     * Request code for UcChangeIconActivity. A RESULT_OK with this code only reloads the avatar
     * image.
     */
    private final int REQUEST_CHANGE_HEAD = 2;
    /**
     * Cleared at the start of onSelfClick and restored at its end. Because dispatch runs on the
     * main thread, it only blocks a click that re-enters while another is still being handled.
     */
    private boolean canClick = true;

    private UserCenterPresenter mPresenter;
    private boolean loadingGif;

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_center_gzl);
        initView();
        // initView must run first, because initData creates the presenter and starts the query,
        // and the presenter's callbacks write to the fields that ButterKnife binds.
        initData();

    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void initView() {
        // Binding has to come before any use of the @BindView fields below; until then they are
        // null.
        ButterKnife.bind(this);
        textSize = getResources().getDimensionPixelSize(R.dimen.text_size_pie);
        FontUtils.setFontType(mTVNickName);
        FontUtils.setFontType(mTVUserAccount);
        FontUtils.setFontType(mTVSchool);
        FontUtils.setFontType(mTVClass);
        FontUtils.setFontType(mTVBirthday);
        FontUtils.setFontType(mTVReadingReport);
        FontUtils.setFontType(mTVMyReadType);
        FontUtils.setFontType(mTVMyReadingGuiJi);
        FontUtils.setFontType(mTVClassRanking);
        FontUtils.setFontType(mTVRealName);
        FontUtils.setFontType(mETNickName);
        FontUtils.setFontType(mTVSpinner);
        FontUtils.setFontType(mTVDateSpinner);
        int centerBgColor = getResources().getColor(R.color.bg_color_user_center_2);
        mHistogram2View.initBgColor(centerBgColor);
        // Histogram text is 80% of the pie text size, truncated to an int; for example 30 px gives
        // 24 px.
        mHistogram2View.initTextSize((int) (textSize * 0.8f));
        mHistogram2View.initTitle("时间", "本数");
        mHistogram2View.initColor(Color.parseColor("#2080cd"), Color.parseColor("#2080cd"), Color.parseColor("#7acd0a"));
        mHistogram2View.initShadowColor(Color.parseColor("#9ecd4e"), Color.parseColor("#009ecd4e"));
        mPieView.setBgColor(centerBgColor);
        mPieView.setTextColor(getResources().getColor(R.color.text_user_center_orange));
        mPieView.setTextSize(textSize);
        // The helper's return value is stored back into the field, so later setAdapter calls in
        // displayClassStudentRankingD go to the RecyclerView it returns.
        mRVClassRanking = RecyclerViewUtils.initNormal(this, mRVClassRanking);
        Resources resources = getResources();
        mSMIVReadType.initData(resources.getColor(R.color.text_user_center_orange), resources.getColor(R.color.text_user_center_orange_pressed));
        mSMIVReadGuiji.initData(resources.getColor(R.color.text_user_center_blue), resources.getColor(R.color.text_user_center_blue_pressed));
        mSMIVReadRanking.initData(resources.getColor(R.color.text_user_center_red), resources.getColor(R.color.text_user_center_red_pressed));
        mSMIVReadRanking.setOnClickListener(this);
        mSMIVReadGuiji.setOnClickListener(this);
        mSMIVReadType.setOnClickListener(this);
        mARLMyRanking.setOnClickListener(this);
        findViewById(R.id.setting).setOnClickListener(this);
        findViewById(R.id.bg_view).setOnClickListener(this);
        // The edit-school icon is shown only when the current model's school id equals "-9" and
        // PackageUtils.isNormal() is true. setUserInfo repeats this check after every info
        // refresh.
        if (TextUtils.equals(UserModelManger.getInstance().getUserModel().getSchoolId(), "-9") && PackageUtils.isNormal()) {
            mIVEditSchool.setVisibility(View.VISIBLE);
        } else {
            mIVEditSchool.setVisibility(View.GONE);
        }
        (((ImageView) findViewById(R.id.head_user_icon))).setVisibility(View.INVISIBLE);
        mScrollView.scrollTo(0, 0);
        mRVButton.setLayoutManager(new GridLayoutManager(this, 2));
        findViewById(R.id.back).setOnClickListener(this);
        // The background image is chosen by screen ratio: is43 gives the 4x3 image, is21 gives the
        // 18x9 image, and any other ratio gives the 16x9 image.
        if (ScreenInfoTool.getInstance().is43()) {
            mIVBackground.setImageResource(R.mipmap.img_gzl_background_4x3);
        } else if (ScreenInfoTool.getInstance().is21()) {
            mIVBackground.setImageResource(R.mipmap.img_gzl_background_18x9);
        } else {
            mIVBackground.setImageResource(R.mipmap.img_gzl_background_16x9);
        }
    }

    private void initData() {
        mPresenter = new UserCenterPresenter(this);
        mPresenter.queryData();
        // The button grid is filled at once from the adapter's static list, not from a presenter
        // callback.
        showCenterButton(CenterButtonAdapter.getDataList());
    }

    @Override
    public void setDateSelectText(String date) {
        // Keeps only the text before the first colon; for example "Week 3:details" becomes "Week
        // 3". An empty string skips the split and shows as a single space.
        if (!TextUtils.isEmpty(date)) {
            if (date.contains(":")) {
                String[] split = date.split(":");
                date = split[0];
            }
        }
        mTVDateSpinner.setText(date + " ");
    }

    /**
     * Reached through onClick. It dispatches on the clicked view's id, and an id with no matching
     * case does nothing.
     */
    public void onSelfClick(View view) {
        if (!canClick)
            return;
        canClick = false;
        switch (view.getId()) {
            case R.id.date_spinner:
                mPresenter.showDateSelectDialog(mTVDateSpinner);
                break;
            case R.id.class_zuo_pin:
                Intent intent = new Intent(this, SampleReelsActivity.class);
                // SampleReelsActivity gets type 2 from the class works entry and type 1 from the
                // user's own works entry.
                intent.putExtra("type", 2);
                startActivity(intent);
                overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
                break;
            case R.id.my_zuo_pin:
                Intent zuoPin = new Intent(this, SampleReelsActivity.class);
                zuoPin.putExtra("type", 1);
                startActivity(zuoPin);
                overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
                break;
            case R.id.my_reading:
                Intent myReading = new Intent(this, BaseFragment1Activity.class);
                // BaseFragment1Activity gets a tag and a title; this entry uses tag 2, and the
                // medal entry below uses tag 1.
                myReading.putExtra("tag", 2);
                myReading.putExtra("title", "我的阅读");
                startActivity(myReading);
                break;
            case R.id.my_medal:
                Intent myMedal = new Intent(this, BaseFragment1Activity.class);
                myMedal.putExtra("tag", 1);
                myMedal.putExtra("title", "我的勋章");
                startActivity(myMedal);
                break;
            case R.id.score_info:
                mPresenter.showScoreInfo();
                break;
            case R.id.back_read_type:
                mPresenter.resetReadType();
                break;
            case R.id.sign:
                mPresenter.sign();
                break;
            case R.id.bg_view:
                onClickBgView();
                break;
            case R.id.setting:
                new SettingMenuDialog(this).show();
                break;
            case R.id.user_head://修改头像
                // Starts the avatar change only once until onResume resets the flag, so repeated
                // taps before the screen pauses open a single activity.
                if (canStartActivity) {
                    startActivityForResult(new Intent(this, UcChangeIconActivity.class), REQUEST_CHANGE_HEAD);
                }
                canStartActivity = false;
                break;
            case R.id.class_spinner:
                mPresenter.showSpinner(mTVSpinner, mScrollView);
                break;
            case R.id.edit_nick_name:
                // One button both opens and submits the nickname editor. If the EditText is
                // showing, the edited and the displayed names go to the presenter; otherwise edit
                // mode is entered.
                if (mETNickName.getVisibility() == View.VISIBLE) {
                    mPresenter.editNickName(mETNickName.getText().toString(), mTVNickName.getText().toString());
                } else {
                    setEditNickNameState(true, false);
                }
                break;
            case R.id.edit_birthday:
                mPresenter.editBirthday();
                break;
            case R.id.edit_school:
                mPresenter.editSchool();
                break;
            case R.id.menu_read_type://阅读分类
                // Each of the three menu views passes its own number to the presenter: 1, 2 or 3.
                mPresenter.startActivityFromMenu(1);
                break;
            case R.id.menu_read_guiji://阅读轨迹
                mPresenter.startActivityFromMenu(2);
                break;
            case R.id.menu_read_ranking://阅读排行
                mPresenter.startActivityFromMenu(3);
                break;
            case R.id.vip_add://vip续费
                mPresenter.openPayActivity();
                break;
            case R.id.back:
                finish();
                break;
            case R.id.rel_my_ranking:
                mPresenter.startActivityToMyRanking();
                break;
            case R.id.iv_report: {
                Intent intentReport = new Intent(this, ReadReportActivity.class);
                // The URL comes from the view's tag, which showReport sets when it makes this view
                // visible.
                intentReport.putExtra("url", (String) view.getTag());
                startActivity(intentReport);
                break;
            }
        }
        // Reached after every case, including the ones that only start an activity, so the next
        // click is handled normally.
        canClick = true;
    }

    @Override
    public void showCenterButton(ArrayList<CenterButton> list) {
        // Each call builds a new adapter around the given list and replaces the old one.
        CenterButtonAdapter adapter = new CenterButtonAdapter(this, list);
        mRVButton.setAdapter(adapter);
    }

    @Override
    public void displayPieView(List<PieView2.PieViewDataBean> list) {
        mPieView.initData(list);
    }

    @Override
    public void setBackReadTypeState(boolean show) {
        if (show) {
            mIVBackReadType.setVisibility(View.VISIBLE);
        } else {
            mIVBackReadType.setVisibility(View.GONE);
        }
    }

    private void onClickBgView() {
    }


    @Override
    public void displayHistogramView(List<HistogramEntity> list) {
        mHistogram2View.initData(list);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK is ignored. Request codes 1000 and REQUEST_EDIT_SCHOOL
        // both re-query user info, while REQUEST_CHANGE_HEAD only reloads the avatar.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1000) {
                mPresenter.queryUserUserInfo();
            } else if (requestCode == REQUEST_CHANGE_HEAD) {
                displayUserHead();
            } else if (requestCode == REQUEST_EDIT_SCHOOL) {
                mPresenter.queryUserUserInfo();
            }
        }
    }


    @Override
    public void setSignAndScore(boolean configEnable, boolean flag, int todayScore, int tomorrowScore, String signDesc) {
    }

    @Override
    public void setVipAddState(int state, String time, int flag) {
    }

    @Override
    public void setUserInfo(UserModule userInfo) {
        // The nickname label shows getUserEngName. That is also the text the nickname editor
        // copies when it opens.
        String userName = userInfo.getUserEngName();
        mTVNickName.setText(userName);
        // Each label is followed by full-width spaces before its value, to line up with the other
        // profile rows.
        mTVSchool.setText("学校:　　" + userInfo.getSchoolName());
        mTVClass.setText("班级:　　" + userInfo.getClassNameStr());
        mTVUserAccount.setText("账号:　　" + userInfo.getUserCode());
        setBirthday(userInfo.getBirthday());
        displayUserHead();
        if (TextUtils.equals(UserModelManger.getInstance().getUserModel().getSchoolId(), "-9") && PackageUtils.isNormal()) {
            mIVEditSchool.setVisibility(View.VISIBLE);
        } else {
            mIVEditSchool.setVisibility(View.GONE);
        }
        // The head icon is shown only when isValid is exactly 1; any other value hides it but
        // keeps its space.
        if (userInfo.getIsValid() == 1) {
            ((ImageView) findViewById(R.id.head_user_icon)).setVisibility(View.VISIBLE);
        } else {
            ((ImageView) findViewById(R.id.head_user_icon)).setVisibility(View.INVISIBLE);
        }
    }


    private void displayUserHead() {
        // The logo URL comes from the UserModelManger singleton, not from a passed UserModule, so
        // the image follows whatever that shared model holds at the time of the call.
        UserModule userModel = UserModelManger.getInstance().getUserModel();
        try {
            // Glide refuses to start a load for a destroyed activity, so the load is skipped then.
            // Any other exception is printed and swallowed, and the old image stays.
            if (!isDestroyed()) {
                Glide.with(this)
                        .load(userModel.getLogoUrl())
                        .placeholder(R.drawable.default_user_photo)
                        .error(R.drawable.default_user_photo)
                        .transform(new BitmapCircleTransformation(this))
                        .into(mIVUserHead);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void showReport(String path) {
        // Stores the path on the view for the iv_report click in onSelfClick to read, then shows
        // the view.
        View report = findViewById(R.id.iv_report);
        report.setTag(path);
        report.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPieSelect(int color, int points) {
        // A pie segment click drills down only while the back arrow is hidden.
        // setBackReadTypeState controls the arrow, and the back_read_type click calls
        // resetReadType to return.
        if (mIVBackReadType.getVisibility() == View.GONE)
            mPresenter.clickPiePosition(color);
    }

    @Override
    public void setNoClass(int visibility) {
        mTVSpinner.setVisibility(visibility);
    }

    @Override
    public void displayClassesInfo(UserModule.ClassInfoListBean settingClass) {
        // A null class leaves the spinner text as it was.
        if (settingClass == null) {
            return;
        }
        mTVSpinner.setText(settingClass.getClassName() + "　");
    }

    @Override
    public void setBirthday(String birthday) {
        mTVBirthday.setText("生日:　　" + birthday);
    }

    @Override
    public void displayClassStudentRankingD(ArrayList<UserReadRankingBean> data) {
        ClassRankingAdapter adapter = new ClassRankingAdapter(this, data);
        mRVClassRanking.setAdapter(adapter);
    }

    @Override
    public void displayMyRanking(int ranking, UserReadRankingBean dateForRanking) {
        mARLMyRanking.setVisibility(View.VISIBLE);
        mTVMyReadBookNum.setText(dateForRanking.getTotalReadingStr());
        // The int rank is turned into a String by appending an empty string.
        mTVMyRanking.setText(ranking + "");
    }

    @Override
    public void setViewForTeacher() {
        // Teachers do not get their own ranking row; displayMyRanking makes it visible again.
        mARLMyRanking.setVisibility(View.GONE);
    }

    @Override
    public void set2CUserState() {
        // Hides the whole reading-ranking menu block, not only its button.
        mARLReadRanking.setVisibility(View.GONE);
    }

    @Override
    public void displayEmptyViewForPie(int resId) {
        mIVEmptyPie.setImageResource(resId);
    }

    @Override
    public void setPieViewState(boolean hasData, int typeOfEmpty) {
        mIVEmptyPie.setVisibility(View.GONE);
        if (!hasData) {
            mIVEmptyPie.setVisibility(View.VISIBLE);
            mPieView.setVisibility(View.GONE);
        } else {
            mIVEmptyPie.setVisibility(View.GONE);
            mPieView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setViewForUnTeacher() {
        // The pie listener is registered only here, so onPieSelect is reached only after the
        // presenter has called this method. The three menus are set INVISIBLE rather than GONE, so
        // their layout space stays.
        mPieView.setOnSelectedListener(this);
        setNoClass(View.GONE);
        mSMIVReadRanking.setVisibility(View.INVISIBLE);
        mSMIVReadGuiji.setVisibility(View.INVISIBLE);
        mSMIVReadType.setVisibility(View.INVISIBLE);
    }


    @Override
    public void setEditNickNameState(boolean canEdit, boolean needUseNewName) {
        // Entering edit mode copies the shown name into the EditText and swaps it in. Leaving edit
        // mode swaps back and copies the edited text to the label only when needUseNewName is
        // true, so a rejected edit keeps the old name.
        if (canEdit) {
            mIVUserName.setImageResource(R.mipmap.edit_info_ok);
            mETNickName.setText(mTVNickName.getText().toString());
            mETNickName.setVisibility(View.VISIBLE);
            mETNickName.requestFocus();
            mTVNickName.setVisibility(View.GONE);
        } else {
            mIVUserName.setImageResource(R.mipmap.edit_info);
            if (needUseNewName) {
                mTVNickName.setText(mETNickName.getText().toString());
            }
            mETNickName.setVisibility(View.GONE);
            mTVNickName.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setSignGif() {
    }

    @Override
    public void showVipTime(String time) {
    }

    @Override
    public void onClick(View view) {
        // Every listener registered in initView goes through onSelfClick, so the canClick guard
        // covers all of them.
        onSelfClick(view);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on return from UcChangeIconActivity, or from anything else, so the avatar can be
        // opened again.
        canStartActivity = true;
    }
}
