package com.cyrevel.wisdom.read;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.waterfairy.utils.ToastUtils;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.bean.SampleBean;
import com.cyrevel.wisdom.bean.SampleInforBean;
import com.cyrevel.wisdom.bean.SamplePeiyinBean;
import com.cyrevel.wisdom.config.RetrofitConfig;
import com.cyrevel.wisdom.event.SuccessDeleteEvent;
import com.cyrevel.wisdom.presenter.SampleReelsPresenter;
import com.cyrevel.wisdom.structure.read.fragment.ReadShowYuanChuangDetailFragment;
import com.cyrevel.wisdom.structure.user.UserModelManger;
import com.cyrevel.wisdom.structure.user.bean.MyZuoPinBean;
import com.cyrevel.wisdom.structure.user.bean.StudentInfoBean;
import com.cyrevel.wisdom.structure.user.bean.TeacherClassBean;
import com.cyrevel.wisdom.structure.user.bean.WorkBookBean;
import com.cyrevel.wisdom.structure.user.model.SampleReelsListModel;
import com.cyrevel.wisdom.structure.user.model.SelectBookForSampleReelsModel;
import com.cyrevel.wisdom.structure.user.model.SelectBookModel;
import com.cyrevel.wisdom.structure.user.presenter.SampleReelsListPresenterListener;
import com.cyrevel.wisdom.structure.user.presenter.SelectBookForSampleReelsPresenterListener;
import com.cyrevel.wisdom.structure.user.presenter.SelectBookPresenterListener;
import com.zhy.android.percent.support.PercentFrameLayout;
import com.zhy.android.percent.support.PercentLinearLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

/**
 * 作品集：一个读者的作品，按类分页（编、讲、画、演、拍、配音）。
 * <p>
 * Extra "type" 1 (the default) shows the logged-in reader's own works on every book
 * (SampleReelsPresenter: center/queryDataList by kind, center/queryWorkList for the dubbings);
 * the edit button turns on deleting, where a tap deletes the work (user/deleteData or
 * center/deleteStudentRecord) and SuccessDeleteEvent reloads the page. Without edit, a tap opens
 * the work (ReadShowYuanChuangDetailFragment) over the list.
 * <p>
 * Extra "type" 2 is a teacher's view of the class works: the teacher picks one of the classes
 * (user/getTeacherClass), then a student of it (user/getStudentsByClassId) and one of the books
 * the class made works on (center/queryUserWorkBookList); the page then shows that student's
 * works on that book (SampleReelsListModel) with the teacher's score, which a tap on a score
 * changes (user/saveBookScore).
 */
