package unnamed;

/**
 * The debugger's hook in the IDE environment: when a project's session goes, the Debug menu and
 * the debugger panel are brought up to date.
 */
public class DebuggerExtension extends NoOpEnvironmentListener {
    public void onProjectClosed(DebuggerEnvironment manager, DebuggerSettings settings) throws PageClosingException {
        manager.refreshStatus();
    }
}
