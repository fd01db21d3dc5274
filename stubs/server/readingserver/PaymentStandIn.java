// Payment stand-in: a plain stand-in for the payment service, which is a billing service of its
// own and is not rebuilt. It serves the pay page that Pay2Presenter opens in PayWebViewActivity
// (mpay/order/toOpenPayPage?account=...&operatorId=...&mcode=...): it opens an order for the VIP
// package the page names and reports the order unpaid. It takes no payment, never marks an order
// paid and never makes a user VIP. Albums the same way: it checks that a user may buy an album
// (mpay/trade/checkAppleSourceOrder: the album is on sale and not bought yet) and serves the album's
// pay page (mpay/order/toOpenAlbumPayPage), whose order stays unpaid; it never adds a buyer.
package readingserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class PaymentStandIn {
    private final ReadingServer server;
    /** The orders the pay page has opened; every one stays unpaid. */
    private final List<JsonObject> orders = new ArrayList<>();

    private PaymentStandIn(ReadingServer server) {
        this.server = server;
    }

    static void register(ReadingServer server) {
        PaymentStandIn payment = new PaymentStandIn(server);
        server.route("mpay/order/toOpenPayPage", payment::openPayPage);
        server.route("mpay/trade/checkAppleSourceOrder", payment::checkAlbumOrder);
        server.route("mpay/order/toOpenAlbumPayPage", payment::openAlbumPayPage);
    }

    private Object openPayPage(Map<String, String> p) {
        JsonObject user = server.users.get(p.get("operatorId"));
        if (user == null || !user.get("userCode").getAsString().equals(p.get("account"))) {
            return page("账号不存在", "");
        }
        JsonObject vipPackage = null;
        for (JsonElement element : server.data.getAsJsonArray("vipPackages")) {
            if (element.getAsJsonObject().get("mcode").getAsString().equals(p.get("mcode"))) {
                vipPackage = element.getAsJsonObject();
            }
        }
        if (vipPackage == null) {
            return page("套餐不存在", "");
        }
        JsonObject order = new JsonObject();
        order.addProperty("orderCode", "VIP" + (100001 + orders.size()));
        order.addProperty("userId", p.get("operatorId"));
        order.addProperty("mcode", p.get("mcode"));
        order.addProperty("price", vipPackage.get("price").getAsString());
        order.addProperty("state", "unpaid");
        orders.add(order);
        return page("订单未支付", "<p>订单号:" + order.get("orderCode").getAsString() + "</p><p>"
                + escape(vipPackage.get("name").getAsString()) + " ¥" + escape(order.get("price").getAsString()) + "</p>");
    }

    /** Whether the user may buy the album (orderCode): it exists, is not free and not bought yet. */
    private Object checkAlbumOrder(Map<String, String> p) {
        if (server.users.get(p.get("userId")) == null) {
            return AccountRoutes.fail("用户不存在");
        }
        JsonObject album = album(p.get("orderCode"));
        if (album == null) {
            return AccountRoutes.fail("专辑不存在");
        }
        if (BrowseRoutes.isOpen(album, p.get("userId"))) {
            return AccountRoutes.fail("您已拥有该专辑,无需购买");
        }
        JsonObject data = AccountRoutes.copy(album);
        data.remove("buyers");
        return AccountRoutes.answer("data", data);
    }

    /** The album's pay page: an order at the user's price (VIP price for a VIP), left unpaid. */
    private Object openAlbumPayPage(Map<String, String> p) {
        JsonObject user = server.users.get(p.get("operatorId"));
        if (user == null || !user.get("userCode").getAsString().equals(p.get("account"))) {
            return page("账号不存在", "");
        }
        JsonObject album = album(p.get("albumId"));
        if (album == null) {
            return page("专辑不存在", "");
        }
        boolean vip = user.has("isValid") && user.get("isValid").getAsInt() == 1;
        JsonObject order = new JsonObject();
        order.addProperty("orderCode", "ALBUM" + (100001 + orders.size()));
        order.addProperty("userId", p.get("operatorId"));
        order.addProperty("albumId", p.get("albumId"));
        order.addProperty("price", album.get(vip ? "vipPrice" : "salePrice").getAsString());
        order.addProperty("state", "unpaid");
        orders.add(order);
        return page("订单未支付", "<p>订单号:" + order.get("orderCode").getAsString() + "</p><p>专辑《"
                + escape(album.get("seriesName").getAsString()) + "》 ¥" + escape(order.get("price").getAsString()) + "</p>");
    }

    private JsonObject album(String id) {
        for (JsonElement element : server.data.getAsJsonArray("albums")) {
            if (element.getAsJsonObject().get("id").getAsString().equals(id)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static ReadingServer.Page page(String state, String body) {
        return new ReadingServer.Page("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>支付</title></head><body>"
                + body + "<h3 id=\"state\">" + state + "</h3><p>(支付服务的替身:不收款,不开通会员)</p></body></html>");
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
