/*
 * Stand-in server (see StandInServer): the main screen's calls. Template categories and templates
 * (coupon/display_style_templates_v2, 10 a page), the shop's coupons (coupon/display,
 * coupon/create), article categories, articles and their use counts (articles/*), marketing
 * activities (activity/hot, activity/groups, activity/use_number) and the store home (store/home:
 * article rows, the header figures and the two banners). Seed tables: template_categories, templates,
 * article_categories, articles, activity_groups, activities, store_articles, banners; seed pictures are
 * served from standin/ or, where there is none, as plain placeholder PNGs.
 */
package standin.server;

import static standin.server.StandInServer.array;
import static standin.server.StandInServer.json;

import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

final class HomeRoutes {
    static final int PAGE_SIZE = 10;

    static void register(final StandInServer server) {
        for (String table : new String[]{"templates", "articles", "activities", "store_articles", "banners"}) {
            for (JSONObject row : rows(server, table)) {
                for (String field : new String[]{"picture", "cover", "active_img", "image"}) {
                    String key = row.getString(field);
                    if (key != null && !key.startsWith("http")) {
                        row.put(field, server.putFile(key, picture(key)));
                    }
                }
            }
        }
        server.route("/coupon/display_style_templates_v2", request -> {
            String name = request.param("category_name");
            List<JSONObject> categories = rows(server, "template_categories");
            if (name == null) {
                List<Object> names = new ArrayList<>();
                List<Object> ids = new ArrayList<>();
                for (JSONObject category : categories) {
                    names.add(category.getString("name"));
                    ids.add(category.getIntValue("id"));
                }
                return json("code", 200, "data", json("category_names", array(names), "category_ids", array(ids)));
            }
            JSONObject category = null;
            for (JSONObject row : categories) {
                if (name.equals(row.getString("name"))) category = row;
            }
            int page = number(request.param("page"));
            if (category == null || page < 0) return json("code", 404, "msg", "没有这个分类或页");
            List<JSONObject> templates = new ArrayList<>();
            for (JSONObject template : rows(server, "templates")) {
                if (template.getIntValue("category_id") == category.getIntValue("id")) templates.add(template);
            }
            int from = Math.min(page * PAGE_SIZE, templates.size());
            return json("code", 200, "data", json("template_infos",
                    array(templates.subList(from, Math.min(from + PAGE_SIZE, templates.size())))));
        });
        server.route("/coupon/display", request -> {
            String storeId = request.param("store_id");
            if (storeId == null || storeId.isEmpty()) return json("code", 400, "msg", "store_id is required");
            return json("code", 200, "data", array(coupons(server, storeId)));
        });
        server.route("/coupon/create", request -> {
            String storeId = request.param("store_id");
            String name = request.param("name");
            int type = number(request.param("type"));
            int amount = number(request.param("amount"));
            int threshold = number(request.param("threshold"));
            int duration = number(request.param("duration"));
            if (storeId == null || !server.table("shops").containsKey(storeId)) return json("code", 404, "msg", "店铺不存在");
            if (name == null || name.trim().isEmpty()) return json("code", 400, "msg", "优惠券名称不可为空");
            if (type != 1 && type != 2) return json("code", 400, "msg", "type must be 1 (cash) or 2 (percent)");
            if (amount <= 0 || threshold < 0 || duration <= 0 || (type == 2 && amount > 100)) {
                return json("code", 400, "msg", "优惠金额、门槛或有效期不正确");
            }
            String id = server.nextId();
            server.table("coupons").put(id, json("id", Integer.parseInt(id), "store_id", storeId, "type", type,
                    "name", name.trim(), "threshold", threshold, "duration", duration,
                    "detail", request.param("detail"), "amount", amount));
            return json("code", 200, "msg", "创建成功", "data", json("id", Integer.parseInt(id)));
        });
        server.route("/articles/category", request -> {
            List<Object> names = new ArrayList<>();
            for (JSONObject category : rows(server, "article_categories")) names.add(category.getString("name"));
            return json("categorys", array(names));
        });
        server.route("/articles/index", request -> {
            String category = request.param("category");
            int offset = number(request.param("offset"));
            int limit = number(request.param("limit"));
            List<JSONObject> articles = new ArrayList<>();
            for (JSONObject article : rows(server, "articles")) {
                if (article.getString("category").equals(category)) articles.add(article);
            }
            int from = Math.max(0, Math.min(offset, articles.size()));
            return json("articles", array(articles.subList(from, Math.min(from + Math.max(limit, 0), articles.size()))));
        });
        server.route("/articles/article/using", request -> {
            JSONObject article = server.table("articles").get(String.valueOf(request.param("gzh_id")));
            if (article == null) return json("code", 404, "msg", "没有这篇文章");
            synchronized (article) {
                article.put("using_count", String.valueOf(number(article.getString("using_count")) + 1));
            }
            return json("code", 200, "using_count", article.getString("using_count"));
        });
        server.route("/activity/use_number", request -> {
            JSONObject activity = server.table("activities").get(String.valueOf(request.param("active_id")));
            if (activity == null) return json("status", 404, "msg", "没有这个活动");
            synchronized (activity) {
                activity.put("use_number", activity.getIntValue("use_number") + 1);
            }
            return json("status", 200, "use_number", activity.getIntValue("use_number"));
        });
        server.route("/activity/hot", request -> {
            List<JSONObject> hot = new ArrayList<>();
            for (JSONObject activity : rows(server, "activities")) {
                if (activity.getBooleanValue("hot") && hot.size() < 5) hot.add(activity);
            }
            return json("status", 200, "msg", "ok", "data", array(hot));
        });
        server.route("/activity/groups", request -> {
            List<JSONObject> groups = new ArrayList<>();
            for (JSONObject group : rows(server, "activity_groups")) {
                List<JSONObject> members = new ArrayList<>();
                for (JSONObject activity : rows(server, "activities")) {
                    if (group.getString("id").equals(activity.getString("group_id"))) members.add(activity);
                }
                groups.add(json("group_id", group.getString("id"), "group_name", group.getString("group_name"),
                        "data_in", array(members)));
            }
            return json("status", 200, "msg", "ok", "data", array(groups));
        });
        server.route("/store/home", request -> {
            String storeId = String.valueOf(request.param("store_id"));
            // No customers, sales or members are kept here, so those figures are 0.
            JSONObject stats = json("consumer_num", 0, "lay_profit", "0", "cash_flaw", "0",
                    "store_red_num", coupons(server, storeId).size(), "vip_num", 0, "w_off_num", 0);
            for (JSONObject banner : rows(server, "banners")) {
                stats.put("img" + banner.getString("id"), banner.getString("image"));
                stats.put("link" + banner.getString("id"), banner.getString("link"));
            }
            return json("code", 200, "data", array(rows(server, "store_articles")), "stats", stats);
        });
    }

    /** The rows of a table, by id. */
    private static List<JSONObject> rows(StandInServer server, String table) {
        Map<String, JSONObject> rows = server.table(table);
        List<JSONObject> list;
        synchronized (rows) {
            list = new ArrayList<>(rows.values());
        }
        list.sort(Comparator.comparingLong(row -> row.getLongValue("id")));
        return list;
    }

    private static List<JSONObject> coupons(StandInServer server, String storeId) {
        List<JSONObject> coupons = new ArrayList<>();
        for (JSONObject coupon : rows(server, "coupons")) {
            if (storeId.equals(coupon.getString("store_id"))) coupons.add(coupon);
        }
        return coupons;
    }

    private static int number(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    /** The seed picture standin/KEY, or a plain solid PNG, its colour taken from the key, in its place. */
    private static byte[] picture(String key) {
        try (InputStream in = HomeRoutes.class.getResourceAsStream("/standin/" + key)) {
            if (in != null) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
                return out.toByteArray();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        BufferedImage image = new BufferedImage(240, 160, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics graphics = image.getGraphics();
        graphics.setColor(Color.getHSBColor((key.hashCode() & 0xff) / 255f, 0.35f, 0.95f));
        graphics.fillRect(0, 0, 240, 160);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
