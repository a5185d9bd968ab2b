/*
 * Holds a string and pushes each value passed to set to observers typed with ObservableBoolean's
 * generic Observer.
 */
package com.galmenix.android.sdk.utils.observable;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A text whose observers hear each set, on the thread that sets it. */
public class ObservableString {
    private final List<ObservableBoolean.Observer<String>> observers = new CopyOnWriteArrayList<>();
    private volatile String value;

    public ObservableString() {
    }

    public ObservableString(String value) {
        this.value = value;
    }

    public String get() {
        return value;
    }

    public void set(String value) {
        this.value = value;
        // Observers hear every set, an equal or null value included; nothing here unregisters an
        // observer once added.
        for (ObservableBoolean.Observer<String> o : observers) o.onChange(value);
    }

    public void addObservable(ObservableBoolean.Observer<String> observer) {
        observers.add(observer);
    }
}
