package com.zennerix.app.data;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One connection to the server's event stream (GET /events, one JSON event a line). Each event
 * reaches every listener on the main thread.
 */
public final class Live {
    public interface Listener {
        void onConnected();
        void onEvent(String event, String subtype, JsonObject payload);
        void onDisconnected();
    }

    public static final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();
    private static Thread reader;
    private static volatile HttpURLConnection connection;

    private Live() { }

    public static void addListener(Listener l) {
        if (!listeners.contains(l)) listeners.add(l);
    }

    /** Opens the connection unless one is open; a closed or refused one is opened again 2 s later. */
    public static synchronized void connect() {
        if (reader != null && reader.isAlive()) return;
        reader = new Thread(() -> {
            while (true) {
                read();
                try { Thread.sleep(2000); } catch (InterruptedException e) { return; }
            }
        }, "live");
        reader.setDaemon(true);
        reader.start();
    }

    /** True while the connection is open. */
    public static boolean connected() {
        return connection != null;
    }

    private static void read() {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(Api.baseUrl() + "/events").openConnection();
            c.setReadTimeout(0);
            BufferedReader in = new BufferedReader(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8));
            connection = c;
            Api.post(() -> { for (Listener l : listeners) l.onConnected(); });
            for (String line; (line = in.readLine()) != null; ) {
                if (line.isEmpty()) continue;
                JsonObject e = JsonParser.parseString(line).getAsJsonObject();
                String event = e.get("event").getAsString();
                String subtype = e.has("subtype") ? e.get("subtype").getAsString() : "";
                JsonObject payload = e.has("payload") && e.get("payload").isJsonObject() ? e.getAsJsonObject("payload") : null;
                Api.post(() -> { for (Listener l : listeners) l.onEvent(event, subtype, payload); });
            }
        } catch (Exception ignored) {
            // A refused or broken connection ends like a closed one.
        } finally {
            connection = null;
            Api.post(() -> { for (Listener l : listeners) l.onDisconnected(); });
        }
    }
}
