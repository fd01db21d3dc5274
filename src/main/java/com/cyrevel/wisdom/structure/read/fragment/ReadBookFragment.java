/*
 * Shows a picture book one page at a time in a ViewPager that cannot be swiped, with a thumbnail
 * strip at the bottom, toolbar toggle buttons and an end screen that opens after the last page.
 * loadActivity puts the book data into an Intent, and newInstance copies it into fragment
 * arguments. initDataBeforeView reads those arguments, fixes the screen orientation and passes the
 * config to a ReadPresenter; findView and initView then wire up the widgets. Most page changes
 * reach onPageSelect, which updates the page text, the thumbnail scroll position and the
 * presenter. Toggle states live as Boolean view tags, and the flags canClick and canThumbClick
 * block input during the click cooldown and while the thumbnail panel animates.
 */
package com.cyrevel.wisdom.structure.read.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.waterfairy.utils.ToastUtils;
import com.waterfairy.widget.NoScrollViewPager;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.ImageBookConfigBean;
import com.cyrevel.wisdom.bean.ImageBookPageBean;
import com.cyrevel.wisdom.bean.PictureBookBean;
import com.cyrevel.wisdom.fragment.HaveAChatFragment;
import com.cyrevel.wisdom.read.AiliaoShareActivity;
import com.cyrevel.wisdom.read.LoginActivity;
import com.cyrevel.wisdom.read.R;
import com.cyrevel.wisdom.structure.activity.FragmentLandActivity;
import com.cyrevel.wisdom.structure.activity.FragmentPortActivity;
import com.cyrevel.wisdom.structure.base.BaseFragment;
import com.cyrevel.wisdom.structure.dialog.LoginDialog;
import com.cyrevel.wisdom.structure.dub.adapter.DubViewPagerAdapter;
import com.cyrevel.wisdom.structure.pay.VipIntroduceActivity;
import com.cyrevel.wisdom.structure.read.adapter.ReadBookFlip2Adapter;
import com.cyrevel.wisdom.structure.read.adapter.ReadingBookThumbnailAdapter;
import com.cyrevel.wisdom.structure.read.presenter.ReadPresenter;
import com.cyrevel.wisdom.structure.read.view.ReadView;
import com.cyrevel.wisdom.structure.share.bean.ShareBean;
import com.cyrevel.wisdom.structure.user.UserModelManger;
import com.cyrevel.wisdom.structure.widget.HorizontalScrollView;
import com.cyrevel.wisdom.structure.widget.MyRelativeLayout;
import com.cyrevel.wisdom.structure.widget.ScaleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the ReadView of its ReadPresenter and as the listener for its own buttons, thumbnail
 * grid clicks, thumbnail panel layout changes and pager events, so every UI event enters through a
 * method of this class.
 */
public class ReadBookFragment extends BaseFragment implements ReadView, View.OnClickListener, AdapterView.OnItemClickListener, MyRelativeLayout.OnLayoutChangeListener, ViewPager.OnPageChangeListener {

