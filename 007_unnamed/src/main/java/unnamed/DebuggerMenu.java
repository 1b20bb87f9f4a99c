package unnamed;

import com.cyrenia.openapi.ide.command.IdeCommandAdapter;
import com.cyrenia.openapi.ide.command.IdeCommandConstraints;
import com.cyrenia.openapi.ide.command.IdeCommandEvent;
import com.cyrenia.openapi.ide.command.IdeCommandGroup;
import com.cyrenia.openapi.ide.command.IdeCommandItem;
import com.cyrenia.openapi.ide.command.IdeCommandManagerAccess;

import java.util.Vector;

/**
 * The Debug menu of the IDE (under Tools): run in the debugger, step, run to cursor, pause,
 * resume, breakpoint, stop and detach, each enabled as the debugger workspace allows. Without
 * the debugger licence the menu is installed with every command disabled.
 */
public class DebuggerMenu {
    public static final String[] IDS = {
        "_debugRun", "_debugStepOver", "_debugStepInto", "_debugStepOut", "_debugRunToCursor",
        "_debugPause", "_debugResume", "_debugToggleBreakpoint", "_debugStop", "_debugDetach"
    };
    public static final String[] TEXTS = {
        "Run in Debugger", "Step Over", "Step Into", "Step Out", "Run to Cursor",
        "Pause", "Resume", "Toggle Breakpoint", "Stop", "Detach"
    };

    /** The command items, index for index with IDS. */
    public static Vector items = new Vector();

    /** Installs the working menu over the debugger workspace. */
    public static void install() {
        create(true);
    }

    /** Installs the menu with every command disabled (no licence). */
    public static void installDisabled() {
        create(false);
    }

    private static void create(final boolean working) {
        IdeCommandGroup group = IdeCommandManagerAccess.getCommandManager().createGroup(
            "_debugGroup", new IdeCommandConstraints("parent = _toolsCategory"), new IdeCommandAdapter() {});
        group.setText("Debug");
        items.removeAllElements();
        for (int i = 0; i < IDS.length; i++) {
            final int kind = i;
            IdeCommandItem item = IdeCommandManagerAccess.getCommandManager().createItem(IDS[i],
                new IdeCommandConstraints("parent = _debugGroup"), new IdeCommandAdapter() {
                    public void checkStatus(IdeCommandEvent event) {
                        event.getCommandItem().setEnabled(working && isEnabled(kind, com.cyrenia.together.impl.debugger.Debugger.getComponent()));
                    }

                    public void actionPerformed(IdeCommandEvent event) {
                        if (working)
                            perform(kind, com.cyrenia.together.impl.debugger.Debugger.getComponent());
                    }
                });
            item.setText(TEXTS[i]);
            item.setEnabled(false);
            items.addElement(item);
        }
    }

    /** Sets each command's enabled state from the workspace (all off without one). */
    public static void update(Workspace workspace) {
        for (int i = 0; i < items.size(); i++)
            ((IdeCommandItem) items.elementAt(i)).setEnabled(isEnabled(i, workspace));
    }

    /**
     * The workspace's methods are named otherwise than what they do: each command goes to the
     * one that does what the command's name says (resumeOrRun steps over, or out with true;
     * resumeDebugger steps into; terminateDebugger resumes; suspendDebugger stops the process;
     * runToCursor toggles the breakpoint at the caret), and is enabled by that method's own check.
     * Run to Cursor goes to the manager's runToCursor, enabled as Resume is.
     */
    public static boolean isEnabled(int kind, Workspace w) {
        if (w == null)
            return false;
        switch (kind) {
        case 0: return w.canRun();
        case 1: return w.canStartApplet();
        case 2: return w.canStartApplet();
        case 3: return w.canStartApplet();
        case 4: return w.canTerminate();
        case 5: return w.canPause();
        case 6: return w.canTerminate();
        case 7: return w.canRunToCursor();
        case 8: return w.canSuspend();
        case 9: return w.canDetach();
        }
        return false;
    }

    public static void perform(int kind, Workspace w) {
        if (w == null)
            return;
        switch (kind) {
        case 0: w.startDebugging(); break;
        case 1: w.resumeOrRun(false); break;
        case 2: w.resumeDebugger(); break;
        case 3: w.resumeOrRun(true); break;
        case 4: EditorTarget view = w.getEditorTracker().getActiveEditor2();
            if (w.canTerminate() && view != null)
                DebuggerManager.getCurrent().runToCursor(view, view.getCurrentLine() + 1);
            break;
        case 5: w.pauseDebugger(); break;
        case 6: w.terminateDebugger(); break;
        case 7: w.runToCursor(); break;
        case 8: w.suspendDebugger(); break;
        case 9: w.detachDebugger(); break;
        }
    }
}
