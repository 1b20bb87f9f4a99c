/*
 * Gives the highlighter the style array of the scheme the panel is editing, read afresh on each
 * call.
 */
package unnamed;

public class HighlightItemSource extends JavaHighlighter {
    public final ColorSchemePanel owner;

    public HighlightItemSource(ColorSchemePanel panel) {
        owner = panel;
    }

    public TokenStyle[] getHLItems() {
        return owner.schemeItems[owner.schemeIndex];
    }
}
