// Replacement of the outside library com.cyrevel.ui (not served by any registry): written from the app's calls.
package com.cyrevel.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 可下拉刷新、上拉加载的列表：一个 QYRecyclerView，上面是刷新头，下面是加载脚。
 * <p>
 * Pulling down while the list is at its top, far enough, calls onPullDownToRefresh; pulling up
 * at its end (with Mode.BOTH) calls onPullUpToRefresh. The header or footer then shows a spinner
 * until the owner calls onRefreshComplete(). Without setMode only pull-down works.
 */
public class PullRefreshRecyclerView extends LinearLayout implements PullToRefreshBase<QYRecyclerView> {
    private static final int STATE_IDLE = 0;
    private static final int STATE_PULLING_DOWN = 1;
    private static final int STATE_PULLING_UP = 2;
    private static final int STATE_REFRESHING = 3;
    private static final int STATE_LOADING_MORE = 4;
    /** A pull moves the header half as far as the finger. */
    private static final float FRICTION = 0.5f;

    private final QYRecyclerView recyclerView;
    private final LoadingView header;
    private final LoadingView footer;
    private final int touchSlop;
    private final int triggerDistance;
    private final LoadingLayoutProxy loadingLayoutProxy = new LoadingLayoutProxy() {
        @Override
        public void setTextTypeface(Typeface typeface) {
            header.setTypeface(typeface);
            footer.setTypeface(typeface);
        }

        @Override
        public void setLastUpdatedLabel(CharSequence label) {
            header.setSubText(label);
        }
    };

    private Mode mode;
    private OnRefreshListener2<QYRecyclerView> listener;
    private int state = STATE_IDLE;
    private float downY;

    public PullRefreshRecyclerView(Context context) {
        this(context, null);
    }

    public PullRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        float density = getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = Math.round(60 * density);

        header = new LoadingView(context, "下拉刷新", "松开刷新", "正在刷新...");
        recyclerView = new QYRecyclerView(context);
        recyclerView.setOverScrollMode(OVER_SCROLL_NEVER);
        footer = new LoadingView(context, "上拉加载更多", "松开加载更多", "正在加载...");
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    /** The list inside. */
    public QYRecyclerView getRefreshableView() {
        return recyclerView;
    }

    /** Mode.BOTH also lets the user pull up at the end of the list to load more. */
    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener2<QYRecyclerView> listener) {
        this.listener = listener;
    }

    /** Ends a refresh or a load: the header and footer fold away. */
    public void onRefreshComplete() {
        state = STATE_IDLE;
        header.setPull(0, LoadingView.PULL);
        footer.setPull(0, LoadingView.PULL);
    }

    @Override
    public LoadingLayoutProxy getLoadingLayoutProxy() {
        return loadingLayoutProxy;
    }

    private boolean canPullDown() {
        return !recyclerView.canScrollVertically(-1);
    }

    private boolean canPullUp() {
        return mode == Mode.BOTH && !recyclerView.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!isEnabled() || state == STATE_REFRESHING || state == STATE_LOADING_MORE) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                state = STATE_IDLE;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - downY;
                if (dy > touchSlop && canPullDown()) {
                    state = STATE_PULLING_DOWN;
                    return true;
                }
                if (dy < -touchSlop && canPullUp()) {
                    state = STATE_PULLING_UP;
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (state != STATE_PULLING_DOWN && state != STATE_PULLING_UP) {
            return super.onTouchEvent(event);
        }
        boolean down = state == STATE_PULLING_DOWN;
        LoadingView view = down ? header : footer;
        float distance = Math.max(0, (down ? event.getY() - downY : downY - event.getY()) - touchSlop) * FRICTION;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                view.setPull(Math.round(distance), distance >= triggerDistance ? LoadingView.RELEASE : LoadingView.PULL);
                return true;
            case MotionEvent.ACTION_UP:
                if (distance >= triggerDistance) {
                    state = down ? STATE_REFRESHING : STATE_LOADING_MORE;
                    view.setPull(triggerDistance, LoadingView.LOADING);
                    if (listener != null) {
                        if (down) {
                            listener.onPullDownToRefresh(this);
                        } else {
                            listener.onPullUpToRefresh(this);
                        }
                    }
                } else {
                    onRefreshComplete();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                onRefreshComplete();
                return true;
            default:
                return true;
        }
    }

    /**
     * The header or footer: a spinner and a line of text, with a smaller line under it.
     */
    private static final class LoadingView extends LinearLayout {
        static final int PULL = 0;
        static final int RELEASE = 1;
        static final int LOADING = 2;

        private final String[] labels;
        private final ProgressBar progressBar;
        private final TextView text;
        private final TextView subText;

        LoadingView(Context context, String pull, String release, String loading) {
            super(context);
            labels = new String[]{pull, release, loading};
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER);
            float density = getResources().getDisplayMetrics().density;
            progressBar = new ProgressBar(context);
            int size = Math.round(24 * density);
            LayoutParams progressParams = new LayoutParams(size, size);
            progressParams.rightMargin = Math.round(8 * density);
            addView(progressBar, progressParams);
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(VERTICAL);
            texts.setGravity(Gravity.CENTER);
            text = new TextView(context);
            text.setTextColor(Color.GRAY);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            subText = new TextView(context);
            subText.setTextColor(Color.GRAY);
            subText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            subText.setVisibility(GONE);
            texts.addView(text);
            texts.addView(subText);
            addView(texts);
            setPull(0, PULL);
        }

        /** Shows the view this many pixels high, in the given step. */
        void setPull(int height, int step) {
            LayoutParams params = (LayoutParams) getLayoutParams();
            if (params != null && params.height != height) {
                params.height = height;
                setLayoutParams(params);
            }
            progressBar.setVisibility(step == LOADING ? VISIBLE : GONE);
            text.setText(labels[step]);
        }

        void setTypeface(Typeface typeface) {
            text.setTypeface(typeface);
            subText.setTypeface(typeface);
        }

        void setSubText(CharSequence label) {
            subText.setText(label);
            subText.setVisibility(TextUtils.isEmpty(label) ? GONE : VISIBLE);
        }
    }
}
