/*
 * Looks up each of UserCenterGZLActivity's widgets by id and assigns it to the matching field,
 * then clears those fields again in unbind. The constructor must run after the activity's content
 * view is set, because every lookup searches the view tree. unbind may run only once. Each bound
 * field appears in both methods, so adding or removing a binding means changing both.
 */
package com.cyrevel.wisdom.structure.user.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrevel.ui.autolayout.AutoRelativeLayout;
import com.waterfairy.widget.Histogram2View;
import com.waterfairy.widget.PieView2;
import com.waterfairy.widget.SelfMenuImgView;
import com.cyrevel.wisdom.read.R;

/**
 * Binds UserCenterGZLActivity's views by id (written in ButterKnife's generated style; the
 * activity's clicks come through its own listeners and the layout's onClick="onSelfClick").
 */
public class UserCenterGZLActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity. It is null after unbind, which is how a second unbind is detected.
     */
    private UserCenterGZLActivity target;

    /**
     * Uses the window's decor view as the root, so any view anywhere in the activity's window can
     * be found.
     */
    @UiThread
    public UserCenterGZLActivity_ViewBinding(UserCenterGZLActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UserCenterGZLActivity_ViewBinding(UserCenterGZLActivity target, View source) {
        this.target = target;

        // Each lookup requires the id to exist under source and the view to be of the given class;
        // otherwise it throws, using the quoted field text in the message. A layout change that
        // drops an id or changes a widget's type therefore fails here, when the screen opens.
        target.mIVBackground = Utils.findRequiredViewAsType(source, R.id.iv_background, "field 'mIVBackground'", ImageView.class);
        target.mTVDateSpinner = Utils.findRequiredViewAsType(source, R.id.date_spinner, "field 'mTVDateSpinner'", TextView.class);
        // Custom widgets such as Histogram2View and PieView2 are bound by their own class, so the
        // layout must declare exactly those classes.
        target.mHistogram2View = Utils.findRequiredViewAsType(source, R.id.histogram, "field 'mHistogram2View'", Histogram2View.class);
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", ScrollView.class);
        target.mIVEditSchool = Utils.findRequiredViewAsType(source, R.id.edit_school, "field 'mIVEditSchool'", ImageView.class);
        target.mPieView = Utils.findRequiredViewAsType(source, R.id.pie_view, "field 'mPieView'", PieView2.class);
        // Two RecyclerViews are bound: this one by class_ranking_recycler_view, and mRVButton
        // below by the recycler_view id.
        target.mRVClassRanking = Utils.findRequiredViewAsType(source, R.id.class_ranking_recycler_view, "field 'mRVClassRanking'", RecyclerView.class);
        target.mTVMyRanking = Utils.findRequiredViewAsType(source, R.id.my_ranking, "field 'mTVMyRanking'", TextView.class);
        target.mARLMyRanking = Utils.findRequiredViewAsType(source, R.id.rel_my_ranking, "field 'mARLMyRanking'", AutoRelativeLayout.class);
        target.mTVMyReadBookNum = Utils.findRequiredViewAsType(source, R.id.my_read_book_num, "field 'mTVMyReadBookNum'", TextView.class);
        target.mETNickName = Utils.findRequiredViewAsType(source, R.id.nick_name_edit, "field 'mETNickName'", EditText.class);
        // Field names do not always follow the ids: edit_nick_name binds to mIVUserName and
        // classes to mTVClass. Search by id when tracing a view.
        target.mSMIVReadType = Utils.findRequiredViewAsType(source, R.id.menu_read_type, "field 'mSMIVReadType'", SelfMenuImgView.class);
        target.mSMIVReadGuiji = Utils.findRequiredViewAsType(source, R.id.menu_read_guiji, "field 'mSMIVReadGuiji'", SelfMenuImgView.class);
        target.mSMIVReadRanking = Utils.findRequiredViewAsType(source, R.id.menu_read_ranking, "field 'mSMIVReadRanking'", SelfMenuImgView.class);
        target.mTVNickName = Utils.findRequiredViewAsType(source, R.id.nick_name, "field 'mTVNickName'", TextView.class);
        target.mIVBackReadType = Utils.findRequiredViewAsType(source, R.id.back_read_type, "field 'mIVBackReadType'", ImageView.class);
        target.mARLReadType = Utils.findRequiredViewAsType(source, R.id.auto_rel_read_type, "field 'mARLReadType'", AutoRelativeLayout.class);
        target.mARLReadGuiji = Utils.findRequiredViewAsType(source, R.id.auto_rel_read_guiji, "field 'mARLReadGuiji'", AutoRelativeLayout.class);
        target.mARLReadRanking = Utils.findRequiredViewAsType(source, R.id.auto_rel_read_ranking, "field 'mARLReadRanking'", AutoRelativeLayout.class);
        target.mTVSchool = Utils.findRequiredViewAsType(source, R.id.school, "field 'mTVSchool'", TextView.class);
        target.mTVClass = Utils.findRequiredViewAsType(source, R.id.classes, "field 'mTVClass'", TextView.class);
        target.mTVBirthday = Utils.findRequiredViewAsType(source, R.id.birthday, "field 'mTVBirthday'", TextView.class);
        target.mIVUserHead = Utils.findRequiredViewAsType(source, R.id.user_head, "field 'mIVUserHead'", ImageView.class);
        target.mTVUserAccount = Utils.findRequiredViewAsType(source, R.id.user_account, "field 'mTVUserAccount'", TextView.class);
        target.mIVUserName = Utils.findRequiredViewAsType(source, R.id.edit_nick_name, "field 'mIVUserName'", ImageView.class);
        target.mTVReadingReport = Utils.findRequiredViewAsType(source, R.id.reading_report, "field 'mTVReadingReport'", TextView.class);
        target.mTVRealName = Utils.findRequiredViewAsType(source, R.id.user_real_name, "field 'mTVRealName'", TextView.class);
        target.mTVClassRanking = Utils.findRequiredViewAsType(source, R.id.class_ranking, "field 'mTVClassRanking'", TextView.class);
        target.mTVSpinner = Utils.findRequiredViewAsType(source, R.id.class_spinner, "field 'mTVSpinner'", TextView.class);
        target.mRVButton = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRVButton'", RecyclerView.class);
        target.mIVEmptyPie = Utils.findRequiredViewAsType(source, R.id.pie_empty_img, "field 'mIVEmptyPie'", ImageView.class);
        target.mTVMyReadType = Utils.findRequiredViewAsType(source, R.id.my_read_type, "field 'mTVMyReadType'", TextView.class);
        target.mTVMyReadingGuiJi = Utils.findRequiredViewAsType(source, R.id.my_read_guiji, "field 'mTVMyReadingGuiJi'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UserCenterGZLActivity target = this.target;
        // target is cleared before the fields, so a repeated unbind throws instead of quietly
        // running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field bound above is set to null, so the activity no longer holds these views;
        // code that reads them after unbind gets null.
        target.mIVBackground = null;
        target.mTVDateSpinner = null;
        target.mHistogram2View = null;
        target.mScrollView = null;
        target.mIVEditSchool = null;
        target.mPieView = null;
        target.mRVClassRanking = null;
        target.mTVMyRanking = null;
        target.mARLMyRanking = null;
        target.mTVMyReadBookNum = null;
        target.mETNickName = null;
        target.mSMIVReadType = null;
        target.mSMIVReadGuiji = null;
        target.mSMIVReadRanking = null;
        target.mTVNickName = null;
        target.mIVBackReadType = null;
        target.mARLReadType = null;
        target.mARLReadGuiji = null;
        target.mARLReadRanking = null;
        target.mTVSchool = null;
        target.mTVClass = null;
        target.mTVBirthday = null;
        target.mIVUserHead = null;
        target.mTVUserAccount = null;
        target.mIVUserName = null;
        target.mTVReadingReport = null;
        target.mTVRealName = null;
        target.mTVClassRanking = null;
        target.mTVSpinner = null;
        target.mRVButton = null;
        target.mIVEmptyPie = null;
        target.mTVMyReadType = null;
        target.mTVMyReadingGuiJi = null;
    }
}
