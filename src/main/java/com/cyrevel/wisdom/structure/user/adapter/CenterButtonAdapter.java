/*
 * Supplies the centre's buttons to a RecyclerView. getDataList builds the local default list.
 * Binding maps each string id to a fixed view id and icon through viewId and iconRes, so the
 * hosting page can tell the buttons apart by view id in its own click handler. A click first
 * clears the button's mark in the shared list, redraws that item and posts the clear to the server
 * without waiting. Only then does it forward the view to the context, when the context implements
 * View.OnClickListener.
 */
package com.cyrevel.wisdom.structure.user.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrevel.utils.FontUtils;
import com.cyrevel.wisdom.read.R;
import com.cyrevel.wisdom.structure.http.BaseCallback;
import com.cyrevel.wisdom.structure.http.RetrofitRequest;
import com.cyrevel.wisdom.structure.http.response.BaseResponse;
import com.cyrevel.wisdom.structure.user.UserModelManger;
import com.cyrevel.wisdom.structure.user.bean.CenterButton;

import java.util.ArrayList;

/**
 * 个人中心的按钮（我的阅读、我的勋章、我的作品，老师另有班级作品）。每个按钮的视图 id 是它在页面上的
 * id（R.id.my_reading 等），点击交给页面（它实现 View.OnClickListener）；带"新"标记的按钮点过后
 * 告诉服务器（center/clickButton）并去掉标记。
 */
public class CenterButtonAdapter extends RecyclerView.Adapter<CenterButtonAdapter.ViewHolder> {
    /**
     * String ids used both by getDataList and by the id switches. They are also the id sent to the
     * server when a mark is cleared.
     */
    private static final String MY_READING = "my_reading", MY_MEDAL = "my_medal", MY_ZUO_PIN = "my_zuo_pin",
            CLASS_ZUO_PIN = "class_zuo_pin";
    private final Context mContext;
    private final ArrayList<CenterButton> mList;

    public CenterButtonAdapter(Context context, ArrayList<CenterButton> list) {
        mContext = context;
        // The caller's list is kept as given, so clicks that set isNew to 0 change the caller's
        // objects too.
        mList = list == null ? new ArrayList<CenterButton>() : list;
    }

    /**
     * 当前用户的按钮（老师多一个班级作品），都没有"新"标记
     */
    public static ArrayList<CenterButton> getDataList() {
        ArrayList<CenterButton> list = new ArrayList<>();
        list.add(button(MY_READING, "我的阅读"));
        list.add(button(MY_MEDAL, "我的勋章"));
        list.add(button(MY_ZUO_PIN, "我的作品"));
        // Only a user type exactly equal to "teacher" gets the fourth button. TextUtils.equals
        // treats a null type as not a teacher.
        if (TextUtils.equals(UserModelManger.getInstance().getUserModel().getUserType(), "teacher")) {
            list.add(button(CLASS_ZUO_PIN, "班级作品"));
        }
        return list;
    }

    private static CenterButton button(String id, String name) {
        // isNew is an int field left at its default 0, so none of these locally built buttons
        // shows the mark.
        CenterButton button = new CenterButton();
        button.setId(id);
        button.setName(name);
        return button;
    }

    private static int viewId(String id) {
        // Switching on a String needs a non-null id, otherwise it throws NullPointerException. Any
        // id other than the three named here, including MY_READING, maps to my_reading.
        switch (id) {
            case MY_MEDAL:
                return R.id.my_medal;
            case MY_ZUO_PIN:
                return R.id.my_zuo_pin;
            case CLASS_ZUO_PIN:
                return R.id.class_zuo_pin;
            default:
                return R.id.my_reading;
        }
    }

    /**
     * Follows the same rule as viewId: unknown ids fall back to the reading icon, so an id outside
     * the four shows that icon.
     */
    private static int iconRes(String id) {
        switch (id) {
            case MY_MEDAL:
                return R.drawable.center_button_medal;
            case MY_ZUO_PIN:
                return R.drawable.center_button_zuo_pin;
            case CLASS_ZUO_PIN:
                return R.drawable.center_button_class_zuo_pin;
            default:
                return R.drawable.center_button_reading;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_center_button, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final CenterButton button = mList.get(position);
        // Set on every bind because a recycled item view may still carry another button's id.
        holder.itemView.setId(viewId(button.getId()));
        holder.icon.setImageResource(iconRes(button.getId()));
        holder.name.setText(button.getName());
        FontUtils.setFontType(holder.name);
        // Only the exact value 1 shows the mark; any other number hides it.
        holder.newMark.setVisibility(button.getIsNew() == 1 ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The mark is cleared locally before the request is sent. Both callbacks are
                // empty, so a failed request does not bring the mark back on this screen.
                if (button.getIsNew() == 1) {
                    button.setIsNew(0);
                    notifyItemChanged(holder.getAdapterPosition());
                    String userId = UserModelManger.getInstance().getUserId();
                    RetrofitRequest.getInstance().getNormalRetrofit().markCenterClickButton(userId, userId, button.getId())
                            .enqueue(new BaseCallback<BaseResponse>(false) {
                                @Override
                                public void onSuccess(BaseResponse response) {
                                }

                                @Override
                                public void onFailed(int code, String message) {
                                }
                            });
                }
                // Forwarding happens for every click, marked or not. A context that does not
                // implement the listener receives no click at all.
                if (mContext instanceof View.OnClickListener) {
                    ((View.OnClickListener) mContext).onClick(view);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;
        final View newMark;

        ViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.center_button_icon);
            name = (TextView) itemView.findViewById(R.id.center_button_name);
            newMark = itemView.findViewById(R.id.center_button_new);
        }
    }
}
