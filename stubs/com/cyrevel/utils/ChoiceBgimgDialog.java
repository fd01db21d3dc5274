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
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.xujiaji.happybubble.BubbleDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 选择画板背景的气泡对话框：列出这本书的背景图（服务器 circle/getBackGround），点一张设为背景；
 * 下面三个按钮选背景的摆放：适应(1)、铺满(2)、拉伸(3)。
 * <p>
 * The listener is the app's OnClickSetBackGroundListener (HuaFragment): the dialog calls its
 * setBackGroung(String imageUrl) and setBackGroungLocation(int location) by name.
 * The list is asked for once, the first time the dialog shows: a form POST of bookId to the
 * app's server (RetrofitConfig.NORMAL_URL + "circle/getBackGround"), answered as a BaseResponse2
 * whose "data" (or "list") holds the image urls.
 */
public class ChoiceBgimgDialog extends BubbleDialog {
    private static final String TAG = "ChoiceBgimgDialog";
    /** The app's server, as RetrofitConfig.NORMAL_URL names it. */
    private static final String BACKGROUND_URL = "http://main.reading-app.example/reading/circle/getBackGround";
    private static final OkHttpClient CLIENT = new OkHttpClient();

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
        FormBody body = new FormBody.Builder().add("bookId", bookId == null ? "" : bookId).build();
        Request request = new Request.Builder().url(BACKGROUND_URL).post(body).build();
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.w(TAG, "getBackGround: " + e);
                showStatus("加载失败");
                requested = false;
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final List<String> urls;
                try {
                    urls = parseUrls(response.body().string());
                } catch (RuntimeException e) {
                    Log.w(TAG, "getBackGround: " + e);
                    showStatus("加载失败");
                    requested = false;
                    return;
                } finally {
                    response.close();
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showImages(urls);
                    }
                });
            }
        });
    }

    /** The urls of a {"resultCode":"0","data":[...]} answer; other codes give none. */
    private static List<String> parseUrls(String json) {
        List<String> urls = new ArrayList<>();
        JsonObject root = new JsonParser().parse(json).getAsJsonObject();
        if (!root.has("resultCode") || !"0".equals(root.get("resultCode").getAsString())) {
            return urls;
        }
        JsonElement items = root.has("data") && root.get("data").isJsonArray() ? root.get("data") : root.get("list");
        if (items == null || !items.isJsonArray()) {
            return urls;
        }
        JsonArray array = items.getAsJsonArray();
        for (JsonElement item : array) {
            if (item.isJsonPrimitive()) {
                urls.add(item.getAsString());
            } else if (item.isJsonObject() && item.getAsJsonObject().has("url")) {
                urls.add(item.getAsJsonObject().get("url").getAsString());
            }
        }
        return urls;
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
