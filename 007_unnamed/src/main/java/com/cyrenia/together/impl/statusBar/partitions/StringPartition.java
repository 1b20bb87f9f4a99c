package com.cyrenia.together.impl.statusBar.partitions;

/**
 * A text partition of a fixed width in characters.
 */
public class StringPartition extends TextPartition {
    public StringPartition(String id, Integer width) {
        super(id);
        setType("string");
        myWidth = width.intValue();
    }
}
