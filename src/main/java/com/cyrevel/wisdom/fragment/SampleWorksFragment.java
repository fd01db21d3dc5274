package com.cyrevel.wisdom.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.waterfairy.utils.ToastUtils;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.application.BaseFragment;
import com.cyrevel.wisdom.bean.SampleBean;
import com.cyrevel.wisdom.bean.SampleInforBean;
import com.cyrevel.wisdom.bean.SamplePeiyinBean;
import com.cyrevel.wisdom.config.RetrofitConfig;
import com.cyrevel.wisdom.event.SuccessDeleteEvent;
import com.cyrevel.wisdom.presenter.SampleReelsPresenter;
import com.cyrevel.wisdom.read.R;
import com.cyrevel.wisdom.structure.read.fragment.ReadShowYuanChuangDetailFragment;
import com.cyrevel.wisdom.structure.user.UserModelManger;
import com.cyrevel.wisdom.structure.user.bean.MyZuoPinBean;
import com.cyrevel.wisdom.structure.user.model.SampleReelsListModel;
import com.cyrevel.wisdom.structure.user.presenter.SampleReelsListPresenterListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * 作品集（SampleReelsActivity）的一页：一类作品的列表，放在作品集的 sample_fragment 里。
 * 编和画两页就是这个类；讲、演、拍、配音各是它的子类（SampleJiangFragment、SampleYanFragment、
 * SamplePaiFragment、SamplePeiyinFragment），配音页换了查询、删除和打开。
 * <p>
 * Arguments: "pos", the kind of work (0 编 … 4 拍, 5 配音); "teacher", a teacher's view of the class
 * works, with "studentId", "bookId" and "bookName" once the teacher has picked a student and a
 * book. Without "teacher" it lists the logged-in reader's own works (SampleReelsPresenter:
 * center/queryDataList by kind); in edit state a tap deletes the work (user/deleteData) and
 * SuccessDeleteEvent reloads the list, otherwise a tap opens the work
 * (ReadShowYuanChuangDetailFragment) over the list, in the activity's fragment_reading_sample_module.
 * The teacher's view lists the student's works on the book (SampleReelsListModel) and shows the
 * teacher's score of the kind in the activity's sample_score; saveScore changes it.
 */
public class SampleWorksFragment extends BaseFragment implements SampleReelsListPresenterListener {
    private static final String[] MODE_TYPES = {RetrofitConfig.textType, RetrofitConfig.audioType,
            RetrofitConfig.imageType, RetrofitConfig.videoType, RetrofitConfig.photoType};
    private static final String[] MODE_NAMES = {"编", "讲", "画", "演", "拍"};

    @BindView(R.id.wo_bian_recyclerview)
    RecyclerView woBianRecyclerview;

