/*
 * Fetches the schools of one region from the server, lists them, and saves the school the user
 * confirms to their account. initData starts a spinning loading image and sends the request 100 ms
 * later; success and failure both end in showSchool, which fills the list or shows one placeholder
 * with region id -1 and reveals the jump button. Tapping a real school opens a confirmation dialog
 * that carries the SchoolBean. Its positive button calls selectSchool, which blocks repeat
 * requests with canSetSchool, records hasSetRegion in preferences and unwinds the back stack,
 * finishing SelectSchoolActivity with RESULT_OK when that activity is the host.
 */
package com.cyrevel.wisdom.structure.login.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.waterfairy.utils.ToastUtils;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.preferences.UserSharedPreferences;
import com.cyrevel.wisdom.read.R;
import com.cyrevel.wisdom.structure.dialog.EnsureDialog2;
import com.cyrevel.wisdom.structure.dialog.LoadingDialog;
import com.cyrevel.wisdom.structure.home.activity.SelectSchoolActivity;
import com.cyrevel.wisdom.structure.http.BaseCallback;
import com.cyrevel.wisdom.structure.http.RetrofitRequest;
import com.cyrevel.wisdom.structure.http.response.BaseResponse;
import com.cyrevel.wisdom.structure.http.response.BaseResponse2;
import com.cyrevel.wisdom.structure.login.adapter.SelectSchoolAdapter;
import com.cyrevel.wisdom.structure.login.bean.SchoolBean;

import java.util.ArrayList;
import java.util.List;

