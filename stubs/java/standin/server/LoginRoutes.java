/*
 * Stand-in server (see StandInServer): sign-in by SMS code, the user and its owner profile, and
 * the shop. The SMS gateway is a stand-in too: user/register prints the code to the server log.
 * A code lives 5 minutes and is spent by a good login; the first login of a mobile creates the
 * user (table "users", with an IM account and token) and an empty shop (table "shops").
 * The IM service's profile query (nimserver/user/getUinfos.action, accids as a JSON array) answers
 * the name and icon of the users with those IM accounts.
 */
package standin.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class LoginRoutes {
    private static final long CODE_LIFE = 5 * 60 * 1000;
    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(final StandInServer server) {
        final Map<String, String[]> codes = new ConcurrentHashMap<>();   // mobile -> {code, issued at}
        final Map<String, JSONObject> users = server.table("users");
        final Map<String, JSONObject> shops = server.table("shops");

        server.route("/user/register", request -> {
            String mobile = request.param("mobile");
            if (mobile == null || !mobile.matches("1\\d{10}")) {
                return StandInServer.json("code", 400, "msg", "手机号码格式不正确");
            }
            String[] issued = codes.get(mobile);
            if (issued != null && System.currentTimeMillis() - Long.parseLong(issued[1]) < CODE_LIFE) {
                StandInServer.log("SMS code for " + mobile + " (still valid): " + issued[0]);
                return StandInServer.json("code", 202, "msg", "验证码仍然有效");
            }
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            codes.put(mobile, new String[]{code, String.valueOf(System.currentTimeMillis())});
            StandInServer.log("SMS code for " + mobile + ": " + code);
            return StandInServer.json("code", 200, "msg", "验证码已发送");
        });

        server.route("/user/login", request -> {
            String mobile = request.param("mobile");
            String[] issued = mobile == null ? null : codes.get(mobile);
            if (issued == null || System.currentTimeMillis() - Long.parseLong(issued[1]) >= CODE_LIFE) {
                return StandInServer.json("code", 203, "msg", "请先获取验证码");
            }
            if (!issued[0].equals(request.param("pwd"))) {
                return StandInServer.json("code", 201, "msg", "验证码错误");
            }
            codes.remove(mobile);
            JSONObject user = null;
            synchronized (users) {
                for (JSONObject row : users.values()) {
                    if (mobile.equals(row.getString("mobile"))) user = row;
                }
                if (user == null) {
                    String uid = server.nextId();
                    String storeId = server.nextId();
                    shops.put(storeId, StandInServer.json("id", storeId, "uid", uid, "store_name", "", "store_desc", "",
                            "store_img", "", "industry", ""));
                    user = StandInServer.json("id", uid, "uid", uid, "mobile", mobile, "accid", "md" + uid,
                            "token", Long.toHexString(RANDOM.nextLong()), "name", "", "icon", "", "desc", "",
                            "wx_account", "", "qrcode_url", "", "overage", 0, "is_pay", 0,
                            "stores_id", StandInServer.array(Collections.singletonList(storeId)));
                    users.put(uid, user);
                }
            }
            user.put("lng_lag", request.param("lng_lag"));
            return StandInServer.json("code", 200, "msg", "登录成功", "data", user);
        });

        server.route("/nimserver/user/getUinfos.action", request -> {
            // The IM profile query here ignores request headers and answers any caller. The NIM
            // server API instead requires the AppKey, Nonce, CurTime and CheckSum headers and
            // refuses calls whose checksum does not match.
            List<Object> accids = JSON.parseArray(String.valueOf(request.param("accids")));
            List<JSONObject> uinfos = new ArrayList<>();
            synchronized (users) {
                for (JSONObject row : users.values()) {
                    if (accids != null && accids.contains(row.getString("accid"))) {
                        uinfos.add(StandInServer.json("accid", row.getString("accid"), "name", row.getString("name"),
                                "icon", row.getString("icon")));
                    }
                }
            }
            return StandInServer.json("code", 200, "uinfos", StandInServer.array(uinfos));
        });

        server.route("/user/refresh", request ->
                StandInServer.json("code", 200, "msg", "ok", "data", find(users, request.param("uid"), "user")));

        server.route("/user/update_owner_info", request -> {
            JSONObject user = find(users, request.param("owner_uid"), "user");
            user.put("icon", request.param("owner_img"));
            user.put("name", request.param("owner_name"));
            user.put("desc", request.param("owner_desc"));
            user.put("wx_account", request.param("owner_wx"));
            user.put("qrcode_url", request.param("owner_qrcode"));
            return StandInServer.json("code", 200, "msg", "保存成功");
        });

        server.route("/shop/detail", request ->
                StandInServer.json("code", 200, "msg", "ok", "data", find(shops, request.param("store_id"), "shop")));

        server.route("/shop/update_store_info", request -> {
            JSONObject shop = find(shops, request.param("store_id"), "shop");
            for (String field : new String[]{"store_name", "store_desc", "store_img", "industry"}) {
                shop.put(field, request.param(field));
            }
            return StandInServer.json("code", 200, "msg", "保存成功");
        });
    }

    /** The row with that id; an unknown id is refused with 404. */
    private static JSONObject find(Map<String, JSONObject> table, String id, String what) {
        JSONObject row = id == null ? null : table.get(id);
        if (row == null) throw new StandInServer.Refusal(404, "no such " + what + ": " + id);
        return row;
    }
}
