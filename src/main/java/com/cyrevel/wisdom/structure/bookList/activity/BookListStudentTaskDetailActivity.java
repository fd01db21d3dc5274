/*
 * Read-only task detail screen for a student. It shows the title in the app font and hosts the
 * detail fragment, flagged as non-teacher and given the task id from the launching intent. Back
 * simply closes the screen.
 */
package com.cyrevel.wisdom.structure.bookList.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cyrevel.utils.FontUtils;
import com.cyrevel.wisdom.application.UMengAppCompateActivity;
import com.cyrevel.wisdom.read.R;
import com.cyrevel.wisdom.structure.bookList.fragment.BookListTaskDetailShowBookFragment;

public class BookListStudentTaskDetailActivity extends UMengAppCompateActivity {



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_list_student_task_detail);


        // The fragment and its arguments are built on every creation but are used only when there
        // is no saved state.
        BookListTaskDetailShowBookFragment showBookFragment = new BookListTaskDetailShowBookFragment();
        Bundle bundle = new Bundle();
        TextView titleTextView = (TextView) findViewById(R.id.title);
        FontUtils.setFontType(titleTextView);
        bundle.putBoolean("isTeacher", false);
        // A missing "taskId" extra is passed on as null.
        bundle.putString("taskId",getIntent().getStringExtra("taskId"));
        showBookFragment.setArguments(bundle);
        // The fragment is added only on first creation; after recreation the restored one is kept.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.frameLayout, showBookFragment).commit();
        }
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
