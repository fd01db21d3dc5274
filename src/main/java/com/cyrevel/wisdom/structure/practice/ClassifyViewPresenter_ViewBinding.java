/*
 * Connects a ClassifyViewPresenter to its layout. Under a source view it finds the second row
 * container, four category frames with their labels, four tag flow layouts, an option flow layout
 * and four inner scroll views. Each is written into the presenter field of the same name. unbind
 * reverses this by nulling every field and the stored presenter, and it may be called only once.
 */
package com.cyrevel.wisdom.structure.practice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrevel.wisdom.read.R;
import com.cyrevel.wisdom.structure.practice.flowlayout.TagFlowLayout;

/**
 * Unbinder whose single target is the presenter passed to the constructor.
 */
public class ClassifyViewPresenter_ViewBinding implements Unbinder {
    private ClassifyViewPresenter target;

    /**
     * Needs an inflated source view containing all eighteen ids, and presenter fields reachable
     * from this package.
     */
    @UiThread
    public ClassifyViewPresenter_ViewBinding(ClassifyViewPresenter target, View source) {
        this.target = target;

        // A missing id or wrong view type throws during binding with the quoted description, so no
        // field is left null after construction.
        target.secondLineView = Utils.findRequiredViewAsType(source, R.id.second_line_view, "field 'secondLineView'", LinearLayout.class);
        target.categoryView1 = Utils.findRequiredViewAsType(source, R.id.category_view1, "field 'categoryView1'", FrameLayout.class);
        target.categoryView2 = Utils.findRequiredViewAsType(source, R.id.category_view2, "field 'categoryView2'", FrameLayout.class);
        target.categoryView3 = Utils.findRequiredViewAsType(source, R.id.category_view3, "field 'categoryView3'", FrameLayout.class);
        target.categoryView4 = Utils.findRequiredViewAsType(source, R.id.category_view4, "field 'categoryView4'", FrameLayout.class);
        target.categoryText1 = Utils.findRequiredViewAsType(source, R.id.category_text1, "field 'categoryText1'", TextView.class);
        target.categoryText2 = Utils.findRequiredViewAsType(source, R.id.category_text2, "field 'categoryText2'", TextView.class);
        target.categoryText3 = Utils.findRequiredViewAsType(source, R.id.category_text3, "field 'categoryText3'", TextView.class);
        target.categoryText4 = Utils.findRequiredViewAsType(source, R.id.category_text4, "field 'categoryText4'", TextView.class);
        // These views are cast to TagFlowLayout and, below, InnerScrollView, so a layout holding
        // some other view class under these ids fails at bind time.
        target.flowLayout1 = Utils.findRequiredViewAsType(source, R.id.category_flow_layout1, "field 'flowLayout1'", TagFlowLayout.class);
        target.flowLayout2 = Utils.findRequiredViewAsType(source, R.id.category_flow_layout2, "field 'flowLayout2'", TagFlowLayout.class);
        target.flowLayout3 = Utils.findRequiredViewAsType(source, R.id.category_flow_layout3, "field 'flowLayout3'", TagFlowLayout.class);
        target.flowLayout4 = Utils.findRequiredViewAsType(source, R.id.category_flow_layout4, "field 'flowLayout4'", TagFlowLayout.class);
        target.optionFlowLayout = Utils.findRequiredViewAsType(source, R.id.option_flow_layout, "field 'optionFlowLayout'", TagFlowLayout.class);
        target.scrollview1 = Utils.findRequiredViewAsType(source, R.id.scrollview1, "field 'scrollview1'", InnerScrollView.class);
        target.scrollview2 = Utils.findRequiredViewAsType(source, R.id.scrollview2, "field 'scrollview2'", InnerScrollView.class);
        target.scrollview3 = Utils.findRequiredViewAsType(source, R.id.scrollview3, "field 'scrollview3'", InnerScrollView.class);
        target.scrollview4 = Utils.findRequiredViewAsType(source, R.id.scrollview4, "field 'scrollview4'", InnerScrollView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ClassifyViewPresenter target = this.target;
        // A second unbind finds target already null and throws, showing the views were released
        // before.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, presenter code that reads any of these fields gets null.
        target.secondLineView = null;
        target.categoryView1 = null;
        target.categoryView2 = null;
        target.categoryView3 = null;
        target.categoryView4 = null;
        target.categoryText1 = null;
        target.categoryText2 = null;
        target.categoryText3 = null;
        target.categoryText4 = null;
        target.flowLayout1 = null;
        target.flowLayout2 = null;
        target.flowLayout3 = null;
        target.flowLayout4 = null;
        target.optionFlowLayout = null;
        target.scrollview1 = null;
        target.scrollview2 = null;
        target.scrollview3 = null;
        target.scrollview4 = null;
    }
}
