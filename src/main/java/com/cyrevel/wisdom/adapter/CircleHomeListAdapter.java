/*
 * Binds the post rows of the circle feed from a private copy of the posts that only setData
 * replaces. Each row shows the author, text, an optional shared book or dubbing line, a strip of
 * attachment icons and the view, praise and reply counters. All user actions are forwarded to
 * optional listeners, and the adapter does nothing when the matching listener is unset. Tapping a
 * row first reports a view and bumps the shown count locally, then opens the detail. Praise and
 * reply check the login state at click time and send a logged-out user to onLoginClick instead.
 */
package com.cyrevel.wisdom.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cyrevel.wisdom.bean.AttachBean;
import com.cyrevel.wisdom.bean.HuiBenCirclePostBean;
import com.cyrevel.wisdom.bean.PictureBookBean;
import com.cyrevel.wisdom.bean.SamplePeiyinBean;
import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.im.OnAddSendCountClickListener;
import com.cyrevel.wisdom.im.OnCirclePostAttachClickListener;
import com.cyrevel.wisdom.im.OnCirclePostDetailClickListener;
import com.cyrevel.wisdom.im.OnCirclePostOperateClickListener;
import com.cyrevel.wisdom.im.OnCirclePostShareClickListener;
import com.cyrevel.wisdom.read.R;
import com.cyrevel.wisdom.structure.user.UserModelManger;

import java.util.ArrayList;
import java.util.List;

/**
 * 绘本圈的帖子列表：每行是发帖人（头像、名字、等级、时间、所在圈子）、文字、分享的绘本或配音、
 * 附件（图片、录音、视频），下面是浏览数、点赞、回复，自己的帖子带 "删除"。
 * 点帖子打开详情（并记一次浏览），点头像看这个人的帖子；点赞和回复要先登录。
 */
public class CircleHomeListAdapter extends RecyclerView.Adapter<CircleHomeListAdapter.PostHolder> {
    private final Context context;
    /**
     * Adapter-owned copy of the posts, replaced wholesale by setData and emptied by clearData.
     */
    private List<HuiBenCirclePostBean> list = new ArrayList<>();
    private OnCirclePostAttachClickListener onCirclePostAttachClickListener;
    private OnCirclePostOperateClickListener onCirclePostOperateClickListener;
    private OnCirclePostShareClickListener onCirclePostShareClickListener;
    private OnCirclePostDetailClickListener onCirclePostDetailClickListener;
    private OnAddSendCountClickListener onAddSendCountClickListener;

    public CircleHomeListAdapter(Context context, List<HuiBenCirclePostBean> list) {
        this.context = context;
        setList(list);
    }

    private void setList(List<HuiBenCirclePostBean> list) {
        // 拷一份：页面的列表在下一页到达时会变，这里要等 setData 才换
        this.list = list == null ? new ArrayList<HuiBenCirclePostBean>() : new ArrayList<>(list);
    }

    public void setData(List<HuiBenCirclePostBean> list) {
        setList(list);
        notifyDataSetChanged();
    }

    public void clearData() {
        // Empties only the adapter's own copy; the list the caller passed in stays as it was,
        // because setList copied it.
        list.clear();
        notifyDataSetChanged();
    }

    public void setOnCirclePostAttachClickListener(OnCirclePostAttachClickListener listener) {
        this.onCirclePostAttachClickListener = listener;
    }

    public void setOnCirclePostOperateClickListener(OnCirclePostOperateClickListener listener) {
        this.onCirclePostOperateClickListener = listener;
    }

    public void setOnCirclePostShareClickListener(OnCirclePostShareClickListener listener) {
        this.onCirclePostShareClickListener = listener;
    }

    public void setOnCirclePostDetailClickListener(OnCirclePostDetailClickListener listener) {
        this.onCirclePostDetailClickListener = listener;
    }

    public void setOnAddSendCountClickListener(OnAddSendCountClickListener listener) {
        this.onAddSendCountClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public PostHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PostHolder(LayoutInflater.from(context).inflate(R.layout.item_circle_home_post, parent, false));
    }

