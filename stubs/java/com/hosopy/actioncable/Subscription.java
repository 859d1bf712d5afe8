// Stands in for the ActionCable Java client (com.hosopy.actioncable), which is not served: one
// channel subscription with its callbacks (connected = confirmed, rejected, disconnected, failed,
// received) and perform(action, params). Actions performed before the subscription is confirmed are
// kept and sent once it is.
package com.hosopy.actioncable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The onConnected callback runs before the queued commands are sent, and a queued command whose
 * send returns false is queued again. Rejection, disconnection and failure clear the confirmed
 * flag, so later perform calls queue until the next confirmed(). Each perform copies params, adds
 * the action, and sends it as a JSON string inside a "message" command.
 */
public class Subscription {

    public interface ConnectedCallback { void call(); }

    public interface RejectedCallback { void call(); }

    public interface DisconnectedCallback { void call(); }

    public interface FailedCallback { void call(Exception e); }

    public interface ReceivedCallback { void call(JsonElement data); }

    private final Consumer consumer;
    final String identifier;
    private boolean confirmed;
    private final List<String> pending = new ArrayList<>();

    private ConnectedCallback onConnected;
    private RejectedCallback onRejected;
    private DisconnectedCallback onDisconnected;
    private FailedCallback onFailed;
    private ReceivedCallback onReceived;

    Subscription(Consumer consumer, String identifier) {
        this.consumer = consumer;
        this.identifier = identifier;
    }

    public Subscription onConnected(ConnectedCallback callback) { onConnected = callback; return this; }

    public Subscription onRejected(RejectedCallback callback) { onRejected = callback; return this; }

    public Subscription onDisconnected(DisconnectedCallback callback) { onDisconnected = callback; return this; }

    public Subscription onFailed(FailedCallback callback) { onFailed = callback; return this; }

    public Subscription onReceived(ReceivedCallback callback) { onReceived = callback; return this; }

    public void perform(String action) {
        perform(action, new JsonObject());
    }

    public void perform(String action, JsonObject params) {
        JsonObject data = params == null ? new JsonObject() : params.deepCopy();
        data.addProperty("action", action);
        JsonObject command = new JsonObject();
        command.addProperty("command", "message");
        command.addProperty("identifier", identifier);
        command.addProperty("data", data.toString());
        String text = command.toString();
        synchronized (this) {
            if (!confirmed || !consumer.send(text)) pending.add(text);
        }
    }

    void confirmed() {
        List<String> queued;
        synchronized (this) {
            confirmed = true;
            queued = new ArrayList<>(pending);
            pending.clear();
        }
        if (onConnected != null) onConnected.call();
        for (String text : queued) if (!consumer.send(text)) synchronized (this) { pending.add(text); }
    }

    void rejected() {
        synchronized (this) { confirmed = false; }
        if (onRejected != null) onRejected.call();
    }

    void received(JsonElement data) {
        if (onReceived != null) onReceived.call(data);
    }

    void disconnected() {
        synchronized (this) { confirmed = false; }
        if (onDisconnected != null) onDisconnected.call();
    }

    void failed(Exception e) {
        synchronized (this) { confirmed = false; }
        if (onFailed != null) onFailed.call(e);
    }
}