public class SampleReelsActivity extends BaseActivity implements SampleReelsListPresenterListener,
        SelectBookForSampleReelsPresenterListener, SelectBookPresenterListener, FragmentManager.OnBackStackChangedListener {
    private static final String[] MODE_TYPES = {RetrofitConfig.textType, RetrofitConfig.audioType,
            RetrofitConfig.imageType, RetrofitConfig.videoType, RetrofitConfig.photoType};
    private static final String[] MODE_NAMES = {"编", "讲", "画", "演", "拍", "配音"};
    private static final int POS_PEIYIN = 5;
    private static final int[] SCORES = {60, 70, 80, 90, 100};

    @BindView(R.id.sample_bian)
    ImageView sampleBian;
    @BindView(R.id.sample_jiang)
    ImageView sampleJiang;
    @BindView(R.id.sample_hua)
    ImageView sampleHua;
    @BindView(R.id.sample_yan)
    ImageView sampleYan;
    @BindView(R.id.sample_pai)
    ImageView samplePai;
    @BindView(R.id.sample_peiyin)
    ImageView samplePeiyin;
    @BindView(R.id.moduler_list)
    PercentLinearLayout modulerList;
    @BindView(R.id.sample_title)
    TextView sampleTitle;
    @BindView(R.id.sample_fragment)
    FrameLayout sampleFragment;
    @BindView(R.id.fragment_reading_sample_module)
    PercentFrameLayout fragmentReadingSampleModule;
    @BindView(R.id.reading_sample_close)
    ImageView readingSampleClose;
    @BindView(R.id.edit_state)
    ImageView editStateImage;

    private boolean isTeacherView;
    private String userId;
    private int pos;
    private boolean editState;
    private final List<MyZuoPinBean> works = new ArrayList<>();
    private BaseQuickAdapter<MyZuoPinBean, BaseViewHolder> adapter;
    private TextView mTVEmpty;
    private TextView mTVScore;
    private SampleReelsPresenter sampleReelsPresenter;
    private SampleReelsListModel sampleReelsListModel;
    private SelectBookForSampleReelsModel selectClassModel;
    private SelectBookModel selectBookModel;
    private TeacherClassBean checkedClass;
    private StudentInfoBean checkedStudent;
    private WorkBookBean checkedBook;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sample_reels);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        getSupportFragmentManager().addOnBackStackChangedListener(this);
        isTeacherView = getIntent().getIntExtra("type", 1) == 2;
        userId = UserModelManger.getInstance().getUserId();
        mTVEmpty = (TextView) findViewById(R.id.sample_empty);
        mTVScore = (TextView) findViewById(R.id.sample_score);
        initList();
        editStateImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SampleReelsActivity.this.onClick(view);
            }
        });
        if (isTeacherView) {
            sampleTitle.setText("班级作品");
            editStateImage.setVisibility(View.GONE);
            findViewById(R.id.sample_edit_text).setVisibility(View.GONE);
            findViewById(R.id.sample_teacher_choice).setVisibility(View.VISIBLE);
            initScoreBar();
            sampleReelsListModel = new SampleReelsListModel(this);
            selectBookModel = new SelectBookModel(this);
            selectClassModel = new SelectBookForSampleReelsModel(this);
            selectClassModel.queryClass(userId);
        } else {
            sampleTitle.setText("我的作品");
            sampleReelsPresenter = new SampleReelsPresenter(this);
            sampleReelsPresenter.setOnPeiyinDataListner(new SampleReelsPresenter.OnPeiyinDataListner() {
                @Override
                public void onSuccess(List<SamplePeiyinBean> samplePeiyinBean) {
                    if (pos == POS_PEIYIN) {
                        showWorks(fromPeiyin(samplePeiyinBean));
                    }
                }

                @Override
                public void onFailed(String message) {
                    ToastUtils.show(message);
                }
            });
        }
        selectPos(0);
    }

    private void initList() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.sample_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BaseQuickAdapter<MyZuoPinBean, BaseViewHolder>(R.layout.item_yuan_chuang, works) {
            @Override
            protected void convert(BaseViewHolder helper, MyZuoPinBean item) {
                ((TextView) helper.getView(R.id.yuan_chuang_item_title)).setText(TextUtils.isEmpty(item.getBookName())
                        ? item.getTitle() : item.getTitle() + " 《" + item.getBookName() + "》");
                ((TextView) helper.getView(R.id.yuan_chuang_item_time)).setText(editState ? "点击删除" : item.getCreateTime());
            }
        };
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                onWorkClick(position);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @OnClick({R.id.sample_bian, R.id.sample_jiang, R.id.sample_hua, R.id.sample_yan, R.id.sample_pai, R.id.sample_peiyin, R.id.reading_sample_close})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sample_bian:
                selectPos(0);
                break;
            case R.id.sample_jiang:
                selectPos(1);
                break;
            case R.id.sample_hua:
                selectPos(2);
                break;
            case R.id.sample_yan:
                selectPos(3);
                break;
            case R.id.sample_pai:
                selectPos(4);
                break;
            case R.id.sample_peiyin:
                selectPos(POS_PEIYIN);
                break;
            case R.id.reading_sample_close:
                finish();
                break;
            case R.id.edit_state:
                editState = !editState;
                editStateImage.setSelected(editState);
                ((TextView) findViewById(R.id.sample_edit_text)).setText(editState ? "完成" : "编辑");
                adapter.notifyDataSetChanged();
                break;
        }
    }

    private void selectPos(int pos) {
        this.pos = pos;
        ImageView[] tabs = {sampleBian, sampleJiang, sampleHua, sampleYan, samplePai, samplePeiyin};
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == pos);
        }
        works.clear();
        adapter.notifyDataSetChanged();
        load();
    }

    /**
     * Asks for the works of the page shown.
     */
    private void load() {
        if (isTeacherView) {
            if (checkedStudent == null || checkedBook == null) {
                return;
            }
            String studentId = checkedStudent.getUserId() + "";
            if (pos == POS_PEIYIN) {
                sampleReelsListModel.queryMyWork(userId, checkedBook.getId(), studentId, pos);
            } else {
                sampleReelsListModel.queryDataFromType(userId, studentId, checkedBook.getId(), MODE_TYPES[pos], pos);
            }
        } else if (pos == POS_PEIYIN) {
            sampleReelsPresenter.queryPeiyin(userId);
        } else {
            sampleReelsPresenter.queryYuanChuangInfo(userId, MODE_TYPES[pos], pos);
        }
    }

    private void showWorks(List<MyZuoPinBean> list) {
        works.clear();
        works.addAll(list);
        adapter.notifyDataSetChanged();
        mTVEmpty.setVisibility(works.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void onWorkClick(int position) {
        MyZuoPinBean work = works.get(position);
        if (editState) {
            if (pos == POS_PEIYIN) {
                sampleReelsPresenter.deleteMyPeiYinWork(userId, work.getId() + "");
            } else {
                sampleReelsPresenter.deleteMyWork(userId, work.getId() + "");
            }
            return;
        }
        if (pos == POS_PEIYIN) {
            // ListenDubActivity takes the work itself under this key (its book and id)
            Intent intent = new Intent(this, ListenDubActivity.class);
            intent.putExtra("SamplePeiyinBean", work);
            startActivity(intent);
            return;
        }
        ReadShowYuanChuangDetailFragment detailFragment = ReadShowYuanChuangDetailFragment.newInstance(false, userId,
                MODE_TYPES[pos], position, pos + 1, work, work.getBookName(), isTeacherView ? 2 : 1);
        detailFragment.setOnDeleteListener(new ReadShowYuanChuangDetailFragment.OnDeleteListener() {
            @Override
            public void onDelete(int position) {
                load();
            }
        });
        detailFragment.addOnBackStackChangedListener(this);
        fragmentReadingSampleModule.setVisibility(View.VISIBLE);
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_reading_sample_module, detailFragment)
                .addToBackStack(null).commitAllowingStateLoss();
    }

    /**
     * A work shown over the list has closed.
     */
    @Override
    public void onBackStackChanged() {
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            fragmentReadingSampleModule.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SampleInforBean sampleInforBean) {
        if (sampleInforBean.getWhat() == pos && pos != POS_PEIYIN && sampleInforBean.getSampleBeanList() != null) {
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
            showWorks(list);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SuccessDeleteEvent successDeleteEvent) {
        load();
    }

    private static List<MyZuoPinBean> fromPeiyin(List<SamplePeiyinBean> peiyinList) {
        List<MyZuoPinBean> list = new ArrayList<>();
        if (peiyinList != null) {
            for (SamplePeiyinBean peiyin : peiyinList) {
                MyZuoPinBean work = new MyZuoPinBean();
                work.setId(peiyin.getId());
                work.setBookId(peiyin.getBookId());
                work.setBookIcon(peiyin.getBookIcon());
                work.setTitle("配音 " + peiyin.getScore() + "分");
                work.setBookName(peiyin.getBookName());
                work.setContent(peiyin.getContent());
                work.setCreateTime(peiyin.getCreateTime());
                list.add(work);
            }
        }
        return list;
    }

    // ---- the teacher's choice of class, student and book, and the score ----

    /**
     * One choice of a row: a word that shows selected when picked.
     */
    private TextView addChoice(ViewGroup row, String text, View.OnClickListener onClickListener) {
        TextView choice = (TextView) getLayoutInflater().inflate(R.layout.item_sample_choice, row, false);
        choice.setText(text);
        choice.setOnClickListener(onClickListener);
        row.addView(choice);
        return choice;
    }

    private static void check(ViewGroup row, View checked) {
        for (int i = 0; i < row.getChildCount(); i++) {
            row.getChildAt(i).setSelected(row.getChildAt(i) == checked);
        }
    }

    private void initScoreBar() {
        final LinearLayout scoreBar = (LinearLayout) findViewById(R.id.sample_score_bar);
        for (final int score : SCORES) {
            addChoice(scoreBar, score + "", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (checkedStudent == null || checkedBook == null || pos == POS_PEIYIN) {
                        ToastUtils.show("请先选择学生和作品");
                        return;
                    }
                    sampleReelsListModel.saveScore(userId, checkedStudent.getUserId() + "", checkedBook.getId(), MODE_TYPES[pos], score);
                }
            });
        }
    }

    @Override
    public void onGetTeacherClassSuccess(ArrayList<TeacherClassBean> classList) {
        final LinearLayout row = (LinearLayout) findViewById(R.id.sample_class_list);
        row.removeAllViews();
        if (classList == null || classList.isEmpty()) {
            ToastUtils.show("您还没有班级");
            return;
        }
        for (final TeacherClassBean classBean : classList) {
            addChoice(row, classBean.getClassName(), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    check(row, view);
                    checkedClass = classBean;
                    checkedStudent = null;
                    checkedBook = null;
                    ((ViewGroup) findViewById(R.id.sample_student_list)).removeAllViews();
                    ((ViewGroup) findViewById(R.id.sample_book_list)).removeAllViews();
                    showWorks(new ArrayList<MyZuoPinBean>());
                    selectClassModel.queryClassStudent(userId, classBean.getClassId());
                    selectBookModel.queryBookList(classBean.getClassId() + "");
                }
            });
        }
    }

    @Override
    public void onGetTeacherClassError() {
    }

    @Override
    public void onGetClassStudentSuccess(ArrayList<StudentInfoBean> studentList) {
        final LinearLayout row = (LinearLayout) findViewById(R.id.sample_student_list);
        row.removeAllViews();
        if (studentList == null || studentList.isEmpty()) {
            ToastUtils.show("这个班还没有学生");
            return;
        }
        for (final StudentInfoBean student : studentList) {
            addChoice(row, student.getUserName(), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    check(row, view);
                    checkedStudent = student;
                    selectPos(pos);
                }
            });
        }
    }

    @Override
    public void onGetClassStudentError() {
    }

    @Override
    public void onGetWorkBookListSuccess(ArrayList<WorkBookBean> bookList) {
        final LinearLayout row = (LinearLayout) findViewById(R.id.sample_book_list);
        row.removeAllViews();
        if (bookList == null || bookList.isEmpty()) {
            ToastUtils.show("这个班还没有作品");
            return;
        }
        for (final WorkBookBean book : bookList) {
            addChoice(row, book.getBookName() + "(" + book.getWorkCount() + ")", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    check(row, view);
                    checkedBook = book;
                    selectPos(pos);
                }
            });
        }
    }

    @Override
    public void onGetWorkBookListError(String message) {
        ToastUtils.show(message);
    }

    @Override
    public void onGetTypeData(ArrayList<MyZuoPinBean> list, int score, int pos) {
        if (pos != this.pos) {
            return;
        }
        List<MyZuoPinBean> shown = new ArrayList<>();
        if (list != null) {
            for (MyZuoPinBean work : list) {
                work.setBookName(checkedBook.getBookName());
                shown.add(work);
            }
        }
        mTVScore.setText(MODE_NAMES[pos] + "的评分：" + (score > 0 ? score + "分" : "未评分"));
        showWorks(shown);
    }

    @Override
    public void onGetPeiYinListSuccess(ArrayList<SamplePeiyinBean> list, int pos) {
        if (pos == this.pos) {
            mTVScore.setText("");
            showWorks(fromPeiyin(list));
        }
    }

    @Override
    public void onGetDataError(int pos) {
        if (pos == this.pos) {
            showWorks(new ArrayList<MyZuoPinBean>());
        }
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
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
