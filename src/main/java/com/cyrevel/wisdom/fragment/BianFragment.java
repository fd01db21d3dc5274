/*
 * Holds two text fields for a written work and exposes their trimmed contents to the parent
 * fragment, which collects them at save time.
 */
package com.cyrevel.wisdom.fragment;

import android.widget.EditText;

import com.cyrevel.wisdom.read.R;
import com.cyrevel.wisdom.structure.base.BaseFragment;

/**
 * 编：写一篇作品，标题和正文。保存由所在的 ReadShowYuanChuangAddFragment 取 getTitle / getMessage 上传
 */
public class BianFragment extends BaseFragment {
    private EditText mETTitle;
    private EditText mETContent;

    public static BianFragment newInstance() {
        BianFragment bianFragment = new BianFragment();
        bianFragment.initLayoutId(R.layout.fragment_bian);
        return bianFragment;
    }

    @Override
    protected void findView() {
        mETTitle = (EditText) findViewById(R.id.bian_title);
        mETContent = (EditText) findViewById(R.id.bian_content);
    }

    /**
     * @return 标题，去掉首尾空白；没写为 ""
     */
    public String getTitle() {
        // The fields are null until findView runs, so a fragment whose view was never built
        // returns "" rather than throwing.
        return mETTitle == null ? "" : mETTitle.getText().toString().trim();
    }

    /**
     * @return 正文，去掉首尾空白；没写为 ""
     */
    public String getMessage() {
        return mETContent == null ? "" : mETContent.getText().toString().trim();
    }
}
