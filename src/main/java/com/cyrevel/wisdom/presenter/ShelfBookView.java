/*
 * Controls one book card on a shelf. ButterKnife binds the card, cover, delete button and VIP
 * badge from rootView. setData then shows the card, loads the cover, sets the badge and routes
 * click, long click and delete to OnShelfBookViewListener. setDelButtonVisible switches edit mode,
 * and the two animators slide the card up by height pixels and back. Ending the hide animation
 * notifies the listener.
 */
package com.cyrevel.wisdom.presenter;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cyrevel.fresco.ImageLoader;
import com.cyrevel.ui.autolayout.AutoFrameLayout;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.bean.PictureBookBean;
import com.cyrevel.wisdom.read.R;

public class ShelfBookView {
    private View rootView;
    @BindView(R.id.book_card)
    AutoFrameLayout bookCard;
    @BindView(R.id.book_image)
    SimpleDraweeView bookImage;
    @BindView(R.id.book_del)
    ImageView bookDel;
    @BindView(R.id.book_vip_icon)
    View bookVip;
    private PictureBookBean pictureBookBean;

    /**
     * Slide distance in pixels, used as the translationY offset by both animations.
     */
    private int height = 256;
    private ObjectAnimator animIn, animOut;
    private OnShelfBookViewListener listener;
    private Activity activity;

    public ShelfBookView(BaseActivity baseActivity, View rootView, OnShelfBookViewListener
            listener) {
        this.rootView = rootView;
        // Fills the @BindView fields through ShelfBookView_ViewBinding, and must run before any
        // method touches them.
        ButterKnife.bind(this, rootView);
        this.activity = baseActivity;
        this.listener = listener;
    }

    public void setData(PictureBookBean pictureBookBean) {
        this.pictureBookBean = pictureBookBean;
        initData();
    }

    private void initData() {
        rootView.setVisibility(View.VISIBLE);
        ImageLoader.loadImage(bookImage, pictureBookBean.getBookIcon());
        // Only an isFree value of 1 hides the VIP badge. Any other value shows it.
        if (pictureBookBean.getIsFree() == 1) {
            bookVip.setVisibility(View.GONE);
        } else {
            bookVip.setVisibility(View.VISIBLE);
        }
        // The handlers read the pictureBookBean field when clicked, so after a later setData they
        // report the new book.
        bookCard.setOnClickListener(v -> {
            if (listener != null) {
                listener.onBookItemClick(pictureBookBean);
            }
        });
        bookCard.setOnLongClickListener(v -> {
            if (listener != null) {
                listener.onBookItemLongClick();
            }
            // Returning true consumes the long press, so a normal click is not also fired.
            return true;
        });
        bookDel.setOnClickListener(v -> {
            if (listener != null) {
                listener.onBookItemDelete(pictureBookBean);
            }
        });

    }

    public void setDelButtonVisible(boolean visible) {
        if (visible) {
            bookDel.setVisibility(View.VISIBLE);
            // setOnClickListener makes a view clickable again, so call this after setData or the
            // card stays clickable in edit mode.
            bookCard.setClickable(false);
        } else {
            bookDel.setVisibility(View.GONE);
            bookCard.setClickable(true);
        }
    }

    public void setBookAlpha(float alpha) {
        bookImage.setAlpha(alpha);
    }

    public void resetBookData() {
        // INVISIBLE keeps the card's layout space, so the shelf grid does not shift.
        rootView.setVisibility(View.INVISIBLE);
    }

    public void startShowAnimal() {
        // Moves the card from its resting place up by height over 1000 ms.
        animIn = ObjectAnimator.ofFloat(bookCard, "translationY", 0, -height);
        animIn.setDuration(1000);
        animIn.start();
    }

    public void startHideAnimal() {
        // Reverses the show animation, ending back at 0.
        animOut = ObjectAnimator.ofFloat(bookCard, "translationY", -height, 0);
        animOut.setDuration(1000);
        animOut.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The listener hears only the end of the hide animation, not the show animation.
                if (listener != null) {
                    listener.onHideAnimalEnd();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animOut.start();
    }

    public void onDestroy() {
        if (animIn != null) {
            // Cancelling a running animator still calls onAnimationEnd, so onHideAnimalEnd can
            // fire during this cleanup.
            animIn.cancel();
            animIn = null;
        }
        if (animOut != null) {
            animOut.cancel();
            animOut = null;
        }
    }

    public interface OnShelfBookViewListener {
        void onBookItemDelete(PictureBookBean book);

        void onBookItemClick(PictureBookBean book);

        void onBookItemLongClick();

        void onHideAnimalEnd();
    }
}
