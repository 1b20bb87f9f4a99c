package unnamed;

import java.awt.Color;

/**
 * The source of the colors of one preview row of the editor color panels: the row's text and
 * background colors and its image, for the selection line (line) the row previews.
 */
public abstract class ItemColorSource {
    /** Which line of the preview the row shows. */
    public int lineKind;

    public abstract Color getTextColor();

    public abstract Color getBackColor();

    public abstract Object getImage();
}
