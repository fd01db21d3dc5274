// Replacement of the outside library com.cyrevel.ui (not served by any registry): written from the app's calls.
// The same pager as com.waterfairy.widget.NoScrollViewPager, under the name this library gives it.
package com.cyrevel.ui;

import android.content.Context;
import android.util.AttributeSet;

public class NoScrollViewPager extends com.waterfairy.widget.NoScrollViewPager {

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param noScroll true: the user can't swipe between pages
     */
    public void setNoScroll(boolean noScroll) {
        setCanScroll(!noScroll);
    }
}
