/*
 * Looks up the card, cover, delete button and VIP badge by id in the source view and stores them
 * on a ShelfBookView. unbind clears those fields again and can run only once.
 */
package com.cyrevel.wisdom.presenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cyrevel.ui.autolayout.AutoFrameLayout;
import com.cyrevel.wisdom.read.R;

public class ShelfBookView_ViewBinding implements Unbinder {
  private ShelfBookView target;

  @UiThread
  public ShelfBookView_ViewBinding(ShelfBookView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type. The quoted
    // field name appears in that error.
    target.bookCard = Utils.findRequiredViewAsType(source, R.id.book_card, "field 'bookCard'", AutoFrameLayout.class);
    target.bookImage = Utils.findRequiredViewAsType(source, R.id.book_image, "field 'bookImage'", SimpleDraweeView.class);
    target.bookDel = Utils.findRequiredViewAsType(source, R.id.book_del, "field 'bookDel'", ImageView.class);
    target.bookVip = Utils.findRequiredView(source, R.id.book_vip_icon, "field 'bookVip'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ShelfBookView target = this.target;
    // A second unbind throws, because target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bookCard = null;
    target.bookImage = null;
    target.bookDel = null;
    target.bookVip = null;
  }
}
