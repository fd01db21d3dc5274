package com.cyrevel.wisdom.fragment;

/**
 * 作品集的拍页：SampleWorksFragment 列出这类作品。
 */
public class SamplePaiFragment extends SampleWorksFragment {
}
