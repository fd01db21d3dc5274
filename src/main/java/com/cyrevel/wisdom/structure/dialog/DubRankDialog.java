/*
 * Shows a book's dubbing ranking in a dialog. The constructor builds the list and its adapter,
 * then loads page 1 through queryRank; each successful query hands the returned list to the
 * adapter. onResume here is a plain method, not a lifecycle callback, so the owning screen must
 * call it to refresh. Row clicks come back to this dialog as the adapter's click listener, which
 * reads the row's DubRankBean from the view tag and opens the listening screen.
 */
package com.cyrevel.wisdom.structure.dialog;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cyrevel.wisdom.bean.SamplePeiyinBean;
import com.cyrevel.wisdom.read.ListenDubActivity;
import com.cyrevel.wisdom.read.R;
import com.cyrevel.wisdom.structure.dub.adapter.DubRankAdapter;
import com.cyrevel.wisdom.structure.dub.bean.DubRankBean;
import com.cyrevel.wisdom.structure.http.BaseCallback;
import com.cyrevel.wisdom.structure.http.RetrofitRequest;
import com.cyrevel.wisdom.structure.http.response.BaseResponse;
import com.cyrevel.wisdom.structure.user.UserModelManger;

/**
 * 配音排行榜：这本书的配音按得分排列（book/queryBookRecordList），点一条去听这个配音。
 * isEva false (a book without scoring) hides the scores. The list is loaded again each time the
 * screen under it comes back (onResume), so a dubbing just submitted shows.
 */
public class DubRankDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Number of records asked for per query. Only page 1 is ever requested, so a ranking longer
     * than 20 shows just the first 20 the server returns.
     */
    private static final int PAGE_SIZE = 20;
    private final Activity activity;
    private final String bookId;
    private DubRankAdapter adapter;

    public DubRankDialog(@NonNull Activity activity, String bookId, boolean isEva) {
        super(activity, R.layout.dialog_dub_rank);
        this.activity = activity;
        this.bookId = bookId;
        // The list starts with null data until the first query answers. This dialog is passed as
        // the rows' click listener, which is why it implements OnClickListener.
        adapter = new DubRankAdapter(activity, null, isEva, this);
        RecyclerView recyclerView = findViewById(R.id.dub_rank_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
        findViewById(R.id.dub_rank_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setCanClickBGDismiss(true);
        // Loaded once on creation; every later refresh comes only through onResume.
        queryRank();
    }

    public void onResume() {
        queryRank();
    }

    private void queryRank() {
        String userId = UserModelManger.getInstance().getUserId();
        // The current user id fills two parameters of queryDubRank; the last two arguments are the
        // page size and page number 1.
        RetrofitRequest.getInstance().getNormalRetrofit().queryDubRank(userId, userId, bookId, PAGE_SIZE, 1)
                .enqueue(new BaseCallback<BaseResponse<DubRankBean>>(false) {
                    @Override
                    public void onSuccess(BaseResponse<DubRankBean> response) {
                        // The response's list field holds the ranking records and is handed to the
                        // adapter whole on every successful query.
                        adapter.setNewData(response.getList());
                    }

                    @Override
                    public void onFailed(int code, String message) {
                    }
                });
    }

    /**
     * A row: listen to that dubbing.
     */
    @Override
    public void onClick(View view) {
        // The adapter must store each row's DubRankBean as the clicked view's tag; any other tag
        // makes this cast throw.
        DubRankBean rankBean = (DubRankBean) view.getTag();
        // Only id, bookId and content are copied into the bean that ListenDubActivity takes; the
        // record's other fields are not passed on.
        SamplePeiyinBean samplePeiyinBean = new SamplePeiyinBean();
        samplePeiyinBean.setId(rankBean.getId());
        samplePeiyinBean.setBookId(rankBean.getBookId());
        samplePeiyinBean.setContent(rankBean.getContent());
        ListenDubActivity.jumpActivity(activity, samplePeiyinBean);
    }
}
