/*
 * Feeds one preview pane the text and background colours of one style row in the owning panel's
 * current scheme. Row 16's colour is used wherever the row's own colour is null, and no image is
 * supplied.
 */
package unnamed;

import java.awt.Color;

public class PaletteSource extends ItemColorSource {
   public final HtmlColorsPanel owner;
   /**
    * Set by HtmlColorsPanel to 17, 18 or 19.
    */
   public int rowIndex;

   public PaletteSource(HtmlColorsPanel panel) {
      owner = panel;
   }


   public Color getBackColor() {
      Color color =
         owner.attributes[owner.schemeIndex][rowIndex].background;

      if (color == null)
         color =
            owner.attributes[owner.schemeIndex][16].background;

      return color;
   }


   public Object getImage() {
      return null;
   }


   public Color getTextColor() {
      Color color =
         owner.attributes[owner.schemeIndex][rowIndex].foreground;

      if (color == null)
         color =
            owner.attributes[owner.schemeIndex][16].foreground;

      return color;
   }
}
