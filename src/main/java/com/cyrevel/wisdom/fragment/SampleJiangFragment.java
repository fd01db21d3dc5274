package com.cyrevel.wisdom.fragment;

/**
 * 作品集的讲页：SampleWorksFragment 列出这类作品。
 */
public class SampleJiangFragment extends SampleWorksFragment {
}
