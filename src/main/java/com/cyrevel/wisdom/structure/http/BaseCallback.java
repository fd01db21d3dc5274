/*
 * Turns Retrofit's two outcomes into onSuccess or onFailed. onResponse reads resultCode and
 * message from any body type by reflection, so response classes need no shared parent. onFailure
 * maps network errors to RESULT_ERROR. Both failure paths go through failed, which may show a
 * toast before calling onFailed.
 */
package com.cyrevel.wisdom.structure.http;

import android.text.TextUtils;
import android.widget.Toast;

import com.cyrevel.wisdom.application.WisDomApplication;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 按返回的 resultCode 分为 onSuccess（"0"）和 onFailed(code, message)；
 * showToast 为 true（默认）时失败信息以 Toast 提示
 */
public abstract class BaseCallback<T> implements Callback<T> {
    private final boolean showToast;

    public BaseCallback() {
        this(true);
    }

    public BaseCallback(boolean showToast) {
        this.showToast = showToast;
    }

    public abstract void onSuccess(T response);

    public abstract void onFailed(int code, String message);

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        T body = response.body();
        // An HTTP error or empty body gives null here; the status goes into the message, so a 500
        // yields 请求失败(500).
        if (body == null) {
            failed(RetrofitService.RESULT_ERROR, "请求失败(" + response.code() + ")");
            return;
        }
        String code = null;
        String message = null;
        // 返回的 resultCode（BaseResponse、BaseResponse2 和自带 resultCode 的如 BaseVipCardData、PayResponseBean）
        try {
            // A body without these getters, or one whose getter returns a non-String, leaves code
            // null.
            code = (String) body.getClass().getMethod("getResultCode").invoke(body);
            message = (String) body.getClass().getMethod("getMessage").invoke(body);
        } catch (ReflectiveOperationException | ClassCastException ignored) {
        }
        // A null code counts as success, so bodies with no resultCode at all reach onSuccess.
        if (code == null || TextUtils.equals(code, RetrofitService.RESULT_SUCCESS_STR)) {
            onSuccess(body);
        } else {
            int intCode;
            try {
                // A numeric code such as "1001" becomes 1001; a non-numeric one such as "E1"
                // becomes RESULT_ERROR.
                intCode = Integer.parseInt(code);
            } catch (NumberFormatException e) {
                intCode = RetrofitService.RESULT_ERROR;
            }
            failed(intCode, message);
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // A call its caller cancelled gets no toast and no onFailed.
        if (call != null && call.isCanceled()) {
            return;
        }
        failed(RetrofitService.RESULT_ERROR, "网络连接失败");
    }

    private void failed(int code, String message) {
        if (showToast && !TextUtils.isEmpty(message)) {
            // Shown with the application instance, so no screen needs to still be open.
            Toast.makeText(WisDomApplication.getInstance(), message, Toast.LENGTH_SHORT).show();
        }
        // onFailed runs whether or not a toast was shown, including with a null message.
        onFailed(code, message);
    }
}
