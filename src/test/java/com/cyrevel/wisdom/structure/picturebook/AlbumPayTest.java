package com.cyrevel.wisdom.structure.picturebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.cyrevel.wisdom.StandInServer;
import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.read.R;
import com.cyrevel.wisdom.structure.activity.FragmentLandActivity;
import com.cyrevel.wisdom.structure.activity.PayWebViewActivity;
import com.cyrevel.wisdom.structure.picturebook.bean.PictureBookAlbumBean;
import com.cyrevel.wisdom.structure.user.UserModelManger;
import com.cyrevel.wisdom.structure.utils.AlbumPayTool;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import readingserver.ReadingServer;

@RunWith(RobolectricTestRunner.class)
public class AlbumPayTest {
    @Test
    public void theAlbumPurchaseStopsUnpaid() throws Exception {
        ReadingServer server = StandInServer.start();
        UserModelManger.getInstance().saveUserModel(new Gson().fromJson("{\"userId\":\"1001\",\"userCode\":\"13800000001\",\"isValid\":0}", UserModule.class));
        PictureBookAlbumBean album = new Gson().fromJson(server.data().getAsJsonArray("albums").get(0), PictureBookAlbumBean.class);
        Intent toPay = new Intent().setClass(org.robolectric.RuntimeEnvironment.getApplication(), FragmentLandActivity.class)
                .putExtra(FragmentLandActivity.EXTRA_TAG, FragmentLandActivity.TAG_PAY_ALBUM).putExtra("PictureBookAlbumBean", album);
        FragmentLandActivity pay = Robolectric.buildActivity(FragmentLandActivity.class, toPay).setup().get();
        assertEquals("30.0", ((TextView) pay.findViewById(R.id.tv_pay_price)).getText().toString());
        pay.findViewById(R.id.bt_to_pay).performClick();
        StandInServer.waitFor(() -> shadowOf(pay).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult web = shadowOf(pay).getNextStartedActivityForResult();
        assertEquals(AlbumPayTool.REQUEST_PAY, web.requestCode);
        PayWebViewActivity page = Robolectric.buildActivity(PayWebViewActivity.class, web.intent).setup().get();
        String html;
        try (InputStream in = new URL(shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl()).openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        assertTrue(html, html.contains("专辑《四季童谣》 ¥30.00") && html.contains("订单未支付"));
        shadowOf(pay).receiveResult(web.intent, Activity.RESULT_OK, null);
        StandInServer.waitFor(() -> !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing()); // the purchase checked again
        assertFalse(pay.isFinishing());
    }
}
