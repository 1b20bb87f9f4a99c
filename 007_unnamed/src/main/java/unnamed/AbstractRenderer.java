/*
 * A StatusRenderer whose every method returns the default value it is given, so subclasses
 * override only the looks they change and leave the rest as the tree would draw it.
 */
package unnamed;

import java.awt.Color;

import javax.swing.Icon;

public abstract class AbstractRenderer implements StatusRenderer {

  public Color getBackground(ItemEntry entry, boolean selected, boolean showExisting, boolean showAdded, Color defaultValue) {
    return defaultValue;
  }

  public Color getForeground(ItemEntry entry, boolean selected, boolean showExisting, boolean showAdded, Color defaultValue) {
    return defaultValue;
  }

  public Icon getIcon(ItemEntry entry, boolean expanded, boolean showExisting, boolean showAdded, Icon defaultValue) {
    return defaultValue;
  }

  public String getText(ItemEntry entry, boolean showExisting, boolean showAdded, String defaultValue) {
    return defaultValue;
  }


}
