// Stand-in for BRVAH 2.x (not served): a list row that is either a section header or an item t.
package com.chad.library.adapter.base.entity;

public abstract class SectionEntity<T> {
    public boolean isHeader;
    public T t;

    public SectionEntity(boolean isHeader) {
        this.isHeader = isHeader;
    }

    public SectionEntity(T t) {
        this.t = t;
    }
}
