// Stands in for the ActionCable Java client (com.hosopy.actioncable), which is not served: the entry
// point that makes a Consumer for a socket URL. Only what the app calls.
package com.hosopy.actioncable;

import java.net.URI;

public final class ActionCable {

    private ActionCable() {
    }

    public static Consumer createConsumer(URI uri, Consumer.Options options) {
        return new Consumer(uri, options);
    }
}
