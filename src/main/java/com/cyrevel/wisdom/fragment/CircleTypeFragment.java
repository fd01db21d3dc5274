/*
 * Shows four module buttons over a backdrop. A tap passes the matching circle id to the host
 * activity, if it implements OnCircleTypeSelectListener, and then the fragment removes itself.
 * circleName maps ids back to display names, with any unknown id treated as "全部".
 */
package com.cyrevel.wisdom.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyrevel.ui.autolayout.AutoFrameLayout;
import com.cyrevel.wisdom.application.BaseFragment;
import com.cyrevel.wisdom.read.R;

/**
 * 圈子的模块选择，盖在模块页上：全部、配音圈（32320）、原创圈（32322）、爱聊圈（32324）。
 * 点一个把它的 circleId 交给所在页面（OnCircleTypeSelectListener）并关闭；点按钮外只关闭。
 */
public class CircleTypeFragment extends BaseFragment implements View.OnClickListener {
    /**
     * The empty string stands for the whole-circle choice; circleName also maps null and any
     * unknown id to it.
     */
    public static final String CIRCLE_ALL = "";
    public static final String CIRCLE_PEIYIN = "32320";
    public static final String CIRCLE_YUANCHUANG = "32322";
    public static final String CIRCLE_AILIAO = "32324";

    @BindView(R.id.all)
    Button all;
    @BindView(R.id.pyq)
    Button pyq;
    @BindView(R.id.ycq)
    Button ycq;
    @BindView(R.id.alq)
    Button alq;
    @BindView(R.id.root_view)
    AutoFrameLayout rootView;

    public interface OnCircleTypeSelectListener {
        void onCircleTypeSelect(String circleId);
    }

    /**
     * 模块的名字，如 "32324" 为 "爱聊圈"
     */
    public static String circleName(String circleId) {
        // A switch on a null String throws a NullPointerException, so null is mapped to "" first.
        switch (circleId == null ? "" : circleId) {
            case CIRCLE_PEIYIN:
                return "配音圈";
            case CIRCLE_YUANCHUANG:
                return "原创圈";
            case CIRCLE_AILIAO:
                return "爱聊圈";
            default:
                return "全部";
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_circle_type, container, false);
        // Must run before the listeners are set, since it fills the @BindView fields that are
        // still null until then.
        ButterKnife.bind(this, view);
        all.setOnClickListener(this);
        pyq.setOnClickListener(this);
        ycq.setOnClickListener(this);
        alq.setOnClickListener(this);
        // A tap on the backdrop outside the buttons also reaches onClick, where it matches no
        // button case.
        rootView.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Null marks a backdrop tap: the host is not notified, but the fragment is still removed
        // below.
        String circleId = null;
        switch (v.getId()) {
            case R.id.all:
                circleId = CIRCLE_ALL;
                break;
            case R.id.pyq:
                circleId = CIRCLE_PEIYIN;
                break;
            case R.id.ycq:
                circleId = CIRCLE_YUANCHUANG;
                break;
            case R.id.alq:
                circleId = CIRCLE_AILIAO;
                break;
            default:
                break;
        }
        // The host is notified only if it implements the listener; otherwise the choice is dropped
        // silently.
        if (circleId != null && getActivity() instanceof OnCircleTypeSelectListener) {
            ((OnCircleTypeSelectListener) getActivity()).onCircleTypeSelect(circleId);
        }
        // commitAllowingStateLoss lets the removal go through even when the activity has already
        // saved its state.
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }
}
