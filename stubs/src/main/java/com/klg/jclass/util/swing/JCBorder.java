/*
 * Stand-in for com.klg.jclass.util.swing.JCBorder of the JClass library (third-party code that no
 * package registry serves). Written from what its callers use.
 */
package com.klg.jclass.util.swing;

import java.awt.Color;
import java.awt.Graphics;

/**
 * Draws the border styles of the JClass components around a rectangle.
 */
public class JCBorder {

    public static final int NONE = 0;
    public static final int ETCHED_IN = 1;
    public static final int ETCHED_OUT = 2;
    public static final int IN = 3;
    public static final int OUT = 4;
    public static final int PLAIN = 5;
    public static final int FRAME_IN = 6;
    public static final int FRAME_OUT = 7;
    public static final int CONTROL_IN = 8;
    public static final int CONTROL_OUT = 9;

    public static final String[] border_strings = {
        "NONE", "ETCHED_IN", "ETCHED_OUT", "IN", "OUT", "PLAIN", "FRAME_IN", "FRAME_OUT",
        "CONTROL_IN", "CONTROL_OUT",
    };

    public static final int[] border_values = {
        NONE, ETCHED_IN, ETCHED_OUT, IN, OUT, PLAIN, FRAME_IN, FRAME_OUT, CONTROL_IN, CONTROL_OUT,
    };

    /**
     * Draws a border of the style and thickness inside (x, y, w, h). background gives the shades
     * of the 3D styles; foreground is the colour of PLAIN borders.
     */
    public static void draw(Graphics g, int style, int thickness, int x, int y, int w, int h,
                            Color background, Color foreground) {
        if (style == NONE || thickness <= 0) {
            return;
        }
        Color light = background.brighter();
        Color dark = background.darker();
        Color old = g.getColor();
        for (int i = 0; i < thickness; i++) {
            int x1 = x + i;
            int y1 = y + i;
            int x2 = x + w - 1 - i;
            int y2 = y + h - 1 - i;
            boolean outer = i < (thickness + 1) / 2;
            Color topLeft;
            Color bottomRight;
            switch (style) {
            case IN:
            case CONTROL_IN:
                topLeft = dark;
                bottomRight = light;
                break;
            case OUT:
            case CONTROL_OUT:
                topLeft = light;
                bottomRight = dark;
                break;
            case ETCHED_IN:
            case FRAME_IN:
                topLeft = outer ? dark : light;
                bottomRight = outer ? light : dark;
                break;
            case ETCHED_OUT:
            case FRAME_OUT:
                topLeft = outer ? light : dark;
                bottomRight = outer ? dark : light;
                break;
            default:
                topLeft = foreground;
                bottomRight = foreground;
                break;
            }
            g.setColor(topLeft);
            g.drawLine(x1, y1, x2, y1);
            g.drawLine(x1, y1, x1, y2);
            g.setColor(bottomRight);
            g.drawLine(x1, y2, x2, y2);
            g.drawLine(x2, y1, x2, y2);
        }
        g.setColor(old);
    }
}
