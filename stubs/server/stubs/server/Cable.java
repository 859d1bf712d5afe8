// Stands in for the app's server (the GiftWishes backend, which can't be had): one ActionCable
// socket connection at /cable?<token>. Speaks the ActionCable JSON protocol: {"type":"welcome"},
// {"type":"ping","message":<epoch s>} every 3 s, subscribe/unsubscribe commands answered with
// confirm_subscription / reject_subscription, "message" commands carrying {"action", ...} data, and
// {"identifier", "message"} frames out. Channels: ConversationChannel (speak, typing),
// OnlineUsersChannel (subscribe: online while this socket is open), FriendRequestsChannel (push only).
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import static stubs.server.Model.obj;

final class Cable extends WebSocketListener {
    private final AppServer server;
    private final String token;
    private volatile WebSocket ws;
    volatile Integer userId;
    boolean online;
    /** channel name -> the identifier string the client subscribed with (echoed back verbatim). */
    private final Map<String, String> subs = new ConcurrentHashMap<>();

    Cable(AppServer server, String token) {
        this.server = server;
        this.token = token;
    }

    @Override public void onOpen(WebSocket webSocket, Response response) {
        ws = webSocket;
        userId = server.userIdForToken(token);
        if (userId == null) {
            webSocket.send(obj("type", "disconnect", "reason", "unauthorized", "reconnect", false).toString());
            webSocket.close(1000, "unauthorized");
            return;
        }
        server.cableOpened(this);
        webSocket.send(obj("type", "welcome").toString());
    }

    @Override public void onMessage(WebSocket webSocket, String text) {
        JsonObject cmd;
        String identifier, channel;
        try {
            cmd = JsonParser.parseString(text).getAsJsonObject();
            identifier = cmd.get("identifier").getAsString();
            channel = JsonParser.parseString(identifier).getAsJsonObject().get("channel").getAsString();
        } catch (RuntimeException e) {
            return;
        }
        String command = cmd.has("command") ? cmd.get("command").getAsString() : "";
        switch (command) {
            case "subscribe":
                if (server.knownChannel(channel)) {
                    subs.put(channel, identifier);
                    webSocket.send(obj("identifier", identifier, "type", "confirm_subscription").toString());
                } else {
                    webSocket.send(obj("identifier", identifier, "type", "reject_subscription").toString());
                }
                break;
            case "unsubscribe":
                subs.remove(channel);
                break;
            case "message":
                if (!subs.containsKey(channel)) return;
                JsonElement data = cmd.get("data");
                try {
                    // This accepts the command's data either as a JSON object or as a JSON-encoded
                    // string, unlike a Rails ActionCable server, which only decodes it from a
                    // string (the form its JavaScript client sends).
                    JsonObject d = data.isJsonObject() ? data.getAsJsonObject() : JsonParser.parseString(data.getAsString()).getAsJsonObject();
                    String action = d.has("action") ? d.get("action").getAsString() : "";
                    server.cableAction(this, channel, action, d);
                } catch (RuntimeException e) {
                    System.out.println("[server stand-in] bad cable data: " + data);
                }
                break;
            default:
                break;
        }
    }

    @Override public void onClosing(WebSocket webSocket, int code, String reason) {
        webSocket.close(1000, null);
        server.cableClosed(this);
    }

    @Override public void onClosed(WebSocket webSocket, int code, String reason) { server.cableClosed(this); }

    @Override public void onFailure(WebSocket webSocket, Throwable t, Response response) { server.cableClosed(this); }

    void send(String channel, JsonObject message) {
        String id = subs.get(channel);
        WebSocket w = ws;
        if (id != null && w != null) w.send(obj("identifier", id, "message", message).toString());
    }

    void ping() {
        WebSocket w = ws;
        if (w != null) w.send(obj("type", "ping", "message", System.currentTimeMillis() / 1000).toString());
    }

    void close() {
        WebSocket w = ws;
        if (w != null) w.close(1001, "server shutdown");
    }
}
