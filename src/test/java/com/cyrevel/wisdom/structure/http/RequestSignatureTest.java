/*
 * Sends one request through RetrofitRequest's normal Retrofit to the server from
 * StandInServer.start(), then rebuilds the expected token from the parameters that server received
 * and compares the two. With no user, the request carries operatorId -999 and is signed with an
 * empty user token. With a logged-in user, no operatorId is sent and the user's token leads the
 * signed text.
 */
package com.cyrevel.wisdom.structure.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.cyrevel.wisdom.StandInServer;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.UserModule;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

import readingserver.ReadingServer;

/**
 * Every request the app sends through RetrofitRequest carries the signature MyRequestInterceptor
 * makes: md5(user token + each key and value, keys sorted), characters 8 to 23.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestSignatureTest {

    @Test
    public void withNoUserTheRequestIsSignedAsOperatorMinus999() throws Exception {
        ReadingServer server = StandInServer.start();
        // Clearing the user module makes the app sign the request with no user.
        WisDomApplication.getInstance().setUserModule(null);

        // execute() runs synchronously, so the server already holds the parameters on the next
        // line.
        RetrofitRequest.getInstance().getNormalRetrofit().getBackGround("12").execute();

        Map<String, String> sent = server.lastParams("circle/getBackGround");
        assertEquals("-999", sent.get("operatorId"));
        assertEquals(signature("", sent), sent.get("token"));
    }

    @Test
    public void aLoggedInUsersRequestIsSignedWithTheUsersToken() throws Exception {
        ReadingServer server = StandInServer.start();
        WisDomApplication.getInstance().setUserModule(
                new Gson().fromJson("{\"userId\":\"7\",\"token\":\"t0k3n\"}", UserModule.class));

        RetrofitRequest.getInstance().getNormalRetrofit().getBackGround("12").execute();

        Map<String, String> sent = server.lastParams("circle/getBackGround");
        assertFalse(sent.containsKey("operatorId"));
        assertEquals(signature("t0k3n", sent), sent.get("token"));
    }

    private static String signature(String userToken, Map<String, String> sent) throws Exception {
        StringBuilder text = new StringBuilder(userToken);
        // TreeMap orders the keys as Strings, and the token parameter itself is left out of the
        // signed text.
        for (Map.Entry<String, String> entry : new TreeMap<>(sent).entrySet()) {
            if (!entry.getKey().equals("token")) {
                text.append(entry.getKey()).append(entry.getValue());
            }
        }
        byte[] md5 = MessageDigest.getInstance("MD5").digest(text.toString().getBytes("UTF-8"));
        // Signum 1 reads the digest as positive, and %032x pads it to 32 hex digits so a leading
        // zero byte is kept before characters 8 to 23 are cut out as a 16-digit token.
        return String.format("%032x", new BigInteger(1, md5)).substring(8, 24);
    }
}
