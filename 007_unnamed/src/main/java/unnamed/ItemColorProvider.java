/*
 * Supplies a preview pane with the colors of one style slot of the panel's current scheme, using
 * slot 16's color whenever the slot's own color is null.
 */
package unnamed;

import java.awt.Color;

public class ItemColorProvider extends ItemColorSource {
  public final ColorSchemePanel owner;
  /**
   * Set by ColorSchemePanel's constructor to 17, 18 or 19.
   */
  public int itemIndex;

  public ItemColorProvider(ColorSchemePanel panel) {
    owner = panel;
  }

  public Color getBackColor() {
    Color c = owner.schemeItems[owner.schemeIndex][itemIndex].background;
    if (c==null) {
      c = owner.schemeItems[owner.schemeIndex][16].background;
    }
    return c;
  }

  public Color getTextColor() {
    Color c = owner.schemeItems[owner.schemeIndex][itemIndex].foreground;
    if (c==null) {
      c = owner.schemeItems[owner.schemeIndex][16].foreground;
    }
    return c;
  }

  public Object getImage() {
    return null;
  }
}
