/*
 * Stand-in server (see StandInServer): red packets paid from the user's wallet (wallet/coin).
 * Type 13 creates one: the total is taken from users.overage and split at once into random shares
 * of at least a cent (201 when the balance is short). Type 15 robs one: the next share goes to the
 * robber's overage (204 when none is left or this uid already has one). Packets live in the
 * "red_packets" table, keyed by their fa_tag.
 */
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

final class WalletRoutes {
    private static final Random RANDOM = new Random();

    static void register(final StandInServer server) {
        server.route("/wallet/coin", request -> {
            String type = String.valueOf(request.param("type"));
            synchronized (server) {
                if (type.equals("13")) return create(server, request);
                if (type.equals("15")) return rob(server, request);
            }
            return answer(400, "unknown type " + type);
        });
    }

    private static JSONObject create(StandInServer server, StandInServer.Request request) {
        JSONObject user = server.table("users").get(String.valueOf(request.param("uid")));
        if (user == null) return answer(404, "用户不存在");
        int cents;
        int count;
        try {
            cents = new BigDecimal(request.param("moneyNumber")).movePointRight(2).intValueExact();
            count = Integer.parseInt(request.param("peopleNumber"));
        } catch (RuntimeException e) {
            return answer(400, "金额或个数不对");
        }
        if (count < 1 || cents < count) return answer(400, "平均每个人分不到一分钱了");
        BigDecimal overage = user.getBigDecimal("overage") == null ? BigDecimal.ZERO : user.getBigDecimal("overage");
        BigDecimal money = BigDecimal.valueOf(cents, 2);
        if (overage.compareTo(money) < 0) return answer(201, "余额不足，请先充值");
        user.put("overage", overage.subtract(money));

        List<Integer> shares = split(cents, count);
        String faTag = "red" + server.nextId();
        server.table("red_packets").put(faTag, StandInServer.json("shares", new JSONArray(new ArrayList<Object>(shares)),
                "robbed", new JSONArray()));
        JSONObject answer = answer(200, "红包已发出");
        answer.getJSONObject("data").put("fa_tag", faTag);
        answer.getJSONObject("data").put("best", Collections.max(shares));
        return answer;
    }

    private static JSONObject rob(StandInServer server, StandInServer.Request request) {
        String uid = String.valueOf(request.param("uid"));
        JSONObject packet = server.table("red_packets").get(String.valueOf(request.param("fa_tag")));
        if (packet == null) return answer(404, "红包不存在");
        JSONArray shares = packet.getJSONArray("shares");
        JSONArray robbed = packet.getJSONArray("robbed");
        if (robbed.contains(uid)) return answer(204, "你已经抢过这个红包了");
        if (shares.isEmpty()) return answer(204, "红包已被抢完");
        BigDecimal share = BigDecimal.valueOf(shares.getIntValue(0), 2);
        shares.remove(0);
        robbed.add(uid);
        JSONObject user = server.table("users").get(uid);
        if (user != null) {
            BigDecimal overage = user.getBigDecimal("overage") == null ? BigDecimal.ZERO : user.getBigDecimal("overage");
            user.put("overage", overage.add(share));
        }
        return answer(200, "抢到" + share.toPlainString() + "元");
    }

    /** Splits cents into count random shares of at least one cent each. */
    static List<Integer> split(int cents, int count) {
        List<Integer> shares = new ArrayList<>();
        int left = cents;
        for (int i = count; i > 1; i--) {
            // At most twice the average of what is left, and enough left for one cent each after.
            int max = Math.min(left - (i - 1), 2 * left / i);
            int share = 1 + RANDOM.nextInt(Math.max(1, max));
            shares.add(share);
            left -= share;
        }
        shares.add(left);
        Collections.shuffle(shares, RANDOM);
        return shares;
    }

    private static JSONObject answer(int code, String info) {
        return StandInServer.json("code", code, "data", StandInServer.json("info", info));
    }
}
