/*
 * Builds a settings menu as a vertical list of tappable rows. Each row is labelled and tagged with
 * the same Chinese string. The constructor fills the label list, then inflates one row per label.
 * A tap is routed by switching on the row's tag, and the dialog is dismissed after every tap. The
 * labels offered depend on PackageUtils.isNormal(). The quit path signs the user out, clears
 * cached search records and the user module, broadcasts an exit action, opens the login screen and
 * finishes the host activity.
 */
package com.cyrevel.wisdom.structure.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.DbException;
import com.waterfairy.update.UpdateManager;
import com.cyrevel.db.SearchRecordBean;
import com.cyrevel.utils.FontUtils;
import com.cyrevel.wisdom.application.UserAccountManage;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.preferences.UserSharedPreferences;
import com.cyrevel.wisdom.read.AiliaoShareActivity;
import com.cyrevel.wisdom.read.LoginActivity;
import com.cyrevel.wisdom.read.ModifyPsdAvtivity;
import com.cyrevel.wisdom.read.R;
import com.cyrevel.wisdom.structure.manger.MarketEvaManger;
import com.cyrevel.wisdom.structure.share.bean.ShareBean;
import com.cyrevel.wisdom.structure.user.activity.FeedBack2Activity;
import com.cyrevel.wisdom.structure.utils.PackageUtils;

import java.util.ArrayList;
import java.util.List;

public class SettingMenuDialog extends Dialog implements View.OnClickListener {

    /**
     * This is kept as an Activity, not a plain Context, because quit() calls finish() on it.
     */
    private Activity mContext;
    private RelativeLayout mRootView;
    private ListView mListView;

    /**
     * Each label below is used three ways: as the row text, as the row tag, and as a switch case.
     * Renaming one changes all three at once.
     */
    private List<String> stringList;
    private final String EYE_PROTECT = "视力保护";
    private final String ABOUT_US = "关于我们";
    private final String SHARE = "分享绘本森林";
    private final String FEED_BACK = "问题反馈";
    private final String EDIT_PASSWORD = "修改密码";
    private final String EVA_FOR_APP = "给应用评分";
    private final String CHECK_NEW_VERSION = "检查版本";
    private final String QUIT = "退出";

    /**
     * initData must run before initView, because initView builds one row per entry in stringList.
     */
    public SettingMenuDialog(@NonNull Activity context) {
        super(context, R.style.dialog2);
        this.mContext = context;
        mRootView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.menu, null);
        // Only taps on the root background dismiss. Rows have their own listener.
        mRootView.setOnClickListener(v -> dismiss());
        addContentView(mRootView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        initData();
        initView();
    }

    /**
     * Builds the label list in display order.
     */
    private void initData() {
        stringList = new ArrayList<>();
        stringList.add(EYE_PROTECT);
        // When isNormal() is true there are 8 rows: eye protection, five extras, then edit
        // password and quit. Otherwise there are 3 rows: eye protection, edit password and quit.
        if (PackageUtils.isNormal()) {
            stringList.add(ABOUT_US);
            stringList.add(SHARE);
            stringList.add(FEED_BACK);
            stringList.add(EVA_FOR_APP);
            stringList.add(CHECK_NEW_VERSION);
        }
        stringList.add(EDIT_PASSWORD);
        stringList.add(QUIT);
    }

    private void initView() {
        LinearLayout menuList = (LinearLayout) mRootView.findViewById(R.id.menu_list);
        // The tag set here is what onClick switches on. The cast in onClick relies on every row
        // having a String tag.
        for (int i = 0; i < stringList.size(); i++) {
            LinearLayout itemView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.item_menu, null);
            itemView.setOnClickListener(this);
            itemView.setTag(stringList.get(i));
            TextView tv = (TextView) itemView.findViewById(android.support.v4.R.id.text);
            tv.setText(stringList.get(i));
            FontUtils.setFontType(tv);
            menuList.addView(itemView);
        }
    }

    @Override
    public void onClick(View v) {
        // A tag that matches no case does nothing, but the dialog is still dismissed below.
        switch ((String) v.getTag()) {
            case EYE_PROTECT:
                //视力保护
                String eyeProtectValue = UserSharedPreferences.getString(mContext, "eyeProtectTime", "0");
                // The stored value defaults to "0" when the preference is absent. It is parsed to
                // an int for the eye-protection dialog.
                new EyeProtectDialog(mContext, Integer.parseInt(eyeProtectValue)).show();
                break;
            case ABOUT_US:
                AboutMeDialog dialog = new AboutMeDialog(mContext);
                dialog.show();
                break;
            case SHARE:
                ShareBean shareBean = new ShareBean(ShareBean.TYPE_SHARE_APP);
                Intent shareIntent = new Intent(mContext, AiliaoShareActivity.class);
                // The ShareBean goes to the share activity as an Intent extra under the key
                // "shareBean".
                shareIntent.putExtra("shareBean", shareBean);
                mContext.startActivity(shareIntent);
                break;
            case FEED_BACK:
                mContext.startActivity(new Intent(mContext, FeedBack2Activity.class));
                break;
            case EDIT_PASSWORD:
                Intent intent = new Intent(mContext, ModifyPsdAvtivity.class);
                mContext.startActivity(intent);
                break;
            case EVA_FOR_APP:
                // This uses the dialog's own context, unlike the other branches, which use the
                // activity.
                MarketEvaManger.eva(getContext());
                break;
            case CHECK_NEW_VERSION:
                UpdateManager.getInstance().checkVersion(mContext, PackageUtils.getPackageName(), true, null);
                break;
            case QUIT:
                quit();
                break;
        }
        // Dismisses after the chosen action has started, so the menu closes whichever row was
        // picked.
        dismiss();
    }

    /**
     * The steps run in order: clear the account, clear the search cache, drop the in-memory user
     * module, broadcast exit, open login, then finish this activity.
     */
    private void quit() {
        UserAccountManage.exitUserAccount(mContext);
        try {
            WisDomApplication.getInstance().getCacheDbUtils().deleteAll(SearchRecordBean.class);
        } catch (DbException | NullPointerException e) {
            e.printStackTrace();
        }

        WisDomApplication.getInstance().setUserModule(null);
        //发出广播关闭所有
        Intent intent = new Intent();
        // Receivers registered for this action can close themselves. The action string must match
        // theirs exactly.
        intent.setAction("com.cyrevel.wisdom.broadcast.exit");
        mContext.sendBroadcast(intent);
        mContext.startActivity(new Intent(mContext, LoginActivity.class));
        // Finishing the host activity removes it from the back stack behind the login screen.
        mContext.finish();
    }
}
