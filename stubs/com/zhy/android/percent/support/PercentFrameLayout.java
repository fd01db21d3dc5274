// Replacement of the outside library com.zhy.android.percent.support (not served by any registry): written from the app's calls.
package com.zhy.android.percent.support;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A FrameLayout whose children may size themselves in percent of it. The support library's
 * percent layout does the work.
 */
@SuppressWarnings("deprecation") // the support library marks its percent layouts deprecated
public class PercentFrameLayout extends android.support.percent.PercentFrameLayout {

    public PercentFrameLayout(Context context) {
        super(context);
    }

    public PercentFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
