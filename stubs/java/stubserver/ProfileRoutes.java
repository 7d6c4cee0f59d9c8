/* Part of the server stand-in (see StubServer): the calls of one area of the app. */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.HashSet;
import java.util.Set;

/** The profile page: summary, profile, verification, orders, transactions, deposit, nickname, avatar. */
final class ProfileRoutes {
    private ProfileRoutes() { }

    static void register(StubServer s) {
        s.on("GET", "/profile", c -> c.user.get("profile"));
        s.on("GET", "/profile/summary", c -> {
            JsonObject wallet = mine(s, "wallets", c);
            if (wallet == null) throw new StubServer.Refused("钱包数据加载失败");
            JsonObject w = new JsonObject();
            JsonObject hist = new JsonObject();
            hist.add("balance", wallet.get("balance"));
            hist.add("frozen", wallet.get("frozen"));
            w.add("historicalWallet", hist);
            JsonObject r = new JsonObject();
            r.add("profile", c.user.get("profile"));
            r.add("wallet", w);
            // Today's earnings and finished orders come from today's settled lines of the wallet.
            JsonObject st = mine(s, "workerStats", c);
            st = st == null ? new JsonObject() : st.deepCopy();
            long day = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
            double earn = 0;
            Set<String> refs = new HashSet<>();
            for (JsonElement e : wallet.getAsJsonArray("tx")) {
                JsonObject t = e.getAsJsonObject();
                if (!"settle".equals(t.get("type").getAsString()) || !"in".equals(t.get("dir").getAsString())
                        || t.get("ts").getAsLong() < day) continue;
                earn += t.get("amount").getAsDouble();
                if (t.has("ref")) refs.add(t.get("ref").getAsString());
            }
            st.addProperty("todayEarn", earn);
            st.addProperty("todayDone", refs.size());
            r.add("stats", st);
            return r;
        });
        s.on("GET", "/profile/verify", c -> {
            // verified once any submission passed; latest is the newest submission.
            JsonObject r = new JsonObject();
            r.addProperty("verified", false);
            for (JsonElement e : s.owned("verifications", "user", c)) {
                JsonObject v = e.getAsJsonObject();
                if ("pass".equals(v.get("status").getAsString())) {
                    r.addProperty("verified", true);
                    r.add("realName", v.get("realName"));
                }
                JsonObject latest = new JsonObject();
                latest.add("status", v.get("status"));
                r.add("latest", latest);
            }
            return r;
        });
        s.on("GET", "/profile/orders", c -> s.owned("userOrders", "user", c));
        s.on("GET", "/profile/transactions", c -> s.owned("userTx", "user", c));
        s.on("GET", "/profile/deposit", c -> {
            JsonObject d = mine(s, "deposits", c);
            JsonObject dep = new JsonObject();
            if (d == null) {
                dep.addProperty("required", false);
            } else {
                dep = d.deepCopy();
                dep.remove("user");
                dep.addProperty("ready", d.get("frozen").getAsDouble() >= d.get("amount").getAsDouble());
            }
            JsonObject r = new JsonObject();
            r.add("deposit", dep);
            return r;
        });
        s.on("POST", "/profile/nick", c -> {
            String nick = c.body.has("nick") ? c.body.get("nick").getAsString().trim() : "";
            if (nick.length() < 2 || nick.length() > 12) throw new StubServer.Refused("昵称需为 2-12 个字");
            c.user.getAsJsonObject("profile").addProperty("nick", nick);
            return c.user.get("profile");
        });
        s.on("POST", "/profile/avatar", c -> {
            String url = c.body.has("url") ? c.body.get("url").getAsString() : "";
            if (!url.startsWith(s.url() + "/files/")) throw new StubServer.Refused("头像地址无效");
            c.user.getAsJsonObject("profile").addProperty("avatarUrl", url);
            return c.user.get("profile");
        });
    }

    /** The entry of db[key] that belongs to the signed-in user, or null. */
    private static JsonObject mine(StubServer s, String key, StubServer.Call c) {
        return s.find(key, "user", c.user.get("id").getAsString());
    }
}
