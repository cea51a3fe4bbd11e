/*
 * Stand-in server (see StandInServer): the web screens' calls. shop/uid2store_all (the owner, the
 * shop and its goods, i.e. the "contents" rows the article editor stores), user/update (profile),
 * and the two payment orders, wallet/wxpay_use (WeChat) and wallet/alipay_use (Alipay), kept in
 * the "pay_orders" table as unpaid: the payment services are stand-ins that never pay.
 */
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.Map;
import java.util.TreeMap;

final class WebRoutes {
    static final String WX_APP_ID = "wx-standin-app";
    static final String WX_PARTNER_ID = "1900000001";

    static void register(final StandInServer server) {
        server.route("/shop/uid2store_all", request -> {
            JSONObject user = server.table("users").get(String.valueOf(request.param("uid")));
            if (user == null) {
                return StandInServer.json("status", 404, "msg", "no such user");
            }
            JSONObject shop = null;
            for (JSONObject row : server.table("shops").values()) {
                if (user.getString("id").equals(row.getString("uid"))) {
                    shop = row;
                    break;
                }
            }
            JSONArray goods = new JSONArray();
            for (JSONObject content : server.table("contents").values()) {
                if (shop != null && shop.getString("id").equals(content.getString("store_id"))) {
                    goods.add(StandInServer.json("content_desc", content.getString("content_desc"),
                            "price", content.getString("price"), "first_img", content.getString("first_img")));
                }
            }
            JSONObject data = StandInServer.json("user_name", user.getString("name"), "user_description", user.getString("desc"),
                    "user_img", user.getString("icon"), "store_name", shop == null ? "" : shop.getString("store_name"),
                    "store_description", shop == null ? "" : shop.getString("store_desc"),
                    "store_img", shop == null ? "" : shop.getString("store_img"), "goods", goods);
            return StandInServer.json("status", 200, "data", data);
        });
        server.route("/user/update", request -> {
            JSONObject user = server.table("users").get(String.valueOf(request.param("uid")));
            if (user == null) {
                return StandInServer.json("code", 404, "msg", "no such user");
            }
            if (isEmpty(request.param("name")) || isEmpty(request.param("wx_account"))) {
                return StandInServer.json("code", 400, "msg", "name and wx_account are required");
            }
            user.put("name", request.param("name"));
            user.put("wx_account", request.param("wx_account"));
            if (!isEmpty(request.param("icon"))) {
                user.put("icon", request.param("icon"));
            }
            return StandInServer.json("code", 200, "msg", "ok");
        });
        server.route("/wallet/wxpay_use", request -> {
            JSONObject order = order(server, request);
            if (order.containsKey("msg")) {
                return StandInServer.json("status", 606, "msg", order.getString("msg"));
            }
            Map<String, String> pay = new TreeMap<>();
            pay.put("appid", WX_APP_ID);
            pay.put("partnerid", WX_PARTNER_ID);
            pay.put("prepayid", "wx" + order.getString("id"));
            pay.put("noncestr", Long.toHexString(Double.doubleToLongBits(Math.random())));
            pay.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            pay.put("package", "Sign=WXPay");
            // The sign is the fixed text "unsigned". In WeChat Pay's app payment, sign is a
            // signature over the other fields that the WeChat side checks, so these parameters do
            // not pass that check.
            pay.put("sign", "unsigned");
            return StandInServer.json("status", 200, "info", new JSONObject(new TreeMap<String, Object>(pay)).toJSONString());
        });
        server.route("/wallet/alipay_use", request -> {
            JSONObject order = order(server, request);
            if (order.containsKey("msg")) {
                return StandInServer.json("status", 606, "msg", order.getString("msg"));
            }
            Map<String, String> pay = new TreeMap<>();
            pay.put("out_trade_no", order.getString("id"));
            pay.put("total_amount", order.getString("money"));
            pay.put("subject", order.getString("subject"));
            StringBuilder info = new StringBuilder();
            for (Map.Entry<String, String> field : pay.entrySet()) {
                info.append(field.getKey()).append('=').append(field.getValue()).append('&');
            }
            // The order string ends with the fixed "sign=unsigned", and its values are not
            // URL-encoded. Alipay's app payment expects a signature over the order fields and
            // checks it before paying.
            return StandInServer.json("status", 200, "info", info.append("sign=unsigned").toString());
        });
    }

    /** A new unpaid order from the request, or a row holding only "msg" when the request is refused. */
    private static JSONObject order(StandInServer server, StandInServer.Request request) {
        if (!server.table("users").containsKey(String.valueOf(request.param("uid")))) {
            return StandInServer.json("msg", "用户不存在");
        }
        BigDecimal money;
        try {
            money = new BigDecimal(request.param("money")).setScale(2, BigDecimal.ROUND_UNNECESSARY);
        } catch (RuntimeException e) {
            return StandInServer.json("msg", "金额不正确");
        }
        if (money.signum() <= 0 || isEmpty(request.param("subject"))) {
            return StandInServer.json("msg", money.signum() <= 0 ? "金额不正确" : "缺少商品名称");
        }
        JSONObject order = StandInServer.json("id", server.nextId(), "money", money.toPlainString(), "subject", request.param("subject"));
        server.table("pay_orders").put(order.getString("id"), order);
        return order;
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