    protected int pos;
    protected boolean isTeacherView;
    protected String userId;
    protected String studentId;
    protected String bookId;
    private String bookName;
    private boolean editState;
    private final List<MyZuoPinBean> works = new ArrayList<>();
    private final BaseQuickAdapter<MyZuoPinBean, BaseViewHolder> adapter = new BaseQuickAdapter<MyZuoPinBean, BaseViewHolder>(R.layout.item_yuan_chuang, works) {
        @Override
        protected void convert(BaseViewHolder helper, MyZuoPinBean item) {
            ((TextView) helper.getView(R.id.yuan_chuang_item_title)).setText(TextUtils.isEmpty(item.getBookName())
                    ? item.getTitle() : item.getTitle() + " 《" + item.getBookName() + "》");
            ((TextView) helper.getView(R.id.yuan_chuang_item_time)).setText(editState ? "点击删除" : item.getCreateTime());
        }
    };
    private TextView mTVEmpty;
    private TextView mTVScore;
    protected SampleReelsPresenter sampleReelsPresenter;
    protected SampleReelsListModel sampleReelsListModel;
    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sample_works, container, false);
        unbinder = ButterKnife.bind(this, view);
        Bundle bundle = getArguments();
        pos = bundle.getInt("pos");
        isTeacherView = bundle.getBoolean("teacher");
        studentId = bundle.getString("studentId");
        bookId = bundle.getString("bookId");
        bookName = bundle.getString("bookName");
        userId = UserModelManger.getInstance().getUserId();
        mTVEmpty = (TextView) view.findViewById(R.id.sample_empty);
        mTVScore = (TextView) getActivity().findViewById(R.id.sample_score);
        if (isTeacherView) {
            sampleReelsListModel = new SampleReelsListModel(this);
        } else {
            sampleReelsPresenter = new SampleReelsPresenter((BaseActivity) getActivity());
        }
        woBianRecyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                MyZuoPinBean work = works.get(position);
                if (editState) {
                    delete(work);
                } else {
                    open(work, position);
                }
            }
        });
        woBianRecyclerview.setAdapter(adapter);
        EventBus.getDefault().register(this);
        load();
        return view;
    }

    /**
     * The edit button of the activity: a tap then deletes the work instead of opening it.
     */
    public void setEditState(boolean editState) {
        this.editState = editState;
        adapter.notifyDataSetChanged();
    }

    /**
     * Asks for the works of this page; a teacher's view asks once a student and a book are picked.
     */
    protected void load() {
        if (!isTeacherView) {
            sampleReelsPresenter.queryYuanChuangInfo(userId, MODE_TYPES[pos], pos);
        } else if (studentId != null && bookId != null) {
            sampleReelsListModel.queryDataFromType(userId, studentId, bookId, MODE_TYPES[pos], pos);
        }
    }

    protected void delete(MyZuoPinBean work) {
        sampleReelsPresenter.deleteMyWork(userId, work.getId() + "");
    }

    protected void open(MyZuoPinBean work, int position) {
        ReadShowYuanChuangDetailFragment detailFragment = ReadShowYuanChuangDetailFragment.newInstance(false, userId,
                MODE_TYPES[pos], position, pos + 1, work, work.getBookName(), isTeacherView ? 2 : 1);
        detailFragment.setOnDeleteListener(new ReadShowYuanChuangDetailFragment.OnDeleteListener() {
            @Override
            public void onDelete(int position) {
                load();
            }
        });
        getFragmentManager().beginTransaction().add(R.id.fragment_reading_sample_module, detailFragment)
                .addToBackStack(null).commitAllowingStateLoss();
    }

    /**
     * The teacher gives the student's works of this kind on the book a score.
     */
    public void saveScore(int score) {
        sampleReelsListModel.saveScore(userId, studentId, bookId, MODE_TYPES[pos], score);
    }

    /**
     * Shows the works got for this page, and the score line where scoreText is not null; a reply that
     * comes after another page has taken this one's place is dropped.
     */
    protected void showWorks(List<MyZuoPinBean> list, String scoreText) {
        if (!isAdded()) {
            return;
        }
        works.clear();
        works.addAll(list);
        adapter.notifyDataSetChanged();
        mTVEmpty.setVisibility(works.isEmpty() ? View.VISIBLE : View.GONE);
        if (scoreText != null) {
            mTVScore.setText(scoreText);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SampleInforBean sampleInforBean) {
        if (sampleInforBean.getWhat() == pos && sampleInforBean.getSampleBeanList() != null) {
            List<MyZuoPinBean> list = new ArrayList<>();
            for (SampleBean sampleBean : sampleInforBean.getSampleBeanList()) {
                MyZuoPinBean work = new MyZuoPinBean();
                work.setId(sampleBean.getId());
                work.setBookId(sampleBean.getBookId());
                work.setTitle(sampleBean.getTitle());
                work.setContent(sampleBean.getContent());
                work.setModeType(sampleBean.getModeType());
                work.setCreateTime(sampleBean.getCreateTime());
                list.add(work);
            }
            showWorks(list, null);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SuccessDeleteEvent successDeleteEvent) {
        load();
    }

    @Override
    public void onGetTypeData(ArrayList<MyZuoPinBean> list, int score, int pos) {
        List<MyZuoPinBean> shown = new ArrayList<>();
        if (list != null) {
            for (MyZuoPinBean work : list) {
                work.setBookName(bookName);
                shown.add(work);
            }
        }
        showWorks(shown, MODE_NAMES[pos] + "的评分：" + (score > 0 ? score + "分" : "未评分"));
    }

    /**
     * Only the dubbings' page (SamplePeiyinFragment) asks for dubbings.
     */
    @Override
    public void onGetPeiYinListSuccess(ArrayList<SamplePeiyinBean> list, int pos) {
    }

    @Override
    public void onGetDataError(int pos) {
        showWorks(new ArrayList<MyZuoPinBean>(), null);
    }

    @Override
    public void onSaveScoreSuccess() {
        ToastUtils.show("打分成功");
        load();
    }

    @Override
    public void onSaveScoreError() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
    }
}
