/*
 * Full-screen dialog that draws a horizontal track of six circles joined by five lines and fills
 * every circle and line up to a selected index. The user picks a new index by tapping a circle.
 * All sizes derive from 40% of the screen height, so the track scales with the display. A tap
 * stores the chosen index in user preferences under "eyeProtectTime" and recolours the whole
 * track, while a tap elsewhere on the root dismisses the dialog. The caller's selectIndex only
 * sets the initial fill.
 */
package com.cyrevel.wisdom.structure.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.waterfairy.widget.SizeChangeView;
import com.cyrevel.utils.FontUtils;
import com.cyrevel.wisdom.preferences.UserSharedPreferences;
import com.cyrevel.wisdom.read.R;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.List;

class EyeProtectDialog extends Dialog implements View.OnClickListener {

    private PercentRelativeLayout mRootView;
    // 画板
    private SizeChangeView mSCV;
    // 内容布局
    private LinearLayout mLLContent;
    // 连线列表
    private List<RelativeLayout> mLineList;
    // 圆点列表
    private List<RelativeLayout> mCircleList;
    private Activity activity;
    // 高度
    private int height;
    // 背景图片宽度
    private int width;
    // 圆点高度
    private int circleHeight;
    // 连线高度
    private int lineHeight;
    // 连线宽度
    private int lineWidth;

    public EyeProtectDialog(Activity activity, int selectIndex) {
        super(activity, R.style.dialog);
        this.activity = activity;

        mRootView = ((PercentRelativeLayout) LayoutInflater.from(activity).inflate(R.layout.dialog_eye_protect, null));
        addContentView(mRootView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        initView(selectIndex);
    }

    /**
     * Worked example on a 1000-pixel-high screen: height is 400 and the background width is
     * (int)(2.4633732*400)=985. Circles are 100 square. Lines are 13 high and 400*92/587.f=62.69,
     * truncated to 62, wide.
     */
    private void initView(int selectIndex) {
        // Circles have their own click listener, so taps on them are handled there and do not
        // reach this dismiss.
        mRootView.setOnClickListener(v -> dismiss());

        height = (int) (activity.getResources().getDisplayMetrics().heightPixels * 0.4);
        mSCV = mRootView.findViewById(R.id.size_change_view);
        mLLContent = mRootView.findViewById(R.id.content_view);
        ImageView bgImgV = mRootView.findViewById(R.id.bg_img);
        width = (int) (2.4633732f * height);
        circleHeight = (int) (0.2504259f * height);
        lineHeight = (int) (0.03407155f * height);
        lineWidth = (int) (height * 92 / 587.f);
        // 背景图片
        bgImgV.getLayoutParams().width = width;

        addView(selectIndex);
    }

    // 追加控件到内容布局
    private void addView(int selectIndex) {
        mCircleList = new ArrayList<>();
        mLineList = new ArrayList<>();

        // Eleven children alternate by parity. Even i gives circle index i/2 (0 to 5), and odd i
        // gives the line left of circle (i+1)/2, so mLineList.get(k-1) always sits just before
        // circle k. onClick relies on that pairing.
        for (int i = 0; i < 11; i++) {
            if (i % 2 == 0) {
                // 圆点
                int index = i / 2;
                RelativeLayout circleView = getCircleView();
                if (index <= selectIndex) {
                    circleView.setBackgroundResource(R.drawable.bg_eye_protect_circle);
                } else {
                    circleView.setBackgroundResource(R.drawable.bg_eye_protect_circle_not_select);
                }
                circleView.setOnClickListener(this);
                // The tag carries the circle index that onClick reads back and saves.
                circleView.setTag(index);
                mCircleList.add(circleView);
                mLLContent.addView(circleView);

                TextView tv = circleView.findViewById(R.id.text);
                // Circle 0 keeps the layout's default text, circles 1 to 4 read 10 to 40, and
                // circle 5 reads 60 instead of 50.
                if (index == 0) {

                } else if (index == 5) {
                    tv.setText("60");
                } else {
                    tv.setText(index * 10 + "");
                }

                // Sizing has to come after mLLContent.addView. A view inflated with a null parent
                // has no layout params until addView gives it default ones, so getLayoutParams
                // would return null before that.
                ViewGroup.LayoutParams circleParams = circleView.getLayoutParams();
                circleParams.width = circleHeight;
                circleParams.height = circleHeight;

                FontUtils.setFontType(tv);
            } else {
                // 连线
                RelativeLayout lineView = new RelativeLayout(activity);
                // A line is filled when the circle to its right is selected. For example,
                // selectIndex 2 fills circles 0 to 2 and the lines at i = 1 and i = 3.
                if ((i + 1) / 2 <= selectIndex) {
                    lineView.setBackgroundColor(activity.getResources().getColor(R.color.eye_protect));
                } else {
                    lineView.setBackgroundColor(activity.getResources().getColor(R.color.colorTransparent));
                }
                mLineList.add(lineView);
                mLLContent.addView(lineView);
                ViewGroup.LayoutParams lineParams = lineView.getLayoutParams();
                lineParams.height = lineHeight;
                lineParams.width = lineWidth;
            }
        }
    }

    private RelativeLayout getCircleView() {
        return ((RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.item_eye_protect_circle, null));
    }

    @Override
    public void onClick(View v) {
        // Saves the index 0 to 5 as a string, not the label shown, so the last circle is saved as
        // "5" even though it reads 60.
        int btnIndex = (int) v.getTag();
        UserSharedPreferences.savaString(activity, "eyeProtectTime", "" + btnIndex);

        for (int i = 0; i < mCircleList.size(); i++) {
            RelativeLayout circleViewIndex = mCircleList.get(i);
            RelativeLayout lineViewIndex = null;

            // Circle 0 has no line on its left, which is why lineViewIndex can be null below.
            if (i != 0) {
                lineViewIndex = mLineList.get(i - 1);
            }

            if (i <= btnIndex) {
                if (lineViewIndex != null) {
                    lineViewIndex.setBackgroundColor(activity.getResources().getColor(R.color.eye_protect));
                }
                circleViewIndex.setBackgroundResource(R.drawable.bg_eye_protect_circle);
            } else {
                if (lineViewIndex != null) {
                    lineViewIndex.setBackgroundColor(activity.getResources().getColor(R.color.colorTransparent));
                }
                circleViewIndex.setBackgroundResource(R.drawable.bg_eye_protect_circle_not_select);
            }
        }
    }
}
