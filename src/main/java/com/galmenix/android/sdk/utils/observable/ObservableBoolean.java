/*
 * Holds a boolean and pushes each new value from set to registered observers; ObservableString
 * reuses its Observer interface.
 */
package com.galmenix.android.sdk.utils.observable;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A flag whose observers hear each set, on the thread that sets it. */
public class ObservableBoolean {
    private final List<Observer<Boolean>> observers = new CopyOnWriteArrayList<>();
    private volatile boolean value;

    public ObservableBoolean() {
    }

    public ObservableBoolean(boolean value) {
        this.value = value;
    }

    public boolean get() {
        return value;
    }

    public void set(boolean value) {
        this.value = value;
        // Fires even when the value is unchanged; the copy-on-write list lets an observer be added
        // mid-loop without a concurrent-modification error.
        for (Observer<Boolean> o : observers) o.onChange(value);
    }

    public void addObservable(Observer<Boolean> observer) {
        observers.add(observer);
    }

    public interface Observer<T> {
        void onChange(T value);
    }
}
