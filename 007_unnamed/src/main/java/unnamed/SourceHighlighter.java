package unnamed;

import java.awt.Color;

/**
 * Shows where the debugged program stands: a marker on the current execution line of the
 * source editor (DebugTarget), set when the process stops or a frame is selected and cleared
 * when it runs on. Lines are one-based here; the editors count rows from zero.
 */
public class SourceHighlighter {
    /** The current-line marker, or null. */
    public GutterMarker marker;
    /** The editor the marker is in. */
    public DebugTarget target;
    /** The row (zero-based) that was flagged, or -1. */
    public int flaggedRow = -1;

    /**
     * Marks the line of the source as the current one; with highlight the line is also flagged
     * (shown selected) in the editor.
     */
    public void highlight(DebugTarget source, int line, boolean highlight) {
        clear();
        if (source == null || line < 1)
            return;
        GutterMarker current = new GutterMarker();
        current.setColors(Color.white, new Color(0, 128, 0));
        current.setOwner(source);
        try {
            source.insertAt(line - 1, current);
        } catch (RuntimeException e) {
            return; // the line is not in the editor (the source changed)
        }
        marker = current;
        target = source;
        if (highlight) {
            source.setFlag(line - 1, true);
            flaggedRow = line - 1;
        }
    }

    /** Shows the frame's line in the editor of the marker holder (a breakpoint was reached there). */
    public void selectFrame(MarkerHolder holder, int line) {
        highlight(holder == null ? null : holder.getOwner(), line, true);
    }

    /** Takes the current-line marker and flag away. */
    public void clear() {
        if (target != null) {
            if (marker != null)
                target.removeItem(marker);
            if (flaggedRow >= 0)
                target.setFlag(flaggedRow, false);
        }
        marker = null;
        target = null;
        flaggedRow = -1;
    }
}
