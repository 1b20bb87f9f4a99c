/*
 * Stand-in replacing the missing com.klg.jclass.page.pcl.TypeFacePCL of the JClass page library
 * (third-party code that no package registry serves). Written from what its callers use.
 */
package com.klg.jclass.page.pcl;

import java.util.Hashtable;

/**
 * The data a font metric file gives for one PCL typeface: how the printer selects it (general and
 * symbol set sections), its style flags, its overall metrics and the metrics of its characters.
 * All lengths are in design units; designUnits of them make one em (the point size).
 */
public class TypeFacePCL {

    /** Style flag: heavy stroke weight. */
    public static final int BOLD = 2;
    /** Style flag: italic or oblique posture. */
    public static final int ITALIC = 4;
    /** Style flag: every character has the same escapement (fixed pitch). */
    public static final int FIXED_PITCH = 0x40;

    /** How the printer selects the typeface. */
    public static class General {

        /** The typeface number of the printer's font selection command; empty when none. */
        public String typefaceSelectionString;

        public General(String typefaceSelectionString) {
            this.typefaceSelectionString = typefaceSelectionString;
        }
    }

    /** The symbol set the printer prints the font's ISO Latin-1 text in. */
    public static class Symbol {

        /** The symbol set ID, e.g. 0N for ISO 8859-1. */
        public String latin1Set;

        public Symbol(String latin1Set) {
            this.latin1Set = latin1Set;
        }
    }

    /** The metrics of the whole typeface. */
    public static class TypefaceMetrics {

        public int designUnits;
        /** The escapement of each character of a fixed-pitch font, else the word space. */
        public int spacing;
        /** How far a word space may grow and shrink when a line is justified. */
        public int stretch;
        public int shrink;
        /** The tallest character height and the deepest character depth. */
        public int ascender;
        public int descender;
        protected int xHeight;

        public TypefaceMetrics(int designUnits, int spacing, int stretch, int shrink, int ascender,
                               int descender, int xHeight) {
            this.designUnits = designUnits;
            this.spacing = spacing;
            this.stretch = stretch;
            this.shrink = shrink;
            this.ascender = ascender;
            this.descender = descender;
            this.xHeight = xHeight;
        }

        public int getXHeight() {
            return xHeight;
        }
    }

    /** The characters of the typeface, by code. */
    public static class CharSet {

        protected Hashtable byCode = new Hashtable();

        public void addEntry(CharSetEntryPCL entry) {
            byCode.put(new Short(entry.getCode()), entry);
        }

        /**
         * The entry of a character code. The printer leaves a code the font lacks blank, so such a
         * code gets the entry of the space, or an empty one when the font has no space either.
         */
        public CharSetEntryPCL findEntryByCode(short code) {
            CharSetEntryPCL entry = (CharSetEntryPCL) byCode.get(new Short(code));
            if (entry == null) {
                entry = (CharSetEntryPCL) byCode.get(new Short((short) ' '));
            }
            if (entry == null) {
                entry = new CharSetEntryPCL(code, -1, new CharSetEntryPCL.Metrics(0, 0, 0));
            }
            return entry;
        }
    }

    protected String family;
    protected int style;
    public General general;
    public Symbol symbol;
    public TypefaceMetrics typefaceMetrics;
    public CharSet charMetrics;

    public TypeFacePCL(String family, int style, General general, Symbol symbol,
                       TypefaceMetrics typefaceMetrics, CharSet charMetrics) {
        this.family = family;
        this.style = style;
        this.general = general;
        this.symbol = symbol;
        this.typefaceMetrics = typefaceMetrics;
        this.charMetrics = charMetrics;
    }

    public String getFamily() {
        return family;
    }

    /** The BOLD, ITALIC and FIXED_PITCH flags of the typeface. */
    public int getStyle() {
        return style;
    }

    public TypefaceMetrics getTypefaceMetrics() {
        return typefaceMetrics;
    }
}
