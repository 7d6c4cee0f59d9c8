package com.zennerix.app.data;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zennerix.app.model.Profile;

import app.profile.IgnoreResultCallback;
import app.util.AppUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The app's client of its server: JSON over HTTP at {@link #baseUrl()}, one session token a role
 * ("worker", "consumer", "shop") kept in {@link Prefs}. Requests run off the main thread through
 * {@link #run}; every answer reaches its {@link Cb} on the main thread.
 */
public final class Api {
    /** Answer of one request, always called on the main thread. */
    public interface Cb {
        void ok(Object d);
        void fail(String msg);
        /** err is the server's error code, such as "NEED_LOGIN"; "" when it gave none. */
        default void fail(String msg, String err) { fail(msg); }
    }

    /** A refused request: the server's message and its code. */
    public static final class Failure extends RuntimeException {
        public final String code;
        public Failure(String msg, String code) { super(msg); this.code = code == null ? "" : code; }
    }

    public static final Gson GSON = new Gson();
    /** The profile of the signed-in account of {@link #roleMode}, null until loaded. */
    public static volatile Profile me;
    public static volatile String roleMode = "worker";
    /** Requests started and not yet answered on the main thread. */
    public static final AtomicInteger inFlight = new AtomicInteger();
    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    private Api() { }

    /** The server's address: the "zennerix.server" setting, else the stored one, else this machine. */
    public static String baseUrl() {
        String url = System.getProperty("zennerix.server");
        if (url == null || url.isEmpty()) url = Prefs.get().getString("server", "http://localhost:8765");
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    /** Runs task off the main thread and hands its result, or its failure, to cb on the main thread. */
    public static void run(Callable<?> task, Cb cb) {
        inFlight.incrementAndGet();
        POOL.execute(() -> {
            Object result = null;
            Failure failure = null;
            try {
                result = task.call();
            } catch (Failure f) {
                failure = f;
            } catch (Exception e) {
                failure = new Failure(e.getMessage() == null ? "网络异常" : e.getMessage(), "");
            }
            final Object r = result;
            final Failure f = failure;
            post(() -> {
                try {
                    if (cb == null) return;
                    if (f == null) cb.ok(r);
                    else if (f.code.isEmpty()) cb.fail(f.getMessage());
                    else cb.fail(f.getMessage(), f.code);
                } finally {
                    inFlight.decrementAndGet();
                }
            });
        });
    }

    /** Runs r on the main thread. */
    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static boolean hasSession(String role) {
        return !Prefs.get().getString("token." + role, "").isEmpty();
    }

    /** Signs in role's account; the session is kept until {@link #logout}. Blocking. */
    public static Profile login(String role, String phone, String password) {
        JsonObject body = new JsonObject();
        body.addProperty("role", role);
        body.addProperty("phone", phone);
        body.addProperty("password", password);
        JsonObject r = call(role, "POST", "/auth/login", body).getAsJsonObject();
        Prefs.get().putString("token." + role, r.get("token").getAsString());
        Profile p = GSON.fromJson(r.get("profile"), Profile.class);
        if (role.equals(roleMode)) me = p;
        return p;
    }

    /** Ends role's session here, and on the server in the background, its answer ignored. */
    public static void logout(String role) {
        final String token = Prefs.get().getString("token." + role, "");
        Prefs.get().putString("token." + role, "");
        if (role.equals(roleMode)) me = null;
        if (!token.isEmpty()) run(() -> send(token, "POST", "/auth/logout", new JsonObject()), new IgnoreResultCallback());
    }

    /** A request in the session of {@link #roleMode}. Blocking. */
    public static JsonElement call(String method, String path, JsonObject body) {
        return call(roleMode, method, path, body);
    }

    public static JsonElement call(String role, String method, String path, JsonObject body) {
        return send(Prefs.get().getString("token." + role, ""), method, path, body);
    }

    /** A request in the merchant ("shop") session. Blocking. */
    public static Object merchant(String method, String path, JsonObject body) {
        return call("shop", method, path, body);
    }

    /** One page of the worker's incentive grants: list, total, totalAmount. Blocking. */
    public static Object incentiveGrants(int page, int pageSize) {
        return call("GET", "/incentive/grants?page=" + page + "&pageSize=" + pageSize, null);
    }

    /** Has the shop's server check code against the order's delivery code; the answer shows as a toast. */
    public static void verifyDeliverCode(String orderId, String code) {
        JsonObject body = new JsonObject();
        body.addProperty("orderId", orderId);
        body.addProperty("code", code);
        Context c = Prefs.get().context;
        run(() -> merchant("POST", "/shop/orders/deliver", body), new Cb() {
            @Override public void ok(Object d) { AppUtils.toast(c, "送达码正确，订单已完成"); }
            @Override public void fail(String msg) { AppUtils.toast(c, msg); }
        });
    }

    /** Sends the bytes behind uri to the server's file store in role's session and returns their URL. Blocking. */
    public static String upload(String role, Context context, Uri uri) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            if (in == null) throw new Failure("无法读取图片", "");
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) bytes.write(buf, 0, n);
            HttpURLConnection c = open(Prefs.get().getString("token." + role, ""), "POST", "/upload");
            c.setRequestProperty("Content-Type", "application/octet-stream");
            try (OutputStream out = c.getOutputStream()) { bytes.writeTo(out); }
            return unwrap(c).getAsJsonObject().get("url").getAsString();
        } catch (IOException e) {
            throw new Failure("上传失败：" + e.getMessage(), "");
        }
    }

    /** Raw bytes at url, such as an image the server made. Blocking. */
    public static byte[] fetchBytes(String url) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            if (c.getResponseCode() != 200) throw new Failure("加载失败", "");
            try (InputStream in = c.getInputStream()) { return in.readAllBytes(); }
        } catch (IOException e) {
            throw new Failure("网络异常", "");
        }
    }

    private static JsonElement send(String token, String method, String path, JsonObject body) {
        try {
            HttpURLConnection c = open(token, method, path);
            if (body != null && !"GET".equals(method)) {
                c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            return unwrap(c);
        } catch (IOException e) {
            throw new Failure("网络异常，请稍后重试", "");
        }
    }

    private static HttpURLConnection open(String token, String method, String path) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(baseUrl() + path).openConnection();
        c.setRequestMethod(method);
        c.setConnectTimeout(5000);
        c.setReadTimeout(15000);
        if (!token.isEmpty()) c.setRequestProperty("Authorization", "Bearer " + token);
        c.setDoOutput(!"GET".equals(method));
        return c;
    }

    /** The envelope {ok, data} or {ok: false, msg, code}: data, or a Failure. */
    private static JsonElement unwrap(HttpURLConnection c) throws IOException {
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        JsonObject r;
        try (InputStream s = in) {
            r = JsonParser.parseString(new String(s.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
        if (!r.get("ok").getAsBoolean()) {
            throw new Failure(r.has("msg") ? r.get("msg").getAsString() : "请求失败",
                    r.has("code") ? r.get("code").getAsString() : "");
        }
        return r.has("data") ? r.get("data") : new JsonObject();
    }
}
