/*
 * Loads the runner image once, relative to this class, and builds three ThumbnailIcon views of it
 * when the class initializes. Static fields initialize top to bottom, so runnerImage must stay
 * above the icons.
 */
package com.cyrenia.together.impl.runner.core;

import java.awt.Image;

import unnamed.GuiUtil;
import unnamed.ThumbnailIcon;

public class RunIcons
{
  public static Class runIconsClass;
  public static Image runnerImage =  GuiUtil.loadImage("image/runner.gif", null, runIconsClass != null?runIconsClass:(runIconsClass = loadClass("com.cyrenia.together.impl.runner.core.RunIcons")));
  public static ThumbnailIcon iconPrimary = new ThumbnailIcon(runnerImage,16,2);
  public static ThumbnailIcon iconSecondary = new ThumbnailIcon(runnerImage,16,2);
  public static ThumbnailIcon iconTertiary = new ThumbnailIcon(runnerImage,16,1);

  private static Class loadClass(String className)
  {
    try {
      return Class.forName(className);
    } catch(ClassNotFoundException cnfe) {
      // Rethrown as an unchecked error so the lookup can run inside a static field initializer.
      throw new NoClassDefFoundError(cnfe.getMessage());
    }
  }
}
