/*
 * Holds default appearance values for an empty row: border style 1 with 2-pixel insets on every
 * side, black text on light gray, and a plain 12-point serif font.
 */
package com.klg.jclass.higrid.beans;

import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.io.Serializable;

class EmptyRowFormat implements Serializable {
	static final long serialVersionUID = 2533449451599629360L;

    int borderStyle;
    Insets borderInsets;
    Color foreground, background;
    String fontName;
    int fontStyle;
    int fontSize;

    EmptyRowFormat() {
        borderStyle = 1;
        borderInsets = new Insets(2, 2, 2, 2);
        foreground = Color.black;
        background = Color.lightGray;
        fontName = new String("serif");
        fontStyle = Font.PLAIN;
        fontSize = 12;
    }
}
