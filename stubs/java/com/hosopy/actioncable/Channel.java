// Stands in for the ActionCable Java client (com.hosopy.actioncable), which is not served: a channel
// name, sent as the subscription identifier {"channel": name}.
package com.hosopy.actioncable;

import com.google.gson.JsonObject;

public class Channel {

    private final String name;

    public Channel(String name) {
        this.name = name;
    }

    String toIdentifier() {
        JsonObject o = new JsonObject();
        o.addProperty("channel", name);
        return o.toString();
    }
}
