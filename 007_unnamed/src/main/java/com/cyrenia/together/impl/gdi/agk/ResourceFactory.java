/*
 * Keeps one shared instance for each distinct equal color, font and palette. Each getter looks the
 * object up in a static table keyed by itself and returns the stored instance; if there is none,
 * it stores the argument and returns that. Lookups depend on equals and hashCode of the key types,
 * and nothing in this class removes entries.
 */
package com.cyrenia.together.impl.gdi.agk;

import java.awt.Color;
import java.awt.Font;
import java.util.Hashtable;

public class ResourceFactory
{
  public static Hashtable myFonts = new Hashtable();
  public static Hashtable myColors = new Hashtable();
  public static Hashtable myPalettes = new Hashtable();

  public static Color getColor(int red, int green, int blue)
  {
    // Two calls with 255, 0, 0 return the same Color instance.
    return getColor(new Color(red, green, blue));
  }

  public static Color getColor(Color c)
  {
    Color color = (Color) myColors.get(c);
    if (color != null)
      return color;
    myColors.put(c, c);
    return c;
  }

  public static Font getFont(Font font)
  {
    Font ret = (Font) myFonts.get(font);
    if (ret != null)
      return ret;

    myFonts.put(font, font);
    return font;
  }

  public static Font getFont(String name, int style, int size)
  {
    Font font = new Font(name, style, size);
    Font ret = (Font) myFonts.get(font);
    if (ret != null)
      return ret;

    myFonts.put(font, font);
    return font;
  }

  public static Palette getPalette(Palette palette)
  {
    Palette ret = (Palette) myPalettes.get(palette);
    if (ret != null)
      return ret;

    myPalettes.put(palette, palette);
    return palette;
  }
}
