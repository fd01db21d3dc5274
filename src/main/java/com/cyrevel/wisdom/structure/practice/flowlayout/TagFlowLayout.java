/*
 * Lays out TextView tags from left to right and wraps them onto new lines, using one spacing value
 * for the gaps between tags, the gaps between lines and the tag padding. Each tag view carries its
 * data object as its view tag. findTag, removeTag, markTag and getSelectedTag all find that object
 * by identity, so callers must pass the same object they added. Selection and right/wrong marking
 * use the views' own selected state and background, not a separate field.
 */
package com.cyrevel.wisdom.structure.practice.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrevel.wisdom.read.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签流式布局：标签（每个标签一个 TextView，带一个数据对象）从左到右排，排不下换行。
 * 点一个标签交给 OnTagClickListener；一个标签可以被选中（setSelectedTag），也可以标成对或错（markTag）。
 */
public class TagFlowLayout extends ViewGroup {

    public interface OnTagClickListener {
        void onTagClick(TagFlowLayout parent, View tagView, Object data);
    }

    private final int spacing;
    private OnTagClickListener onTagClickListener;

    public TagFlowLayout(Context context) {
        this(context, null);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 8dp in pixels: at density 2.0 this is 16 px.
        spacing = Math.round(8 * context.getResources().getDisplayMetrics().density);
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }

    /**
     * Adds a tag showing text at the end.
     */
    public TextView addTag(final Object data, String text) {
        TextView tagView = new TextView(getContext());
        tagView.setText(text);
        tagView.setTag(data);
        tagView.setGravity(Gravity.CENTER);
        tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tagView.setTextColor(getResources().getColor(R.color.practice_tag_text));
        tagView.setBackgroundResource(R.drawable.practice_tag_bg);
        // Horizontal padding is twice the vertical padding: at 16 px spacing, that is 32 px left
        // and right and 16 px top and bottom.
        tagView.setPadding(spacing * 2, spacing, spacing * 2, spacing);
        tagView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onTagClickListener != null) {
                    // data is the value captured from addTag's argument, not read back from the
                    // view, so the listener receives the same object the caller added.
                    onTagClickListener.onTagClick(TagFlowLayout.this, v, data);
                }
            }
        });
        addView(tagView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return tagView;
    }

    public void removeTag(Object data) {
        View tagView = findTag(data);
        if (tagView != null) {
            removeView(tagView);
        }
    }

    public View findTag(Object data) {
        for (int i = 0; i < getChildCount(); i++) {
            // Uses == rather than equals, so equal but distinct objects do not match; when the
            // same object appears twice, the first child wins.
            if (getChildAt(i).getTag() == data) {
                return getChildAt(i);
            }
        }
        return null;
    }

    public List<Object> getTagDatas() {
        List<Object> datas = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            datas.add(getChildAt(i).getTag());
        }
        return datas;
    }

    /**
     * Selects the tag of data and no other; null selects none.
     */
    public void setSelectedTag(Object data) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // A null argument deselects every tag, because the data != null test fails for all
            // children.
            child.setSelected(data != null && child.getTag() == data);
        }
    }

    public Object getSelectedTag() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).isSelected()) {
                return getChildAt(i).getTag();
            }
        }
        return null;
    }

    /**
     * Shows the tag of data as right or wrong.
     */
    public void markTag(Object data, boolean right) {
        View tagView = findTag(data);
        if (tagView != null) {
            // Clearing the selection means getSelectedTag no longer returns this data once it is
            // marked.
            tagView.setSelected(false);
            tagView.setBackgroundResource(right ? R.drawable.practice_tag_right : R.drawable.practice_tag_wrong);
        }
    }

    /**
     * Turns the taps on the tags on or off.
     */
    public void setTagsEnabled(boolean enabled) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setEnabled(enabled);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        boolean unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
        // With no width limit, maxWidth is Integer.MAX_VALUE and every tag fits on one line.
        int maxWidth = unbounded ? Integer.MAX_VALUE : widthSize - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            // A tag wraps only when its line already holds a tag, so a single tag wider than
            // maxWidth still gets a line of its own. With maxWidth 300, spacing 16 and tags of 140
            // and 150: 140 + 16 + 150 = 306 > 300, so the second tag starts a new line.
            if (lineWidth > 0 && lineWidth + spacing + w > maxWidth) {
                height += lineHeight + spacing;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += (lineWidth > 0 ? spacing : 0) + w;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
            usedWidth = Math.max(usedWidth, lineWidth);
        }
        // The last line's height is added only after the loop; with no visible children,
        // lineHeight is 0 and only the padding remains.
        height += lineHeight + getPaddingTop() + getPaddingBottom();
        // Without a width limit, the width is the widest line plus padding; otherwise it is the
        // full width offered.
        int width = unbounded ? usedWidth + getPaddingLeft() + getPaddingRight() : widthSize;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            // x already includes the gap after the previous tag, so at the measured width this
            // test wraps exactly where onMeasure's lineWidth + spacing + w test does.
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + child.getMeasuredHeight());
            // The gap added after the last tag on a line does no harm, because a wrap resets x to
            // the left padding.
            x += w + spacing;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
    }
}
