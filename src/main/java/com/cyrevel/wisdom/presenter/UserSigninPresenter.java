/*
 * Signs a user in with a GET request to "center/signIn" on a fixed base address, then reports the
 * result with a toast and a listener call. signIn creates one shared BaseEntry with a JSON
 * callback on its first call and reuses it afterwards. The listener must be set with
 * setOnSignLisnter before a reply arrives, because the callback calls it directly.
 */
package com.cyrevel.wisdom.presenter;

import com.cyrevel.utils.CommonUtils;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.application.BasePresenter;
import com.cyrevel.wisdom.entry.BaseEntry;
import com.cyrevel.wisdom.im.PostJsonObjectEntryCallBack;

import java.util.HashMap;

public class UserSigninPresenter extends BasePresenter {
    /**
     * Public and left null until the first signIn call, which creates it. Later calls reuse the
     * same entry and callback.
     */
    public BaseEntry queryUserEntry;
    private OnSignLisnter listner;

    public UserSigninPresenter(BaseActivity activity) {
        super(activity);
    }

    public void signIn(final String userId) {
        if (queryUserEntry == null) {
            queryUserEntry = new BaseEntry(activity, (PostJsonObjectEntryCallBack) (code, message, data) -> {
                // On success the toast text is taken from the "message" field inside data, not
                // from the top-level message. On failure the top-level message is shown instead.
                if (code.equals("0")) {
                    String returnMessage = data.optString("message");
                    CommonUtils.showShortToast(activity, returnMessage);
                    listner.onSignSuccess();
                } else {
                    CommonUtils.showShortToast(activity, message);
                    listner.onSignError();
                }
            });
        }
        HashMap<String, String> map = new HashMap<>();
        // The same id goes in as both userId and operatorId, so the caller decides whose sign-in
        // this is.
        map.put("userId", userId);
        map.put("operatorId", userId);
        map.put("version", "1.0");
        queryUserEntry.getUrl("http://books.example/app/" ,"center/signIn", map, "",0);
    }

    public interface OnSignLisnter {
        void onSignSuccess();

        void onSignError();
    }

    public void setOnSignLisnter(OnSignLisnter lisnter) {
        listner = lisnter;
    }
}