    /**
     * Values for the read-type extra. This class only passes the string on to the presenter
     * through requestReadType.
     */
    public static final String READ_TYPE_SELF = "0";
    public static final String READ_TYPE_PARENT = "1";
    /**
     * Request code used by showEyeProtect and matched in onActivityResult to restart the
     * eye-protect clock.
     */
    private static final int REQUEST_FOR_EYE_PROTECT = 100;
    private static final String TAG = "ReadingBookActivity2";
    /**
     * Key shared by the Intent that loadActivity builds and the Bundle that transBundle builds, so
     * both sides must use the same constant.
     */
    private static final String INTENT_EXTRA_READ_TYPE = "isParent";
    private static final String INTENT_EXTRA_BOOK_CONFIG = "PictureBookConfig";
    /**
     * Thumbnail panel that slides in and out. Its position is set by ThumbAnimListener and
     * reported back through onLayoutChange.
     */
    MyRelativeLayout mRLThumb;
    HorizontalScrollView mHSVThumb;
    private FragmentActivity mActivity;
    private PictureBookBean mBookBean;
    private NoScrollViewPager viewPager;
    private ImageBookConfigBean mBookConfig;
    private ReadBookFlip2Adapter mFlipAdapter;
    /**
     * First set from the book bean, then replaced in initView by the size of the page list, before
     * the end tile is added. It therefore counts real pages only, and index mTotalPage is the end
     * tile.
     */
    private int mTotalPage;
    private ScaleImageView mSIVBack;
    private ScaleImageView mSIVAutoPlay;
    private ScaleImageView mSIVSwitchSound;
    private ScaleImageView mSIVSwitchSoundLock;
    private ScaleImageView mSIVSwitchAudio;
    private ScaleImageView mSIVSwitchLanguage;
    private ScaleImageView mSIVBTThumbnailList;
    private ScaleImageView mSIVYuanChuang;
    private ScaleImageView mSIVYuanChuangLock;
    private RelativeLayout mRLSwitchSound;
    private GridView mGVThumbnail;
    private TextView mTVPageNum;
    private TextView mTVTransTxt;
    private List<ImageBookPageBean> mBookPageBeanList;
    private ReadingBookThumbnailAdapter mThumbnailAdapter;
    private TranslateAnimation mThumbIn;
    private ThumbAnimListener mThumbInAnimListener;
    private TranslateAnimation mThumbOut;
    private ThumbAnimListener mThumbOutAnimListener;
    /**
     * Pixel sizes of a thumbnail's gap and width. They set the grid width and the scroll offset in
     * onPageSelect.
     */
    private int mThumbItemSpace;
    private int mThumbItemWidth;
    /**
     * The long screen side for portrait books and the short side for landscape books. It is the
     * bottom reference for laying out the thumbnail panel.
     */
    private int mScreenHeight;
    /**
     * Cleared by onClick and by pager drags, and set again by the handler after 500 ms or when the
     * pager goes idle.
     */
    private boolean canClick = true;
    /**
     * False while a thumbnail panel animation runs, so setThumbRelAnim ignores taps until
     * ThumbAnimListener finishes.
     */
    private boolean canThumbClick = true;
    private int mCurrentPage;
    private int mLastPage;
    private ReadPresenter mPresenter;
    private String mReadType;
    /**
     * While true, onPageSelect skips the text and thumbnail updates but still notifies the
     * presenter and the adapter.
     */
    private boolean isOnPause;
    /**
     * True while the end screen is shown. It blocks a second jumpSharePage, disables the image-tap
     * toggle and is passed, inverted, to the presenter in onResume.
     */
    private boolean isRecommendPage;
    private RecyclerView recommendRecyclerView;
    private ArrayList<PictureBookBean> pictureBookBeans;
    /**
     * Any message it receives turns clicks back on. onClick posts message 0 with a 500 ms delay.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            canClick = true;
        }
    };
    private String mBookType;
    /**
     * Number of leading thumbnails that stay visible before the strip starts scrolling: 3 for
     * landscape books, 1 for portrait books.
     */
    private int centerPage;

    /**
     * Sets the layout and stores the Intent extras as arguments, which Android restores when it
     * recreates the fragment.
     */
    public static ReadBookFragment newInstance(Intent data) {
        ReadBookFragment readBookFragment = new ReadBookFragment();
        readBookFragment.initLayoutId(R.layout.activity_read_2);
        readBookFragment.setArguments(readBookFragment.transBundle(data));
        return readBookFragment;
    }

