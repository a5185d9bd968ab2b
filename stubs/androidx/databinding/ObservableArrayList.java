// Stand-in for the data binding runtime: an ArrayList that tells its list callbacks of additions
// and removals.
package androidx.databinding;

import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Only add(T), addAll(Collection), clear and removeAll notify callbacks here. add at an index, set
 * and remove change the list silently, whereas the androidx class notifies callbacks for those as
 * well.
 */
public class ObservableArrayList<T> extends ArrayList<T> implements ObservableList<T> {
    private final CopyOnWriteArrayList<OnListChangedCallback> callbacks = new CopyOnWriteArrayList<>();

    @Override
    public void addOnListChangedCallback(OnListChangedCallback<? extends ObservableList<T>> callback) {
        callbacks.addIfAbsent(callback);
    }

    @Override
    public void removeOnListChangedCallback(OnListChangedCallback<? extends ObservableList<T>> callback) {
        callbacks.remove(callback);
    }

    @Override
    public boolean add(T item) {
        super.add(item);
        inserted(size() - 1, 1);
        return true;
    }

    @Override
    public boolean addAll(Collection<? extends T> items) {
        int start = size();
        boolean added = super.addAll(items);
        if (added) inserted(start, items.size());
        return added;
    }

    @Override
    public void clear() {
        int size = size();
        super.clear();
        if (size > 0) {
            for (OnListChangedCallback callback : callbacks) callback.onItemRangeRemoved(this, 0, size);
        }
    }

    @Override
    public boolean removeAll(Collection<?> items) {
        boolean removed = super.removeAll(items);
        if (removed) {
            for (OnListChangedCallback callback : callbacks) callback.onChanged(this);
        }
        return removed;
    }

    @SuppressWarnings("unchecked")
    private void inserted(int start, int count) {
        for (OnListChangedCallback callback : callbacks) callback.onItemRangeInserted(this, start, count);
    }
}
