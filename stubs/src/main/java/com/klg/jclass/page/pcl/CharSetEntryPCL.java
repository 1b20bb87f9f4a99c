/*
 * Stand-in replacing the missing com.klg.jclass.page.pcl.CharSetEntryPCL of the JClass page
 * library (third-party code that no package registry serves). Written from what its callers use.
 */
package com.klg.jclass.page.pcl;

import java.util.Hashtable;

/**
 * One character of a PCL font's character set: its code, its place in the font's table, its
 * metrics in the font's design units and the kerns it takes with the characters that follow it.
 */
public class CharSetEntryPCL {

    /** The size of one character, in the font's design units. */
    public static class Metrics {

        protected int horizontalEscapement;
        protected int ascent;
        protected int descent;

        public Metrics(int horizontalEscapement, int ascent, int descent) {
            this.horizontalEscapement = horizontalEscapement;
            this.ascent = ascent;
            this.descent = descent;
        }

        /** How far the character moves the cursor along the line. */
        public int getHorizontalEscapement() {
            return horizontalEscapement;
        }

        /** Height of the character above the baseline. */
        public int getAscent() {
            return ascent;
        }

        /** Depth of the character below the baseline. */
        public int getDescent() {
            return descent;
        }
    }

    protected short code;
    protected int index;
    public Metrics metrics;
    /** Index (Integer) of the following character to the KernPairPCL taken with it. */
    protected Hashtable kerns = new Hashtable();

    public CharSetEntryPCL(short code, int index, Metrics metrics) {
        this.code = code;
        this.index = index;
        this.metrics = metrics;
    }

    public short getCode() {
        return code;
    }

    /** The place of the character in its font's table; kerns name their right character by it. */
    public int getIndex() {
        return index;
    }

    public Hashtable getKerns() {
        return kerns;
    }

    /** The kern taken when the character of the given index follows this one; null if none. */
    public KernPairPCL getKernPair(Integer right) {
        return (KernPairPCL) kerns.get(right);
    }

    /** A font file names the kern once for each pair; the first one given stays. */
    public void addKernPair(int right, KernPairPCL pair) {
        Integer key = new Integer(right);
        if (!kerns.containsKey(key)) {
            kerns.put(key, pair);
        }
    }
}
