// Stand-in for BRVAH 2.x (not served): MultiItemEntity, a list item that names its own view type for BaseMultiItemQuickAdapter.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