    /**
     * Copies four extras one by one. An extra missing from the Intent becomes a null value in the
     * Bundle.
     */
    private Bundle transBundle(Intent data) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("PictureBookBean", data.getParcelableExtra("PictureBookBean"));
        bundle.putParcelable(INTENT_EXTRA_BOOK_CONFIG, data.getParcelableExtra(INTENT_EXTRA_BOOK_CONFIG));
        bundle.putString(INTENT_EXTRA_READ_TYPE, data.getStringExtra(INTENT_EXTRA_READ_TYPE));
        bundle.putString("HuiBenType", data.getStringExtra("HuiBenType"));
        return bundle;
    }

    /**
     * Chooses the landscape or portrait host activity and starts it for a result with request code
     * 108, so the caller can react when reading ends.
     */
    public static void loadActivity(Activity activity, String readType, String huiBenType, PictureBookBean mBookBean, ImageBookConfigBean bookConfig, boolean isLand) {
        Intent intent;
        if (isLand) {
            intent = new Intent(activity, FragmentLandActivity.class);
        } else {
            intent = new Intent(activity, FragmentPortActivity.class);
        }
        intent.putExtra(FragmentLandActivity.EXTRA_TAG, FragmentLandActivity.TAG_READ);
        intent.putExtra(INTENT_EXTRA_READ_TYPE, readType);
        intent.putExtra("HuiBenType", huiBenType);
        intent.putExtra("PictureBookBean", mBookBean);
        intent.putExtra(INTENT_EXTRA_BOOK_CONFIG, bookConfig);
        activity.startActivityForResult(intent, 108);
    }

    /**
     * The presenter is created before validation, and initData must run before requestReadType and
     * initEyeProtectClock.
     */
    @Override
    protected void initDataBeforeView() {
        mActivity = getActivity();
        mPresenter = new ReadPresenter(this);
        Bundle arguments = getArguments();
        mBookBean = arguments.getParcelable("PictureBookBean");
        mBookConfig = arguments.getParcelable(INTENT_EXTRA_BOOK_CONFIG);
        // Missing book data shows a toast, finishes the host activity and returns before any field
        // below is set.
        if (mBookBean == null || mBookConfig == null) {
            ToastUtils.show("缺少书本参数,打开失败");
            mActivity.finish();
            return;
        }
        mTotalPage = mBookBean.getPageNumber();
        mBookType = arguments.getString("HuiBenType");
        mReadType = arguments.getString(INTENT_EXTRA_READ_TYPE);
        // An isAcross value of LANDSCAPE means a landscape book. Any other value locks the screen
        // to portrait.
        isLand = mBookConfig.getIsAcross() == PictureBookBean.LANDSCAPE;
        if (!isLand) {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Height and width are read into each other's names, but only their min and max are used,
        // so the order has no effect.
        int mWindowWidth = getResources().getDisplayMetrics().heightPixels;
        int mWindowHeight = getResources().getDisplayMetrics().widthPixels;
        // For example, on a 1080x1920 display a landscape book gets mScreenHeight 1080 and
        // centerPage 3, and a portrait book gets 1920 and centerPage 1.
        if (isLand) {
            mScreenHeight = Math.min(mWindowWidth, mWindowHeight);
            centerPage = 3;
        } else {
            mScreenHeight = Math.max(mWindowWidth, mWindowHeight);
            centerPage = 1;
        }
        mPresenter.initData(mBookConfig);
        mPresenter.requestReadType(mReadType);
        mPresenter.initEyeProtectClock();
    }

    @Override
    protected void findView() {
        viewPager = (NoScrollViewPager) mRootView.findViewById(R.id.view_pager_no_scroll);
        mSIVBack = (ScaleImageView) mRootView.findViewById(R.id.back);
        mSIVYuanChuang = (ScaleImageView) mRootView.findViewById(R.id.siv_yuan_chuang);
        mSIVYuanChuangLock = (ScaleImageView) mRootView.findViewById(R.id.siv_yuan_chuang_lock);
        mSIVAutoPlay = (ScaleImageView) mRootView.findViewById(R.id.siv_auto_play);
        mSIVSwitchSound = (ScaleImageView) mRootView.findViewById(R.id.siv_switch_sound);
        mRLSwitchSound = (RelativeLayout) mRootView.findViewById(R.id.rel_switch_sound);
        mSIVSwitchSoundLock = (ScaleImageView) mRootView.findViewById(R.id.siv_switch_sound_lock);
        mSIVSwitchAudio = (ScaleImageView) mRootView.findViewById(R.id.siv_switch_audio);
        mSIVSwitchLanguage = (ScaleImageView) mRootView.findViewById(R.id.siv_switch_language);
        mSIVBTThumbnailList = (ScaleImageView) mRootView.findViewById(R.id.siv_thumbnail_list);
        mGVThumbnail = (GridView) mRootView.findViewById(R.id.grid_view);
        mRLThumb = (MyRelativeLayout) mRootView.findViewById(R.id.thumb_rel);
        mHSVThumb = (HorizontalScrollView) mRootView.findViewById(R.id.thumbnail_list_hsv);
        mTVPageNum = (TextView) mRootView.findViewById(R.id.page_num);
        mTVTransTxt = (TextView) mRootView.findViewById(R.id.trans_txt);

    }

    /**
     * Sets the starting visibility of the toolbar from the user and book state. The create-lock
     * shows when the user is not VIP and the album is unpaid. The sound controls hide for silent
     * books (isSilent 1). The audio switch shows only for bookType 1, and the language switch only
     * for translated books. The sound lock shows when the book needs VIP play, the user is not a
     * school VIP and the album is unpaid.
     */
    private void showButtonDefault() {
        mSIVYuanChuang.setVisibility(View.VISIBLE);
        if ((!UserModelManger.getInstance().getUserModel().isVip()) && !mBookBean.getIsAlbumPay()) {
            mSIVYuanChuangLock.setVisibility(View.VISIBLE);
        } else {
            mSIVYuanChuangLock.setVisibility(View.GONE);
        }
        if (mBookConfig.getIsSilent() == 1) {
            mRLSwitchSound.setVisibility(View.GONE);
        }
        if (mBookConfig.getBookType() != 1) {
            mSIVSwitchAudio.setVisibility(View.GONE);
        }
        if (mBookConfig.getTranslate() != ImageBookConfigBean.TYPE_TRANSLATE) {
            mSIVSwitchLanguage.setVisibility(View.GONE);
        }
        if (mBookConfig.getIsVipPlay() != 0 &&
                !WisDomApplication.getInstance().getUserModule().isSchoolVip()
                && !mBookBean.getIsAlbumPay()) {
            mSIVSwitchSoundLock.setVisibility(View.VISIBLE);
        } else {
            mSIVSwitchSoundLock.setVisibility(View.GONE);
        }
    }

    /**
     * Each toggle's starting state is set here as a Boolean tag. The toggle methods cast these
     * tags without a null check, so the tags must be set before any click arrives.
     */
    @Override
    protected void initView() {
        showButtonDefault();
        mTVTransTxt.setVisibility(View.INVISIBLE);
        mSIVBack.setOnClickListener(this);
        mSIVYuanChuang.setOnClickListener(this);
        mSIVYuanChuangLock.setOnClickListener(this);
        mSIVAutoPlay.setOnClickListener(this);
        mSIVAutoPlay.setTag(Boolean.TRUE);
        mSIVSwitchSoundLock.setOnClickListener(this);
        mSIVSwitchSound.setOnClickListener(this);
        mSIVSwitchSound.setTag(Boolean.TRUE);
        mSIVSwitchAudio.setOnClickListener(this);
        mSIVSwitchAudio.setTag(Boolean.TRUE);
        mSIVBTThumbnailList.setOnClickListener(this);
        mSIVBTThumbnailList.setTag(Boolean.FALSE);
        mSIVSwitchLanguage.setOnClickListener(this);
        mSIVSwitchLanguage.setTag(Boolean.FALSE);
        viewPager.setOnClickListener(this);
        // Page count is taken before the end tile is added at the next step, so later index checks
        // compare against mTotalPage and mTotalPage - 1.
        mBookPageBeanList = mBookConfig.getImageBookPageBeanList();
        mTotalPage = mBookPageBeanList.size();
        viewPager.addOnPageChangeListener(this);
        // Keeps two pages on each side of the current one loaded in the pager.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new DubViewPagerAdapter(getChildFragmentManager(), mBookConfig, false).setPictureBookBean(mBookBean));
        mHSVThumb.setOnScrollChangeListener(new ThumbScrollListener());
        mThumbItemSpace = getResources().getDimensionPixelSize(R.dimen.dp5);
        mThumbItemWidth = getResources().getDimensionPixelSize(R.dimen.dp110);
        // One row wide enough for every real page plus the end tile. For example, 10 pages with
        // 330 px tiles and 15 px gaps gives (330 + 15) * 10 + 330 = 3780 px.
        mGVThumbnail.getLayoutParams().width = (mThumbItemWidth + mThumbItemSpace) * mTotalPage + mThumbItemWidth;
        mGVThumbnail.setNumColumns(mTotalPage + 1);
        mGVThumbnail.setColumnWidth(mThumbItemWidth);
        // The end tile is added to the config's page list after the width is computed, so the
        // adapter gets mTotalPage + 1 entries.
        mBookPageBeanList.add(mBookPageBeanList.size(), new ImageBookPageBean(R.mipmap.reading_end));
        mGVThumbnail.setAdapter(mThumbnailAdapter = new ReadingBookThumbnailAdapter(mActivity, mBookConfig.getRelativePath(), mBookPageBeanList));
        mGVThumbnail.setOnItemClickListener(this);
        mRLThumb.setOnLayoutChangeListener(this);
        mTVPageNum.setText("1/" + mTotalPage);
        // Runs the normal page-select path for the first page, which also highlights its thumbnail
        // and informs the presenter.
        onPageSelect(0);
    }

    /**
     * Click cooldown: every button except the pager clears canClick and schedules it to turn back
     * on 500 ms later. Removing pending messages first keeps only one timer. Taps on the pager
     * image skip the cooldown, so the controls can be toggled repeatedly.
     */
    @Override
    public void onClick(View v) {
        if (canClick) {
            if (v.getId() != R.id.view_pager_no_scroll) {
                canClick = false;
                handler.removeMessages(0);
                handler.sendEmptyMessageDelayed(0, 500);
            }
            switch (v.getId()) {
                case R.id.back:
                    mActivity.finish();
                    break;
                case R.id.share:
                    share();
                    break;
                case R.id.view_pager_no_scroll:
                    if (!isRecommendPage) {
                        showButtonForClickImg();
                    }
                    break;
                case R.id.siv_switch_audio:
                    setLanguageState();
                    break;
                case R.id.siv_switch_language:
                    showTransTxt();
                    break;
                case R.id.siv_switch_sound:
                    setHasSoundState();
                    break;
                // Needs a login, otherwise shows a login dialog. The next activity matches the
                // book's orientation and gets the book id as a string.
                case R.id.siv_yuan_chuang:
                    if (!getUserModule().isLogin()) {
                        if (getActivity() != null) {
                            LoginDialog loginDialog = new LoginDialog(getActivity(), null);
                            loginDialog.show();
                        }
                        return;
                    }
                    Class fragmentActivityClass;
                    if (!isLand) {
                        fragmentActivityClass = FragmentPortActivity.class;
                    } else {
                        fragmentActivityClass = FragmentLandActivity.class;
                    }
                    Intent intent = new Intent(mActivity, fragmentActivityClass);
                    intent.putExtra("bookId", mBookBean.getId() + "");
                    intent.putExtra("bookName", mBookBean.getBookName());
                    intent.putExtra("bookIcon", mBookBean.getBookIcon());
                    intent.putExtra("isLand", isLand);
                    intent.putExtra(FragmentLandActivity.EXTRA_TAG, FragmentLandActivity.TAG_YUAN_CHUANG);
                    startActivity(intent);
                    break;
                // Both lock buttons open the VIP introduction with different tag values: 5 here
                // and 2 for the sound lock.
                case R.id.siv_yuan_chuang_lock:
                    Intent intent2 = new Intent(getActivity(), VipIntroduceActivity.class);
                    intent2.putExtra("tag", 5);
                    startActivity(intent2);
                    break;
                case R.id.siv_auto_play:
                    setAutoPlayState();
                    break;
                case R.id.siv_switch_sound_lock:
                    Intent intent1 = new Intent(getActivity(), VipIntroduceActivity.class);
                    intent1.putExtra("tag", 2);
                    startActivity(intent1);
                    break;
                case R.id.siv_thumbnail_list:
                    setThumbRelAnim();
                    break;
                case R.id.da_yi_da:
                    showDaYiDa();
                    break;
                case R.id.have_a_chart:
                    showHaveAChart();
                    break;
            }
        }
    }

    /**
     * Unlike the other actions, this opens LoginActivity rather than LoginDialog when the user is
     * logged out.
     */
    private void share() {
        if (!UserModelManger.getInstance().getUserModel().isLogin()) {
            Intent intent = new Intent(mActivity, LoginActivity.class);
            startActivity(intent);
            return;
        }
        Intent intent = new Intent(mActivity, AiliaoShareActivity.class);
        ShareBean shareBean = new ShareBean(ShareBean.TYPE_SHARE_BOOK)
                .setBookId(mBookBean.getId() + "")
                .setBookName(mBookBean.getBookName())
                .setBookIcon(mBookBean.getBookIcon());
        intent.putExtra("shareBean", shareBean);
        startActivity(intent);
    }

    /**
     * Opens the generic host FragmentActivity with tag 2 and the book config. showHaveAChart uses
     * tag 1 and the book bean instead.
     */
    private void showDaYiDa() {
        if (!getUserModule().isLogin()) {
            if (getActivity() != null) {
                LoginDialog loginDialog = new LoginDialog(getActivity(), null);
                loginDialog.show();
            }
            return;
        }
        Intent intent = new Intent(mActivity, com.cyrevel.wisdom.structure.activity.FragmentActivity.class);
        intent.putExtra("tag", 2);
        intent.putExtra("data", mBookConfig);
        startActivity(intent);
    }

    private void showHaveAChart() {
        if (!getUserModule().isLogin()) {
            if (getActivity() != null) {
                LoginDialog loginDialog = new LoginDialog(getActivity(), null);
                loginDialog.show();
            }
            return;
        }
        Intent intent = new Intent(mActivity, com.cyrevel.wisdom.structure.activity.FragmentActivity.class);
        intent.putExtra("tag", 1);
        intent.putExtra("data", mBookBean);
        startActivity(intent);
    }

    /**
     * A null tag counts as shown, so the first tap hides the back button and fore view.
     * onPageScrolled also sets this tag to false when the user leaves the last page.
     */
    private void showButtonForClickImg() {
        Object tag = mSIVBack.getTag();
        boolean show = tag == null || (Boolean) tag;
        show = !show;
        mSIVBack.setTag(show);
        if (show) {
            mRootView.findViewById(R.id.fore_view).setVisibility(View.VISIBLE);
            mSIVBack.setVisibility(View.VISIBLE);
        } else {
            mRootView.findViewById(R.id.fore_view).setVisibility(View.GONE);
            mSIVBack.setVisibility(View.GONE);
        }

    }

    /**
     * Flips the translation text between visible and INVISIBLE. INVISIBLE keeps its space in the
     * layout.
     */
    private void showTransTxt() {
        boolean show = !((Boolean) mSIVSwitchLanguage.getTag());
        if (show) {
            mTVTransTxt.setVisibility(View.VISIBLE);
        } else {
            mTVTransTxt.setVisibility(View.INVISIBLE);
        }
        mSIVSwitchLanguage.setTag(show);
    }

    @Override
    public void setTransTxt(String txt) {
        mTVTransTxt.setText(txt);
    }

    /**
     * Flips the audio tag and passes the new state to the presenter. The icon stays the same.
     */
    private void setLanguageState() {
        boolean showAudio = !((Boolean) mSIVSwitchAudio.getTag());
        mPresenter.setLanguage(showAudio);
        mSIVSwitchAudio.setTag(showAudio);
    }

    /**
     * Flips the sound state, tells the presenter, and shows the "n" icon when sound is on and the
     * "s" icon when it is off.
     */
    private synchronized void setHasSoundState() {
        boolean hasSound = !((Boolean) mSIVSwitchSound.getTag());
        mPresenter.setHasSound(hasSound);
        if (hasSound) {
            mSIVSwitchSound.setImageResource(R.drawable.reading_book_audio_n);
        } else {
            mSIVSwitchSound.setImageResource(R.drawable.reading_book_audio_s);
        }
        mSIVSwitchSound.setTag(hasSound);
    }

    /**
     * Same pattern for auto play: tag true means automatic page turning and shows the auto icon,
     * false shows the hand icon.
     */
    private synchronized void setAutoPlayState() {
        boolean autoChange = !((Boolean) mSIVAutoPlay.getTag());
        mPresenter.setAutoPlay(autoChange);
        if (autoChange) {
            mSIVAutoPlay.setImageResource(R.drawable.reading_book_auto);
        } else {
            mSIVAutoPlay.setImageResource(R.drawable.reading_book_hand);
        }
        mSIVAutoPlay.setTag(autoChange);
    }

    /**
     * Tag false means collapsed, so a tap runs the in animation. onLayoutChange also rewrites this
     * tag from the panel's real position.
     */
    private void setThumbRelAnim() {
        if (canThumbClick) {
            boolean show = !((Boolean) mSIVBTThumbnailList.getTag());
            if (show) {
                mRLThumb.startAnimation(mThumbIn);
            } else {
                mRLThumb.startAnimation(mThumbOut);
            }
            mSIVBTThumbnailList.setTag(show);
        }
    }

    /**
     * Builds both animations with 140 dp panel and 40 dp button heights, then runs the out
     * animation at once so the panel starts collapsed.
     */
    private void initAnim() {
        int thumbLinHeight = getResources().getDimensionPixelSize(R.dimen.dp140);
        int thumbBTHeight = getResources().getDimensionPixelSize(R.dimen.dp40);
        mThumbIn = (TranslateAnimation) AnimationUtils.loadAnimation(mActivity, R.anim.reading_thumb_in);
        mThumbOut = (TranslateAnimation) AnimationUtils.loadAnimation(mActivity, R.anim.reading_thumb_out);
        mThumbIn.setAnimationListener(mThumbInAnimListener = new ThumbAnimListener(mRLThumb, thumbLinHeight, thumbBTHeight, true));
        mThumbOut.setAnimationListener(mThumbOutAnimListener = new ThumbAnimListener(mRLThumb, thumbLinHeight, thumbBTHeight, false));
        mRLThumb.startAnimation(mThumbOut);
    }

    private boolean isFirst = true;

    /**
     * Skips the first resume after creation. Later resumes restart the presenter, telling it
     * whether book pages (not the end screen) are showing, turn clicks back on and refresh the VIP
     * locks.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isFirst) {
            isFirst = false;
        } else {
            mPresenter.onResume(!isRecommendPage);
            isOnPause = false;
            canClick = true;
            updateVipInfo();
        }
    }

    /**
     * Only hides the locks. It never shows them again, even if VIP status has been lost.
     */
    private void updateVipInfo() {
        if (UserModelManger.getInstance().getUserModel().isVip()) {
            mSIVYuanChuangLock.setVisibility(View.GONE);
            mSIVSwitchSoundLock.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isOnPause = true;
        mPresenter.onPause();
    }

    /**
     * Records the page, then updates the text and thumbnails only for real pages while not paused.
     * The presenter and the thumbnail adapter are always told.
     */
    private void onPageSelect(int position) {
        mLastPage = mCurrentPage;
        mCurrentPage = position;
        if (mCurrentPage < mTotalPage && !isOnPause) {
            ImageBookPageBean pageBean = mBookConfig.getImageBookPageBeanList().get(position);
            String englishContent = pageBean.getEnglishContent();
            mTVTransTxt.setText(TextUtils.isEmpty(englishContent) ? "暂无翻译" : englishContent);
            // Scrolls the strip so the selected tile sits after centerPage tiles. For example,
            // with centerPage 1, 330 px tiles and 15 px gaps, index 4 scrolls to (4 - 1) * 330 +
            // (4 - 1) * 15 = 1035 px.
            if (position <= centerPage) {
                mHSVThumb.scrollTo(0, 0);
            } else {
                mHSVThumb.scrollTo((mThumbItemWidth * (position - centerPage) + (position - centerPage) * mThumbItemSpace), 0);
            }
            // Shows a one-based page number, for example 3/10 for index 2 of a 10-page book.
            mTVPageNum.setText((position == mTotalPage ? position : position + 1) + "/" + mTotalPage);
            setTransTxt(pageBean.getContent());
        }
        mPresenter.onPageSelect(position);
        mThumbnailAdapter.onClick(position);
    }

    /**
     * A real page tile highlights itself and moves the pager. The end tile skips the pager and
     * goes straight to the end screen.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position != mTotalPage) {
            mThumbnailAdapter.onClick(position);
            viewPager.setCurrentItem(position);
        } else {
            // Marks the end tile as current. After the end tile is appended, it is the last entry,
            // at index mTotalPage, for example 10 for a 10-page book.
            mCurrentPage = mBookPageBeanList.size() - 1;
            mPresenter.setCurrentPage(mCurrentPage);
            jumpSharePage();
        }
    }

    @Override
    public void onSetNextPage(int nextPage) {
        viewPager.setCurrentItem(nextPage);
    }

    @Override
    public void showEyeProtect() {
        Intent intent = new Intent(mActivity, com.cyrevel.wisdom.structure.activity.FragmentActivity.class);
        intent.putExtra("tag", 3);
        startActivityForResult(intent, REQUEST_FOR_EYE_PROTECT);
    }

    /**
     * A panel bottom at or above mScreenHeight means fully open, so the tag becomes true and the
     * next tap collapses it.
     */
    @Override
    public void onLayoutChange(boolean changed, int left, int top, int right, int bottom) {
        if (changed) {
            if (bottom <= mScreenHeight) {
                mSIVBTThumbnailList.setTag(true);
            } else {
                mSIVBTThumbnailList.setTag(false);
            }
        }
    }

    /**
     * Sum of positionOffsetPixels during one scroll, reset at idle. Zero at idle on the last real
     * page means the user pushed past the end without moving.
     */
    int total = 0;

    /**
     * Moving off the last real page shows the back button, hides the fore view and snaps without
     * animation. Under half way goes to the end index, otherwise it stays. For example, with 10
     * pages, position 9 at offset 0.3 jumps to item 10.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (position == mTotalPage - 1) {
            if (positionOffset > 0) {
                mRootView.findViewById(R.id.fore_view).setVisibility(View.GONE);
                mSIVBack.setVisibility(View.VISIBLE);
                mSIVBack.setTag(false);
                if (positionOffset < 0.5) {
                    viewPager.setCurrentItem(position + 1, false);
                } else {
                    viewPager.setCurrentItem(position, false);
                }
            }
        }
        total += positionOffsetPixels;
    }

    /**
     * The last real page and the end index are skipped here and handled in
     * onPageScrollStateChanged once the pager is idle.
     */
    @Override
    public void onPageSelected(int position) {
        if (position == mTotalPage || position == mTotalPage - 1) {
            return;
        }
        onPageSelect(position);
        canClick = true;
    }

    /**
     * At idle: a drag of zero pixels on the last real page opens the end screen, and landing on
     * either of the last two indices is selected here because onPageSelected skipped it. Clicks
     * turn back on at idle and are blocked while dragging or settling.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            if (total == 0 && mCurrentPage == mTotalPage - 1) {//去分享页
                jumpSharePage();
            }
            total = 0;
            int currentItem = viewPager.getCurrentItem();
            if (currentItem != mCurrentPage) {
                if (currentItem == mTotalPage || currentItem == mTotalPage - 1) {//分享页和往后翻的最后一页
                    onPageSelect(currentItem);
                    canClick = true;
                }
            }
            canClick = true;
        } else {
            canClick = false;
        }
    }

    ReadLastPageFragment readLastPageFragment;

    /**
     * Shows the end screen once per visit. Portrait books rotate to landscape for it. The child
     * fragment is created only once and reused, but the presenter is told the book is finished
     * every time.
     */
    @Override
    public void jumpSharePage() {
        if (isRecommendPage) {
            return;
        }
        if (!isLand) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        isRecommendPage = true;
        findViewById(R.id.frameLayout2).setVisibility(View.VISIBLE);
        if (readLastPageFragment == null) {
            readLastPageFragment = ReadLastPageFragment.newInstance();
            readLastPageFragment.setData(mBookConfig, mBookBean);
            readLastPageFragment.setOnBackToLastPageListener(new ReadLastPageFragment.BackToLastPageListener() {
                @Override
                public void onBack() {
                    // onPageSelected skips this index, so the page is selected by hand when the
                    // presenter still points at it. The screen then goes back to portrait for
                    // portrait books.
                    viewPager.setCurrentItem(mTotalPage - 1);
                    int currentPage = mPresenter.getCurrentPage();
                    if (currentPage == mTotalPage - 1) {
                        onPageSelect(currentPage);
                    }
                    isRecommendPage = false;
                    findViewById(R.id.frameLayout2).setVisibility(View.GONE);
                    if (!isLand) {
                        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                }
            });
            readLastPageFragment.setReadingBookFragmentListener(new HaveAChatFragment.ReadingBookFragmentListener() {
                @Override
                public void onFragmentClose() {
                    getActivity().finish();
                }
            });
            // Added to the back stack, so the child fragment manager can pop it.
            getChildFragmentManager().beginTransaction()
                    .add(R.id.frameLayout2, readLastPageFragment)
                    .addToBackStack(null)
                    .commit();
        }
        mPresenter.playReadComplete();
        mPresenter.readOverBook();

    }

    private boolean isLand;

    /**
     * Back finishes the whole host activity, including while the end screen is shown.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                mActivity.finish();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Lets the presenter release what it holds when the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_FOR_EYE_PROTECT:
                    mPresenter.initEyeProtectClock();
                    break;
            }
        }
    }

    /**
     * The animations are built here because their listeners need mRLThumb, which findView sets.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        initAnim();
    }

    /**
     * A TranslateAnimation only moves what is drawn, so when the animation ends this lays out the
     * panel at its final position and clears the animation. The in position is mScreenHeight - 140
     * dp to mScreenHeight. The out position leaves only the 40 dp button strip on screen: with
     * 1080, 420 and 120 px, in is 660 to 1080 and out is 960 to 1380.
     */
    private class ThumbAnimListener implements Animation.AnimationListener {

        private View view;
        private boolean in;
        private int thumbLinHeight;
        private int thumbBTHeight;

        public ThumbAnimListener(View view, int thumbLinHeight, int thumbBTHeight, boolean in) {
            this.view = view;
            this.in = in;
            this.thumbLinHeight = thumbLinHeight;
            this.thumbBTHeight = thumbBTHeight;
        }

        @Override
        public void onAnimationStart(Animation animation) {
            canThumbClick = false;
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            initLayout();
        }

        public void initLayout() {
            if (in) {
                view.layout(view.getLeft(), mScreenHeight - thumbLinHeight, view.getRight(), mScreenHeight);
            } else {
                view.layout(view.getLeft(), mScreenHeight - thumbBTHeight, view.getRight(), mScreenHeight + thumbLinHeight - thumbBTHeight);
            }
            view.clearAnimation();
            canThumbClick = true;
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

    /**
     * Both the start and the stop of a thumbnail strip scroll call resetAutoPlay on the presenter.
     * Position changes during the scroll are ignored.
     */
    private class ThumbScrollListener implements HorizontalScrollView.OnScrollChangeListener {

        @Override
        public void onScrollStart() {
            mPresenter.resetAutoPlay();
        }

        @Override
        public void onScrollStopped() {
            mPresenter.resetAutoPlay();
        }

        @Override
        public void onScrollChange(HorizontalScrollView scrollView, int x, int y, int oldX, int oldY) {
        }
    }

}
