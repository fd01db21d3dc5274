/*
 * Shows a rest overlay from the fragment_eye_protect layout with a close button; closing pops the
 * fragment back stack and then notifies an optional listener. The listener is supplied by
 * setOnCloseListener and is used only when non-null. onBackClick notifies it without popping
 * anything, leaving back-stack handling to the caller.
 */
package com.cyrevel.wisdom.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyrevel.wisdom.application.BaseFragment;
import com.cyrevel.wisdom.read.R;

public class EyeProtectFragment extends BaseFragment {

    private HaveAChatFragment.ReadingBookFragmentListener listener;
    @BindView(R.id.yun1)
    ImageView yun1;
    @BindView(R.id.yun2)
    ImageView yun2;
    @BindView(R.id.rest_close)
    ImageView restClose;

    /**
     * The arguments bundle is empty; the fragment takes no parameters.
     */
    public static EyeProtectFragment newInstance() {
        EyeProtectFragment fragment = new EyeProtectFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout parameters are not resolved against
        // container.
        View view = inflater.inflate(R.layout.fragment_eye_protect, null, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Calls onViewClcik first, so the pop is already requested (popBackStack runs asynchronously)
     * when the listener runs.
     */
    @OnClick({R.id.rest_close})
    public void onClick(View view) {
        onViewClcik(view);
        if (listener != null) {
            listener.onFragmentClose();
        }
    }

    @Override
    protected void onViewClcik(View view) {
        super.onViewClcik(view);
        getActivity().getSupportFragmentManager().popBackStack();

    }


    public void setOnCloseListener(HaveAChatFragment.ReadingBookFragmentListener listener) {
        this.listener = listener;
    }

    public void onBackClick() {
        if (listener != null){
            listener.onFragmentClose();
        }
    }
}
