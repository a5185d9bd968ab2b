// Stand-in for the filepicker library (com.vincent.filepicker, not served): a picked document.
package com.vincent.filepicker.filter.entity;

public class NormalFile extends BaseFile {
    public NormalFile(String path) {
        super(path);
    }
}
