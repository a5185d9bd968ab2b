/*
 * Orders ChatEntity items by ascending time; any other object type fails the cast.
 */
package com.xj.health.module.im.chatkit;

import java.util.Comparator;

public class ComparatorChat implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        ChatEntity entity1 = (ChatEntity) o1;
        ChatEntity entity2 = (ChatEntity) o2;

        return Long.valueOf(entity1.getTime()).compareTo(entity2.getTime());
    }
}
