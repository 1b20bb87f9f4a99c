/*
 * Stand-in replacing the missing com.klg.jclass.page.pcl.FontMetricsPCL of the JClass page library
 * (third-party code that no package registry serves). Written from what its callers use.
 */
package com.klg.jclass.page.pcl;

import com.klg.jclass.page.JCUnit;

import java.awt.FontMetrics;

/**
 * The metrics of a PCL font, taken from its typeface's metric data rather than from a screen
 * font. The methods with a unit and a point size give lengths in that unit for the font at that
 * size; the java.awt.FontMetrics methods give points at the font's own size.
 */
public class FontMetricsPCL extends FontMetrics {

    protected FontPCL pclFont;
    protected TypeFacePCL typeface;

    public FontMetricsPCL(FontPCL font) {
        super(font);
        pclFont = font;
        typeface = font.getTypeface();
    }

    /** A length in design units, for the font at the given point size, in points. */
    protected double toPoints(double designValue, int size) {
        return designValue * size / typeface.typefaceMetrics.designUnits;
    }

    protected double toUnits(JCUnit units, double designValue, int size) {
        return JCUnit.getAs(JCUnit.POINTS, units, toPoints(designValue, size));
    }

    /** A length in design units, for the font at the given point size, in decipoints. */
    public double convertToDecipoints(int designValue, int size) {
        return toPoints(designValue, size) * Graphics2DPCL.DECIPOINT;
    }

    /** The escapements of the characters of s plus the kerns between them, in design units. */
    protected int designWidth(String s) {
        int width = 0;
        CharSetEntryPCL left = null;
        for (int i = 0; i < s.length(); i++) {
            CharSetEntryPCL right = pclFont.getCharMetric(s.charAt(i));
            if (left != null) {
                KernPairPCL p = left.getKernPair(new Integer(right.getIndex()));
                if (p != null) {
                    width += p.kernValue;
                }
            }
            width += right.metrics.getHorizontalEscapement();
            left = right;
        }
        return width;
    }

    public double stringWidth(JCUnit units, int size, String s) {
        return toUnits(units, designWidth(s), size);
    }

    /** The width of the white space s starts with. */
    public double getLeadingSpace(JCUnit units, int size, String s) {
        int n = 0;
        while (n < s.length() && Character.isWhitespace(s.charAt(n))) {
            n++;
        }
        return toUnits(units, designWidth(s.substring(0, n)), size);
    }

    /** The width of the white space s ends with (none when s is all white space). */
    public double getTrailingSpace(JCUnit units, int size, String s) {
        int n = s.length();
        while (n > 0 && Character.isWhitespace(s.charAt(n - 1))) {
            n--;
        }
        return n == 0 ? 0.0 : toUnits(units, designWidth(s.substring(n)), size);
    }

    /** The height of the tallest character above the baseline. */
    public double getAscender(JCUnit units, int size) {
        return toUnits(units, typeface.typefaceMetrics.ascender, size);
    }

    /** From the top of the tallest character to the bottom of the deepest one. */
    public double getHeight(JCUnit units, int size) {
        return toUnits(units,
                       typeface.typefaceMetrics.ascender + typeface.typefaceMetrics.descender,
                       size);
    }

    public int getAscent() {
        return (int) Math.ceil(toPoints(typeface.typefaceMetrics.ascender, font.getSize()));
    }

    public int getDescent() {
        return (int) Math.ceil(toPoints(typeface.typefaceMetrics.descender, font.getSize()));
    }

    public int charWidth(char c) {
        return (int) Math.round(toPoints(pclFont.getCharMetric(c).metrics.getHorizontalEscapement(),
                                         font.getSize()));
    }

    public int stringWidth(String s) {
        return (int) Math.round(toPoints(designWidth(s), font.getSize()));
    }
}
