/*
 * Looks up the five annotated views of BookListTeacherTaskDetailActivity by id and assigns them to
 * its fields, then nulls those fields again on unbind.
 */
package com.cyrevel.wisdom.structure.bookList.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.R;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class BookListTeacherTaskDetailActivity_ViewBinding implements Unbinder {
    private BookListTeacherTaskDetailActivity target;

    @UiThread
    public BookListTeacherTaskDetailActivity_ViewBinding(BookListTeacherTaskDetailActivity target) {
        // Uses the window's decor view as the search root, so the whole layout is searched.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BookListTeacherTaskDetailActivity_ViewBinding(BookListTeacherTaskDetailActivity target, View source) {
        this.target = target;

        // The title id comes from the support library's R imported above, while the other four use
        // the app's fully qualified R.
        target.mTVTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTVTitle'", TextView.class);
        // findRequiredViewAsType fails with an exception if the id is absent or the view has
        // another type.
        target.mGVClass = Utils.findRequiredViewAsType(source, com.cyrevel.wisdom.read.R.id.grid_view_class, "field 'mGVClass'", GridView.class);
        target.mRVStudent = Utils.findRequiredViewAsType(source, com.cyrevel.wisdom.read.R.id.student_recycler_view, "field 'mRVStudent'", RecyclerView.class);
        target.drawerLayout = Utils.findRequiredViewAsType(source, com.cyrevel.wisdom.read.R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
        target.mTVSelectStudent = Utils.findRequiredViewAsType(source, com.cyrevel.wisdom.read.R.id.select_student, "field 'mTVSelectStudent'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BookListTeacherTaskDetailActivity target = this.target;
        // A second unbind throws, because target was cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTVTitle = null;
        target.mGVClass = null;
        target.mRVStudent = null;
        target.drawerLayout = null;
        target.mTVSelectStudent = null;
    }
}
