package unnamed;

/**
 * What the editor tracker asks of the debugger's configuration (the DebugSession): its
 * breakpoints, whether the session is active, and its sources path.
 */
public interface DebuggerConfig {
    BreakpointModel getBreakpoints();

    boolean isActive();

    /** The sources path, where the debugger looks up the files of its breakpoints and frames. */
    ClassPath getResourceLocator();
}
