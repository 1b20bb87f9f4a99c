package unnamed;

/**
 * An environment listener that ignores every change, so subclasses override only the events
 * they need.
 */
public abstract class NoOpEnvironmentListener implements EnvironmentListener {
    public void onProjectOpened(DebuggerEnvironment manager, DebugTarget source) {
        // no reaction by default
    }

    public void onProjectChanged(DebuggerEnvironment manager, DebugTarget source) {
        // no reaction by default
    }

    public void onEnvClosing(DebuggerEnvironment manager) throws PageClosingException {
        // closing is not vetoed by default
    }

    public void onProjectClosed(DebuggerEnvironment manager, DebuggerSettings settings) throws PageClosingException {
        // no reaction by default
    }
}
