// Stand-in for Android-PickerView (com.contrarywind:Android-PickerView, not served here): told when
// a time wheel changes.
package com.bigkoo.pickerview.listener;

public interface ISelectTimeCallback {
    void onTimeSelectChanged();
}
