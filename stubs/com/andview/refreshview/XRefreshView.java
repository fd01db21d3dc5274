// Replacement of the outside library com.andview.refreshview (not served by any registry): written from the app's calls.
package com.andview.refreshview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.andview.refreshview.callback.IFooterCallBack;
import com.andview.refreshview.callback.IHeaderCallBack;

/**
 * A pull-to-refresh container around one scrolling view (a RecyclerView in the app's layouts).
 * <p>
 * Pulling down while the content is at its top reveals the header view; released past the header
 * height, it stays shown and the listener's onRefresh runs until stopRefresh(). Pulling up while
 * the content is at its end reveals the footer view the same way for onLoadMore until
 * stopLoadMore(). Header and footer are views that implement IHeaderCallBack / IFooterCallBack,
 * given with setCustomHeaderView / setCustomFooterView, and are told each state.
 */
public class XRefreshView extends ViewGroup {
    /** Pulled distance is this share of the finger's travel. */
    private static final float RESISTANCE = 0.5f;
    private static final long SLIDE_MILLIS = 250;

    private View headerView;
    private IHeaderCallBack header;
    private View footerView;
    private IFooterCallBack footer;
    private XRefreshViewListener listener;
    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable = true;

    private boolean refreshing;
    private boolean loading;
    private boolean headerReady;
    private boolean footerReady;
    /** How far the content is moved: above 0 the header shows, below 0 the footer. */
    private int offset;

    private final int touchSlop;
    private float downY;
    private float lastY;
    /** 1 while pulling down, -1 while pulling up, 0 when not dragging. */
    private int dragDirection;
    private ValueAnimator slide;

    public XRefreshView(Context context) {
        this(context, null);
    }

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setXRefreshViewListener(XRefreshViewListener listener) {
        this.listener = listener;
    }

