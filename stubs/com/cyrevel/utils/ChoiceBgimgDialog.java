// Replacement of the outside library com.cyrevel.utils (not served by any registry): written from the app's calls.
package com.cyrevel.utils;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cyrevel.wisdom.structure.http.RetrofitRequest;
import com.cyrevel.wisdom.structure.http.response.BaseResponse2;
import com.xujiaji.happybubble.BubbleDialog;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 选择画板背景的气泡对话框：列出这本书的背景图（服务器 circle/getBackGround），点一张设为背景；
 * 下面三个按钮选背景的摆放：适应(1)、铺满(2)、拉伸(3)。
 * <p>
 * The listener is the app's OnClickSetBackGroundListener (HuaFragment): the dialog calls its
 * setBackGroung(String imageUrl) and setBackGroungLocation(int location) by name.
 * The list is asked for once, the first time the dialog shows, through the app's own call
 * (RetrofitService.getBackGround(bookId), signed like every request), answered as a
 * BaseResponse2 whose "data" (or "list") holds the image urls.
 */
public class ChoiceBgimgDialog extends BubbleDialog {
    private static final String TAG = "ChoiceBgimgDialog";

    private final Object listener;
    private final String bookId;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final LinearLayout imageRow;
    private final TextView statusText;
    private final float density;
    private volatile boolean requested;

    public ChoiceBgimgDialog(Context context, Object onClickSetBackGroundListener, String bookId) {
        super(context);
        this.listener = onClickSetBackGroundListener;
        this.bookId = bookId;
        density = context.getResources().getDisplayMetrics().density;

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);

        TextView title = text(context, "选择背景", 15);
        content.addView(title);

        statusText = text(context, "加载中...", 13);
        statusText.setTextColor(Color.GRAY);
        content.addView(statusText);

        HorizontalScrollView scroll = new HorizontalScrollView(context);
        imageRow = new LinearLayout(context);
        imageRow.setOrientation(LinearLayout.HORIZONTAL);
        scroll.addView(imageRow);
        content.addView(scroll, new LinearLayout.LayoutParams(dp(280), LinearLayout.LayoutParams.WRAP_CONTENT));

        LinearLayout positions = new LinearLayout(context);
        positions.setOrientation(LinearLayout.HORIZONTAL);
        String[] names = {"适应", "铺满", "拉伸"};
        for (int i = 0; i < names.length; i++) {
            final int location = i + 1;
            TextView button = text(context, names[i], 14);
            button.setGravity(Gravity.CENTER);
            button.setBackgroundColor(Color.rgb(238, 238, 238));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BeanAccess.call(listener, "setBackGroungLocation", int.class, location);
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, dp(36), 1f);
            params.setMargins(dp(4), dp(8), dp(4), 0);
            positions.addView(button, params);
        }
        content.addView(positions, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(content);
    }

    @Override
    public void show() {
        if (!requested) {
            requested = true;
            requestBackgrounds();
        }
        super.show();
    }

    private void requestBackgrounds() {
        RetrofitRequest.getInstance().getNormalRetrofit().getBackGround(bookId == null ? "" : bookId)
                .enqueue(new Callback<BaseResponse2<String>>() {
                    @Override
                    public void onResponse(Call<BaseResponse2<String>> call, Response<BaseResponse2<String>> response) {
                        BaseResponse2<String> body = response.body();
                        List<String> urls = new ArrayList<>();
                        if (body != null && "0".equals(body.getResultCode())) {
                            List<String> items = body.getData() != null ? body.getData() : body.getList();
                            if (items != null) {
                                urls.addAll(items);
                            }
                        }
                        showImages(urls);
                    }

                    @Override
                    public void onFailure(Call<BaseResponse2<String>> call, Throwable t) {
                        Log.w(TAG, "getBackGround: " + t);
                        showStatus("加载失败");
                        requested = false;
                    }
                });
    }

    private void showImages(List<String> urls) {
        imageRow.removeAllViews();
        if (urls.isEmpty()) {
            statusText.setText("暂无背景图");
            statusText.setVisibility(View.VISIBLE);
            return;
        }
        statusText.setVisibility(View.GONE);
        for (final String url : urls) {
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BeanAccess.call(listener, "setBackGroung", String.class, url);
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(80), dp(80));
            params.setMargins(dp(4), dp(4), dp(4), dp(4));
            imageRow.addView(image, params);
            Glide.with(getContext()).load(url).into(image);
        }
    }

    private void showStatus(final String text) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                statusText.setText(text);
                statusText.setVisibility(View.VISIBLE);
            }
        });
    }

    private TextView text(Context context, String value, int sp) {
        TextView view = new TextView(context);
        view.setText(value);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(Color.DKGRAY);
        view.setPadding(dp(4), dp(4), dp(4), dp(4));
        return view;
    }

    private int dp(float value) {
        return Math.round(value * density);
    }
}
