/*
 * Colours and labels comparison tree rows from an entry's $source_exists, $target_exists and
 * $equal flags. The colours are static, and their defaults are read from the Swing look and feel
 * when the class loads. One shared instance is handed out by getInstance.
 */
package unnamed;

import java.awt.Color;

import javax.swing.UIManager;

public class ColorRenderer extends AbstractRenderer {
  
  public static Color modifiedColor = Color.red;

  public static Color addedColor = Color.blue;

  public static Color removedColor = Color.green.darker();

  public static Color defaultForeground = UIManager.getColor("Tree.textForeground");

  public static Color defaultBackground = UIManager.getColor("Tree.textBackground");

  public static Color selectedForeground = UIManager.getColor("Tree.selectionForeground");

  public static Color selectedBackground = UIManager.getColor("Tree.selectionBackground");

  public static StatusRenderer instance = null;

  public Color getForeground(ItemEntry entry, boolean selected, boolean showExisting, boolean showAdded, Color defaultValue) {
    if (entry == null) {
      return super.getForeground(entry, selected, showExisting, showAdded, defaultValue);
    }
    // This is the result when no branch below applies, e.g. a source-only entry while showExisting
    // is false: the tree background colour, or the selection background for a selected row.
    Color color = defaultBackground;
    if (selected) {
      color = selectedBackground;
    }
    if (entry.hasAttribute("$target_exists") && entry.hasAttribute("$source_exists")) {
      color = defaultForeground;
      if (!entry.hasAttribute("$equal")) {
        color = modifiedColor;
      }
    } else {
      if (entry.hasAttribute("$source_exists")) {
        // The condition reduces to showExisting, so source-only entries turn addedColor whenever
        // the source side is shown; the target-only branch below likewise depends only on
        // showAdded.
        if (showExisting && showAdded || showExisting) {
          color = addedColor;
        }
      } else {
        if (entry.hasAttribute("$target_exists")) {
          if (showExisting && showAdded || showAdded) {
            color = removedColor;
          }
        }
      }
    }
    return color;
  }

  public String getText(ItemEntry entry, boolean showExisting, boolean showAdded, String defaultValue) {
    // Entries with a parent show just their name. Only the root shows full paths, e.g. "/a vs /b"
    // when both sides are shown.
    if (entry.copy() != null) {
      return (String) entry.setAttribute("$name", defaultValue);
    }
    String target = (String) entry.setAttribute("$target_full_name", defaultValue);
    String source = (String) entry.setAttribute("$source_full_name", defaultValue);
    if (showExisting && showAdded) {
      return new StringBuffer().append(source).append(" vs ").append(target).toString();
    }
    if (showExisting) {
      return source;
    }
    if (showAdded) {
      return target;
    }
    return super.getText(entry, showExisting, showAdded, defaultValue);
  }

  public static StatusRenderer getInstance() {
    if (instance == null) {
      instance = new ColorRenderer();
    }
    return instance;
  }

}
