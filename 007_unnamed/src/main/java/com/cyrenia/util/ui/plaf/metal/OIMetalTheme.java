/*
 * Replaces the default theme's bold control, menu and window title fonts with plain fonts of the
 * same name and size.
 */
package com.cyrenia.util.ui.plaf.metal;

import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;

/**
 * The IDE's Metal theme: the default Metal colors with plain instead of bold control, menu and
 * window title fonts.
 */
public class OIMetalTheme extends DefaultMetalTheme {
  /**
   * Each font is built on its first request and reused afterwards, so every call returns the same
   * instance.
   */
  private FontUIResource myControlFont;
  private FontUIResource myMenuFont;
  private FontUIResource myWindowTitleFont;

  public String getName() {
    return "Modelling IDE";
  }

  public FontUIResource getControlTextFont() {
    if (myControlFont == null) {
      myControlFont = plain(super.getControlTextFont());
    }
    return myControlFont;
  }

  public FontUIResource getMenuTextFont() {
    if (myMenuFont == null) {
      myMenuFont = plain(super.getMenuTextFont());
    }
    return myMenuFont;
  }

  public FontUIResource getWindowTitleFont() {
    if (myWindowTitleFont == null) {
      myWindowTitleFont = plain(super.getWindowTitleFont());
    }
    return myWindowTitleFont;
  }

  /**
   * Only the style changes; the name and size come from the default font.
   */
  private static FontUIResource plain(FontUIResource font) {
    return new FontUIResource(font.getName(), java.awt.Font.PLAIN, font.getSize());
  }
}
