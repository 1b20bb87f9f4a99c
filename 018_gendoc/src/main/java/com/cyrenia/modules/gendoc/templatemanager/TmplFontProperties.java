/*
 * Declares access to a font, its color, strikethrough on or off, and an integer underline setting,
 * each with a getter and setter.
 */
package com.cyrenia.modules.gendoc.templatemanager;

import java.awt.Color;
import java.awt.Font;

public interface TmplFontProperties {

    Font getFont();

    Color getFontColor();

    public boolean getStrikethrough();

    public int getUnderline();

    void setFont(Font font);

    void setFontColor(Color c);

    public void setStrikethrough(boolean on);

    public void setUnderline(int value);
}
