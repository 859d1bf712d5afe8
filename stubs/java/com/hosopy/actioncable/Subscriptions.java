// Stands in for the ActionCable Java client (com.hosopy.actioncable), which is not served: the
// consumer's subscriptions; create() subscribes a channel (now if the socket is up, else on welcome).
package com.hosopy.actioncable;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Subscriptions {

    private final Consumer consumer;
    final List<Subscription> list = new CopyOnWriteArrayList<>();

    Subscriptions(Consumer consumer) {
        this.consumer = consumer;
    }

    public Subscription create(Channel channel) {
        Subscription s = new Subscription(consumer, channel.toIdentifier());
        list.add(s);
        consumer.subscribe(s);
        return s;
    }

    Subscription find(String identifier) {
        for (Subscription s : list) if (s.identifier.equals(identifier)) return s;
        return null;
    }
}