    @Override
    public void onBindViewHolder(PostHolder holder, int position) {
        final HuiBenCirclePostBean bean = list.get(position);
        holder.user.setText(bean.getUserName());
        // Example: level "3" on a VIP post shows "3 VIP".
        holder.level.setText(bean.getUserLevel() + (bean.isVip() ? " VIP" : ""));
        holder.time.setText(bean.getCreateTime());
        holder.circle.setText(bean.getCircleName());
        holder.content.setText(bean.getContent());
        // The text is set even when the view is hidden, and the view is hidden when the content is
        // empty or null.
        holder.content.setVisibility(TextUtils.isEmpty(bean.getContent()) ? View.GONE : View.VISIBLE);
        Glide.with(context).load(bean.getLogoUrl()).placeholder(R.drawable.circle_user_photo)
                .error(R.drawable.circle_user_photo).into(holder.photo);

        String share = shareText(bean);
        // A null result means the post shares neither a book nor a dubbing, so the line is hidden
        // and its text is cleared for the recycled row.
        holder.share.setVisibility(share == null ? View.GONE : View.VISIBLE);
        holder.share.setText(share == null ? "" : share);
        holder.share.setOnClickListener(v -> {
            if (onCirclePostShareClickListener != null) {
                onCirclePostShareClickListener.openPictureBook(bean);
            }
        });

        // The attachment list of the post must not be null, since bindAttachments calls isEmpty on
        // it.
        bindAttachments(holder.attach, bean.getAttachBeanList());

        holder.skim.setText("浏览 " + bean.getSkimNum());
        holder.praise.setText("赞 " + bean.getPraiseNums());
        // The praise button is highlighted only when isPraise is exactly the string "1"; any other
        // value, null included, shows as not praised.
        holder.praise.setSelected(TextUtils.equals(bean.getIsPraise(), "1"));
        holder.replay.setText("回复 " + bean.getReplyCount());
        String me = UserModelManger.getInstance().getUserId();
        // Delete shows only when the logged-in user id is non-empty and equals the author's id.
        holder.delete.setVisibility(!TextUtils.isEmpty(me) && me.equals(bean.getUserId()) ? View.VISIBLE : View.GONE);

        // The view is counted before the detail opens: the listener is told, the local count goes
        // up, and the label is refreshed right away without a rebind. The count only changes when
        // onAddSendCountClickListener is set.
        holder.itemView.setOnClickListener(v -> {
            if (onAddSendCountClickListener != null) {
                onAddSendCountClickListener.addSendCount(bean.getId());
                // Example: "12" becomes "13"; a count that does not parse is taken as 0, so it
                // becomes "1".
                bean.setSkimNum(String.valueOf(skim(bean) + 1));
                holder.skim.setText("浏览 " + bean.getSkimNum());
            }
            if (onCirclePostDetailClickListener != null) {
                onCirclePostDetailClickListener.openCircleDetail(bean);
            }
        });
        holder.photo.setOnClickListener(v -> {
            if (onCirclePostOperateClickListener != null) {
                // Builds a UserModule carrying only the author's id and logo for the listener.
                UserModule userModule = new UserModule();
                userModule.setUserId(bean.getUserId());
                userModule.setLogoUrl(bean.getLogoUrl());
                onCirclePostOperateClickListener.onUserPhotoClick(userModule, bean);
            }
        });
        holder.praise.setOnClickListener(v -> {
            if (onCirclePostOperateClickListener == null) {
                return;
            }
            // Login is checked on each click rather than at bind time, so a login or logout takes
            // effect without rebinding the row.
            if (UserModelManger.getInstance().getUserModel().isLogin()) {
                onCirclePostOperateClickListener.onPraseCirclePost(bean);
            } else {
                onCirclePostOperateClickListener.onLoginClick();
            }
        });
        holder.replay.setOnClickListener(v -> {
            if (onCirclePostOperateClickListener == null) {
                return;
            }
            if (UserModelManger.getInstance().getUserModel().isLogin()) {
                // The second argument is null when a reply is started from the list row.
                onCirclePostOperateClickListener.onReplayCirclePost(bean, null);
            } else {
                onCirclePostOperateClickListener.onLoginClick();
            }
        });
        holder.delete.setOnClickListener(v -> {
            if (onCirclePostOperateClickListener != null) {
                onCirclePostOperateClickListener.onDeleteCirclePost(bean);
            }
        });
    }

