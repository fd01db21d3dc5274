/*
 * Tests VipUtils.canReadBook's gating, the VIP introduction → Pay2Activity → PayWebViewActivity
 * purchase chain that ends unpaid, and the card pack dialog with VipCardAdapter activation. Before
 * each test a fresh ReadingServer is started and a bare BaseActivity is built to serve as the
 * launching context. logIn sets the user directly through WisDomApplication.setUserModule from a
 * JSON string, so each test controls isValid and the other user fields. Robolectric does not
 * launch started activities, so each next screen is built from the intent that shadowOf recorded,
 * and results are fed back with receiveResult. UI that depends on the server is awaited with
 * StandInServer.waitFor.
 */
package com.cyrevel.wisdom.structure.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrevel.wisdom.StandInServer;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.PictureBookBean;
import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.read.LoginActivity;
import com.cyrevel.wisdom.read.R;
import com.cyrevel.wisdom.structure.activity.PayWebViewActivity;
import com.cyrevel.wisdom.structure.user.UserModelManger;
import com.cyrevel.wisdom.structure.utils.VipUtils;
import com.cyrevel.wisdom.structure.vipCard.BaseVipCardData;
import com.cyrevel.wisdom.structure.vipCard.VIPCardShowDialog;
import com.cyrevel.wisdom.structure.vipCard.VipCardAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.List;

import readingserver.ReadingServer;

/** The VIP check, the VIP package screen with the payment stand-in, and the card pack. */
@RunWith(RobolectricTestRunner.class)
public class VipTest {
    /**
     * Replaced before each test, so server records never carry over between tests.
     */
    private ReadingServer server;
    private Activity activity;

    @Before
    public void startServer() {
        server = StandInServer.start();
        // A plain BaseActivity serves as the context for canReadBook and the dialogs, and its
        // shadow records the screens they start.
        activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
    }

    @Test
    public void aVipBookStopsTheLoggedOutAtLogInAndThoseWithoutVipAtThePayScreen() {
        PictureBookBean vipBook = new PictureBookBean();
        // isFree 0 makes the book need VIP; the free book below uses 1.
        vipBook.setIsFree(0);
        PictureBookBean freeBook = new PictureBookBean();
        freeBook.setIsFree(1);

        // With no user, the free book is readable but the VIP book sends the user to
        // LoginActivity.
        logIn(null);
        assertTrue(VipUtils.canReadBook(activity, freeBook));
        assertFalse(VipUtils.canReadBook(activity, vipBook));
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        logIn("{\"userId\":\"1002\",\"isValid\":0,\"endTime\":\"2099-12-31\"}"); // only isValid counts
        // With false as the third argument the check still refuses, but starts no screen, as the
        // null on the next line shows.
        assertFalse(VipUtils.canReadBook(activity, vipBook, false));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The two-argument call opens Pay2Activity for a result with REQUEST_FOR_VIP.
        assertFalse(VipUtils.canReadBook(activity, vipBook));
        ShadowActivity.IntentForResult pay = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Pay2Activity.class.getName(), pay.intent.getComponent().getClassName());
        assertEquals(VipUtils.REQUEST_FOR_VIP, pay.requestCode);

