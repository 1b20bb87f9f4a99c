/*
 * Hands the owning panel's current scheme styles to a highlighter, looking them up again on each
 * call.
 */
package unnamed;

public class HighlightSource extends KeywordSchemeTwo {
   public final HtmlColorsPanel owner;

   public HighlightSource(HtmlColorsPanel panel) {
      owner = panel;
   }


   public TokenStyle[] getHLItems() {
      return owner.attributes[owner.schemeIndex];
   }

}