public class SelectSchoolFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    private View rootView;
    private ListView mListView;
    private TextView mTVBack, mTVTitle;
    private SelectSchoolAdapter mSchoolAdapter;
    private LoadingDialog mLoadingDialog;
    /**
     * False while a change-school request is in flight; both callbacks set it back to true.
     */
    private boolean canSetSchool = true;
    private ImageView mLoading;
    private String userId;

    /**
     * With no arguments, initData neither shows the loading image nor requests schools.
     */
    public static SelectSchoolFragment newInstance() {
        return new SelectSchoolFragment();
    }

    public static SelectSchoolFragment newInstance(int regionId, String userId) {
        Bundle bundle = new Bundle();
        bundle.putInt("regionId", regionId);
        bundle.putString("userId", userId);
        SelectSchoolFragment fragment = new SelectSchoolFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reuses the area-list layout; initView changes its title.
        rootView = inflater.inflate(R.layout.fragment_select_area, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findView();
        initView();
        initData();
    }

    private void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            int regionId = bundle.getInt("regionId");
            userId = bundle.getString("userId");
            mLoading.setVisibility(View.VISIBLE);
            mLoading.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.loading));
            // This handler captures regionId; the request is sent 100 ms after the loading
            // animation starts, on the looper of the thread running initData.
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    searchSchool(regionId);
                }
            }.sendEmptyMessageDelayed(0, 100);

        }
    }

    private void initView() {
        mTVBack.setOnClickListener(this);
        mTVTitle.setText("选择学校");
        // The jump view is looked up here and again in showSchool, since no field holds it.
        rootView.findViewById(R.id.jump).setOnClickListener(this);
    }


    private void findView() {
        mListView = rootView.findViewById(R.id.list_view);
        mTVBack = rootView.findViewById(R.id.back);
        mTVTitle = rootView.findViewById(android.support.v4.R.id.title);
        mLoading = rootView.findViewById(R.id.loading);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.jump:
                if (getActivity() instanceof SelectSchoolActivity) {
                    getActivity().finish();
                } else {
                    // Each pass pops every entry at once, using a null name with
                    // POP_BACK_STACK_INCLUSIVE; the loop checks the count again afterwards.
                    while (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0) {
                        getActivity().getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    }
                }


                break;
            case R.id.back:
                // Pops only the top transaction, which removes this fragment when
                // SelectAreaFragment added it with addToBackStack.
                getActivity().getSupportFragmentManager().popBackStackImmediate();

                break;
        }
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        if (enter) {
            return AnimationUtils.loadAnimation(getActivity(), R.anim.push_right_in);
        } else {
            return AnimationUtils.loadAnimation(getActivity(), R.anim.push_right_out);
        }
    }

    public void searchSchool(int regionId) {
        // The region id is sent as a decimal string, and each call enqueues a new request.
        RetrofitRequest.getInstance()
                .getUserRetrofit()
                .getSchoolListByRegionId(userId, regionId + "")
                .enqueue(new BaseCallback<BaseResponse2<SchoolBean>>() {
                    @Override
                    public void onSuccess(BaseResponse2<SchoolBean> response) {
                        showSchool(response.getData());
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        // A failure is shown like an empty result, so the user sees the
                        // placeholder row; code and msg are not used.
                        showSchool(null);
                    }
                });
    }

    private void showSchool(List<SchoolBean> list) {
        // The loading image is hidden 1000 ms after the result arrives, whatever the list holds.
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                mLoading.clearAnimation();
                mLoading.setVisibility(View.GONE);
            }
        }.sendEmptyMessageDelayed(0, 1000);
        // Null or empty lists become one placeholder with region id -1, and only in that case does
        // the jump button appear.
        if (list == null || list.size() == 0) {
            list = new ArrayList<>();
            SchoolBean regionDb = new SchoolBean();
            regionDb.setSchoolName("该地区暂无学校可供选择");
            regionDb.setRegionId(-1);
            list.add(regionDb);
            rootView.findViewById(R.id.jump).setVisibility(View.VISIBLE);
        }
        // Created once; later results only swap the adapter's data.
        if (mSchoolAdapter == null) {
            mSchoolAdapter = new SelectSchoolAdapter(getActivity(), list);
            mSchoolAdapter.setOnItemClickListener(this);
        } else {
            mSchoolAdapter.setDataList(list);
        }
        mListView.setAdapter(mSchoolAdapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // An id of -1 is skipped, matching the placeholder's region id; the school itself is read
        // from the adapter's data list by position.
        if (id != -1) {
            final SchoolBean school = mSchoolAdapter.getDataList().get(position);
            EnsureDialog2 ensureDialog2 = new EnsureDialog2(getActivity(), "已选择学校", school.getSchoolName(), "重新选择", "确认选择", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Only the positive button saves the school; any button closes the dialog.
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        selectSchool((SchoolBean) ((EnsureDialog2) dialog).getObject());
                    }
                    dialog.dismiss();
                }
            });
            // The school is attached to the dialog, so both the button listener and onShow read it
            // back from there.
            ensureDialog2.setObject(school);
            ensureDialog2.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    EnsureDialog2 ensureDialog2 = (EnsureDialog2) dialog;
                    SchoolBean schoolBean = (SchoolBean) ensureDialog2.getObject();
                    // Pixel sizes of dp16 and dp12 go into size spans: the larger
                    // one for the school name, the smaller one for the red note.
                    int noteSize = getActivity().getResources().getDimensionPixelSize(R.dimen.dp12);
                    int nameSize = getActivity().getResources().getDimensionPixelSize(R.dimen.dp16);
                    TextView tvMessage = ensureDialog2.getTvMessage();
                    tvMessage.setGravity(Gravity.CENTER);
                    // String.valueOf turns a null name into the text "null".
                    String name = String.valueOf(schoolBean.getSchoolName());
                    String note = "(学校确定后无法修改)";
                    // Builds the name, a blank line, then the note. For a three-character name,
                    // noteStart = 3 + 2 = 5, so the name span covers 0–3 and the note spans run
                    // from 5 to the end.
                    SpannableStringBuilder text = new SpannableStringBuilder(name).append("\n\n").append(note);
                    int noteStart = text.length() - note.length();
                    text.setSpan(new AbsoluteSizeSpan(nameSize), 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    text.setSpan(new AbsoluteSizeSpan(noteSize), noteStart, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    text.setSpan(new ForegroundColorSpan(0xFFEB5860), noteStart, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvMessage.setText(text);
                }
            });
            ensureDialog2.show();

        }
    }

    private void selectSchool(SchoolBean school) {
        // A second confirm while a request is pending only shows a wait toast.
        if (!canSetSchool) {
            ToastUtils.show("请稍候");
            return;
        }
        mLoadingDialog = new LoadingDialog(getActivity());
        mLoadingDialog.show();
        // Cleared before the request is enqueued, so a confirm during the request is refused.
        canSetSchool = false;
        RetrofitRequest.getInstance()
                .getUserRetrofit()
                .changeUserSchool(userId, userId, school.getRegionId() + "", school.getId() + "")
                .enqueue(new BaseCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        ToastUtils.show("学校选择成功");
                        canSetSchool = true;
                        // The flag is saved before the activity check, so it is stored even when
                        // the fragment has already left its activity.
                        UserSharedPreferences.saveBoolean(WisDomApplication.getInstance(), "hasSetRegion", true);
                        // A detached fragment has no activity to unwind, so the callback stops
                        // here.
                        if (getActivity() == null) {
                            return;
                        }
                        // Pops the whole back stack. Inside SelectSchoolActivity it also returns
                        // RESULT_OK and finishes.
                        getActivity().getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        mLoadingDialog.dismiss();
                        if (getActivity() instanceof SelectSchoolActivity) {
                            getActivity().setResult(Activity.RESULT_OK);
                            getActivity().finish();
                        }
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        // Failure re-enables selection so the user can confirm again; no message
                        // is shown.
                        canSetSchool = true;
                        mLoadingDialog.dismiss();
                    }
                });
    }
}
