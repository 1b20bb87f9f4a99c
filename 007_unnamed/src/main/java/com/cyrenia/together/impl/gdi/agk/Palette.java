/*
 * Holds the colours, font and line settings of an item and answers defaults for the unset ones.
 * Each with... method copies this palette through the copy constructor, changes one field and
 * passes the copy to ResourceFactory.getPalette, leaving this palette as it was. equals and
 * hashCode cover all six fields, nulls included, so the factory can match a new copy with an equal
 * palette it already holds.
 */
package com.cyrenia.together.impl.gdi.agk;

import java.awt.Color;
import java.awt.Font;

/**
 * Drawing resources of an item: colours, font, line width and style and fill style. A palette is
 * not changed once made; items take a changed copy and share equal palettes through
 * ResourceFactory.getPalette. A null colour or font means "not set", drawn with the default.
 */
public class Palette {
    public static final Color DEFAULT_FOREGROUND = Color.black;
    public static final Color DEFAULT_BACKGROUND = Color.white;
    public static final Font DEFAULT_FONT = new Font("Dialog", Font.PLAIN, 12);

    public Color myForeground;
    public Color myBackground;
    public Font myFont;
    public int myLineWidth = 1;
    public int myLineStyle = 0;
    public int myFillStyle = 0;

    public Palette() {
    }

    /**
     * Copies every field; colours and font are shared references, not new objects.
     */
    public Palette(Palette p) {
        myForeground = p.myForeground;
        myBackground = p.myBackground;
        myFont = p.myFont;
        myLineWidth = p.myLineWidth;
        myLineStyle = p.myLineStyle;
        myFillStyle = p.myFillStyle;
    }

    /**
     * A null field reads as the default, so isForegroundSet tells whether black came from the
     * palette or from the fallback.
     */
    public Color getForeground() {
        return myForeground != null ? myForeground : DEFAULT_FOREGROUND;
    }

    public Color getBackground() {
        return myBackground != null ? myBackground : DEFAULT_BACKGROUND;
    }

    public Font getFont() {
        return myFont != null ? myFont : DEFAULT_FONT;
    }

    public boolean isForegroundSet() {
        return myForeground != null;
    }

    public boolean isBackgroundSet() {
        return myBackground != null;
    }

    public int getLineWidth() {
        return myLineWidth;
    }

    public int getLineStyle() {
        return myLineStyle;
    }

    public int getFillStyle() {
        return myFillStyle;
    }

    /**
     * Passing null clears the colour, after which getForeground returns the default again.
     */
    public Palette withForeground(Color c) {
        Palette p = new Palette(this);
        p.myForeground = c;
        return ResourceFactory.getPalette(p);
    }

    public Palette withBackground(Color c) {
        Palette p = new Palette(this);
        p.myBackground = c;
        return ResourceFactory.getPalette(p);
    }

    public Palette withFont(Font f) {
        Palette p = new Palette(this);
        p.myFont = f;
        return ResourceFactory.getPalette(p);
    }

    public Palette withLineWidth(int width) {
        Palette p = new Palette(this);
        p.myLineWidth = width;
        return ResourceFactory.getPalette(p);
    }

    public Palette withLineStyle(int style) {
        Palette p = new Palette(this);
        p.myLineStyle = style;
        return ResourceFactory.getPalette(p);
    }

    public Palette withFillStyle(int style) {
        Palette p = new Palette(this);
        p.myFillStyle = style;
        return ResourceFactory.getPalette(p);
    }

    public boolean equals(Object o) {
        if (!(o instanceof Palette)) return false;
        Palette p = (Palette) o;
        return same(myForeground, p.myForeground) && same(myBackground, p.myBackground) && same(myFont, p.myFont)
            && myLineWidth == p.myLineWidth && myLineStyle == p.myLineStyle && myFillStyle == p.myFillStyle;
    }

    /**
     * Built from the same fields equals compares, skipping null ones; the starting palette (width
     * 1, styles 0, no colours or font) gives 1*31+0*7+0 = 31.
     */
    public int hashCode() {
        int h = myLineWidth * 31 + myLineStyle * 7 + myFillStyle;
        if (myForeground != null) h = h * 31 + myForeground.hashCode();
        if (myBackground != null) h = h * 31 + myBackground.hashCode();
        if (myFont != null) h = h * 31 + myFont.hashCode();
        return h;
    }

    /**
     * Two nulls count as equal, a null and a non-null do not.
     */
    private static boolean same(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
