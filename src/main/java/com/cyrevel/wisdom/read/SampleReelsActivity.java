/*
 * Shows one of six tabs of works, each a fresh SampleWorksFragment or subclass built by
 * newFragment and placed in sample_fragment by selectPos. Its arguments carry the tab, the teacher
 * flag and, when both are chosen, the student and book. In teacher view the two models fetch
 * classes, then students and books. Their callbacks fill choice rows, and each click records a
 * choice and rebuilds the current tab. A back-stack listener shows the overlay module while any
 * entry is on the stack, and the score bar hands a chosen score to the current page.
 */
package com.cyrevel.wisdom.read;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.waterfairy.utils.ToastUtils;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.fragment.SampleJiangFragment;
import com.cyrevel.wisdom.fragment.SamplePaiFragment;
import com.cyrevel.wisdom.fragment.SamplePeiyinFragment;
import com.cyrevel.wisdom.fragment.SampleWorksFragment;
import com.cyrevel.wisdom.fragment.SampleYanFragment;
import com.cyrevel.wisdom.structure.user.UserModelManger;
import com.cyrevel.wisdom.structure.user.bean.StudentInfoBean;
import com.cyrevel.wisdom.structure.user.bean.TeacherClassBean;
import com.cyrevel.wisdom.structure.user.bean.WorkBookBean;
import com.cyrevel.wisdom.structure.user.model.SelectBookForSampleReelsModel;
import com.cyrevel.wisdom.structure.user.model.SelectBookModel;
import com.cyrevel.wisdom.structure.user.presenter.SelectBookForSampleReelsPresenterListener;
import com.cyrevel.wisdom.structure.user.presenter.SelectBookPresenterListener;
import com.zhy.android.percent.support.PercentFrameLayout;
import com.zhy.android.percent.support.PercentLinearLayout;

import java.util.ArrayList;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

/**
 * 作品集：一个读者的作品，按类分页（编、讲、画、演、拍、配音）。选中的一类作品是 sample_fragment 里的
 * 一页：编和画是 SampleWorksFragment，讲、演、拍、配音是 SampleJiangFragment、SampleYanFragment、
 * SamplePaiFragment、SamplePeiyinFragment，列表、打开和删除都在这些页里。
 * <p>
 * Extra "type" 1 (the default) shows the logged-in reader's own works on every book; the edit
 * button turns on deleting, where a tap on a work deletes it. A work opened from a page shows
 * over the pages, in fragment_reading_sample_module.
 * <p>
 * Extra "type" 2 is a teacher's view of the class works: the teacher picks one of the classes
 * (user/getTeacherClass), then a student of it (user/getStudentsByClassId) and one of the books
 * the class made works on (center/queryUserWorkBookList); the page then shows that student's
 * works on that book with the teacher's score, which a tap on a score changes (user/saveBookScore).
 */
