package unnamed;

/**
 * Told by the debugger manager when the project environment changes: a project opened, changed
 * or closed, or the environment about to close (a listener may veto closing).
 */
public interface EnvironmentListener {
    void onProjectOpened(DebuggerManager2 manager, DebugTarget source);

    void onProjectChanged(DebuggerManager2 manager, DebugTarget source);

    void onEnvClosing(DebuggerManager2 manager) throws PageClosingException;

    void onProjectClosed(DebuggerManager2 manager, DebuggerSettings settings) throws PageClosingException;
}
