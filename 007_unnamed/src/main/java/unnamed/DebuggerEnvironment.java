package unnamed;

import com.cyrenia.together.impl.debugger.Debugger;
import com.cyrenia.together.impl.debugger.process.ProcParams;

import java.awt.Component;
import java.awt.Frame;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * The debugger's environment in the IDE; its one instance is the Workspace made by the Debugger
 * add-in. It owns the tabbed debugger panel, tells its environment listeners (process managers,
 * extensions) when a project's session state is released, keeps the line breakpoints set while it
 * lives, and gives the debugger views the dialogs and the main window.
 */
public abstract class DebuggerEnvironment {
    public static DebuggerEnvironment instance;
    public static DefaultDialogFactory dialogs = new WindowSystemDialogFactory();

    public TabbedDebugPanel tabbedPanel;
    public Vector environmentListeners = new Vector();
    public Vector lineBreakpoints = new Vector();

    public DebuggerEnvironment() {
        instance = this;
        tabbedPanel = new TabbedDebugPanel(this);
    }

    /** The debugger environment, or null while the debugger add-in has not started. */
    public static DebuggerEnvironment getInstance() {
        return instance;
    }

    /** The dialogs of the debugger, parented to the IDE's main window. */
    public static DefaultDialogFactory getDialogs() {
        return dialogs;
    }

    /** An extension of the environment hears of its project changes like any environment listener. */
    public static void addExtension(DebuggerExtension extension) {
        if (instance != null)
            instance.addEnvironmentListener(extension);
    }

    /** The settings of the open debugging session (Workspace's), or null with no Java project. */
    public abstract DebuggerSettings getSessionState();

    /** Brings the debugger page of the message pane to the front. */
    public abstract void clearDebugPanel();

    public abstract void printStatus2(String message, DebuggerManager tracker);

    /** Raises the IDE's main window. */
    public abstract void focusFrame();

    public abstract boolean canRun();

    /** Runs the project's program in the debugger, stopping at its start when asked. */
    public abstract void startSession(boolean isBreakpointDebugging);

    public abstract void startWithParams(ProcParams options);

    public abstract boolean canAttach();

    public abstract boolean canStepOver();

    public abstract boolean canStepInto();

    public abstract void stepOver();

    public abstract void stepInto();

    /** Attaches the debugger to a remote process; its host and port are asked from the user. */
    public void attachProcess() {
        DebuggerSettings settings = getSessionState();
        String current = settings == null ? "" : settings.getHost() + ":" + settings.getPort();
        Object value = dialogs.showInputWithDefault(getMainWindow(), "Remote process (host:port):",
            "Attach to remote process", JOptionPane.QUESTION_MESSAGE, current);
        if (value == null)
            return;
        String text = value.toString().trim();
        int colon = text.lastIndexOf(':');
        if (colon <= 0 || colon == text.length() - 1)
            return;
        if (settings != null) {
            settings.setHost(text.substring(0, colon));
            settings.setPort(text.substring(colon + 1));
        }
        startWithParams(new ProcParams(text.substring(0, colon), "dt_socket", text.substring(colon + 1)));
    }

    public DebuggerSettings getProjectSettings() {
        return getSessionState();
    }

    public TabbedDebugPanel getTabbedPanel() {
        return tabbedPanel;
    }

    /** What the debugger page shows: the tabbed panel of the process pages. */
    public Component getContentComponent() {
        return tabbedPanel;
    }

    /** The IDE's main window, the parent of the debugger's dialogs. */
    public Frame getMainWindow() {
        return DebuggerIdeUtil.getMainFrame();
    }

    public void showHelp(String topic) {
        DebuggerIdeUtil.showHelp2(topic);
    }

    /** Lets the user pick a class of the model; "" when the chooser is cancelled. */
    public String chooseClass(Component parent, Component invoker, String title, String preselected, boolean forInheritance) {
        return DebuggerIdeUtil.chooseClass(parent, invoker, title, preselected, forInheritance);
    }

    /** Asks for a method of the class, as name or name(argument types); null when cancelled. */
    public String chooseMethod(Component parent, Component invoker, String title, String className) {
        Object value = dialogs.showInputWithDefault(parent, "Method of " + className + ":", title,
            JOptionPane.QUESTION_MESSAGE, "");
        return value == null ? null : value.toString();
    }

    /** The classes selected in the IDE, as the session sees them. */
    public DebugTarget[] getCurrentSelection() {
        DebuggerSettings settings = getSessionState();
        return settings == null ? new DebugTarget[0] : settings.getSelectedClasses();
    }

    public void addEnvironmentListener(EnvironmentListener listener) {
        if (!environmentListeners.contains(listener))
            environmentListeners.addElement(listener);
    }

    public void removeEnvironmentListener(EnvironmentListener listener) {
        environmentListeners.removeElement(listener);
    }

    /**
     * The project of the session closes: every environment listener is told, so process pages of
     * that project close; a page that refuses stops the loop.
     */
    public void releaseSessionState(DebuggerSettings settings) throws PageClosingException {
        Vector listeners = (Vector) environmentListeners.clone();
        for (int i = 0; i < listeners.size(); i++)
            ((EnvironmentListener) listeners.elementAt(i)).onProjectClosed(this, settings);
    }

    public void registerBreakpoint(LineBreakpoint breakpoint) {
        if (!lineBreakpoints.contains(breakpoint))
            lineBreakpoints.addElement(breakpoint);
    }

    public void unregisterBreakpoint(LineBreakpoint breakpoint) {
        lineBreakpoints.removeElement(breakpoint);
    }

    /** Makes the debugger view visible before a view of it changes. */
    public void prepareView() {
        clearDebugPanel();
    }

    /** The debugger's state changed: its menu commands and panel follow. */
    public void refreshStatus() {
        DebuggerMenu.update(Debugger.getComponent());
        tabbedPanel.repaint();
    }
}
