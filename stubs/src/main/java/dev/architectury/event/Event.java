// Plain stand-in for Architectury: an event's listeners, in registration order.
package dev.architectury.event;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Event<T> {
    private final List<T> listeners = new ArrayList<>();

    public void register(T listener) {
        this.listeners.add(listener);
    }

    public List<T> listeners() {
        return Collections.unmodifiableList(this.listeners);
    }
}
