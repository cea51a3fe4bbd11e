/*
 * Stand-in server (see StandInServer): the article editor's calls. A store's owner card
 * (shop/findOneShopStore, from the shops and users tables) and the product articles of a store
 * (shop/createContent, updateContent, findOneContent), kept in the table "contents":
 * {id (= content_id), store_id, content (the editor's rows as a JSON string), price,
 * content_desc, first_img}.
 */
package standin.server;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

final class ArticleRoutes {
    static void register(final StandInServer server) {
        server.route("/shop/findOneShopStore", request -> {
            JSONObject shop = server.table("shops").get(String.valueOf(request.param("store_id")));
            if (shop == null) return StandInServer.json("status", 404, "msg", "no such store");
            JSONObject owner = server.table("users").get(shop.getString("uid"));
            return StandInServer.json("status", 200, "data", StandInServer.json("store", StandInServer.json(
                    "img", text(shop, "store_img"),
                    "mobile", owner == null ? "" : text(owner, "mobile"),
                    "name", text(shop, "store_name"),
                    "store_desc", text(shop, "store_desc"))));
        });
        server.route("/shop/findOneContent", request -> {
            JSONObject content = content(server, request);
            if (content == null) return StandInServer.json("status", 404, "msg", "no such content");
            return StandInServer.json("status", 200, "data", content);
        });
        server.route("/shop/createContent", request -> {
            if (!server.table("shops").containsKey(String.valueOf(request.param("store_id")))) {
                return StandInServer.json("status", 404, "msg", "no such store");
            }
            JSONObject content = StandInServer.json("id", server.nextId(), "store_id", request.param("store_id"));
            return save(server, request, content);
        });
        server.route("/shop/updateContent", request -> {
            JSONObject content = content(server, request);
            if (content == null) return StandInServer.json("status", 404, "msg", "no such content");
            return save(server, request, content);
        });
    }

    /** The content named by content_id, when it belongs to store_id. */
    private static JSONObject content(StandInServer server, StandInServer.Request request) {
        JSONObject content = server.table("contents").get(String.valueOf(request.param("content_id")));
        return content != null && content.getString("store_id").equals(request.param("store_id")) ? content : null;
    }

    private static Object save(StandInServer server, StandInServer.Request request, JSONObject content) {
        String rows = request.param("store_content");
        if (rows == null) return StandInServer.json("status", 400, "msg", "store_content is required");
        content.put("content", rows);
        content.put("price", text(request.params, "price"));
        content.put("content_desc", text(request.params, "content_desc"));
        content.put("first_img", text(request.params, "first_img"));
        server.table("contents").put(content.getString("id"), content);
        StandInServer.log("content " + content.getString("id") + " of store " + content.getString("store_id") + " saved");
        return StandInServer.json("status", 200, "data",
                StandInServer.json("content_id", content.getString("id"), "store_id", content.getString("store_id")));
    }

    private static String text(Map<String, ?> row, String name) {
        Object value = row.get(name);
        return value == null ? "" : String.valueOf(value);
    }
}
