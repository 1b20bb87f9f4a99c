package com.cyrenia.together.impl.editor.bkmk;

import com.cyrenia.together.service.windowSystem.WindowSystemAccess;
import com.cyrenia.together.tools.ResourceLoader;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/** Class MyIcon stores the resource icons */
public class MyIcon implements Icon {
  /** icons Vector in which all icons are stored */
  static public Vector icons = new Vector();
  /** image keeps one icon */
  public ImageIcon image;

  /** returns the icon at index i, or null if there is none */
  public static MyIcon getIcon(int i) {
    // An index out of range gives null rather than an exception.
    if (i >= 0 && i < icons.size()) return (MyIcon)icons.get(i);
    else return null;
  }
  /** implements the getIconHeight of the Icon interface */
  public int getIconHeight() {
    return image.getIconHeight();
  }
  /** implements the getIconWidth of the Icon interface */
  public int getIconWidth() {
    return image.getIconWidth();
  }
  /** implements the  paintIcon of the Icon interface */
  public void paintIcon(Component c, Graphics g, int x, int y) {
      image.paintIcon(c, g, x, y);
  }
  /** loads icon1.gif, icon2.gif, ... from the Bookmarks package until one is missing */
  static public void loadIcons() {
    int i = 1;
    Image img;
    MyIcon myIcon;
    // Stops at the first missing file, so a gap in the numbering hides every later icon.
    while ((img = ResourceLoader.instance().loadImageFromPackage("Bookmarks", "", "icon" + i + ".gif", WindowSystemAccess.getWindowManager().getApplicationFrame())) != null) {
      myIcon = new MyIcon();
      myIcon.image = new ImageIcon(img);
      icons.add(myIcon);
      i++;
    }
  }

  public String toString() {
    return "";
  }
}
