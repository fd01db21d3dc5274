/*
 * Starts an album purchase in two network steps: a check request keyed by the logged-in user and
 * the album, then, once that check succeeds, a web payment page opened for result. A user who is
 * not logged in is sent to the login screen and nothing is requested. The only state linking the
 * two steps is the user object and the arguments captured by the callback. Nothing is stored on
 * the tool, so one instance can start several purchases.
 */
package com.cyrevel.wisdom.structure.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.config.RetrofitConfig;
import com.cyrevel.wisdom.read.LoginActivity;
import com.cyrevel.wisdom.structure.activity.PayWebViewActivity;
import com.cyrevel.wisdom.structure.http.BaseCallback;
import com.cyrevel.wisdom.structure.http.RetrofitRequest;
import com.cyrevel.wisdom.structure.http.response.BaseResponse;
import com.cyrevel.wisdom.structure.picturebook.bean.PictureBookAlbumBean;
import com.cyrevel.wisdom.structure.user.UserModelManger;

/**
 * 购买专辑：先向支付服务确认这个专辑此用户可以买（mpay/trade/checkAppleSourceOrder，已买过或专辑不在售时
 * 服务器拒绝，拒绝的原因以 Toast 提示），再打开专辑的支付页面（PayWebViewActivity，请求码 REQUEST_PAY）。
 * 是否已支付不由这里判断：支付页关闭后，打开它的页面向服务器查询专辑的购买状态。
 */
public class AlbumPayTool {
    /**
     * Public so an activity's onActivityResult can compare the returned request code against it.
     */
    public static final int REQUEST_PAY = 1001;
    public static final String CHECK_TYPE_ALBUM = "album";

    /**
     * @param albumId  专辑 id
     * @param couponId 使用的优惠券 id（不用时为空）
     * @param price    显示的应付价格
     * @param remark   备注（可为空）
     */
    public void pay(final Activity activity, final String albumId, final String couponId, final String price, final String remark) {
        // The user is read once and captured by the callback, so the pay page is built from the
        // same user object that was checked.
        final UserModule user = UserModelManger.getInstance().getUserModel();
        if (!user.isLogin()) {
            activity.startActivity(new Intent(activity, LoginActivity.class));
            return;
        }
        // The user id fills both of the first two parameters, and the check type tells the server
        // the item is an album.
        RetrofitRequest.getInstance().getNormalRetrofit()
                .checkCanPayAlbum(user.getUserId(), user.getUserId(), albumId, CHECK_TYPE_ALBUM)
                .enqueue(new BaseCallback<BaseResponse<PictureBookAlbumBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<PictureBookAlbumBean> response) {
                        // The reply arrives after a network round trip; if the activity is closing
                        // by then, no page is opened on it.
                        if (activity.isFinishing()) {
                            return;
                        }
                        openPayPage(activity, user, albumId, couponId, price, remark);
                    }

                    @Override
                    public void onFailed(int code, String message) {
                    }
                });
    }

    private void openPayPage(Activity activity, UserModule user, String albumId, String couponId, String price, String remark) {
        // Every field travels as a query parameter on the pay URL, and Uri.Builder percent-encodes
        // the values, so a remark with spaces or Chinese text stays intact.
        String url = Uri.parse(RetrofitConfig.PAY_URL + "mpay/order/toOpenAlbumPayPage").buildUpon()
                .appendQueryParameter("account", user.getUserCode())
                .appendQueryParameter("operatorId", user.getUserId())
                .appendQueryParameter("albumId", albumId)
                .appendQueryParameter("couponId", couponId)
                .appendQueryParameter("price", price)
                .appendQueryParameter("remark", remark)
                .appendQueryParameter("appType", "Android")
                .appendQueryParameter("clientPackage", PackageUtils.getPackageName())
                .build().toString();
        Intent intent = new Intent(activity, PayWebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", "购买专辑");
        // The result of the page comes back to this activity's onActivityResult tagged with
        // REQUEST_PAY.
        activity.startActivityForResult(intent, REQUEST_PAY);
    }
}
