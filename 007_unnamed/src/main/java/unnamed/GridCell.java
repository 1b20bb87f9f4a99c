package unnamed;

import java.awt.Dimension;

/**
 * A component laid out as one cell of a GridPanel: all cells take the preferred size of the
 * first one.
 */
public interface GridCell {
    Dimension getPreferredSize();

    void setBounds(int x, int y, int width, int height);
}
