// Replacement of the outside library com.zhy.android.percent.support (not served by any registry): written from the app's calls.
package com.zhy.android.percent.support;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A RelativeLayout whose children may size themselves in percent of it. The support library's
 * percent layout does the work; its LayoutParams is PercentRelativeLayout.LayoutParams here too.
 */
@SuppressWarnings("deprecation") // the support library marks its percent layouts deprecated
public class PercentRelativeLayout extends android.support.percent.PercentRelativeLayout {

    public PercentRelativeLayout(Context context) {
        super(context);
    }

    public PercentRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
