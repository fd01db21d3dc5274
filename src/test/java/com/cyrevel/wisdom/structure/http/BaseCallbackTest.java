/*
 * Checks how BaseCallback sorts an answer: a resultCode of "0" goes to onSuccess, while any other
 * code, an HTTP error or a transport failure goes to onFailed. A toast shows the failure message
 * only when the callback was built with showToast true. Recorder is a callback that keeps what it
 * was handed.
 */
package com.cyrevel.wisdom.structure.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.cyrevel.wisdom.structure.http.response.BaseResponse;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class BaseCallbackTest {

    @Test
    public void codeZeroIsSuccessAndEveryOtherAnswerIsAFailureWithItsCode() {
        Recorder ok = new Recorder(true);
        // The Call argument is null here and in the calls below; only the Response is handed over.
        ok.onResponse(null, Response.success(body("{\"resultCode\":\"0\",\"data\":\"x\"}")));
        assertEquals("success x", ok.result);

        Recorder noData = new Recorder(true);
        // A non-zero code reaches onFailed as an int, together with the server's message.
        noData.onResponse(null, Response.success(body("{\"resultCode\":\"-2\",\"message\":\"暂无数据\"}")));
        assertEquals("failed -2 暂无数据", noData.result);

        Recorder httpError = new Recorder(true);
        // An HTTP 500 carries no parsed body and is reported with RetrofitService.RESULT_ERROR.
        httpError.onResponse(null, Response.<BaseResponse>error(500,
                ResponseBody.create(MediaType.parse("text/plain"), "")));
        assertEquals(RetrofitService.RESULT_ERROR, httpError.code);

        Recorder noNetwork = new Recorder(true);
        // A transport failure is reported with the same code.
        noNetwork.onFailure(null, new IOException("no route"));
        assertEquals(RetrofitService.RESULT_ERROR, noNetwork.code);
    }

    @Test
    public void aFailureIsToastedUnlessTheCallerAsksForSilence() {
        new Recorder(false).onResponse(null, Response.success(body("{\"resultCode\":\"-1\",\"message\":\"quiet\"}")));
        // Robolectric clears toasts for each test, so null means this failure showed none.
        assertNull(ShadowToast.getTextOfLatestToast());

        new Recorder(true).onResponse(null, Response.success(body("{\"resultCode\":\"-1\",\"message\":\"loud\"}")));
        assertEquals("loud", ShadowToast.getTextOfLatestToast());
    }

    private static BaseResponse body(String json) {
        return new Gson().fromJson(json, BaseResponse.class);
    }

    private static class Recorder extends BaseCallback<BaseResponse> {
        String result;
        int code;

        /**
         * showToast is passed on to BaseCallback unchanged.
         */
        Recorder(boolean showToast) {
            super(showToast);
        }

        @Override
        public void onSuccess(BaseResponse response) {
            result = "success " + response.getData();
        }

        @Override
        public void onFailed(int code, String message) {
            this.code = code;
            result = "failed " + code + " " + message;
        }
    }
}
