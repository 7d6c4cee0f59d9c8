/* Part of the server stand-in (see StubServer): the calls of one area of the app. */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

/** The merchant's menu: products and categories of the signed-in shop, poster, shelf state. */
final class ShopRoutes {
    private ShopRoutes() { }

    static void register(StubServer s) {
        s.on("GET", "/shop/menu", c -> {
            JsonObject r = new JsonObject();
            r.add("list", mine(s, c, "menuProducts"));
            r.add("categories", mine(s, c, "menuCategories"));
            return r;
        });
        s.on("POST", "/shop/menu/add", c -> {
            JsonObject p = new JsonObject();
            p.addProperty("id", "p" + next(s));
            p.addProperty("shopId", shop(c));
            p.addProperty("onShelf", true);
            p.addProperty("image", "");
            fill(s, c, p);
            s.list("menuProducts").add(p);
            return p;
        });
        s.on("POST", "/shop/menu/save", c -> fill(s, c, product(s, c)));
        s.on("POST", "/shop/menu/delete", c -> {
            JsonObject p = product(s, c);
            s.list("menuProducts").remove(p);
            return p;
        });
        s.on("POST", "/shop/menu/shelf", c -> {
            JsonObject p = product(s, c);
            p.addProperty("onShelf", c.body.get("onShelf").getAsBoolean());
            return p;
        });
        s.on("POST", "/shop/categories/rename", c -> {
            String name = str(c.body, "name");
            JsonObject k = s.find("menuCategories", "id", str(c.body, "id"));
            if (k == null || !shop(c).equals(str(k, "shopId"))) throw new StubServer.Refused("分类不存在");
            if (name.isEmpty()) throw new StubServer.Refused("请输入分类名");
            for (JsonElement e : mine(s, c, "menuCategories")) {
                if (e != k && name.equals(str(e.getAsJsonObject(), "name"))) throw new StubServer.Refused("分类名已存在");
            }
            for (JsonElement e : mine(s, c, "menuProducts")) {
                JsonObject p = e.getAsJsonObject();
                if (str(k, "name").equals(str(p, "category"))) p.addProperty("category", name);
            }
            k.addProperty("name", name);
            return k;
        });
        // The poster: one bar a product on the shelf, drawn as a PNG and stored as a file.
        s.on("GET", "/shop/poster", c -> {
            JsonArray list = mine(s, c, "menuProducts");
            BufferedImage img = new BufferedImage(240, 80 + 30 * list.size(), BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(new Color(0xFF7A1A));
            g.fillRect(0, 0, img.getWidth(), img.getHeight());
            g.setColor(Color.WHITE);
            int y = 60;
            for (JsonElement e : list) {
                if (e.getAsJsonObject().get("onShelf").getAsBoolean()) g.fillRect(20, y, 200, 20);
                y += 30;
            }
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(img, "png", out);
            } catch (IOException e) {
                throw new StubServer.Refused("海报生成失败");
            }
            JsonObject r = new JsonObject();
            r.addProperty("url", s.store(out.toByteArray()));
            return r;
        });
    }

    private static String shop(StubServer.Call c) {
        if (!"shop".equals(c.role)) throw new StubServer.Refused("请使用商家账号登录", "NEED_LOGIN");
        return str(c.user, "id");
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString().trim() : "";
    }

    private static int next(StubServer s) {
        int n = s.db.get("menuSeq").getAsInt() + 1;
        s.db.addProperty("menuSeq", n);
        return n;
    }

    /** The entries of db[key] that belong to the signed-in shop. */
    private static JsonArray mine(StubServer s, StubServer.Call c, String key) {
        shop(c);
        return s.owned(key, "shopId", c);
    }

    /** The shop's product named by body.id. */
    private static JsonObject product(StubServer s, StubServer.Call c) {
        JsonObject p = s.find("menuProducts", "id", str(c.body, "id"));
        if (p == null || !shop(c).equals(str(p, "shopId"))) throw new StubServer.Refused("商品不存在");
        return p;
    }

    /** Sets name, price, category and image from the body; a new category is added to the list. */
    private static JsonObject fill(StubServer s, StubServer.Call c, JsonObject p) {
        String name = str(c.body, "name");
        if (name.isEmpty()) throw new StubServer.Refused("请输入菜品名称");
        double price;
        try {
            price = Double.parseDouble(str(c.body, "price"));
        } catch (NumberFormatException e) {
            price = -1;
        }
        if (price <= 0) throw new StubServer.Refused("请输入正确的价格");
        p.addProperty("name", name);
        p.addProperty("price", price);
        if (c.body.has("image")) p.addProperty("image", str(c.body, "image"));
        String cat = c.body.has("category") ? str(c.body, "category") : str(p, "category");
        boolean known = cat.isEmpty();
        for (JsonElement e : mine(s, c, "menuCategories")) known |= cat.equals(str(e.getAsJsonObject(), "name"));
        if (!known) {
            JsonObject k = new JsonObject();
            k.addProperty("id", "k" + next(s));
            k.addProperty("shopId", shop(c));
            k.addProperty("name", cat);
            s.list("menuCategories").add(k);
        }
        p.addProperty("category", cat);
        return p;
    }
}
