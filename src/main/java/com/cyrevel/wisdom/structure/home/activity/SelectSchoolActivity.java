/*
 * Shows a city-selection fragment for the current user inside this activity, and closes the
 * activity when the activity_login view is tapped.
 */
package com.cyrevel.wisdom.structure.home.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.cyrevel.wisdom.application.UMengAppCompateActivity;
import com.cyrevel.wisdom.read.R;
import com.cyrevel.wisdom.structure.login.fragment.SelectCityFragment;
import com.cyrevel.wisdom.structure.user.UserModelManger;

public class SelectSchoolActivity extends UMengAppCompateActivity implements View.OnClickListener {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_school);
        initView();
        // Adds the fragment only on first creation; after recreation the fragment manager restores
        // it, so adding it again would stack a second copy.
        if (savedInstanceState == null) {
            showRegisterFragment();
        }
    }

    private void initView() {
        findViewById(R.id.activity_login).setOnClickListener(this);
    }

    private void showRegisterFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.login_frame, SelectCityFragment.newInstance(UserModelManger.getInstance().getUserId()), "register");
        // With the transaction on the back stack, the first Back removes the fragment and leaves
        // the frame empty; a later Back finishes the activity.
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void onClick(View v) {
        // Only the activity_login view uses this listener, so any click here ends the activity.
        finish();
    }
}
