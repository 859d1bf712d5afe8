// Stands in for the ActionCable Java client (com.hosopy.actioncable), which is not served: a consumer
// over OkHttp's WebSocket speaking the ActionCable protocol (welcome, ping, confirm/reject
// subscription, {"identifier","message"} frames, server disconnect). With Options.reconnection it
// opens the socket again after a drop (1 s, doubling to 30 s) and subscribes every channel again.
package com.hosopy.actioncable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URI;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

public class Consumer {

    /**
     * In this stub Options holds only the reconnection flag, unlike the library's Options, which
     * also take settings such as query, headers and reconnectionMaxAttempts; here retries never
     * stop while wanted stays true, and only their delay is capped, at 30 seconds.
     */
    public static class Options {
        public boolean reconnection = false;
    }

    private static final OkHttpClient CLIENT = new OkHttpClient.Builder().readTimeout(0, TimeUnit.MILLISECONDS).build();
    private static final ScheduledExecutorService TIMER = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "actioncable-reconnect");
        t.setDaemon(true);
        return t;
    });

    private final URI uri;
    private final Options options;
    private final Subscriptions subscriptions = new Subscriptions(this);
    private WebSocket socket;
    private boolean ready;
    private boolean wanted;
    private int attempts;

    Consumer(URI uri, Options options) {
        this.uri = uri;
        this.options = options == null ? new Options() : options;
    }

    public Subscriptions getSubscriptions() {
        return subscriptions;
    }

    public synchronized void connect() {
        wanted = true;
        if (socket == null) open();
    }

    public void disconnect() {
        WebSocket s;
        synchronized (this) {
            wanted = false;
            ready = false;
            s = socket;
            socket = null;
        }
        if (s != null) {
            s.close(1000, null);
            for (Subscription sub : subscriptions.list) sub.disconnected();
        }
    }

    private void open() {
        Request request = new Request.Builder().url(uri.toString()).build();
        socket = CLIENT.newWebSocket(request, new Listener());
    }

    /** Sends a command if the socket has been welcomed; false if it could not be sent now. */
    synchronized boolean send(String text) {
        return ready && socket != null && socket.send(text);
    }

    void subscribe(Subscription s) {
        JsonObject command = new JsonObject();
        command.addProperty("command", "subscribe");
        command.addProperty("identifier", s.identifier);
        send(command.toString());
    }

    private final class Listener extends WebSocketListener {

        private boolean mine(WebSocket webSocket) {
            synchronized (Consumer.this) { return socket == webSocket; }
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            if (!mine(webSocket)) return;
            JsonObject frame;
            try {
                frame = JsonParser.parseString(text).getAsJsonObject();
            } catch (RuntimeException e) {
                return;
            }
            String type = frame.has("type") && frame.get("type").isJsonPrimitive() ? frame.get("type").getAsString() : "";
            String identifier = frame.has("identifier") ? frame.get("identifier").getAsString() : null;
            Subscription sub = identifier == null ? null : subscriptions.find(identifier);
            switch (type) {
                case "welcome":
                    synchronized (Consumer.this) { ready = true; attempts = 0; }
                    for (Subscription s : subscriptions.list) subscribe(s);
                    break;
                case "ping":
                    break;
                case "confirm_subscription":
                    if (sub != null) sub.confirmed();
                    break;
                case "reject_subscription":
                    if (sub != null) sub.rejected();
                    break;
                case "disconnect":
                    if (frame.has("reconnect") && !frame.get("reconnect").getAsBoolean()) {
                        synchronized (Consumer.this) { wanted = false; }
                    }
                    webSocket.close(1000, null);
                    break;
                default:
                    JsonElement message = frame.get("message");
                    if (sub != null && message != null) sub.received(message);
                    break;
            }
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            webSocket.close(1000, null);
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            if (!dropped(webSocket)) return;
            for (Subscription s : subscriptions.list) s.disconnected();
            retry();
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            if (!dropped(webSocket)) return;
            Exception e = t instanceof Exception ? (Exception) t : new Exception(t);
            for (Subscription s : subscriptions.list) s.failed(e);
            retry();
        }

        private boolean dropped(WebSocket webSocket) {
            synchronized (Consumer.this) {
                if (socket != webSocket) return false;
                socket = null;
                ready = false;
                return true;
            }
        }

        private void retry() {
            long delay;
            synchronized (Consumer.this) {
                if (!wanted || !options.reconnection) return;
                delay = Math.min(30_000L, 1000L << Math.min(attempts++, 5));
            }
            TIMER.schedule(() -> {
                synchronized (Consumer.this) {
                    if (wanted && socket == null) open();
                }
            }, delay, TimeUnit.MILLISECONDS);
        }
    }
}
