package unnamed;

import javax.swing.Icon;

/**
 * A gutter marker the debugger puts on many lines of a debug target at once (such as the lines a
 * line breakpoint can be set on), shown with the given icon.
 */
public abstract class BreakpointHandler extends GutterMarker {

    public BreakpointHandler(Icon icon) {
        super(icon);
    }
}
