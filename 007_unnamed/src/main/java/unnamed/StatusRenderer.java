/*
 * Decides the colours, icon and text of a tree row for an entry. Each method gets the value the
 * tree would use otherwise and may return it unchanged.
 */
package unnamed;

import java.awt.Color;

import javax.swing.Icon;

public interface StatusRenderer {

  public Color getForeground(ItemEntry entry, boolean selected, boolean showExisting, boolean showAdded, Color defaultValue);
  
  public Color getBackground(ItemEntry entry, boolean selected, boolean showExisting, boolean showAdded, Color defaultValue);
  
  public Icon getIcon(ItemEntry entry, boolean expanded, boolean showExisting, boolean showAdded, Icon defaultValue);
  
  public String getText(ItemEntry entry, boolean showExisting, boolean showAdded, String defaultValue);

}
