/*
 * Runs a classify question in which the option pool and up to four category boxes are all
 * TagFlowLayouts, and an option moves from the pool to a box with two taps: select it in the pool,
 * then tap a box. The placed map is the whole answer state: it records each moved option's box,
 * keeps the order of placement, and loses an entry when that option is tapped back to the pool.
 * isDone, getAnswer and isRight read only this map. setComplete freezes input through the complete
 * flag and colours each placed tag.
 */
package com.cyrevel.wisdom.structure.practice;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyrevel.wisdom.bean.AnswerOptionsBean;
import com.cyrevel.wisdom.read.R;
import com.cyrevel.wisdom.structure.practice.bean.TopicBean;
import com.cyrevel.wisdom.structure.practice.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 分类题：上面是待分的选项（optionFlowLayout），下面是二到四个分类框（两个一行，第三、四个在
 * secondLineView）。点一个选项选中它，再点一个分类框，选项就放进那个分类；点分类里的选项把它放回去。
 * 选项全部分好才算答完；每个选项的 isCorrect 是它应属分类的序号（从 1 起）。
 */
public class ClassifyViewPresenter implements TagFlowLayout.OnTagClickListener, View.OnClickListener {

    @BindView(R.id.second_line_view)
    LinearLayout secondLineView;
    @BindView(R.id.category_view1)
    FrameLayout categoryView1;
    @BindView(R.id.category_view2)
    FrameLayout categoryView2;
    @BindView(R.id.category_view3)
    FrameLayout categoryView3;
    @BindView(R.id.category_view4)
    FrameLayout categoryView4;
    @BindView(R.id.category_text1)
    TextView categoryText1;
    @BindView(R.id.category_text2)
    TextView categoryText2;
    @BindView(R.id.category_text3)
    TextView categoryText3;
    @BindView(R.id.category_text4)
    TextView categoryText4;
    @BindView(R.id.category_flow_layout1)
    TagFlowLayout flowLayout1;
    @BindView(R.id.category_flow_layout2)
    TagFlowLayout flowLayout2;
    @BindView(R.id.category_flow_layout3)
    TagFlowLayout flowLayout3;
    @BindView(R.id.category_flow_layout4)
    TagFlowLayout flowLayout4;
    @BindView(R.id.option_flow_layout)
    TagFlowLayout optionFlowLayout;
    @BindView(R.id.scrollview1)
    InnerScrollView scrollview1;
    @BindView(R.id.scrollview2)
    InnerScrollView scrollview2;
    @BindView(R.id.scrollview3)
    InnerScrollView scrollview3;
    @BindView(R.id.scrollview4)
    InnerScrollView scrollview4;

    /**
     * Parsed once and kept, because getOptionList builds new objects on each call, and
     * TagFlowLayout finds tags with ==, so only these instances match.
     */
    private final List<AnswerOptionsBean> optionList;
    /**
     * The category (1 to 4) each placed option is in.
     */
    private final Map<AnswerOptionsBean, Integer> placed = new LinkedHashMap<>();
    /**
     * All four layouts are added, hidden ones too, so box n is always at index n - 1.
     */
    private final List<TagFlowLayout> categoryFlowLayouts = new ArrayList<>();
    private boolean complete;

    public ClassifyViewPresenter(View rootView, TopicBean topicBean) {
        ButterKnife.bind(this, rootView);
        optionList = topicBean.getOptionList();
        FrameLayout[] categoryViews = {categoryView1, categoryView2, categoryView3, categoryView4};
        TextView[] categoryTexts = {categoryText1, categoryText2, categoryText3, categoryText4};
        TagFlowLayout[] flowLayouts = {flowLayout1, flowLayout2, flowLayout3, flowLayout4};
        List<String> categories = topicBean.getCategories();
        for (int i = 0; i < categoryViews.length; i++) {
            boolean shown = i < categories.size();
            // INVISIBLE keeps the layout space of an unused box. With three categories, boxes 1 to
            // 3 show, and box 4 is hidden inside a second line that stays visible.
            categoryViews[i].setVisibility(shown ? View.VISIBLE : View.INVISIBLE);
            if (shown) {
                categoryTexts[i].setText(categories.get(i));
                // the whole box takes the option: its frame, its name and the free part of its list
                categoryViews[i].setOnClickListener(this);
                categoryTexts[i].setOnClickListener(this);
                flowLayouts[i].setOnClickListener(this);
                // A tap on a placed option goes to onTagClick, which returns that option to the
                // pool.
                flowLayouts[i].setOnTagClickListener(this);
            }
            categoryFlowLayouts.add(flowLayouts[i]);
        }
        // With two or fewer categories, the second line is taken out of the layout altogether.
        secondLineView.setVisibility(categories.size() > 2 ? View.VISIBLE : View.GONE);
        for (AnswerOptionsBean option : optionList) {
            optionFlowLayout.addTag(option, option.getOptionContent());
        }
        optionFlowLayout.setOnTagClickListener(this);
    }

