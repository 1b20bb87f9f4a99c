/*
 * Stand-in for com.klg.jclass.page.JCDrawStyle of the JClass library (third-party code that no package
 * registry serves). Written from what its callers use.
 */
package com.klg.jclass.page;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Stroke;
import java.util.Hashtable;

/**
 * A named style for lines and fills: line type, width, colours, dash length and the spacing of
 * double lines. Styles made with a name are registered and found with stringToStyle; "default
 * line" (a thin black line) and "default blank" (no line) always exist. An immutable style
 * refuses changes; clone gives a changeable copy.
 */
public class JCDrawStyle implements Cloneable {

    public static final int LINE_NONE = 1;
    public static final int LINE_SOLID = 2;
    public static final int LINE_DASHED = 3;
    public static final int LINE_DOUBLE = 4;

    protected static Hashtable styles = new Hashtable();

    public static final JCDrawStyle LINE = new JCDrawStyle("default line");
    public static final JCDrawStyle BLANK = new JCDrawStyle("default blank");

    static {
        LINE.makeImmutable();
        BLANK.lineType = LINE_NONE;
        BLANK.makeImmutable();
    }

    protected String name;
    protected boolean immutable;
    protected int lineType = LINE_SOLID;
    protected JCUnit.Measure lineWidth = new JCUnit.Measure(JCUnit.POINTS, 0.5);
    protected JCUnit.Measure lineSpacing = new JCUnit.Measure(JCUnit.POINTS, 1.0);
    protected JCUnit.Measure dashLength = new JCUnit.Measure(JCUnit.POINTS, 3.0);
    protected Color foregroundColor = Color.black;
    protected Color fillForegroundColor;

    /** A new style registered under the name (null registers nothing). */
    public JCDrawStyle(String name) {
        this.name = name;
        if (name != null) {
            styles.put(name, this);
        }
    }

    public JCDrawStyle() {
        this(null);
    }

    /** The style registered under the name, or null. */
    public static JCDrawStyle stringToStyle(String name) {
        return name == null ? null : (JCDrawStyle) styles.get(name);
    }

    public String getName() {
        return name;
    }

    public boolean isImmutable() {
        return immutable;
    }

    public void makeImmutable() {
        immutable = true;
    }

    /** This style when already immutable, else an immutable copy of it. */
    public JCDrawStyle getImmutable() {
        if (immutable) {
            return this;
        }
        JCDrawStyle copy = (JCDrawStyle) clone();
        copy.immutable = true;
        return copy;
    }

    protected void checkMutable() {
        if (immutable) {
            throw new IllegalStateException("draw style \"" + name + "\" is immutable");
        }
    }

    /** A changeable copy with the same name (not registered). */
    public Object clone() {
        try {
            JCDrawStyle copy = (JCDrawStyle) super.clone();
            copy.immutable = false;
            copy.lineWidth = (JCUnit.Measure) lineWidth.clone();
            copy.lineSpacing = (JCUnit.Measure) lineSpacing.clone();
            copy.dashLength = (JCUnit.Measure) dashLength.clone();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e.toString());
        }
    }

    public int getLineType() {
        return lineType;
    }

    /** LINE_NONE, LINE_SOLID, LINE_DASHED or LINE_DOUBLE. */
    public void setLineType(int type) {
        checkMutable();
        lineType = type;
    }

    public JCUnit.Measure getLineWidth() {
        return (JCUnit.Measure) lineWidth.clone();
    }

    public void setLineWidth(JCUnit.Measure width) {
        checkMutable();
        lineWidth = (JCUnit.Measure) width.clone();
    }

    /** The gap between the two lines of a double line. */
    public JCUnit.Measure getLineSpacing() {
        return (JCUnit.Measure) lineSpacing.clone();
    }

    public void setLineSpacing(JCUnit.Measure spacing) {
        checkMutable();
        lineSpacing = (JCUnit.Measure) spacing.clone();
    }

    public JCUnit.Measure getDashLength() {
        return (JCUnit.Measure) dashLength.clone();
    }

    public void setDashLength(JCUnit.Measure length) {
        checkMutable();
        dashLength = (JCUnit.Measure) length.clone();
    }

    public Color getForegroundColor() {
        return foregroundColor;
    }

    public void setForegroundColor(Color color) {
        checkMutable();
        foregroundColor = color;
    }

    public Color getFillForegroundColor() {
        return fillForegroundColor;
    }

    public void setFillForegroundColor(Color color) {
        checkMutable();
        fillForegroundColor = color;
    }

    /** Whether borders in the two styles look the same (null only equals null). */
    public boolean isEqualBorder(JCDrawStyle other) {
        if (other == this) {
            return true;
        }
        if (other == null) {
            return false;
        }
        return lineType == other.lineType
            && lineWidth.getAs(JCUnit.POINTS) == other.lineWidth.getAs(JCUnit.POINTS)
            && (lineType != LINE_DOUBLE || lineSpacing.getAs(JCUnit.POINTS) == other.lineSpacing.getAs(JCUnit.POINTS))
            && (lineType != LINE_DASHED || dashLength.getAs(JCUnit.POINTS) == other.dashLength.getAs(JCUnit.POINTS))
            && (foregroundColor == null ? other.foregroundColor == null : foregroundColor.equals(other.foregroundColor));
    }

    /** How wide a line drawn in this style really is: nothing, one width, or two plus the gap. */
    public JCUnit.Measure getDrawnWidth() {
        switch (lineType) {
        case LINE_SOLID:
        case LINE_DASHED:
            return getLineWidth();
        case LINE_DOUBLE:
            JCUnit.Measure w = getLineWidth();
            w.multiply(2.0);
            w.add(lineSpacing);
            return w;
        default:
            return new JCUnit.Measure(JCUnit.POINTS);
        }
    }

    /** The stroke that draws lines in this style, or null when it draws none. */
    public Stroke getStroke() {
        float width = (float) lineWidth.getAs(JCUnit.POINTS);
        switch (lineType) {
        case LINE_SOLID:
            return new BasicStroke(width, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER);
        case LINE_DASHED:
            float dash = (float) dashLength.getAs(JCUnit.POINTS);
            return new BasicStroke(width, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER, 10.0f,
                                   new float[] {dash, dash}, 0.0f);
        case LINE_DOUBLE:
            return new BasicStroke((float) getDrawnWidth().getAs(JCUnit.POINTS),
                                   BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER);
        default:
            return null;
        }
    }

    public String toString() {
        return "JCDrawStyle[" + name + ", type " + lineType + "]";
    }
}
