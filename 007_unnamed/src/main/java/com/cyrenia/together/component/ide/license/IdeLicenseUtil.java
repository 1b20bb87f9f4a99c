package com.cyrenia.together.component.ide.license;

/**
 * Describes the installed licence in the lines the splash screen shows.
 */
public class IdeLicenseUtil {

  /**
   * Three lines, bottom line last; null lines are not shown.
   */
  public static String[] getLicenseDescription() {
    String[] lines = new String[3];
    if (IdeLicenseAccess.getLicense() == null) {
      lines[0] = "No license installed.";
      lines[1] = "Limited edition: licensed features are not available.";
      return lines;
    }
    String edition = IdeLicenseAccess.getStringFeature("license.edition");
    lines[0] = "Licensed" + (edition == null ? "" : ": " + edition);
    return lines;
  }
}
