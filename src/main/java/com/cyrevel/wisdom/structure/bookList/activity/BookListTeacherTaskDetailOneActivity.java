/*
 * Hosts BookListTeacherTaskDetailOneFragment in frameLayout, handing it the class-list extra from
 * the intent as a fragment argument under the same key. The back view closes the screen.
 */
package com.cyrevel.wisdom.structure.bookList.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cyrevel.utils.FontUtils;
import com.cyrevel.wisdom.application.UMengAppCompateActivity;
import com.cyrevel.wisdom.read.R;
import com.cyrevel.wisdom.structure.bookList.fragment.BookListTeacherTaskDetailOneFragment;

public class BookListTeacherTaskDetailOneActivity extends UMengAppCompateActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_list_teacher_task_detail_one);
        ButterKnife.bind(this);
        findView();
        initData();
        initView();
    }

    private void initData() {
        // Only applies the title font, despite the method's name.
        FontUtils.setFontType((TextView) findViewById(R.id.title_activity));
    }

    private void initView() {
        BookListTeacherTaskDetailOneFragment fragment = new BookListTeacherTaskDetailOneFragment();
        Bundle bundle = new Bundle();
        // The extra is passed through unchanged and may be null when the intent lacks it.
        bundle.putSerializable(BookListTeacherTaskDetailActivity.EXTRA_STR_CLASS_LIST, getIntent().getSerializableExtra(BookListTeacherTaskDetailActivity.EXTRA_STR_CLASS_LIST));
        fragment.setArguments(bundle);
        // On recreation the restored fragment is kept, and the one built above is simply not
        // added.
        if (getSupportFragmentManager().findFragmentById(R.id.frameLayout) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.frameLayout, fragment).commit();
        }
        findViewById(R.id.back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every click this listener gets finishes the activity; in the code shown it is registered
        // only on the back view.
        finish();
    }

    private void findView() {
    }

}
