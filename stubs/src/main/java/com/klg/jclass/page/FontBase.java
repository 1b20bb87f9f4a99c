/*
 * Stand-in for com.klg.jclass.page.FontBase of the JClass library (third-party code that no package
 * registry serves). Written from what its callers use.
 */
package com.klg.jclass.page;

import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;

/**
 * Base of the fonts of the printer drivers, with font helpers the layout code uses.
 */
public class FontBase extends Font {

    /** Stands for a space in font locator names. */
    public static final char REPLACEMENT_CHARACTER = '_';

    public FontBase(String name, int style, int size) {
        super(name, style, size);
    }

    public static Font deriveFont(Font font, float size) {
        return font.deriveFont(size);
    }

    public static float getSize2D(Font font) {
        return font.getSize2D();
    }

    public static GlyphVector createGlyphVector(Font font, FontRenderContext context, String text) {
        return font.createGlyphVector(context, text);
    }

    /** "", "Bold", "Italic" or "BoldItalic", as appended to a family name. */
    public static String getStyleString(int style) {
        switch (style & (BOLD | ITALIC)) {
        case BOLD:
            return "Bold";
        case ITALIC:
            return "Italic";
        case BOLD | ITALIC:
            return "BoldItalic";
        default:
            return "";
        }
    }

    /** "name-STYLE-size" as Font.decode reads it, e.g. "Serif-BOLDITALIC-12". */
    public static String getDecodeString(String name, int style, int size) {
        String styleName = getStyleString(style).toUpperCase();
        return name + "-" + (styleName.length() == 0 ? "PLAIN" : styleName) + "-" + size;
    }
}
