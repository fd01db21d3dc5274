/*
 * Dubbing page of the works collection. It keeps SampleWorksFragment's list, tap handling and
 * showWorks, but fetches, deletes and opens dubbings in its own way. The reader's own dubbings
 * come back through a listener set on the presenter, and the teacher's view goes through the list
 * model. Each SamplePeiyinBean is turned into a MyZuoPinBean so the shared adapter can draw it.
 */
package com.cyrevel.wisdom.fragment;

import android.content.Intent;

import com.waterfairy.utils.ToastUtils;
import com.cyrevel.wisdom.bean.SamplePeiyinBean;
import com.cyrevel.wisdom.presenter.SampleReelsPresenter;
import com.cyrevel.wisdom.read.ListenDubActivity;
import com.cyrevel.wisdom.structure.user.bean.MyZuoPinBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 作品集的配音页：自己的配音（center/queryWorkList，编辑时点一下删除：center/deleteStudentRecord），
 * 老师看的是学生在这本书上的配音；点一下在 ListenDubActivity 里听。
 */
public class SamplePeiyinFragment extends SampleWorksFragment {

    @Override
    protected void load() {
        if (!isTeacherView) {
            // The listener is attached before queryPeiyin is called, so the reply has somewhere to
            // go.
            sampleReelsPresenter.setOnPeiyinDataListner(new SampleReelsPresenter.OnPeiyinDataListner() {
                @Override
                public void onSuccess(List<SamplePeiyinBean> samplePeiyinBean) {
                    // A null score text leaves the activity's score line as it is, since the
                    // reader's own view has no score.
                    showWorks(fromPeiyin(samplePeiyinBean), null);
                }

                @Override
                public void onFailed(String message) {
                    ToastUtils.show(message);
                }
            });
            sampleReelsPresenter.queryPeiyin(userId);
        } else if (studentId != null && bookId != null) {
            sampleReelsListModel.queryMyWork(userId, bookId, studentId, pos);
        }
    }

    @Override
    protected void delete(MyZuoPinBean work) {
        // The numeric id is sent as text, e.g. 42 becomes "42".
        sampleReelsPresenter.deleteMyPeiYinWork(userId, work.getId() + "");
    }

    @Override
    protected void open(MyZuoPinBean work, int position) {
        // ListenDubActivity takes the work itself under this key (its book and id)
        Intent intent = new Intent(getActivity(), ListenDubActivity.class);
        intent.putExtra("SamplePeiyinBean", work);
        startActivity(intent);
    }

    @Override
    public void onGetPeiYinListSuccess(ArrayList<SamplePeiyinBean> list, int pos) {
        // An empty score text clears the score line, because showWorks writes any text that is not
        // null.
        showWorks(fromPeiyin(list), "");
    }

    private static List<MyZuoPinBean> fromPeiyin(List<SamplePeiyinBean> peiyinList) {
        List<MyZuoPinBean> list = new ArrayList<>();
        // A null list gives an empty list, so the page shows its empty hint.
        if (peiyinList != null) {
            for (SamplePeiyinBean peiyin : peiyinList) {
                MyZuoPinBean work = new MyZuoPinBean();
                work.setId(peiyin.getId());
                work.setBookId(peiyin.getBookId());
                work.setBookIcon(peiyin.getBookIcon());
                // The title carries the score, e.g. a score of 90 gives 配音 90分.
                work.setTitle("配音 " + peiyin.getScore() + "分");
                work.setBookName(peiyin.getBookName());
                work.setContent(peiyin.getContent());
                work.setCreateTime(peiyin.getCreateTime());
                list.add(work);
            }
        }
        return list;
    }
}
