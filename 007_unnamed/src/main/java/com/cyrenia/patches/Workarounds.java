package com.cyrenia.patches;

import java.awt.GraphicsEnvironment;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.PrintGraphics;
import java.awt.Toolkit;
import java.io.File;

/**
 * Platform workarounds: tells, from the operating system and virtual machine found by
 * Environment, which known platform faults the IDE must work around.
 */
public class Workarounds {

  /**
   * The system clipboard cannot be reached from the Microsoft VM or a 1.1 VM on Unix.
   */
  public static boolean canAccessSystemClipboard() {
    return !(Environment.isMSVM || (Environment.isUnix && Environment.is1_1));
  }

  /**
   * The Microsoft VM cannot start outside processes.
   */
  public static boolean canExecExternalTool() {
    return !Environment.isMSVM;
  }

  public static boolean canOpenExternalViewer() {
    return !Environment.isMSVM;
  }

  /**
   * Windows printer graphics draw arcs and ovals one pixel short.
   */
  public static int getAdditionalValueForDrawArcOnPrint() {
    return Environment.isWindows ? 1 : 0;
  }

  public static int getAdditionalValueForDrawOvalOnPrint() {
    return Environment.isWindows ? 1 : 0;
  }

  public static int getAdditionalValueForFillOvalOnPrint() {
    return Environment.isWindows ? 1 : 0;
  }

  /**
   * On Unix screens filled ovals come out one pixel smaller than drawn ones.
   */
  public static int getAdditionalValueForFillOvalOnScreen() {
    return Environment.isUnix ? 1 : 0;
  }

  /**
   * The JDK directory: java.home, less its "jre" subdirectory when the VM runs from one.
   */
  public static String getJDKHome() {
    File home = new File(System.getProperty("java.home"));
    if ("jre".equalsIgnoreCase(home.getName()) && home.getParentFile() != null) {
      home = home.getParentFile();
    }
    return home.getPath();
  }

  /**
   * Screen area taken by task bars, which popup menus must keep clear of.
   */
  public static Insets getPopupMenuScreenInsets() {
    if (GraphicsEnvironment.isHeadless()) {
      return new Insets(0, 0, 0, 0);
    }
    return Toolkit.getDefaultToolkit().getScreenInsets(
      GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration());
  }

  /**
   * The Motif printer graphics of Sun's VM turns the vertical axis upside down.
   */
  public static boolean isSunAWTMotifPageGraphics(Graphics g) {
    return g instanceof PrintGraphics && g.getClass().getName().startsWith("sun.awt.motif.");
  }

  /**
   * Unix canonical paths of a directory may end with a slash.
   */
  public static boolean needCorrectCanonicalPath() {
    return Environment.isUnix;
  }

  /**
   * A bare "E:\" gives an empty canonical path on drive-lettered systems.
   */
  public static boolean needDotAfterDrive() {
    return Environment.isFileSystemHasDrives();
  }

  public static boolean needSeparatorAfterDrive() {
    return Environment.isFileSystemHasDrives();
  }

  /**
   * Windows canonical paths differ in the case of the drive letter.
   */
  public static boolean needToForceCanonicalDriveLetter() {
    return Environment.isWindows;
  }

  /**
   * Motif window managers do not show a window whose owner frame is not visible.
   */
  public static boolean needVisibleSplashParent() {
    return Environment.isSunOS || Environment.isHPUX;
  }

  /**
   * Popups of the Microsoft VM close by themselves and need no hover tracking.
   */
  public static boolean noPopupClosing() {
    return Environment.isMSVM;
  }

  /**
   * Windows draws XOR graphics one pixel off.
   */
  public static boolean shiftXorGraphics() {
    return Environment.isWindows;
  }

  /**
   * From VM 1.2 on the runtime classes are found without rt.jar in the class path.
   */
  public static boolean shouldIgnoreRtJar() {
    return !Environment.is1_1;
  }

  /**
   * Swing from VM 1.2 on binds F8 in split panes, which the IDE uses itself.
   */
  public static boolean shouldPatchLookAndFeel() {
    return !Environment.is1_1;
  }

  /**
   * Motif printer graphics swap the sides of rounded rectangles.
   */
  public static boolean shouldRotate(Graphics g) {
    return isSunAWTMotifPageGraphics(g);
  }
}
