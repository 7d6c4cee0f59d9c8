/* Part of the server stand-in (see StubServer): the calls of one area of the app. */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/** The wallet: db.wallets holds {user, balance, frozen, tx[{type, dir, ref, note, ts, amount}]}. */
final class WalletRoutes {
    private WalletRoutes() { }

    static void register(StubServer s) {
        s.on("GET", "/wallet", c -> {
            JsonObject w = wallet(s, c);
            ZoneId z = ZoneId.systemDefault();
            long day = LocalDate.now().atStartOfDay(z).toInstant().toEpochMilli();
            long month = LocalDate.now().withDayOfMonth(1).atStartOfDay(z).toInstant().toEpochMilli();
            double total = 0, today = 0, thisMonth = 0, sandbox = 0;
            int sandboxCount = 0;
            TreeMap<String, Double> monthly = new TreeMap<>();
            List<JsonObject> lines = new ArrayList<>();
            for (JsonElement e : w.getAsJsonArray("tx")) {
                JsonObject t = e.getAsJsonObject();
                lines.add(t);
                double amt = t.get("amount").getAsDouble();
                long ts = t.get("ts").getAsLong();
                String type = t.get("type").getAsString();
                if ("sandbox".equals(type)) { sandbox += amt; sandboxCount++; }
                if (!"settle".equals(type) || !"in".equals(t.get("dir").getAsString())) continue;
                total += amt;
                if (ts >= day) today += amt;
                if (ts >= month) thisMonth += amt;
                monthly.merge(YearMonth.from(java.time.Instant.ofEpochMilli(ts).atZone(z)).toString(), amt, Double::sum);
            }
            lines.sort((a, b) -> Long.compare(b.get("ts").getAsLong(), a.get("ts").getAsLong()));
            JsonObject r = new JsonObject();
            r.add("historicalWallet", money(w));
            JsonObject income = new JsonObject();
            income.addProperty("todayEarn", today);
            income.addProperty("monthEarn", thisMonth);
            income.addProperty("sandboxAmount", sandbox);
            income.addProperty("sandboxCount", sandboxCount);
            r.add("income", income);
            JsonObject summary = new JsonObject();
            summary.addProperty("totalEarn", total);
            r.add("historicalSummary", summary);
            JsonArray months = new JsonArray();
            for (String m : monthly.descendingKeySet()) {
                JsonObject o = new JsonObject();
                o.addProperty("month", m);
                o.addProperty("amount", monthly.get(m));
                months.add(o);
            }
            r.add("monthly", months);
            JsonArray txs = new JsonArray();
            lines.forEach(txs::add);
            r.add("transactions", txs);
            return r;
        });
        s.on("GET", "/wallet/period", c -> {
            String type = c.param("type", "day"), key = c.param("key", "");
            LocalDate from = "month".equals(type) ? YearMonth.parse(key).atDay(1) : LocalDate.parse(key);
            if ("week".equals(type)) from = from.with(DayOfWeek.MONDAY);
            LocalDate to = "month".equals(type) ? from.plusMonths(1) : from.plusDays("week".equals(type) ? 7 : 1);
            ZoneId z = ZoneId.systemDefault();
            long a = from.atStartOfDay(z).toInstant().toEpochMilli(), b = to.atStartOfDay(z).toInstant().toEpochMilli();
            double in = 0, out = 0;
            int count = 0;
            for (JsonElement e : wallet(s, c).getAsJsonArray("tx")) {
                JsonObject t = e.getAsJsonObject();
                long ts = t.get("ts").getAsLong();
                if (ts < a || ts >= b) continue;
                count++;
                String dir = t.get("dir").getAsString();
                if ("in".equals(dir)) in += t.get("amount").getAsDouble();
                if ("out".equals(dir)) out += t.get("amount").getAsDouble();
            }
            JsonObject r = new JsonObject();
            r.addProperty("income", in);
            r.addProperty("expense", out);
            r.addProperty("count", count);
            return r;
        });
        s.on("POST", "/wallet/withdraw", c -> {
            double amount = c.body.get("amount").getAsDouble();
            JsonObject w = wallet(s, c);
            double balance = w.get("balance").getAsDouble();
            if (amount <= 0) throw new StubServer.Refused("提现金额须大于 0");
            String account = c.body.get("account").getAsString();
            if (account.isEmpty()) throw new StubServer.Refused("请填写到账账户");
            if (amount > balance) throw new StubServer.Refused("提现金额超过可提现余额 ¥" + String.format("%.2f", balance));
            w.addProperty("balance", balance - amount);
            w.addProperty("frozen", w.get("frozen").getAsDouble() + amount);
            JsonObject t = new JsonObject();
            t.addProperty("type", "withdraw");
            t.addProperty("dir", "freeze");
            t.addProperty("ref", "wd" + System.currentTimeMillis());
            t.addProperty("note", "提现至 " + account + "（审核中）");
            t.addProperty("ts", System.currentTimeMillis());
            t.addProperty("amount", amount);
            w.getAsJsonArray("tx").add(t);
            JsonObject r = new JsonObject();
            r.add("wallet", money(w));
            return r;
        });
    }

    /** The signed-in user's wallet; one without a record has an empty one. */
    private static JsonObject wallet(StubServer s, StubServer.Call c) {
        String id = c.user.get("id").getAsString();
        JsonObject w = s.find("wallets", "user", id);
        if (w != null) return w;
        w = new JsonObject();
        w.addProperty("user", id);
        w.addProperty("balance", 0);
        w.addProperty("frozen", 0);
        w.add("tx", new JsonArray());
        return w;
    }

    private static JsonObject money(JsonObject w) {
        JsonObject m = new JsonObject();
        m.addProperty("balance", w.get("balance").getAsDouble());
        m.addProperty("frozen", w.get("frozen").getAsDouble());
        return m;
    }
}
