package com.cyrenia.util.ui;

import java.awt.Component;
import java.awt.Graphics;
import java.util.Hashtable;

import javax.swing.Icon;

/**
 * Simple hack for empty icon which is widely used in UI's.
 * Singleton inside implementation.
 */
public class EmptyIcon implements Icon {
  private int width;
  private int height;

  /**
   * These two are made when the class loads and are always returned as the same objects.
   */
  static private Icon instance16x16 = new EmptyIcon(16, 16);
  static private Icon instance32x32 = new EmptyIcon(32, 32);
  static private Hashtable customInstances = null;

  /**
   * Constructor for empty icon.
   * @param width icon width
   * @param height icon height
   */
  private EmptyIcon(int width, int height) {
    this.width = width;
    this.height = height;
  }

  /**
   * Single point of access to singleton instance of 16x16 empty icon.
   * @return empty icon with size 16x16
   */
  public static Icon get16x16Instance() {
    return instance16x16;
  }

  /**
   * Single point of access to singleton instance of 32x32 empty icon.
   * @return empty icon with size 32x32
   */
  public static Icon get32x32Instance() {
    return instance32x32;
  }
  
  /**
   * Returns an instance of EmptyIcon with specified with and height
   * @return new or cached EmptyIcon with given dimensions
   */
  public static Icon getCustomInstance(int width, int height) {
    // The key is width and height, e.g. "24x16", so each size is created once and then reused.
    String key = (new Integer(width)).toString() + 'x' + (new Integer(height)).toString();
    
    Icon icon = null;
    // The table is created on the first request, so the first call never reads from it.
    if (customInstances == null) {
      customInstances = new Hashtable();
    } else {
      icon = (Icon)customInstances.get(key);  
    }
    if (icon == null) {
      icon = new EmptyIcon(width, height);
      customInstances.put(key, icon);
    }
    return icon;
  }

  /**
   * Implementation of {@link javax.swing.Icon}.
   * @return icon height set at constructor
   */
  public int getIconHeight() {
    return height;
  }

  /**
   * Implementation of {@link javax.swing.Icon}.
   * @return icon width set at constructor
   */
  public int getIconWidth() {
    return width;
  }

  /**
   * Empty implementation for empty paint method.
   * @param c ignored
   * @param g ignored
   * @param x ignored
   * @param y ignored
   */
  public void paintIcon(Component c, Graphics g, int x, int y) {
  }
  
  /**
   * Same as {@link #get16x16Instance()}.
   * @return empty icon with size 16x16
   */
  public static Icon getInstance() {
    return get16x16Instance();
  }
}
