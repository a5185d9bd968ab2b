package com.galmenix.android.sdk.uikit.adapter;

/** A row of a BaseAdapter; its type picks the row's layout. */
public interface AdapterEntity {
    int getItemType();
}
