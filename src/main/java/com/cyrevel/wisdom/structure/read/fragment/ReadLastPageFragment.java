/*
 * Shows the end-of-book page: wires its buttons, loads recommended books into a two-column grid,
 * and reacts to clicks, a rightward swipe and screen-width changes. setData must be called before
 * the view is created, because initView and initData both read bookConfigBean. Button clicks are
 * throttled by canClick, which the shared handler turns back on 500 ms after each accepted click.
 * Tapping a recommendation opens that book's intro screen and finishes the host activity with
 * RESULT_OK. A swipe on touch_lin pops the child back stack and notifies BackToLastPageListener,
 * and a width change rebuilds the whole content view.
 */
package com.cyrevel.wisdom.structure.read.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.waterfairy.widget.SizeChangeView;
import com.cyrevel.wisdom.adapter.PictureBookLinearAdapter;
import com.cyrevel.wisdom.adapter.RecycleCommonAdapter;
import com.cyrevel.wisdom.bean.ImageBookConfigBean;
import com.cyrevel.wisdom.bean.PictureBookBean;
import com.cyrevel.wisdom.fragment.HaveAChatFragment;
import com.cyrevel.wisdom.read.LoginActivity;
import com.cyrevel.wisdom.read.R;
import com.cyrevel.wisdom.structure.activity.FragmentActivity;
import com.cyrevel.wisdom.structure.http.BaseCallback;
import com.cyrevel.wisdom.structure.http.RetrofitRequest;
import com.cyrevel.wisdom.structure.http.response.BaseResponse;
import com.cyrevel.wisdom.structure.pay.VipIntroduceActivity;
import com.cyrevel.wisdom.structure.picturebook.activity.IntroduceBookGZLActivity;
import com.cyrevel.wisdom.structure.practice.DaYiDaActivity;
import com.cyrevel.wisdom.structure.share.bean.ShareBean;
import com.cyrevel.wisdom.structure.user.UserModelManger;
import com.cyrevel.wisdom.structure.utils.VipUtils;
import com.cyrevel.wisdom.structure.utils.zuopin.ShareTool;
import com.cyrevel.wisdom.structure.widget.MyRelativeLayout;
import com.cyrevel.wisdom.structure.widget.ScaleImageView;

import java.util.ArrayList;

public class ReadLastPageFragment extends Fragment implements View.OnClickListener, SizeChangeView.OnScreenSizeChangListener, View.OnTouchListener {

    /**
     * Set through setData; supplies the book id for the recommendation query, the exercise flag,
     * the share details and the extra passed to DaYiDaActivity.
     */
    private ImageBookConfigBean bookConfigBean;
    /**
     * Only used as the "data" extra passed to FragmentActivity in showHaveAChart.
     */
    private PictureBookBean pictureBookBean;
    private ImageView mIVReadOver;
    private RecyclerView recommendRecyclerView;
    private MyRelativeLayout rootContentView;
    /**
     * Last width reported by SizeChangeView, 0 until the first report; onChange compares against
     * it to detect a real change.
     */
    private int width;
    private int height;
    private BackToLastPageListener backToLastPageListener;
    /**
     * Click gate: onClick sets it false, and the handler below sets it back to true.
     */
    private boolean canClick = true;
    /**
     * The no-argument Handler binds to the looper of the thread that creates the fragment; any
     * message it receives re-enables clicks.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            canClick = true;
        }
    };

    /**
     * Takes no arguments, so the book data has to be supplied afterwards through setData.
     */
    public static ReadLastPageFragment newInstance() {
        return new ReadLastPageFragment();
    }


