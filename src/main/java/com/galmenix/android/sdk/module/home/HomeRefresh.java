package com.galmenix.android.sdk.module.home;

import java.util.ArrayList;
import java.util.List;

/** Tells the home that a purchase went through (by its buy id). */
public class HomeRefresh {
    private static final List<OnRefresh> LISTENERS = new ArrayList<>();

    public static void addListener(OnRefresh listener) {
        LISTENERS.add(listener);
    }

    public static void clear() {
        LISTENERS.clear();
    }

    public interface OnRefresh {
        void onRefresh(String buyId);
    }
}
