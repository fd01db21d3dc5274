/*
 * Book cover tile that toggles a selected state when its image is tapped. The tile uses an
 * inflated layout with a cover image, a shadow overlay and a check icon. setSelect changes the
 * state and reports it to OnBookCheckListener, while setSelectState changes it silently. While
 * canSelect is false, taps and both setters are ignored and the check icon is hidden. Callers can
 * attach two arbitrary objects to identify the book behind the tile. Long clicks on the image are
 * forwarded with this whole view as the source.
 */
package com.cyrevel.wisdom.structure.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.squareup.picasso.Picasso;
import com.cyrevel.wisdom.read.R;

/**
 * 书籍选择框
 */

public class BookListSelectBookCheckBox extends LinearLayout implements View.OnClickListener {
    private ImageView scaleImageView, checkBox;
    private RelativeLayout shadow;
    private boolean isSelect;
    private OnBookCheckListener onBookCheckListener;
    private boolean canSelect = true;
    /**
     * Caller-supplied payloads; this class only stores and returns them.
     */
    private Object object;
    private Object object1;

    public interface OnBookCheckListener {
        void onCheck(BookListSelectBookCheckBox view, boolean isSelect);
    }

    public BookListSelectBookCheckBox(Context context) {
        this(context, null);
    }

    public BookListSelectBookCheckBox(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * 初始化布局
     *
     * @param context
     */
    private void initView(Context context) {
        // The layout is inflated without attaching so its own layout params apply, then it is
        // added explicitly.
        View view = LayoutInflater.from(context).inflate(R.layout.item_book_list_selectt_book, this, false);
        addView(view);
        scaleImageView = view.findViewById(R.id.image);
        // Only the cover image is clickable, so taps elsewhere in the tile do not toggle.
        scaleImageView.setOnClickListener(this);
        shadow = view.findViewById(R.id.shadow);
        checkBox = view.findViewById(R.id.check_box);
    }

    @Override
    public void onClick(View v) {
        if (canSelect)
            setSelect(!isSelect);
    }

    /**
     * 设置书籍选中或者取消
     *
     * @param select
     */
    public void setSelect(boolean select) {
        // When selection is locked the call is dropped entirely: the state is unchanged and no
        // callback fires.
        if (canSelect) {
            isSelect = select;
            setLayoutSelect(select);
            if (onBookCheckListener != null) {
                onBookCheckListener.onCheck(this, isSelect);
            }
        }
    }

    /**
     * 设置书籍选中或者取消状态
     *
     * @param select
     */
    public void setSelectState(boolean select) {
        // Same as setSelect but without notifying the listener, so restoring a saved state does
        // not trigger onCheck.
        if (canSelect) {
            isSelect = select;
            setLayoutSelect(select);
        }
    }

    /**
     * 设置布局
     *
     * @param select
     */
    private void setLayoutSelect(boolean select) {
        if (select) {
            // Selected tiles get a more opaque black overlay (alpha 0x66) than unselected ones
            // (0x22).
            shadow.setBackgroundColor(Color.parseColor("#66000000"));
            checkBox.setImageResource(R.mipmap.icon_book_selected);
        } else {
            checkBox.setImageResource(R.mipmap.icon_book_select_no);
            shadow.setBackgroundColor(Color.parseColor("#22000000"));
        }

    }

    /**
     * 选中监听
     *
     * @param onBookCheckListener
     */
    public void setOnBookCheckListener(OnBookCheckListener onBookCheckListener) {
        this.onBookCheckListener = onBookCheckListener;
    }

    /**
     * 设置是否可以修改
     *
     * @param canSelect 是否可以选择修改
     */
    public void setCanSelect(boolean canSelect) {
        if (canSelect) {
            checkBox.setVisibility(VISIBLE);
        } else {
            checkBox.setVisibility(GONE);
        }
        // The current isSelect value is kept when locking, so the layout still shows the last
        // state.
        this.canSelect = canSelect;
    }

    /**
     * 设置图片
     *
     * @param imageUrl
     */
    public void setImage(String imageUrl) {
        // The default book image is shown both while loading and when loading fails.
        Picasso.with(getContext()).load(imageUrl).placeholder
                (R.drawable.default_book_image).error(R.drawable.default_book_image).into(scaleImageView);
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public void setObject1(Object object1) {
        this.object1 = object1;
    }

    public Object getObject1() {
        return object1;
    }

    public Object getObject() {
        return object;
    }

    @Override
    public void setOnLongClickListener(final OnLongClickListener onLongClickListener) {
        // A null listener is ignored, so any listener already on the image stays in place.
        if (onLongClickListener != null) {
            scaleImageView.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The caller receives this tile, not the inner ImageView, as the long-clicked
                    // view.
                    return onLongClickListener.onLongClick(BookListSelectBookCheckBox.this);
                }
            });
        }
    }
}
