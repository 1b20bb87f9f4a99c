/*
 * Extends the colour rendering by hiding icons of one-sided entries and by labelling containers
 * with their path relative to the root's source path. It keeps a singleton separate from
 * ColorRenderer's.
 */
package unnamed;

import javax.swing.Icon;

public class RelativePathRenderer extends ColorRenderer {
  
  public static StatusRenderer pathInstance;
  
  public Icon getIcon(ItemEntry entry, boolean expanded, boolean showExisting, boolean showAdded, Icon defaultValue) {
    if (entry == null) {
      return super.getIcon(entry, expanded, showExisting, showAdded, defaultValue);
    }
    Icon icon = defaultValue;
    // Only entries existing on one side are touched: a source-only entry loses its icon when
    // showExisting is false, and a target-only one loses it when showAdded is false.
    if (!entry.hasAttribute("$target_exists") || !entry.hasAttribute("$source_exists")) {
      if (entry.hasAttribute("$source_exists")) {
        if (!showExisting || !showAdded) {
          if (!showExisting) {
            icon = null;
          }
        }
      } else {
        if (entry.hasAttribute("$target_exists")) {
          if (!showExisting || !showAdded) {
            if (!showAdded) {
              icon = null;
            }
          }
        }
      }
    }
    return icon;
  }
  
  public String getText(ItemEntry entry, boolean showExisting, boolean showAdded, String defaultValue) {
    if (entry.isEmpty()) {
      return (String)  entry.setAttribute("$name", defaultValue);
    }
    ItemEntry root = entry;
    // The root is reached by following copy() until it returns null. E.g. root "/a/b" and entry
    // "/a/b/c" give "/c", and the root itself gives the file separator. The entry's path is taken
    // to start with the root's path.
    while (root.copy() != null) {
      root = root.copy();
    }
    String fullPath = (String) entry.setAttribute("$source_full_name", defaultValue);
    String rootPath = (String) root.setAttribute("$source_full_name", defaultValue);
    if (fullPath.equals(rootPath)) {
      return System.getProperty("file.separator");
    } else {
      return fullPath.substring(rootPath.length());
    }
  }
  
  public static StatusRenderer getInstance() {
    if (pathInstance == null) {
      pathInstance = new RelativePathRenderer();
    }
    return pathInstance;
  }
  
}
