/*
 * Stand-in server (see StandInServer): coupon templates and coupons with rules.
 * coupon/get_template_detail_v2 answers a template of seed/templates.json with its fields; the
 * pictures and fonts its fields name (standin/pictures, standin/fonts) are served as files and
 * named by their URLs, and so is a template's intro_url page (standin/pages), which the template
 * list hands on. coupon/get_category_info_by_id answers a category of
 * seed/template_categories.json (its print price). coupon/create_v2 stores a coupon in the
 * "coupons" table for a shop of the "shops" table, with the URL its QR code holds;
 * coupon/store_picture keeps the coupon's picture.
 */
package standin.server;

import static standin.server.StandInServer.json;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

final class DiscountRoutes {
    private static final String[] FIELD_LISTS = {"img_field", "text_field", "img_field_back", "text_field_back"};
    private static final String[] COUPON_PARAMS = {"type", "store_id", "name", "threshold", "duration", "detail", "amount"};

    static void register(final StandInServer server) throws IOException {
        for (JSONObject template : server.table("templates").values()) {
            template.put("intro_url", served(server, template.getString("intro_url")));
        }
        server.route("/coupon/get_template_detail_v2", request -> {
            JSONObject template = server.table("templates").get(String.valueOf(request.param("template_id")));
            if (template == null) {
                return json("code", 404, "msg", "no such template");
            }
            JSONObject data = JSON.parseObject(template.toJSONString());
            for (String list : FIELD_LISTS) {
                for (Object item : data.getJSONArray(list)) {
                    JSONObject field = (JSONObject) item;
                    if (field.getIntValue("field_type") == 0) {
                        field.put("default", served(server, field.getString("default")));
                    }
                    field.put("font", served(server, field.getString("font")));
                }
            }
            data.put("picture", served(server, data.getString("picture")));
            return json("code", 200, "data", data);
        });
        server.route("/coupon/get_category_info_by_id", request -> {
            JSONObject category = server.table("template_categories").get(String.valueOf(request.param("category_id")));
            if (category == null) {
                return json("status", 404, "msg", "no such category");
            }
            return json("status", 200, "data", json("category_info", category));
        });
        server.route("/coupon/create_v2", request -> {
            JSONObject params = new JSONObject();
            for (String name : COUPON_PARAMS) {
                String value = request.param(name);
                if (value == null || value.trim().isEmpty()) {
                    return json("code", 400, "msg", name + " is required");
                }
                params.put(name, value.trim());
            }
            int type;
            int amount;
            int threshold;
            int duration;
            try {
                type = Integer.parseInt(params.getString("type"));
                amount = Integer.parseInt(params.getString("amount"));
                threshold = Integer.parseInt(params.getString("threshold"));
                duration = Integer.parseInt(params.getString("duration"));
            } catch (NumberFormatException e) {
                return json("code", 400, "msg", "type, amount, threshold and duration are whole numbers");
            }
            if (type != 1 && type != 2 || amount <= 0 || type == 2 && amount > 100 || threshold < 0 || duration <= 0) {
                return json("code", 400, "msg", "type 1 (cash) or 2 (percent up to 100), a positive amount and duration");
            }
            if (!server.table("shops").containsKey(params.getString("store_id"))) {
                return json("code", 404, "msg", "no such store");
            }
            String id = server.nextId();
            String qrcodeUrl = server.baseUrl() + "/coupon/receive?coupon_id=" + id;
            server.table("coupons").put(id, json("id", Integer.parseInt(id), "store_id", params.getString("store_id"),
                    "type", type, "name", params.getString("name"), "threshold", threshold, "duration", duration,
                    "detail", params.getString("detail"), "amount", amount, "qrcode_url", qrcodeUrl));
            StandInServer.log("coupon " + id + " created for store " + params.getString("store_id"));
            return json("code", 200, "msg", "ok", "data", json("id", Integer.parseInt(id), "qrcode_url", qrcodeUrl));
        });
        server.route("/coupon/store_picture", request -> {
            String picture = request.param("coupon_picture");
            JSONObject coupon = server.table("coupons").get(String.valueOf(request.param("coupon_id")));
            if (coupon == null) {
                return json("code", 404, "msg", "no such coupon");
            }
            if (picture == null || picture.isEmpty()) {
                return json("code", 400, "msg", "coupon_picture is required");
            }
            coupon.put("coupon_picture", picture);
            return json("code", 200, "msg", "ok");
        });
    }

    /** A picture or font the seed names by its path under standin/: served as a file, answered by its URL. */
    private static String served(StandInServer server, String path) throws IOException {
        if (path == null || path.isEmpty() || path.startsWith("http")) {
            return path;
        }
        InputStream in = DiscountRoutes.class.getResourceAsStream("/standin/" + path);
        if (in == null) {
            return path;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return server.putFile(path, out.toByteArray());
        } finally {
            in.close();
        }
    }
}