public class SampleReelsActivity extends BaseActivity implements SelectBookForSampleReelsPresenterListener,
        SelectBookPresenterListener, FragmentManager.OnBackStackChangedListener {
    /**
     * Index of the dubbing tab; the score bar refuses to score on it.
     */
    private static final int POS_PEIYIN = 5;
    /**
     * One choice per value in the score bar, left to right.
     */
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

    /**
     * Set once in onCreate: "type" 2 means teacher view; any other value, or none, means the
     * reader's own works.
     */
    private boolean isTeacherView;
    private String userId;
    /**
     * Current tab, 0 to 5, in the order of the tab images in selectPos.
     */
    private int pos;
    /**
     * Each new page gets this in selectPos, so deleting mode survives a tab switch.
     */
    private boolean editState;
    /**
     * The page now in sample_fragment, replaced by every selectPos call.
     */
    private SampleWorksFragment worksFragment;
    /**
     * Both models are created only in teacher view and stay null otherwise.
     */
    private SelectBookForSampleReelsModel selectClassModel;
    private SelectBookModel selectBookModel;
    private TeacherClassBean checkedClass;
    /**
     * A page gets the student and book only when both are set; a student or a book alone passes
     * neither.
     */
    private StudentInfoBean checkedStudent;
    private WorkBookBean checkedBook;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sample_reels);
        ButterKnife.bind(this);
        // Drives onBackStackChanged, which shows or hides the overlay as entries are added or
        // popped.
        getSupportFragmentManager().addOnBackStackChangedListener(this);
        isTeacherView = getIntent().getIntExtra("type", 1) == 2;
        userId = UserModelManger.getInstance().getUserId();
        // The edit button isn't in the @OnClick list; this listener routes it into the same
        // switch, where it reaches the edit_state case.
        editStateImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SampleReelsActivity.this.onClick(view);
            }
        });
        // Teacher view hides the edit controls, shows the choice panel, builds the score bar once
        // and requests the classes. Students and books are requested only after a class is picked.
        if (isTeacherView) {
            sampleTitle.setText("班级作品");
            editStateImage.setVisibility(View.GONE);
            findViewById(R.id.sample_edit_text).setVisibility(View.GONE);
            findViewById(R.id.sample_teacher_choice).setVisibility(View.VISIBLE);
            initScoreBar();
            selectBookModel = new SelectBookModel(this);
            selectClassModel = new SelectBookForSampleReelsModel(this);
            selectClassModel.queryClass(userId);
        } else {
            sampleTitle.setText("我的作品");
        }
        // The first tab opens in both views; in teacher view no student or book is chosen yet, so
        // the page gets no studentId or bookId.
        selectPos(0);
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
            // Toggles deleting on the current page; later pages take the flag from selectPos.
            case R.id.edit_state:
                editState = !editState;
                editStateImage.setSelected(editState);
                ((TextView) findViewById(R.id.sample_edit_text)).setText(editState ? "完成" : "编辑");
                worksFragment.setEditState(editState);
                break;
        }
    }

    /**
     * Marks the tab at pos and clears the rest, then builds a new page with fresh arguments and
     * swaps it in. Each pick of class, student or book calls this again with the same pos to
     * reload the page. For example, picking a student and then a book on tab 2 builds
     * SampleWorksFragment twice, with studentId, bookId and bookName passed only the second time.
     */
    private void selectPos(int pos) {
        this.pos = pos;
        ImageView[] tabs = {sampleBian, sampleJiang, sampleHua, sampleYan, samplePai, samplePeiyin};
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == pos);
        }
        worksFragment = newFragment(pos);
        Bundle bundle = new Bundle();
        bundle.putInt("pos", pos);
        bundle.putBoolean("teacher", isTeacherView);
        if (checkedStudent != null && checkedBook != null) {
            // Concatenating with "" gives the String the bundle needs, whatever type getUserId
            // returns.
            bundle.putString("studentId", checkedStudent.getUserId() + "");
            bundle.putString("bookId", checkedBook.getId());
            bundle.putString("bookName", checkedBook.getBookName());
        }
        worksFragment.setArguments(bundle);
        worksFragment.setEditState(editState);
        // The swap runs at once, so worksFragment is in place when this returns, and it doesn't
        // throw if state has already been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.sample_fragment, worksFragment).commitNowAllowingStateLoss();
    }

    /**
     * The page of a kind of work: 编 and 画 have no page of their own and show as SampleWorksFragment.
     */
    private static SampleWorksFragment newFragment(int pos) {
        // Positions 0 and 2 fall to the default, as does any value outside 0 to 5.
        switch (pos) {
            case 1:
                return new SampleJiangFragment();
            case 3:
                return new SampleYanFragment();
            case 4:
                return new SamplePaiFragment();
            case POS_PEIYIN:
                return new SamplePeiyinFragment();
            default:
                return new SampleWorksFragment();
        }
    }

    /**
     * A work has opened over the pages, or the work shown over them has closed.
     */
    @Override
    public void onBackStackChanged() {
        // For example, a count of 1 shows the overlay and a return to 0 hides it.
        fragmentReadingSampleModule.setVisibility(getSupportFragmentManager().getBackStackEntryCount() == 0 ? View.GONE : View.VISIBLE);
    }

    // ---- the teacher's choice of class, student and book, and the score ----

    /**
     * One choice of a row: a word that shows selected when picked.
     */
    private TextView addChoice(ViewGroup row, String text, View.OnClickListener onClickListener) {
        // Inflated against the row so its layout params apply, but not attached; addView attaches
        // it.
        TextView choice = (TextView) getLayoutInflater().inflate(R.layout.item_sample_choice, row, false);
        choice.setText(text);
        choice.setOnClickListener(onClickListener);
        row.addView(choice);
        return choice;
    }

    private static void check(ViewGroup row, View checked) {
        // Only the clicked child ends up selected, so one choice per row shows as picked.
        for (int i = 0; i < row.getChildCount(); i++) {
            row.getChildAt(i).setSelected(row.getChildAt(i) == checked);
        }
    }

    private void initScoreBar() {
        final LinearLayout scoreBar = (LinearLayout) findViewById(R.id.sample_score_bar);
        // Each listener captures its own final score; the third choice sends 80.
        for (final int score : SCORES) {
            addChoice(scoreBar, score + "", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Scoring needs both a student and a book and is refused on the dubbing tab;
                    // any of these cases gives the same prompt.
                    if (checkedStudent == null || checkedBook == null || pos == POS_PEIYIN) {
                        ToastUtils.show("请先选择学生和作品");
                        return;
                    }
                    // The score goes to the page currently showing, that is, the current tab.
                    worksFragment.saveScore(score);
                }
            });
        }
    }

    @Override
    public void onGetTeacherClassSuccess(ArrayList<TeacherClassBean> classList) {
        final LinearLayout row = (LinearLayout) findViewById(R.id.sample_class_list);
        // The row is cleared first so a repeated callback doesn't duplicate choices; with no
        // classes it stays empty.
        row.removeAllViews();
        if (classList == null || classList.isEmpty()) {
            ToastUtils.show("您还没有班级");
            return;
        }
        for (final TeacherClassBean classBean : classList) {
            addChoice(row, classBean.getClassName(), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Picking a class clears the student and book choices and their rows, and the
                    // page reloads without them. Both lists are then requested again, and each
                    // callback fills its own row.
                    check(row, view);
                    checkedClass = classBean;
                    checkedStudent = null;
                    checkedBook = null;
                    ((ViewGroup) findViewById(R.id.sample_student_list)).removeAllViews();
                    ((ViewGroup) findViewById(R.id.sample_book_list)).removeAllViews();
                    selectPos(pos);
                    selectClassModel.queryClassStudent(userId, classBean.getClassId());
                    selectBookModel.queryBookList(classBean.getClassId() + "");
                }
            });
        }
    }

    /**
     * A failed class request changes nothing on screen.
     */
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
                    // Only the student changes; the chosen book stays, so the page reloads for the
                    // new student on the same book.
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
            // The label is the book name followed by its work count, so a book with 3 works reads
            // "name(3)".
            addChoice(row, book.getBookName() + "(" + book.getWorkCount() + ")", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    check(row, view);
                    // The chosen student stays; the page reloads for that student on the new book.
                    checkedBook = book;
                    selectPos(pos);
                }
            });
        }
    }

    @Override
    public void onGetWorkBookListError(String message) {
        // Unlike the class and student errors, a failed book request shows the message it
        // receives.
        ToastUtils.show(message);
    }
}