    /**
     * The view shown above the content while pulling down; it must implement IHeaderCallBack.
     */
    public void setCustomHeaderView(View view) {
        if (!(view instanceof IHeaderCallBack)) {
            throw new IllegalArgumentException("the header view must implement IHeaderCallBack");
        }
        if (headerView != null) {
            removeView(headerView);
        }
        headerView = view;
        header = (IHeaderCallBack) view;
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * The view shown below the content while pulling up; it must implement IFooterCallBack.
     */
    public void setCustomFooterView(View view) {
        if (!(view instanceof IFooterCallBack)) {
            throw new IllegalArgumentException("the footer view must implement IFooterCallBack");
        }
        if (footerView != null) {
            removeView(footerView);
        }
        footerView = view;
        footer = (IFooterCallBack) view;
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Whether pulling down refreshes (on by default). */
    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    /** Whether pulling up loads more (on by default). */
    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
    }

    /**
     * Ends a refresh: the header shows it finished and slides away.
     */
    public void stopRefresh() {
        if (!refreshing) {
            return;
        }
        refreshing = false;
        header.onStateFinish(true);
        header.setRefreshTime(System.currentTimeMillis());
        slideTo(0, new Runnable() {
            @Override
            public void run() {
                headerReady = false;
                header.hide();
                header.onStateNormal();
            }
        });
    }

    /**
     * Ends loading more: the footer shows it finished and slides away.
     */
    public void stopLoadMore() {
        if (!loading) {
            return;
        }
        loading = false;
        footer.onStateFinish(true);
        slideTo(0, new Runnable() {
            @Override
            public void run() {
                footerReady = false;
                footer.show(false);
            }
        });
    }

    // ---------------------------------------------------------------- layout

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerView && child != footerView) {
                return child;
            }
        }
        return null;
    }

    private int headerHeight() {
        int height = header.getHeaderHeight();
        return height > 0 ? height : headerView.getMeasuredHeight();
    }

    private int footerHeight() {
        int height = footer.getFooterHeight();
        return height > 0 ? height : footerView.getMeasuredHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View content = content();
        int width = 0;
        int height = 0;
        if (content != null) {
            measureChild(content, widthMeasureSpec, heightMeasureSpec);
            width = content.getMeasuredWidth();
            height = content.getMeasuredHeight();
        }
        width = resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        height = resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        int innerWidth = MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        if (headerView != null) {
            int h = header.getHeaderHeight();
            headerView.measure(innerWidth, h > 0 ? MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
        if (footerView != null) {
            int h = footer.getFooterHeight();
            footerView.measure(innerWidth, h > 0 ? MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        placeChildren();
    }

    /** Content moved by offset, the header just above it and the footer just below it. */
    private void placeChildren() {
        int left = getPaddingLeft();
        int top = getPaddingTop() + offset;
        View content = content();
        int contentBottom = top;
        if (content != null) {
            content.layout(left, top, left + content.getMeasuredWidth(), top + content.getMeasuredHeight());
            contentBottom = top + content.getMeasuredHeight();
        }
        if (headerView != null) {
            headerView.layout(left, top - headerView.getMeasuredHeight(), left + headerView.getMeasuredWidth(), top);
        }
        if (footerView != null) {
            footerView.layout(left, contentBottom, left + footerView.getMeasuredWidth(), contentBottom + footerView.getMeasuredHeight());
        }
    }

    private void setOffset(int newOffset, int deltaY) {
        int old = offset;
        offset = newOffset;
        placeChildren();
        if (header != null && (newOffset > 0 || old > 0)) {
            if (old <= 0 && newOffset > 0) {
                header.show();
            }
            double percent = (double) Math.max(newOffset, 0) / Math.max(headerHeight(), 1);
            header.onHeaderMove(percent, Math.max(newOffset, 0), deltaY);
            if (listener != null) {
                listener.onHeaderMove(percent, Math.max(newOffset, 0));
            }
        }
        if (footer != null && old >= 0 && newOffset < 0 && !footer.isShowing()) {
            footer.show(true);
        }
    }

    private void slideTo(int target, final Runnable whenDone) {
        if (slide != null) {
            slide.cancel();
        }
        slide = ValueAnimator.ofInt(offset, target);
        slide.setDuration(SLIDE_MILLIS);
        slide.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                setOffset(value, value - offset);
            }
        });
        if (whenDone != null) {
            slide.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    whenDone.run();
                }
            });
        }
        slide.start();
    }

    // ---------------------------------------------------------------- touch

    /**
     * A pull down may start only while the view is enabled: an app bar above the list (see
     * SwipeAppBarScrollListener) disables it while the bar is not fully open.
     */
    private boolean canPullDown() {
        View content = content();
        return pullRefreshEnable && isEnabled() && header != null && !refreshing && !loading
                && content != null && !content.canScrollVertically(-1);
    }

    private boolean canPullUp() {
        View content = content();
        return pullLoadEnable && footer != null && !refreshing && !loading
                && content != null && !content.canScrollVertically(1);
    }

    /** Starts a drag when the finger has moved far enough in a direction that may pull. */
    private boolean startDrag(float y) {
        float dy = y - downY;
        if (dy > touchSlop && canPullDown()) {
            dragDirection = 1;
        } else if (dy < -touchSlop && canPullUp()) {
            dragDirection = -1;
            footer.callWhenNotAutoLoadMore(this);
        } else {
            return false;
        }
        if (slide != null) {
            slide.cancel();
        }
        downY = y;
        lastY = y;
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                lastY = downY;
                dragDirection = 0;
                return false;
            case MotionEvent.ACTION_MOVE:
                return dragDirection != 0 || startDrag(ev.getY());
            default:
                return dragDirection != 0;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = y;
                lastY = y;
                dragDirection = 0;
                // Keeps the gesture when the content did not take it (e.g. an empty list).
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragDirection == 0 && !startDrag(y)) {
                    return true;
                }
                drag(y);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragDirection != 0) {
                    release();
                }
                return true;
            default:
                return true;
        }
    }

    private void drag(float y) {
        int deltaY = (int) ((y - lastY) * RESISTANCE);
        lastY = y;
        int pulled = (int) ((y - downY) * RESISTANCE);
        if (dragDirection > 0) {
            setOffset(Math.max(pulled, 0), deltaY);
            boolean ready = offset >= headerHeight();
            if (ready != headerReady) {
                headerReady = ready;
                if (ready) {
                    header.onStateReady();
                } else {
                    header.onStateNormal();
                }
            }
        } else {
            setOffset(Math.min(pulled, 0), deltaY);
            boolean ready = -offset >= footerHeight();
            if (ready && !footerReady) {
                footer.onStateReady();
            }
            footerReady = ready;
        }
    }

    private void release() {
        int direction = dragDirection;
        dragDirection = 0;
        if (listener != null) {
            listener.onRelease(direction);
        }
        if (direction > 0) {
            if (headerReady) {
                refreshing = true;
                header.onStateRefreshing();
                slideTo(headerHeight(), null);
                if (listener != null) {
                    listener.onRefresh();
                    listener.onRefresh(true);
                }
            } else {
                slideTo(0, new Runnable() {
                    @Override
                    public void run() {
                        header.hide();
                    }
                });
            }
        } else {
            if (footerReady) {
                loading = true;
                footer.onReleaseToLoadMore();
                footer.onStateRefreshing();
                slideTo(-footerHeight(), null);
                if (listener != null) {
                    listener.onLoadMore(false);
                }
            } else {
                footerReady = false;
                slideTo(0, new Runnable() {
                    @Override
                    public void run() {
                        footer.show(false);
                    }
                });
            }
        }
    }

    /**
     * Told when the user pulls to refresh or to load more, and how the pull goes.
     */
    public interface XRefreshViewListener {
        /** A refresh starts (told together with onRefresh(boolean)). */
        void onRefresh();

        /** A refresh starts; isPullDown is true when the user pulled it. */
        void onRefresh(boolean isPullDown);

        /** Loading more starts; isSilence is true when it started without a pull (never here). */
        void onLoadMore(boolean isSilence);

        /** The finger let go of a pull: 1 after pulling down, -1 after pulling up. */
        void onRelease(float direction);

        /** The header moved: the shown part of its height and how far it is pulled. */
        void onHeaderMove(double headerMovePercent, int offsetY);
    }
}