    /**
     * Integer.parseInt throws NumberFormatException for both null and non-numeric text, so either
     * case counts as 0.
     */
    private static int skim(HuiBenCirclePostBean bean) {
        try {
            return Integer.parseInt(bean.getSkimNum());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 分享的东西的一行："《书名》"，配音是 "配音《书名》"；没有分享时为 null
     */
    private static String shareText(HuiBenCirclePostBean bean) {
        // Calling equals on the constant tolerates a null object type, which falls through to the
        // final null.
        if (HuiBenCirclePostBean.TYPE_RECORD.equals(bean.getObjectType())) {
            SamplePeiyinBean record = bean.getSamplePeiyinBean();
            return record == null ? null : "配音《" + record.getBookName() + "》";
        }
        if (HuiBenCirclePostBean.TYPE_BOOK.equals(bean.getObjectType())) {
            PictureBookBean book = bean.getPictureBookBean();
            return book == null ? null : "《" + book.getBookName() + "》";
        }
        return null;
    }

    /**
     * 附件一个一格：图片显示图，录音和视频显示一个标记
     */
    private void bindAttachments(LinearLayout attachView, final List<AttachBean> attachBeans) {
        // Rows are recycled, so views from the previous post are removed before the new ones are
        // added.
        attachView.removeAllViews();
        attachView.setVisibility(attachBeans.isEmpty() ? View.GONE : View.VISIBLE);
        // Each cell is a square of the circle_attach_size dimension with a right gap of one tenth
        // of it; for example, 100 px cells get a 10 px gap.
        int size = context.getResources().getDimensionPixelSize(R.dimen.circle_attach_size);
        for (int i = 0; i < attachBeans.size(); i++) {
            AttachBean attachBean = attachBeans.get(i);
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.rightMargin = size / 10;
            switch (attachBean.getFileType()) {
                case "image":
                    Glide.with(context).load(attachBean.getBrowFileUrl()).placeholder(R.drawable.circle_attach_image)
                            .error(R.drawable.circle_attach_image).into(imageView);
                    break;
                case "sound":
                    imageView.setImageResource(R.drawable.circle_attach_sound);
                    break;
                case "video":
                    imageView.setImageResource(R.drawable.circle_attach_video);
                    break;
                default:
                    // Any file type other than image, sound or video gets the generic file icon.
                    imageView.setImageResource(R.drawable.circle_attach_file);
                    break;
            }
            // Copies the loop index so the lambda can capture it; the listener gets both the index
            // and the whole list, so it can show the tapped attachment among all of them.
            final int index = i;
            imageView.setOnClickListener(v -> {
                if (onCirclePostAttachClickListener != null) {
                    onCirclePostAttachClickListener.openAttachClick(index, attachBeans);
                }
            });
            attachView.addView(imageView, params);
        }
    }

    /**
     * Looks up the row's views once when the holder is created, so binding does no findViewById
     * calls.
     */
    static class PostHolder extends RecyclerView.ViewHolder {
        final ImageView photo;
        final TextView user;
        final TextView level;
        final TextView time;
        final TextView circle;
        final TextView content;
        final TextView share;
        final LinearLayout attach;
        final TextView skim;
        final TextView praise;
        final TextView replay;
        final TextView delete;

        PostHolder(View itemView) {
            super(itemView);
            photo = (ImageView) itemView.findViewById(R.id.circle_post_photo);
            user = (TextView) itemView.findViewById(R.id.circle_post_user);
            level = (TextView) itemView.findViewById(R.id.circle_post_level);
            time = (TextView) itemView.findViewById(R.id.circle_post_time);
            circle = (TextView) itemView.findViewById(R.id.circle_post_circle);
            content = (TextView) itemView.findViewById(R.id.circle_post_content);
            share = (TextView) itemView.findViewById(R.id.circle_post_book);
            attach = (LinearLayout) itemView.findViewById(R.id.circle_post_attach);
            skim = (TextView) itemView.findViewById(R.id.circle_post_skim);
            praise = (TextView) itemView.findViewById(R.id.circle_post_praise);
            replay = (TextView) itemView.findViewById(R.id.circle_post_replay);
            delete = (TextView) itemView.findViewById(R.id.circle_post_delete);
        }
    }
}