    @Override
    public void onTagClick(TagFlowLayout parent, View tagView, Object data) {
        if (complete) {
            return;
        }
        if (parent == optionFlowLayout) {
            // Tapping the option that is already selected clears the selection; a tap on any other
            // option moves the selection to it.
            parent.setSelectedTag(parent.getSelectedTag() == data ? null : data);
        } else {
            // back to the options
            AnswerOptionsBean option = (AnswerOptionsBean) data;
            parent.removeTag(option);
            placed.remove(option);
            // The returned option goes to the end of the pool, not back to its old position.
            optionFlowLayout.addTag(option, option.getOptionContent());
        }
    }

    @Override
    public void onClick(View v) {
        if (complete) {
            return;
        }
        int category = categoryOf(v);
        AnswerOptionsBean option = (AnswerOptionsBean) optionFlowLayout.getSelectedTag();
        // 0 means the view maps to no box; with nothing selected in the pool, a tap on a box does
        // nothing.
        if (category == 0 || option == null) {
            return;
        }
        // Removing the view also removes its selected state, so the next move needs a new
        // selection.
        optionFlowLayout.removeTag(option);
        categoryFlowLayouts.get(category - 1).addTag(option, option.getOptionContent());
        // The LinkedHashMap keeps the order of placement, and getAnswer writes entries in that
        // order.
        placed.put(option, category);
    }

    /**
     * Maps a view id to a 1-based box number: the frame, name and list ids of box n all give n,
     * and any other id gives 0.
     */
    private int categoryOf(View v) {
        int id = v.getId();
        if (id == R.id.category_view1 || id == R.id.category_text1 || id == R.id.category_flow_layout1) {
            return 1;
        } else if (id == R.id.category_view2 || id == R.id.category_text2 || id == R.id.category_flow_layout2) {
            return 2;
        } else if (id == R.id.category_view3 || id == R.id.category_text3 || id == R.id.category_flow_layout3) {
            return 3;
        } else if (id == R.id.category_view4 || id == R.id.category_text4 || id == R.id.category_flow_layout4) {
            return 4;
        }
        return 0;
    }

    /**
     * Every option is in a category.
     */
    public boolean isDone() {
        // An empty option list never counts as done, even though 0 == 0 would otherwise match.
        return !optionList.isEmpty() && placed.size() == optionList.size();
    }

    /**
     * "optionId:category" of each placed option, joined by commas.
     */
    public String getAnswer() {
        // For example, options 5 and 8 placed in boxes 2 and then 1 give "5:2,8:1"; with nothing
        // placed the result is an empty string.
        StringBuilder answer = new StringBuilder();
        for (Map.Entry<AnswerOptionsBean, Integer> entry : placed.entrySet()) {
            if (answer.length() > 0) {
                answer.append(',');
            }
            answer.append(entry.getKey().getOptionId()).append(':').append(entry.getValue());
        }
        return answer.toString();
    }

    public boolean isRight() {
        for (Map.Entry<AnswerOptionsBean, Integer> entry : placed.entrySet()) {
            // Any option in the wrong box fails the check at once; the isDone call after the loop
            // also fails when some options are still in the pool.
            if (entry.getKey().getIsCorrect() != entry.getValue()) {
                return false;
            }
        }
        return isDone();
    }

    /**
     * Stops the answering and marks each placed option right or wrong.
     */
    public void setComplete() {
        complete = true;
        // Only the pool's tags are disabled; tags inside the boxes can still be tapped, which is
        // why onTagClick and onClick check complete first.
        optionFlowLayout.setTagsEnabled(false);
        for (Map.Entry<AnswerOptionsBean, Integer> entry : placed.entrySet()) {
            // Options still in the pool get no mark; only options placed in a box are coloured
            // right or wrong.
            categoryFlowLayouts.get(entry.getValue() - 1).markTag(entry.getKey(),
                    entry.getKey().getIsCorrect() == entry.getValue());
        }
    }
}
