// Server stand-in (see ReadingServer): VIP — the packages on sale with their prices, a user's
// coupons, and the VIP cards (权益卡) the server has issued (data.json's "vipCards"): a user's card
// pack, and the activation of one of the user's cards by its id, which adds the card's days to the
// user's VIP (the server's own rule for cards; nothing is paid). The pay page is PaymentStandIn.
package readingserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Map;

final class VipRoutes {
    private final ReadingServer server;

    private VipRoutes(ReadingServer server) {
        this.server = server;
    }

    static void register(ReadingServer server) {
        VipRoutes routes = new VipRoutes(server);
        server.route("mpay/order/getSysMemberInfo", p -> AccountRoutes.answer("list", server.data.getAsJsonArray("vipPackages")));
        server.route("user/queryPriceAndCoupon", routes::coupons);
        server.route("hyun/auth/getUserCardList", routes::cardList);
        server.route("hyun/auth/activeUserCardInfo", routes::activateCard);
        PaymentStandIn.register(server);
    }

    /** The user's coupons that are still valid today. */
    private Object coupons(Map<String, String> p) {
        if (!server.users.containsKey(p.get("userId"))) {
            return AccountRoutes.fail("用户不存在");
        }
        String today = LocalDate.now().toString();
        JsonArray list = new JsonArray();
        for (JsonElement coupon : server.data.getAsJsonArray("vipCoupons")) {
            JsonObject c = coupon.getAsJsonObject();
            if (c.get("userId").getAsString().equals(p.get("userId")) && c.get("endTime").getAsString().compareTo(today) >= 0) {
                list.add(c);
            }
        }
        return AccountRoutes.answer("list", list);
    }

    private Object cardList(Map<String, String> p) {
        if (!server.users.containsKey(p.get("userId"))) {
            return AccountRoutes.fail("用户不存在");
        }
        int pageSize = p.containsKey("pageSize") ? Integer.parseInt(p.get("pageSize")) : 20;
        JsonArray records = new JsonArray();
        int total = 0;
        for (JsonElement card : server.data.getAsJsonArray("vipCards")) {
            if (card.getAsJsonObject().get("userId").getAsString().equals(p.get("userId")) && total++ < pageSize) {
                records.add(card);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("total", total);
        data.add("records", records);
        return AccountRoutes.answer("data", data);
    }

    /** A card is activated once, by the user it was issued to; its days extend the user's VIP. */
    private Object activateCard(Map<String, String> p) {
        JsonObject user = server.users.get(p.get("operatorId"));
        if (user == null) {
            return AccountRoutes.fail("用户不存在");
        }
        JsonObject card = null;
        for (JsonElement element : server.data.getAsJsonArray("vipCards")) {
            JsonObject c = element.getAsJsonObject();
            if (c.get("id").getAsString().equals(p.get("cardId")) && c.get("userId").getAsString().equals(p.get("operatorId"))) {
                card = c;
            }
        }
        if (card == null) {
            return AccountRoutes.fail("卡号错误");
        }
        if (card.get("isActive").getAsInt() != 0) {
            return AccountRoutes.fail("该卡已激活");
        }
        LocalDate from = LocalDate.now();
        if (user.has("isValid") && user.get("isValid").getAsInt() == 1) {
            try {
                LocalDate end = LocalDate.parse(user.get("endTime").getAsString());
                from = end.isAfter(from) ? end : from;
            } catch (DateTimeParseException e) {
                // a VIP without an end date: the card's days start today
            }
        }
        card.addProperty("isActive", 1);
        card.addProperty("activeTime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        user.addProperty("endTime", from.plusDays(Integer.parseInt(card.get("duration").getAsString())).toString());
        user.addProperty("isValid", 1);
        return AccountRoutes.ok("激活成功");
    }
}
