/*
 * Hosts one content page under a titled bar. The intent's "title" goes into the bar, and its "tag"
 * picks the fragment: 1 for MedalFragment, 2 for MyReadingFragment, and any other value leaves the
 * content empty. MedalFragment asks the server for the user's medals and waits for MedalResManger
 * to prepare their images. It then fills a grid through MedalAdapter, which dims the medals not
 * yet gained.
 */
package com.cyrevel.wisdom.structure.user.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrevel.utils.FontUtils;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.read.R;
import com.cyrevel.wisdom.structure.user.fragment.MyReadingFragment;
import com.cyrevel.wisdom.structure.base.BaseFragment;
import com.cyrevel.wisdom.structure.http.BaseCallback;
import com.cyrevel.wisdom.structure.http.RetrofitRequest;
import com.cyrevel.wisdom.structure.http.response.BaseResponse;
import com.cyrevel.wisdom.structure.user.UserModelManger;
import com.cyrevel.wisdom.structure.user.bean.MedalBean;
import com.cyrevel.wisdom.structure.user.manager.MedalResManger;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心打开的一页：标题栏（"title"）下放一页内容，按 "tag" 选：1 我的勋章。
 */
public class BaseFragment1Activity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_fragment_1);
        TextView title = (TextView) findViewById(R.id.base_title);
        title.setText(getIntent().getStringExtra("title"));
        FontUtils.setFontType(title);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // On recreation the fragment manager restores the earlier fragment itself, so adding one
        // only on a fresh start avoids a second copy.
        if (savedInstanceState == null) {
            Fragment fragment = null;
            // A missing "tag" defaults to 0 and matches no case.
            switch (getIntent().getIntExtra("tag", 0)) {
                case 1:
                    fragment = new MedalFragment();
                    break;
                case 2:
                    fragment = MyReadingFragment.newInstance();
                    break;
            }
            if (fragment != null) {
                getSupportFragmentManager().beginTransaction().add(R.id.base_fragment_content, fragment).commit();
            }
        }
    }

    /**
     * 我的勋章：本类用户的全部勋章（medal/queryMedalList），得到的亮、没得到的暗，图片来自 MedalResManger 的资源
     */
    public static class MedalFragment extends BaseFragment {
        private GridView mGridView;
        private TextView mTVEmpty;

        public MedalFragment() {
            // The layout id is passed to BaseFragment here; initView then looks up its views in
            // mRootView.
            initLayoutId(R.layout.fragment_my_medal);
        }

        @Override
        protected void initView() {
            mGridView = (GridView) mRootView.findViewById(R.id.medal_grid);
            mTVEmpty = (TextView) mRootView.findViewById(R.id.medal_empty);
        }

        @Override
        protected void initData() {
            UserModule user = UserModelManger.getInstance().getUserModel();
            // The user id is passed as both of the first two arguments, along with the user type.
            // The result arrives later on the callback.
            RetrofitRequest.getInstance().getNormalRetrofit().queryMedalList(user.getUserId(), user.getUserId(), user.getUserType())
                    .enqueue(new BaseCallback<BaseResponse<MedalBean>>() {
                        @Override
                        public void onSuccess(BaseResponse<MedalBean> response) {
                            // A null list is treated as empty, which shows the empty text and
                            // still goes through prepare.
                            final List<MedalBean> medals = response.getList() == null ? new ArrayList<MedalBean>() : response.getList();
                            mTVEmpty.setVisibility(medals.isEmpty() ? View.VISIBLE : View.GONE);
                            // The grid is filled only after MedalResManger signals it is ready, so
                            // getView can use the prepared images. The getActivity check skips the
                            // fill if the fragment has left its activity in the meantime.
                            MedalResManger.getInstance().prepare(medals, new Runnable() {
                                @Override
                                public void run() {
                                    if (getActivity() != null) {
                                        mGridView.setAdapter(new MedalAdapter(medals));
                                    }
                                }
                            });
                        }

                        @Override
                        public void onFailed(int code, String message) {
                            // On failure the grid stays empty and only the empty text is shown.
                            mTVEmpty.setVisibility(View.VISIBLE);
                        }
                    });
        }

        /**
         * Adapter over a fixed list; the position doubles as the item id.
         */
        private class MedalAdapter extends BaseAdapter {
            private final List<MedalBean> medals;

            MedalAdapter(List<MedalBean> medals) {
                this.medals = medals;
            }

            @Override
            public int getCount() {
                return medals.size();
            }

            @Override
            public Object getItem(int position) {
                return medals.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A row offered by the grid is reused, so every field below is set again for each
                // position.
                if (convertView == null) {
                    convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_my_medal, parent, false);
                }
                MedalBean medal = medals.get(position);
                ImageView picture = (ImageView) convertView.findViewById(R.id.medal_image);
                TextView name = (TextView) convertView.findViewById(R.id.medal_name);
                // Uses the same image lookup as MedalShowActivity: the local resource first,
                // otherwise the image URL.
                MedalShowActivity.showPicture(getActivity(), medal, picture);
                // Medals not yet gained are drawn at 30% opacity and their name is disabled;
                // gained medals show fully.
                picture.setAlpha(medal.isHasGain() ? 1f : 0.3f);
                name.setText(medal.getContent());
                name.setEnabled(medal.isHasGain());
                FontUtils.setFontType(name);
                return convertView;
            }
        }
    }
}
