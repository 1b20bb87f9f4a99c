package unnamed;

/**
 * What the editor tracker asks of the debugger's configuration (the DebugSession): its
 * breakpoints and whether the session is active.
 */
public interface DebuggerConfig {
    BreakpointModel getBreakpoints();

    boolean isActive();
}
