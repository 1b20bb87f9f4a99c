package unnamed;

import java.awt.Color;

/**
 * A mark on a line of the source editor (bookmark, breakpoint, error): the colors the line is
 * painted with, an optional icon, and a priority that decides which mark wins on a shared line.
 */
public interface ColorSpan extends Comparable {

    Color getTextColor();

    Color getBackColor();

    /** The icon shown in the margin, or null. */
    Object getImage();

    int getPriority();
}
