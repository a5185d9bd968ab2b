// Stand-in for the data binding runtime: the base of the hand-written binding classes. It keeps the
// root view and joins observable fields to views; a change made off the main thread is applied
// on it, as the generated bindings do.
package androidx.databinding;

import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

public abstract class ViewDataBinding {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final View root;

    protected ViewDataBinding(View root) {
        this.root = root;
    }

    public View getRoot() {
        return root;
    }

    /** Sets the layout variable with that id; false when the layout has none. */
    public boolean setVariable(int variableId, Object value) {
        return false;
    }

    /** The views follow their fields at once, so nothing waits. */
    public void executePendingBindings() {
    }

    /** Runs update now and again on the main thread after each change of the field. */
    protected static void observe(Observable field, Runnable update) {
        update.run();
        field.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                if (Looper.myLooper() == Looper.getMainLooper()) update.run();
                else MAIN.post(update);
            }
        });
    }

    protected static void bindText(TextView view, ObservableField<String> field) {
        observe(field, () -> {
            String text = field.get() == null ? "" : field.get();
            if (!text.contentEquals(view.getText())) view.setText(text);
        });
    }

    /** Two-way: the field shows in the view and typing sets the field. */
    protected static void bindTextTwoWay(TextView view, ObservableField<String> field) {
        bindText(view, field);
        view.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                field.set(s.toString());
            }
        });
    }

    protected static void bindEnabled(View view, ObservableBoolean field) {
        observe(field, () -> view.setEnabled(field.get()));
    }
}
