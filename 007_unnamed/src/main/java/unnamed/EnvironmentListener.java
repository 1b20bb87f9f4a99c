package unnamed;

/**
 * Told by the debugger manager when the project environment changes: a project opened, changed
 * or closed, or the environment about to close (a listener may veto closing).
 */
public interface EnvironmentListener {
    void onProjectOpened(DebuggerEnvironment manager, DebugTarget source);

    void onProjectChanged(DebuggerEnvironment manager, DebugTarget source);

    void onEnvClosing(DebuggerEnvironment manager) throws PageClosingException;

    void onProjectClosed(DebuggerEnvironment manager, DebuggerSettings settings) throws PageClosingException;
}