    @android.support.annotation.Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated layout sits inside this wrapper so freshView can swap the content without
        // replacing the view the fragment returned.
        rootContentView = new MyRelativeLayout(getActivity());
        // Inflating with a null parent means the layout root's own layout params are not applied.
        mRootView = LayoutInflater.from(getActivity()).inflate(R.layout.activity_read_recommend_gzl, null, false);
        rootContentView.addView(mRootView);
        return rootContentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run first because it creates recommendRecyclerView, which the request
        // callback in initData fills.
        initView();
        initData();
    }


    /**
     * Rebuilds the page after a width change by inflating the activity_read_recommend layout into
     * the same wrapper, then rewiring the views and reloading the recommendations.
     */
    private void freshView() {
        rootContentView.removeAllViews();
        mRootView = LayoutInflater.from(getActivity()).inflate(R.layout.activity_read_recommend, null, false);
        rootContentView.addView(mRootView);
        initView();
        initData();
    }

    private void initData() {
        // Clears the static share content before the recommendations are loaded.
        ShareTool.content = "";
        String userId = UserModelManger.getInstance().getUserModel().getUserId();
        // Asks for books recommended for this user and the current book id; onFailed does nothing,
        // so on failure the grid simply stays empty.
        RetrofitRequest.getInstance().getNormalRetrofit()
                .queryRecommendBookList(userId, bookConfigBean.getId())
                .enqueue(new BaseCallback<BaseResponse<PictureBookBean>>(false) {
                    @Override
                    public void onSuccess(BaseResponse<PictureBookBean> response) {
                        // The grid only exists after initView has run.
                        if (recommendRecyclerView != null) {
                            // The list is captured so that the item-click position indexes the
                            // same list the adapter shows.
                            final ArrayList<PictureBookBean> pictureBookBeans = response.getList();
                            recommendRecyclerView.setAdapter(new PictureBookLinearAdapter(getActivity(), response.getList()).setOnItemClickListener(new RecycleCommonAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    // Opens the chosen book and then finishes the host right away;
                                    // the delayed finish scheduled inside jumpReadBookActivity
                                    // rechecks getActivity() before using it.
                                    jumpReadBookActivity(pictureBookBeans.get(position));
                                    if (getActivity() != null) {
                                        getActivity().setResult(Activity.RESULT_OK);
                                        getActivity().finish();
                                    }
                                }
                            }));
                        }
                    }

                    @Override
                    public void onFailed(int code, String msg) {

                    }
                });
    }


    /**
     * Starts the intro screen for the chosen book, then uses a local handler to set RESULT_OK and
     * finish the host 500 ms later, if the fragment is still attached.
     */
    private void jumpReadBookActivity(PictureBookBean pictureBookBean) {
        IntroduceBookGZLActivity.openActivity(getActivity(), pictureBookBean.getId());
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (getActivity() != null) {
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                }
            }
        };
        handler.sendEmptyMessageDelayed(0, 500);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private View mRootView;

    /**
     * Needs mRootView and bookConfigBean to be set already, so it can only run after inflation and
     * setData.
     */
    private void initView() {
        daYiDa = (ScaleImageView) mRootView.findViewById(R.id.da_yi_da);
        haveAChart = (ScaleImageView) mRootView.findViewById(R.id.have_a_chart);
        relDaYida = (RelativeLayout) mRootView.findViewById(R.id.rel_da_yi_da);
        mRootView.findViewById(R.id.touch_lin).setOnTouchListener(this);
        mRootView.findViewById(R.id.back).setOnClickListener(this);
        mRootView.findViewById(R.id.share).setOnClickListener(this);

        // The daYiDa section shows only when getHasExercise() returns exactly 1; for any other
        // value it is hidden and daYiDa gets no click listener.
        if (bookConfigBean.getHasExercise() != 1) {//没有大一大
            relDaYida.setVisibility(View.GONE);
        } else {
            relDaYida.setVisibility(View.VISIBLE);
            daYiDa.setOnClickListener(this);
        }

        haveAChart.setVisibility(View.VISIBLE);
        haveAChart.setOnClickListener(this);

        recommendRecyclerView = (RecyclerView) mRootView.findViewById(R.id.recycler_view);
        // Recommendations are laid out two per row.
        recommendRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        SizeChangeView sizeChangeView = (SizeChangeView) mRootView.findViewById(R.id.size_change_view);
        // Size changes are reported to onChange.
        sizeChangeView.setOnScreenSizeChangListener(this);
    }

    /**
     * Returns this so it can be chained after newInstance; it must be called before onViewCreated.
     */
    public ReadLastPageFragment setData(ImageBookConfigBean bookConfigBean, PictureBookBean pictureBookBean) {
        this.bookConfigBean = bookConfigBean;
        this.pictureBookBean = pictureBookBean;
        return this;
    }


    ScaleImageView daYiDa;
    ScaleImageView haveAChart;
    RelativeLayout relDaYida;

    /**
     * Throttling: the first click clears canClick and schedules the re-enable message 500 ms
     * later, and removeMessages drops any earlier pending one. A click inside that window is
     * ignored, including after an early return when checkLogin fails.
     */
    @Override
    public void onClick(View v) {
        if (!canClick) return;
        canClick = false;
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, 500);
        switch (v.getId()) {
            case R.id.da_yi_da:
                if (!VipUtils.checkLogin(getActivity())) {
                    return;
                }
                showDaYiDa();
                break;
            // Opens the VIP introduction screen with tag 6.
            case R.id.da_yi_da_lock:
                Intent intent = new Intent(getActivity(), VipIntroduceActivity.class);
                intent.putExtra("tag", 6);
                startActivity(intent);
                break;
            case R.id.have_a_chart:
                if (!VipUtils.checkLogin(getActivity())) {
                    return;
                }
                showHaveAChart();

                break;
            // Closing is left to the listener; nothing happens if none is set.
            case R.id.back:
                if (readingBookFragmentListener != null) {
                    readingBookFragmentListener.onFragmentClose();
                }
                break;
            case R.id.share:
                if (!VipUtils.checkLogin(getActivity())) {
                    return;
                }
                share();
                break;
        }
    }

    /**
     * Checks the login flag again and sends the user to LoginActivity if they are not logged in;
     * otherwise it shares the current book using its id as a string, its name and its icon.
     */
    private void share() {
        if (!UserModelManger.getInstance().getUserModel().isLogin()) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
            return;
        }
        ShareBean shareBean = new ShareBean(ShareBean.TYPE_SHARE_BOOK)
                .setBookId(bookConfigBean.getId() + "")
                .setBookName(bookConfigBean.getBookName())
                .setBookIcon(bookConfigBean.getBookIcon());
        new ShareTool(true).share(getActivity(), true, shareBean, new ShareTool.ShareListener() {
            @Override
            public void onShare(boolean isSuccess) {

            }
        });
    }

    /**
     * Opens DaYiDaActivity with tag 2 and the current book config.
     */
    private void showDaYiDa() {
        Intent intent = new Intent(getActivity(), DaYiDaActivity.class);
        intent.putExtra("tag", 2);
        intent.putExtra("data", bookConfigBean);
        startActivity(intent);
    }

    /**
     * Opens FragmentActivity with tag 1 and the current picture book.
     */
    private void showHaveAChart() {
        Intent intent = new Intent(getActivity(), FragmentActivity.class);
        intent.putExtra("tag", 1);
        intent.putExtra("data", pictureBookBean);
        startActivity(intent);
    }

    /**
     * The first report, while the stored width is 0, is only recorded; later, a different width
     * rebuilds the view. Example: 0 then 1080 just stores 1080; 1080 then 1920 calls freshView.
     * Height is ignored.
     */
    @Override
    public void onChange(int width, int height) {
        if (this.width != 0 && width != this.width) {
            freshView();
        }
        this.width = width;
    }


    /**
     * Receives the close request from the back button.
     */
    private HaveAChatFragment.ReadingBookFragmentListener readingBookFragmentListener;

    public void setReadingBookFragmentListener(HaveAChatFragment.ReadingBookFragmentListener readingBookFragmentListener) {
        this.readingBookFragmentListener = readingBookFragmentListener;
    }

    /**
     * X position of the last ACTION_DOWN on touch_lin.
     */
    int startX;

    /**
     * Returns true for every event, so touch_lin consumes the whole gesture. Example: down at
     * x=100 and up at x=115 moves 15 px, which is over 10, so it counts as a back swipe; a
     * leftward move or a move of 10 px or less does nothing.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            startX = (int) event.getX();
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            if (event.getX() - startX > 10) {
                // A null name with POP_BACK_STACK_INCLUSIVE pops every entry of the child back
                // stack.
                getChildFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                if (backToLastPageListener != null) {
                    backToLastPageListener.onBack();
                }
            }
            return true;
        }
        return true;
    }

    /**
     * Notified after a back swipe on the last page.
     */
    public interface BackToLastPageListener {
        void onBack();
    }

    public void setOnBackToLastPageListener(BackToLastPageListener backToLastPageListener) {
        this.backToLastPageListener = backToLastPageListener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
