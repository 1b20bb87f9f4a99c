/*
 * Keeps an item's geometry in myBounds and its drawing resources in myPalette. The palette is
 * never changed in place: every setter replaces myPalette with the result of a with... call or of
 * ResourceFactory.getPalette, so items sharing a palette keep theirs. The font setters read the
 * current font, which falls back to the default, and change one attribute.
 */
package com.cyrenia.together.impl.gdi.agk;

import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;

/**
 * Basic concrete item: a bounds rectangle in model coordinates and a shared Palette for colours,
 * font and line. Subclasses draw themselves (links, icons, arrow heads); a plain SimpleGraphic
 * draws nothing and serves as the sentinel of an IndexedSet.
 */
public class SimpleGraphic extends BasicItem {
    public Rectangle myBounds = new Rectangle();
    /**
     * Starts as the factory's palette for an all-default Palette.
     */
    public Palette myPalette = ResourceFactory.getPalette(new Palette());

    public SimpleGraphic() {
    }

    public void boundingBox(Rectangle r, Transformer t) {
        // Overwrites r; with a null transformer it receives the bounds in model coordinates.
        r.setBounds(myBounds);
        if (t != null) {
            t.apply(r);
        }
    }

    /**
     * Changes the geometry only; reshape(...) tells the listeners.
     */
    public void move(int x, int y) {
        myBounds.setLocation(x, y);
    }

    public void resize(int w, int h) {
        myBounds.setSize(w, h);
    }

    public Palette getPalette() {
        return myPalette;
    }

    public void setPalette(Palette palette) {
        // Passed through the factory so an equal palette already held is reused.
        myPalette = ResourceFactory.getPalette(palette);
    }

    public boolean isForegroundSet() {
        return myPalette.isForegroundSet();
    }

    public boolean isBackgroundSet() {
        return myPalette.isBackgroundSet();
    }

    public Color getForeground() {
        return myPalette.getForeground();
    }

    public Color getBackground() {
        return myPalette.getBackground();
    }

    public void setForeground(Color c) {
        // The colour is passed through ResourceFactory.getColor; null clears it so the palette
        // default applies.
        myPalette = myPalette.withForeground(c == null ? null : ResourceFactory.getColor(c));
    }

    public void setBackground(Color c) {
        myPalette = myPalette.withBackground(c == null ? null : ResourceFactory.getColor(c));
    }

    public Font getFont() {
        return myPalette.getFont();
    }

    public void setFont(Font f) {
        myPalette = myPalette.withFont(f == null ? null : ResourceFactory.getFont(f));
    }

    public void setFont(String name, int size, int style) {
        // ResourceFactory.getFont takes the style before the size, the reverse of this method's
        // parameters.
        setFont(ResourceFactory.getFont(name, style, size));
    }

    public void setFontName(String name) {
        Font f = getFont();
        setFont(name, f.getSize(), f.getStyle());
    }

    public void setFontSize(int size) {
        // getFont never returns null here, so on an unset font setFontSize(14) gives a plain
        // Dialog font of size 14.
        Font f = getFont();
        setFont(f.getName(), size, f.getStyle());
    }

    public void setFontStyle(int style) {
        Font f = getFont();
        setFont(f.getName(), f.getSize(), style);
    }

    public int getLineWidth() {
        return myPalette.getLineWidth();
    }

    public void setLineWidth(int width) {
        myPalette = myPalette.withLineWidth(width);
    }

    public int getLineStyle() {
        return myPalette.getLineStyle();
    }

    public void setLineStyle(int style) {
        myPalette = myPalette.withLineStyle(style);
    }

    public int getFillStyle() {
        return myPalette.getFillStyle();
    }

    public void setFillStyle(int style) {
        myPalette = myPalette.withFillStyle(style);
    }
}
