/*
 * Stand-in for com.klg.jclass.cell.JCCellInfo of the JClass library (third-party code that no
 * package registry serves). Written from what its callers use.
 */
package com.klg.jclass.cell;

import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;

/**
 * What a cell renderer or editor may ask about the cell it works on: colors, font, alignment and
 * the area it may draw in (at the origin, in the cell's own coordinates).
 */
public interface JCCellInfo {

    Color getBackground();

    Color getForeground();

    Color getSelectedBackground();

    Color getSelectedForeground();

    Font getFont();

    /** A SwingConstants value (LEFT, CENTER, RIGHT, ...). */
    int getHorizontalAlignment();

    /** A SwingConstants value (TOP, CENTER, BOTTOM). */
    int getVerticalAlignment();

    /** Non-zero when clipped contents should be marked with clip arrows. */
    int getClipHints();

    Insets getMarginInsets();

    Rectangle getDrawingArea();

    boolean isEditable();
}
