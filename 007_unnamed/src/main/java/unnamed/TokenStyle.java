/*
 * Display attributes for one token kind: foreground and background colors (null means none), a
 * font style, the key that ColorScheme.loadColors reads it under, and a label.
 */
package unnamed;

import java.awt.Color;

public class TokenStyle {
    public Color foreground;

    public Color background;

    public int fontStyle;

    public String propertyKey;

    public String label;

    /**
     * Shallow copy: the Color and String references are shared with the original.
     */
    public Object clone() {
        TokenStyle result = new TokenStyle();
        result.foreground = this.foreground;
        result.background = this.background;
        result.fontStyle = this.fontStyle;
        result.propertyKey = this.propertyKey;
        result.label = this.label;
        return result;
    }

}