        // isValid 1 alone lets the VIP book be read.
        logIn("{\"userId\":\"1002\",\"isValid\":1}");
        assertTrue(VipUtils.canReadBook(activity, vipBook));
    }

    @Test
    public void theVipIntroductionLeadsThroughThePricesToAPayPageThatLeavesTheUserUnpaid() throws Exception {
        logIn("{\"userId\":\"1001\",\"userCode\":\"13800000001\",\"isValid\":0}");
        // The extra "tag" with value 3 selects the tip text asserted next.
        VipIntroduceActivity intro = Robolectric.buildActivity(VipIntroduceActivity.class, new Intent().putExtra("tag", 3)).setup().get();
        assertEquals("配音专家评测是VIP会员专享功能", text(intro.findViewById(R.id.tv_vip_tip)));
        intro.findViewById(R.id.open_vip).performClick();

        // The pay screen is built from the intent the introduction recorded when open_vip was
        // clicked.
        Pay2Activity pay = Robolectric.buildActivity(Pay2Activity.class, shadowOf(intro).getNextStartedActivityForResult().intent).setup().get();
        ViewGroup packages = pay.findViewById(R.id.pay_list);
        // The packages and the coupon line load separately, so the wait covers both.
        StandInServer.waitFor(() -> packages.getChildCount() == 2 && !text(pay.findViewById(R.id.tv_tickets)).isEmpty());
        // The second package row, index 1, is the ¥98.00 one.
        assertEquals("¥98.00", text(packages.getChildAt(1).findViewById(R.id.pay_price)));
        assertEquals("新用户VIP优惠券:立减10.00元(有效期至2099-12-31)", text(pay.findViewById(R.id.tv_tickets)));

        // Buying starts the web pay page for a result, and that intent is used to build it.
        packages.getChildAt(1).findViewById(R.id.pay_buy).performClick();
        Intent toWeb = shadowOf(pay).getNextStartedActivityForResult().intent;
        PayWebViewActivity web = Robolectric.buildActivity(PayWebViewActivity.class, toWeb).setup().get();
        String url = shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
        String page;
        // Robolectric's WebView only records the URL, so the page is fetched here directly to
        // check its content.
        try (InputStream in = new URL(url).openStream()) { // what the WebView shows
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        assertTrue(page, page.contains("订单号:VIP") && page.contains("VIP会员12个月 ¥98.00") && page.contains("订单未支付"));

        web.findViewById(R.id.back).performClick();
        assertTrue(web.isFinishing());
        // Feeding back a cancel makes the pay screen check the user again and finish with
        // RESULT_OK.
        shadowOf(pay).receiveResult(toWeb, Activity.RESULT_CANCELED, null);
        StandInServer.waitFor(() -> shadowOf(pay).getResultCode() == Activity.RESULT_OK);
        assertEquals("您还不是VIP会员", text(pay.findViewById(R.id.tv_vip_state)));
        assertFalse(UserModelManger.getInstance().getUserModel().isVip());
        // The default is true, so the test also fails if the extra is missing.
        assertFalse(shadowOf(pay).getResultIntent().getBooleanExtra(VipUtils.STR_IS_VIP, true));
    }

    @Test
    public void theCardPackListsTheUsersCardsAndActivatingOneAddsItsDaysToTheUsersVip() {
        logIn("{\"userId\":\"1002\",\"userCode\":\"13800000002\",\"mobile\":\"13800000002\"}");
        VIPCardShowDialog pack = new VIPCardShowDialog(activity);
        pack.show();
        ListView cards = pack.findViewById(R.id.list_view);
        // The adapter is set only once the card list has arrived.
        StandInServer.waitFor(() -> cards.getAdapter() != null);
        assertEquals("累计获得37天VIP会员权限", text(pack.findViewById(R.id.tv_introduce)));
        // A fresh view is built from the adapter's data on each call, instead of reading rows from
        // the screen.
        assertEquals("已激活", text(cards.getAdapter().getView(1, null, cards).findViewById(R.id.tv_active)));

        // Row 0 is the card that is not yet active.
        TextView activate = cards.getAdapter().getView(0, null, cards).findViewById(R.id.tv_active);
        assertEquals("激活", text(activate));
        activate.performClick();
        // Activation asks for confirmation first, and the positive button sends it.
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        // Polling builds new row views, so the change in the adapter's data shows up here.
        StandInServer.waitFor(() -> "已激活".equals(text(cards.getAdapter().getView(0, null, cards).findViewById(R.id.tv_active))));
        JsonObject user = server.users.get("1002");
        assertEquals(1, user.get("isValid").getAsInt());
        // The user had no VIP before, so endTime is today plus the card's 7 days.
        assertEquals(LocalDate.now().plusDays(7).toString(), user.get("endTime").getAsString());
    }

    @Test
    public void aWrongOrUsedCardAndTheCardPackOfAnUnknownUserAreRefused() {
        logIn("{\"userId\":\"1002\",\"userCode\":\"13800000002\",\"mobile\":\"13800000002\"}");
        // Card 9999 is unknown, 503 belongs to another user and 502 is already active; each
        // refusal comes back as a toast.
        assertEquals("卡号错误", activate(9999));
        assertEquals("卡号错误", activate(503)); // another user's card
        assertEquals("该卡已激活", activate(502));

        logIn("{\"userId\":\"9999\"}");
        // Clearing the toast first means the wait can only be satisfied by the card pack's own
        // refusal.
        ShadowToast.reset();
        new VIPCardShowDialog(activity).show();
        StandInServer.waitFor(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Activates the card from a card pack row that shows it; answers the refusal shown. */
    private String activate(int cardId) {
        // The record is built from JSON with only id, duration and createTime, so isActive keeps
        // its default of 0.
        BaseVipCardData.DataBean.RecordsBean card = new Gson().fromJson("{\"id\":" + cardId
                + ",\"duration\":\"7\",\"createTime\":\"2026-11-02 10:00:00\"}", BaseVipCardData.DataBean.RecordsBean.class);
        // A one-card adapter with a throwaway FrameLayout as parent is enough to get a row whose
        // tv_active click shows the confirmation dialog.
        new VipCardAdapter(activity, List.of(card)).getView(0, null, new FrameLayout(activity)).findViewById(R.id.tv_active).performClick();
        // Cleared after the tap and before confirming, so the non-null wait below picks up only
        // this activation's toast.
        ShadowToast.reset();
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        StandInServer.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // A refused activation leaves the local card inactive.
        assertEquals(0, card.getIsActive());
        return ShadowToast.getTextOfLatestToast();
    }

    private static void logIn(String user) {
        // Passing null logs the user out.
        WisDomApplication.getInstance().setUserModule(user == null ? null : new Gson().fromJson(user, UserModule.class));
    }

    private static String text(android.view.View view) {
        // Throws ClassCastException if the view is not a TextView.
        return ((TextView) view).getText().toString();
    }
}
