package unnamed;

/**
 * An environment listener that ignores every change, so subclasses override only the events
 * they need.
 */
public abstract class NoOpEnvironmentListener implements EnvironmentListener {
    public void onProjectOpened(DebuggerManager2 manager, DebugTarget source) {
        // no reaction by default
    }

    public void onProjectChanged(DebuggerManager2 manager, DebugTarget source) {
        // no reaction by default
    }

    public void onEnvClosing(DebuggerManager2 manager) throws PageClosingException {
        // closing is not vetoed by default
    }

    public void onProjectClosed(DebuggerManager2 manager, DebuggerSettings settings) throws PageClosingException {
        // no reaction by default
    }
}
