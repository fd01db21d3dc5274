// Payment stand-in: a plain stand-in for the payment service, which is a billing service of its
// own and is not rebuilt. It serves the pay page that Pay2Presenter opens in PayWebViewActivity
// (mpay/order/toOpenPayPage?account=...&operatorId=...&mcode=...): it opens an order for the VIP
// package the page names and reports the order unpaid. It takes no payment, never marks an order
// paid and never makes a user VIP.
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
        server.route("mpay/order/toOpenPayPage", new PaymentStandIn(server)::openPayPage);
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

    private static ReadingServer.Page page(String state, String body) {
        return new ReadingServer.Page("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>支付</title></head><body>"
                + body + "<h3 id=\"state\">" + state + "</h3><p>(支付服务的替身:不收款,不开通会员)</p></body></html>");
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
