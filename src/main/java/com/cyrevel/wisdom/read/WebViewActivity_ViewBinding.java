/*
 * Binds eight views of WebViewActivity's header, web view, progress bar and root into its fields,
 * with no click listeners attached. unbind nulls every field and throws if it runs a second time.
 */
package com.cyrevel.wisdom.read;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class WebViewActivity_ViewBinding implements Unbinder {
    private WebViewActivity target;

    @UiThread
    public WebViewActivity_ViewBinding(WebViewActivity target) {
        // The decor view is the search root, so the ids may sit anywhere in the window's tree.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WebViewActivity_ViewBinding(WebViewActivity target, View source) {
        this.target = target;

        // Each lookup throws if its id is missing or the view has a different type, so the layout
        // must contain all eight.
        target.lefttextArrow = Utils.findRequiredViewAsType(source, R.id.lefttext_arrow, "field 'lefttextArrow'", ImageView.class);
        target.lefttext = Utils.findRequiredViewAsType(source, R.id.lefttext, "field 'lefttext'", TextView.class);
        target.lefttextView = Utils.findRequiredViewAsType(source, R.id.lefttext_view, "field 'lefttextView'", LinearLayout.class);
        target.leftclose = Utils.findRequiredViewAsType(source, R.id.leftclose, "field 'leftclose'", TextView.class);
        target.titlename = Utils.findRequiredViewAsType(source, R.id.titlename, "field 'titlename'", TextView.class);
        target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
        target.webviewProgressLoad = Utils.findRequiredViewAsType(source, R.id.webview_progress_load, "field 'webviewProgressLoad'", ProgressBar.class);
        target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WebViewActivity target = this.target;
        // The first unbind cleared target, so any repeat call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // With no listeners to detach, nulling the fields is all that releases the views.
        target.lefttextArrow = null;
        target.lefttext = null;
        target.lefttextView = null;
        target.leftclose = null;
        target.titlename = null;
        target.webview = null;
        target.webviewProgressLoad = null;
        target.rootView = null;
    }
}
