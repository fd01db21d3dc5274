package com.cyrevel.wisdom.fragment;

/**
 * 作品集的演页：SampleWorksFragment 列出这类作品。
 */
public class SampleYanFragment extends SampleWorksFragment {
}
