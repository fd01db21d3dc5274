/*
 * Shows a book's description text, passed in through fragment arguments.
 */
package com.cyrevel.wisdom.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyrevel.wisdom.application.BaseFragment;
import com.cyrevel.wisdom.read.R;

/**
 * 描述：绘本的简介（书本详情的导读页）
 */
public class PictrueBookDescFragment extends BaseFragment {

    @BindView(R.id.book_desc)
    TextView bookDesc;

    private String desc;

    public static PictrueBookDescFragment newInstance(String desc) {
        PictrueBookDescFragment fragment = new PictrueBookDescFragment();
        Bundle bundle = new Bundle();
        // Putting the text in arguments instead of a field lets it survive the framework
        // re-creating the fragment.
        bundle.putString("bookDesc", desc);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments desc stays null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            desc = bundle.getString("bookDesc");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_picture_book_desc, container, false);
        ButterKnife.bind(this, rootView);
        // TextView treats null text as empty, so a missing description shows a blank view instead
        // of failing.
        bookDesc.setText(desc);
        return rootView;
    }
}
