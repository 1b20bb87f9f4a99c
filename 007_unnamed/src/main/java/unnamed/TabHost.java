package unnamed;

/**
 * Watches the lines of an editor text: it is told where text was inserted or removed, and gives
 * the marker (bookmark, breakpoint, ...) shown at a line.
 */
public interface TabHost {
    /** The marker at the line; null when there is none. */
    ColorSpan getMarkerAt(int line);

    void onTextInserted(int line, int count);

    void onTextRemoved(int line, int count);
}
