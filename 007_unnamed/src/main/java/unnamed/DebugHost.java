package unnamed;

/**
 * Something the debug targets (editors showing the debugged program) report to; the debugger
 * manager registers itself with them.
 */
public interface DebugHost {
}
