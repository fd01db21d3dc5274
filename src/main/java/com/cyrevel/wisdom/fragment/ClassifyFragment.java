/*
 * Shows a list of CatalogBean items from the fragment arguments as a three-column grid; tapping
 * one posts it on the EventBus as a catalog picture-book event and pops the fragment back stack.
 * newInstance stores the list under the "Data" key, onCreate reads it back, and onCreateView binds
 * the views, fills nine background drawables and builds the grid. The item click comes back
 * through the adapter's OnItemClickListener into onItemClick.
 */
package com.cyrevel.wisdom.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyrevel.ui.DividerGridDecoration;
import com.cyrevel.wisdom.adapter.ClassifyAdapter;
import com.cyrevel.wisdom.adapter.RecycleCommonAdapter;
import com.cyrevel.wisdom.application.BaseFragment;
import com.cyrevel.wisdom.bean.CatalogBean;
import com.cyrevel.wisdom.event.PictureBookEventMessage;
import com.cyrevel.wisdom.read.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ClassifyFragment extends BaseFragment implements RecycleCommonAdapter.OnItemClickListener {


    @BindView(R.id.classify_recyclerview)
    RecyclerView classifyRecyclerview;

    /**
     * Starts as an empty list, so the grid still builds with no items when the arguments lack a
     * "Data" entry.
     */
    private ArrayList<CatalogBean> catalogBeanList = new ArrayList<>();
    private List<Integer> backgroudList = new ArrayList<>();
    private ClassifyAdapter classifyAdapter;
    private int beanPositon;

    /**
     * Set on the first item tap and not reset anywhere in this class, so each fragment instance
     * posts at most one selection.
     */
    private boolean hasClick;

    public ClassifyFragment() {
    }


    public static ClassifyFragment newInstance(ArrayList<CatalogBean> catalogBeanList) {
        ClassifyFragment classifyFragment = new ClassifyFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("Data", catalogBeanList);
        classifyFragment.setArguments(bundle);
        return classifyFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("Data")) {
            catalogBeanList = bundle.getParcelableArrayList("Data");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_picture_book_classify_layout, null, false);
        ButterKnife.bind(this, rootView);

        backgroudList.add(R.drawable.classify_bg1);
        backgroudList.add(R.drawable.classify_bg2);
        backgroudList.add(R.drawable.classify_bg3);
        backgroudList.add(R.drawable.classify_bg4);
        backgroudList.add(R.drawable.classify_bg5);
        backgroudList.add(R.drawable.classify_bg6);
        backgroudList.add(R.drawable.classify_bg7);
        backgroudList.add(R.drawable.classify_bg8);
        backgroudList.add(R.drawable.classify_bg9);
        showCatalogBeanList(catalogBeanList);
        return rootView;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }


    /**
     * Builds a new adapter over the given list and the background drawables on every call, with
     * this fragment as click listener. onItemClick looks up positions in catalogBeanList, so
     * positions match only when that same list is the one shown.
     */
    public void showCatalogBeanList(List<CatalogBean> catalogBeans) {
        GridLayoutManager linearLayoutManager = new GridLayoutManager(getContext(),3);
        classifyAdapter = new ClassifyAdapter(getContext(), catalogBeans, backgroudList);
        classifyAdapter.setOnItemClickListener(this);
        classifyRecyclerview.setLayoutManager(linearLayoutManager);
        classifyRecyclerview.setItemAnimator(new DefaultItemAnimator());
        classifyRecyclerview.setAdapter(classifyAdapter);

        classifyRecyclerview.addItemDecoration(new DividerGridDecoration(getContext(), R.drawable.recycle_divider_b));

    }


    @OnClick(R.id.closeWindows)
    public void onCloseWindows() {
        // Pops the hosting activity's top back stack entry; getActivity must be non-null, so this
        // works only while the fragment is attached.
        FragmentManager fm = getActivity().getSupportFragmentManager();
        fm.popBackStack();
    }

    @Override
    public void onItemClick(View view, int position) {
        // Ignores further taps after the first, so repeated taps cannot post duplicate events or
        // pop the back stack twice.
        if (hasClick) {
            return;
        }
        hasClick = true;
        // The event is posted before closing, so subscribers get the chosen catalog even though
        // this fragment is leaving.
        EventBus.getDefault().post(new PictureBookEventMessage(catalogBeanList.get(position), PictureBookEventMessage.TYPE_CATALOG));
        onCloseWindows();
    }

}
