package com.cyrenia.together.impl.statusBar.partitions;

/**
 * A number of a fixed width in digits shown after a label, e.g. " Ln: " 12.
 */
public class DigitPartition extends TextPartition {
    public DigitPartition(String id, String label, Integer width) {
        super(id);
        setType("digit");
        myLabel = label;
        myWidth = width.intValue();
    }
}
