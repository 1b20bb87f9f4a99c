package unnamed;

import com.sun.jdi.AbsentInformationException;
import com.sun.jdi.Field;
import com.sun.jdi.Location;
import com.sun.jdi.Method;
import com.sun.jdi.VirtualMachine;
import com.sun.jdi.event.Event;
import com.sun.jdi.request.MethodEntryRequest;
import com.cyrenia.together.impl.debugger.core.DbgIcons;
import com.cyrenia.together.impl.debugger.process.AProcess;
import com.cyrenia.together.impl.debugger.process.ExecManager;
import com.cyrenia.together.impl.debugger.process.ProcParams;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeListener;

public class DebuggerManager
    extends ExecManager implements DebugHost {
    public static final int TAB_CONSOLE    = 0;
    public static final int TAB_BREAKPOINTS = 1;
    public static final int TAB_SKIP_CLASSES = 2;
    public static final int TAB_THREADS    = 3;
    public static final int TAB_STACK      = 4;
    public static final int TAB_CLASSES    = 5;
    public static final int TAB_MONITORS   = 6;
    public static final int TAB_WATCHES    = 7;
    public static final int TAB_EVALUATE   = 8;
 
    public static int      defaultTab = TAB_CONSOLE;
    public static DebuggerManager    current = null;
 
    public ActionPopupMenu sourcePanel;
    public JTabbedPane     tabs = new JTabbedPane(JTabbedPane.TOP);
    public ChangeListener  tabChangeListener;
    public GridPanel       toolGrid;
 
    public ThreadView       threadView;
    public ThreadTreeView   stackView;
    public MonitorView      monitorView;
    public ClassView        classView;
    public WatchView        watchView;
    public BreakpointTable  breakpointView;
    public SkipClassTable   skipClassView;
    public EvaluateView     evaluateView;
 
    public SourceHighlighter sourceHighlighter = new SourceHighlighter();
    public SourceCursor      sourceCursor      = new SourceCursor();
 
    public static HashMap    managersByVm = new HashMap();
 
    public boolean         startPaused = false;
    public boolean         restartPending = false;
    public boolean         sourcesLoaded = false;
    public boolean         plainViews = false;
 
    public DescribedAction continueAction =
    new DescribedAction("Continue program",'\u0000',"",
                        DbgIcons.CONTINUE) {
        @Override
        public void actionPerformed(ActionEvent e) {
            setStartPaused(false);
            startOrReconnect();
        }

        @Override
        public void onValueChanged(Object value) {
            DebugProcess dbp = getDebugProcess();

            if (dbp == null) {
                setEnabled(true);
                putValue(LONG_DESCRIPTION, "Restart Debugging Session");
                if (!isRemote()) {
                    putValue(SMALL_ICON, DbgIcons.RESTART);
                    putValue(SHORT_DESCRIPTION, "Restart Program");
                } else {
                    putValue(SMALL_ICON, DbgIcons.REATTACH);
                    putValue(SHORT_DESCRIPTION, "Reattach to Remote Process");
                }
            } else {
                setEnabled(dbp.isPaused());
                putValue(SMALL_ICON, DbgIcons.CONTINUE);
                putValue(SHORT_DESCRIPTION, "Continue Program");
                putValue(LONG_DESCRIPTION, "Continue Debugging Session");
            }
        }
    };

    public DescribedAction smartStepAction =
    new DescribedAction("SmartStep",'\u0000',"",
                        DbgIcons.SMART_STEP_ON) {
        @Override
        public void actionPerformed(ActionEvent e) {
            toggleSmartStep();
            onValueChanged(null);
        }

        private Icon currentIcon() {
            return isSmartStepEnabled() ? DbgIcons.SMART_STEP_ON : DbgIcons.SMART_STEP_OFF;
        }

        @Override
        public void onValueChanged(Object value) {
            DebugProcess dbp = getDebugProcess();

            setEnabled(dbp == null || isSuspendedWithFrame());
            setSmallIcon(currentIcon());
            putValue(SHORT_DESCRIPTION, "Smart Step is "+(isSmartStepEnabled()?"On":"Off"));
            putValue(LONG_DESCRIPTION, "Toggle Smart Step");
        }
    };

    public final static String STARTING_MESSAGE = "Starting debug VM...";
    public final static String SOURCE_UNAVAILABLE_MESSAGE = "Source code is not available";

    public DebuggerManager() {
        registerAsCurrent();
    }

    /*
     * Static accessors to the manager's state.
     */

    public static DescribedAction accessContinueAction(DebuggerManager manager) {
        return manager.continueAction;
    }

    public static DescribedAction accessSmartStepAction(DebuggerManager manager) {
        return manager.smartStepAction;
    }

    public static boolean accessPlainViews(DebuggerManager manager) {
        return manager.plainViews;
    }

    public static void accessRefreshSelectedView(DebuggerManager manager) {
        manager.refreshSelectedView();
    }

    public static JTabbedPane accessTabs(DebuggerManager manager) {
        return manager.tabs;
    }

    public static ThreadView accessThreadView(DebuggerManager manager) {
        return manager.threadView;
    }

    public static boolean accessStartPaused(DebuggerManager manager) {
        return manager.startPaused;
    }

    public static void accessSetStartPaused(DebuggerManager manager, boolean value) {
        manager.startPaused = value;
    }

    public static void accessStartOrReconnect(DebuggerManager manager) {
        manager.startOrReconnect();
    }

    public static boolean accessCanStartNewSession(DebuggerManager manager) {
        return manager.canStartNewSession();
    }

    public static void accessStartOrContinue(DebuggerManager manager, boolean commonTrace) {
        manager.startOrContinue(commonTrace);
    }

    public boolean confirmRestartIfModified() {
        if (!isSourcesLoaded())
            return true;

        setSourcesLoaded(false);
        if (!isRemote() && getProject().isModified()) {
            int option = DebuggerEnvironment.getDialogs().showConfirm(null,
                                         "Project has been modified. Restart debugging session?",
                                         "Debugger",
                                         JOptionPane.YES_NO_OPTION);
            if (option == JOptionPane.YES_OPTION) {
                setRestartPending(true);
                stopProcess();
                setSourcesLoaded(false);
                return false;
            }
            setSourcesLoaded(false);
            return true;
    } else {
        DebuggerEnvironment.getDialogs().showMessage(null,
                              "Project has been modified. There may be discrepancy " +
                                  "between class and source files.",
                              "Debugger",
                              JOptionPane.WARNING_MESSAGE);
            setSourcesLoaded(false);
            return true;
        }
    }

    private void registerAsCurrent() {
        current = this;
    }

    private void attachSources() {

        setSourcesLoaded(false);

        DebugTarget[] targets = getProject().getSelectedClasses();
        if (targets == null)
        return;

        for (int i = 0;  i<targets.length;  i++) {
            targets[i].addListener(this);
        }
    }

    public boolean canWatchFields() {
        VirtualMachine vm = getVirtualMachine();

        return vm.canWatchFieldAccess()
            || vm.canWatchFieldModification();
    }

    private boolean canInspectMonitors() {
        VirtualMachine vm = getVirtualMachine();

    if (vm == null)
        return false;

        return vm.canGetCurrentContendedMonitor()
           && vm.canGetOwnedMonitorInfo()
           && vm.canGetMonitorInfo();
    }

    public boolean isActive() {
        DebugProcess dbp = getDebugProcess();

        return dbp != null && dbp.isInJavaMethod();
    }

    private boolean canStartNewSession() {
        DebugProcess dbp = getDebugProcess();

        if (dbp == null)
            return !isRemote();
        else
            return dbp.isInJavaMethod();
    }

    public void togglePlainViews() {
        if (getDebugProcess() != null)
            return;

        plainViews = !plainViews;
    }

    public void watchField(Field field) {
        breakpointView.getBreakpointModel().attach(field);
    }

    public JComponent createMgrPanel() {
        JPanel mainPanel = new JPanel(new BorderLayout());

        tabs.addTab("Console",DbgIcons.CONSOLE,new JScrollPane(this.console),"Console output, input, and errors");

        ConfigBinder binder = getProject().getBinder();

        breakpointView = new BreakpointTable(binder.getBreakpointModel());
        breakpointView.addActions(new DescribedAction[] {
                new DebuggerAddLineBreakpointAction(this, "Add line breakpoint", '\u0000', "", DbgIcons.LINE_BREAKPOINT),
                new DebuggerAddExceptionBreakpointAction(this, "Add exception breakpoint", '\u0000', "", DbgIcons.EXCEPTION_BREAKPOINT),
                new DebuggerAddClassBreakpointAction(this, "Add class breakpoint", '\u0000', "", DbgIcons.CLASS_BREAKPOINT),
                new DebuggerAddMethodBreakpointAction(this, "Add method breakpoint", '\u0000', "", DbgIcons.METHOD_BREAKPOINT),
        });

        skipClassView = new SkipClassTable(binder.getClassFilterModel());

        tabs.addTab("Breakpoints", DbgIcons.BREAKPOINTS, breakpointView.getComponent(), "Breakpoints");
        tabs.addTab("Skip classes", DbgIcons.SKIP_CLASSES, skipClassView.getComponent(), "Classes with no stepping");

        tabChangeListener = new DebuggerTabChangeListener(this);
        tabs.addChangeListener(tabChangeListener);
        mainPanel.add(tabs);
        mainPanel.add(toolGrid = new GridPanel() {{
            add(new ToolbarPanel(getEnv(),DebuggerManager.accessContinueAction(DebuggerManager.this)));
            add(new ToolbarPanel(getEnv(),
                                 new DebuggerPauseAction(DebuggerManager.this, "Pause program", '\u0000',
                                                  "Pause debugging session", DbgIcons.PAUSE)));
            add(new ToolbarPanel(getEnv(),
                                 new DebuggerStopAction(DebuggerManager.this, "Stop program", '\u0000',
                                                  "Stop debugging session", DbgIcons.STOP)));
            add(new ToolbarPanel(getEnv(),DebuggerManager.accessSmartStepAction(DebuggerManager.this)));

            add(new ToolbarPanel(getEnv(),
                                 new DebuggerStepOverAction(DebuggerManager.this, "Step over", '\u0000',
                                                  "Step over", DbgIcons.STEP_OVER)));
            add(new ToolbarPanel(getEnv(),
                                 new DebuggerStepIntoAction(DebuggerManager.this, "Step into", '\u0000',
                                                  "Step into", DbgIcons.STEP_INTO)));
            add(new ToolbarPanel(getEnv(),
                                 new DebuggerStepOutAction(DebuggerManager.this, "Step out", '\u0000',
                                                  "Step out", DbgIcons.STEP_OUT)));
            add(new ToolbarPanel(getEnv(),
                                 new DebuggerRunToMethodEndAction(DebuggerManager.this, "Run to end of method", '\u0000',
                                                   "Run to end of method", DbgIcons.RUN_TO_METHOD_END)));
            add(new ToolbarPanel(getEnv(),new DebuggerPlainViewsAction(DebuggerManager.this)));

            add(new ToolbarPanel(getEnv(),
                                 new DebuggerShowFrameAction(DebuggerManager.this, "Show current thread/frame", '\u0000',
                                                   "Show current thread's call stack", DbgIcons.FRAME)));
            add(new ToolbarPanel(getEnv(),
                                 new DebuggerAddWatchAction(DebuggerManager.this, "Add watch...", '\u0000',
                                                   "Add watch", DbgIcons.ADD_WATCH)));
            add(new ToolbarPanel(getEnv(),
                                 new DebuggerAddLineBreakpointAction(DebuggerManager.this, "Add line breakpoint", '\u0000',
                                                   "", DbgIcons.LINE_BREAKPOINT)));
            add(new ToolbarPanel(getEnv(),
                                 new DebuggerAddExceptionBreakpointAction(DebuggerManager.this, "Add exception breakpoint", '\u0000',
                                                   "", DbgIcons.EXCEPTION_BREAKPOINT)));

            add(new ToolbarPanel(getEnv(),
                                 new DebuggerAddClassBreakpointAction(DebuggerManager.this, "Add class breakpoint", '\u0000',
                                                   "", DbgIcons.CLASS_BREAKPOINT)));
            add(new ToolbarPanel(getEnv(),
                                 new DebuggerAddMethodBreakpointAction(DebuggerManager.this, "Add method breakpoint", '\u0000',
                                                   "", DbgIcons.METHOD_BREAKPOINT)));
        }}, BorderLayout.WEST);
        return mainPanel;
    }

    public AProcess createProcess() {
        DebugProcess proc;

        if (isRemote()) {
            String      host = m_procParams.host;
            int         port = -1;

            try {
                port = Integer.valueOf(m_procParams.address).intValue();
            }
            catch (Exception e) {
            }
            String      name = m_procParams.protocol;

            proc = new RemoteDebugProcess(port, host, name);
        }
        else {
            proc = new DebugProcess();
        }
        return proc;
    }

    /**         Add new watch and refresh view.
     *          @param  target  Added watch.
     */

    public void addWatch(EvalTarget target) {
    addWatchEntry(target,null);
    }

    /**     Prompt for description of added watch and add new watch and
     *  refresh view. If user cancels prompt, does nothing.
     *      @param  parent Parent component for prompter.
     *      @param  target Added watch.
     *  @param  context    Watch context.
     *      @return         <B>true</B> if watch was added, otherwise <B>false</B>.
     */

    public boolean addWatchWithPrompt(Component parent, EvalTarget target, DebugContext context) {
    String text = DebuggerEnvironment.getDialogs().showInput(parent,
                                    "Enter a watch description:",
                                    "Add Watch",
                                    JOptionPane.QUESTION_MESSAGE);

    if (text != null) {
        target.setDescription(text);
            addWatchEntry(target, context);
        return true;
        }
    return false;
    }

    /**     Prompt for description of added watch if user hasn't already
     *  provided one and add new watch and refresh view. If user cancels prompt,
     *  does nothing.
     *      @param  parent Parent component for prompter.
     *      @param  target Added watch.
     *  @param  context    Watch context.
     *  @param  text       User provided watch description, possibly <B>null</B>.
     *      @return         <B>true</B> if watch was added, otherwise <B>false</B>.
     */

    public boolean addWatchWithText(Component parent, EvalTarget target, DebugContext context, String text) {
    if (text == null)
        return addWatchWithPrompt(parent, target, context);

        target.setDescription(text);
        addWatchEntry(target ,context);
    return true;
    }

    /**
     *  Add new watch entry to the watch view.
     */

    private void addWatchEntry(EvalTarget target, DebugContext context) {
    getEnv().prepareView();
        WatchView.getModel(watchView).addEntry(target, context);

        if (watchView.update())
        refreshSelectedView();

        watchView.setSelectionRow(watchView.getRowCount() - 1);
    }

    private void clearCurrentIfSelf() {
        if (current == this)
        current = null;
    }

    /**
     *  Refresh watch expression.
     */

    public void refreshWatch(EvalTarget target) {
        watchView.updateWatch(target);

        if (watchView.update())
            refreshSelectedView();
    }

    private void detachSources() {

        setSourcesLoaded(false);

        DebugTarget[] targets = getProject().getSelectedClasses();
        if (targets == null)
        return;

        for (int i = 0;  i<targets.length;  i++) {
            targets[i].removeListener(this);
        }
    }

    private void startOrReconnect() {

        DebugProcess dbp = getDebugProcess();

        if (dbp == null) {
            if (isRemote()) {
                ProcParams params = ProcParamsDialog.promptParams(DebuggerEnvironment.getInstance().getMainWindow(),getProject());

                if (params == null)
                    return;

                m_procParams.duplicate(params);

                m_msgPage.setTitle(getPageTitle(""));
                m_msgPage.setTooltip(getPageTip(""));
            }
            getProject().start(this,startPaused);
        } else {
            resumeProcess();
        }
    }

    private void startOrContinue(boolean commonTrace) {

    DebugProcess dbp = getDebugProcess();

        if (dbp == null) {
            startPaused = true;
            getProject().start(this,startPaused);
        }
        else if (dbp.isInJavaMethod()) {
            if (commonTrace)
                stepOut();
            else
                stepOver();
        }
    }

    public void editWatchExpression(Component parent, NodeActions target) {
        Object text = DebuggerEnvironment.getDialogs().showInputWithDefault(parent,
                                          "Enter a watch expression:",
                                          "Change Watch Expression",
                                          JOptionPane.QUESTION_MESSAGE,
                                          target.getNode().getExpression());

        if (text != null) {
        watchView.setWatchExpression(target,text.toString());
        forwardToSelectedView(target);
    }
    }

    public void onSourceChanged(DebugTarget target) {
        setSourcesLoaded(true);
    }

    /*
     * Access and modification methods
     */

    public static DebuggerManager getCurrent() {
        return current;
    }

    public ConfigBinder getProjectData() {
        return getProject().getBinder();
    }

    public DebugProcess getDebugProcess() {
        return (DebugProcess )getProcess();
    }

    private DebugTarget findSourceFor(Location loc, boolean invalidate) {
        DebugTarget source = null;
        if (loc == null)
            return null;

        try {
            String      declaring = loc.declaringType().name();
            String      name = loc.sourceName();
            DebuggerMethodInfo info = null;
        Method method = loc.method();

            if (method != null)
                info = new DebuggerMethodInfo(declaring, method);
            source = getProject().mapOutputPath(declaring, name, info);
        }
        catch (Exception e) {
        }
        return source;
    }

    public EvaluateView getEvaluateView() {
        return    evaluateView;
    }

    public String describeSession() {
        StringBuffer    buf = new StringBuffer(256);

        buf.append("Main class name:\n");
        buf.append(m_procParams.mainClassName);
        buf.append('\n');
        buf.append("Class path:\n");
        buf.append(m_procParams.classPath);
        buf.append('\n');
        buf.append("JDK home directory:\n");
        buf.append(m_procParams.home);
        buf.append('\n');
        buf.append("VM options:\n");
        buf.append(m_procParams.vmUserArgs);
        buf.append('\n');
        return buf.toString();
    }

    public int getDefaultTab() {
    return defaultTab;
    }

    public static ArrayList getManagersFor(DebuggerSettings settings) {
        synchronized (managersByVm) {
        int             count = managersByVm.size();
            ArrayList       result = new ArrayList(count);

            if (count == 0)
                return result;

            for (Iterator i = managersByVm.keySet().iterator();  i.hasNext();   ) {
            VirtualMachine  vm = (VirtualMachine )i.next();
                DebuggerManager  manager = (DebuggerManager) managersByVm.get(vm);

                if (manager.getProject() == settings)
                    result.add(manager);
            }
            return result;
        }
    }

    public static DebuggerManager getManagerFor(VirtualMachine vm) {
        synchronized (managersByVm) {
            return (DebuggerManager) managersByVm.get(vm);
    }
    }

    public Icon getPageIcon() {
        return DbgIcons.DEBUGGER;
    }

    public String getPageTip(String key) {
        if (isRemote())
            return "Remote process "+getPageTitle(key);
        return super.getPageTip(key);
    }

    public String getPageTitle(String key) {
        if (isRemote())
            return m_procParams.host+":"+m_procParams.address+
                   " ("+m_procParams.protocol+")";

         return super.getPageTitle(key);
    }

    private boolean isRestartPending() {
        return restartPending;
    }

    public boolean isRunning() {
        DebugProcess    dbp = getDebugProcess();

        return dbp != null && !dbp.isPaused();
    }

    /** Brings each button of the page's tool grid up to the session's state. */
    public void refreshButtons() {
        for (int i = 0; toolGrid != null && i < toolGrid.getComponentCount(); i++)
            ((ToolbarPanel) toolGrid.getComponent(i)).getDescribedAction().onValueChanged(sourcePanel);
    }

    public boolean isSuspendedWithFrame() {

        DebugProcess    dbp = getDebugProcess();

        return dbp != null && dbp.isPaused() && (dbp.getSuspendedThread() != null);
    }

    private boolean isSourcesLoaded() {
        return sourcesLoaded;
    }

    public boolean isRemote() {
        return m_procParams.isRemote();
    }

    public void onProjectChanged(DebuggerEnvironment frame, DebugTarget target) {
        if (getDebugProcess() == null)
            return;

        target.addListener(this);
    }

    /**
     * Toggle console tab icon if tab is not active
     */

    public void onOutput(AProcess process, String line, boolean error) {
        super.onOutput(process,line,error);
        if (tabs.getSelectedIndex() != TAB_CONSOLE)
            tabs.setIconAt(TAB_CONSOLE,
                           error ? DbgIcons.CONSOLE_ERROR
                                   : DbgIcons.CONSOLE_OUTPUT);
    }

    public void onPaused(AProcess process) {
        super.onPaused(process);
        refreshButtons();

    if (getEnv().getTabbedPanel().getSelectedPage() != getMessagePage())
        getEnv().getTabbedPanel().selectPage(getMessagePage());

        refreshAllViews();
        getEnv().refreshStatus();

        Location loc = getDebugProcess().getLocation();
        if (loc != null)
            showLocation(loc,true);
    }

    public void onResumed(AProcess process) {
        super.onResumed(process);
        refreshButtons();
        sourceHighlighter.clear();

        WatchView.getModel(watchView).invalidateHandlers();
    }

    public void onStarted(AProcess process) {
        super.onStarted(process);
        refreshButtons();

        VirtualMachine vm = getVirtualMachine();
        synchronized (managersByVm) {
        managersByVm.put(vm,this);
        }

        ((DebugProcess )process).initEvaluator(getProject());

        threadView = new ThreadView(this);
        stackView  = new ThreadTreeView(this);
        monitorView = new MonitorView(this);
        classView = new ClassView(this);
    ConfigBinder binder = getProject().getBinder();

        binder.getMethodFilterModel().setManager(this);

        evaluateView = new EvaluateView(binder.getMethodFilterModel());
        evaluateView.attach(this);

        binder.getExceptionModel().setManager(this);

        watchView = new WatchView(getProject().getWatchModel());
        watchView.attach(this);

    binder.getBreakpointModel().detach(this);

        breakpointView.attach(this);
        skipClassView.attach(this);

        binder.getBreakpointModel().setMachine(vm);

        threadView.initialize();
        stackView.initialize();
        monitorView.initialize();
        watchView.initialize();
        classView.initialize();

        breakpointView.initialize();
        skipClassView.initialize();
        evaluateView.initialize();

        Component stackPanel =  plainViews ? new JScrollPane(stackView): new DebugTreeTable(stackView).createWrappedComponent();
        Component framePanel =  plainViews ? new JScrollPane(threadView): new DebugTreeTable(threadView).createWrappedComponent();
        JScrollPane classPanel =  plainViews ? new JScrollPane(classView): (JScrollPane )new DebugTreeTable(classView).createWrappedComponent();
        JScrollPane monitorsPanel =  plainViews ? new JScrollPane(monitorView): (JScrollPane )new DebugTreeTable(monitorView).createWrappedComponent();
        JScrollPane watchesPanel =  plainViews ? new JScrollPane(watchView): (JScrollPane )new DebugTreeTable(watchView).createWrappedComponent();

        tabs.addTab("Frame",DbgIcons.FRAME,framePanel,"Local variables");
        tabs.addTab("Threads",DbgIcons.THREADS,stackPanel,"Threads and frames");

        tabs.addTab("Classes",DbgIcons.CLASSES,classPanel,"Loaded classes");
        tabs.addTab("Monitors",DbgIcons.MONITORS,monitorsPanel,"Synchronization monitors");
        tabs.addTab("Watches",DbgIcons.WATCHES,watchesPanel,"Watches");
        tabs.addTab("Evaluate",DbgIcons.EVALUATE,evaluateView.getComponent(),"Evaluate/Modify");

        tabs.revalidate();
        tabs.setSelectedIndex(getDefaultTab());

        if (startPaused) {

            MethodEntryRequest mr = vm.eventRequestManager().createMethodEntryRequest();

            mr.addClassFilter(isStartApplet()? m_procParams.appletName
                                       : getMainClassName());
            mr.putProperty("dbgr", new EventHandler() {
                                           public void handleEvent(DebugProcess process, Event event) {
                               getVirtualMachine().eventRequestManager().deleteEventRequest(event.request());
                               setStatus(UiUtils.format("Debugger paused at start of {0}", getVisualName()));
                           }
            });
            mr.enable();
        }
        attachSources();
        setStatus(STARTING_MESSAGE);
    }

    public void onStopped(AProcess process, int statusCode) {
    VirtualMachine vm = getVirtualMachine();
        synchronized (managersByVm) {
        managersByVm.remove(vm);
        }
        super.onStopped(process, statusCode);

        sourceHighlighter.clear();
        sourceCursor.clear();

        refreshButtons();

    if (sourcePanel != null && sourcePanel.isShowing())
        sourcePanel.update(sourcePanel.getGraphics());

        if (current == null || current == this)
            getProject().getBinder().getBreakpointModel().clearMachine(vm);

        setDefaultTab(tabs.getSelectedIndex());

        if (threadView != null)
        threadView.dispose();

    threadView = null;

        if (stackView != null)
            stackView.dispose();

        stackView = null;

        if (monitorView != null)
            monitorView.dispose();

        monitorView = null;

        if (watchView != null)
            watchView.dispose();

        watchView = null;

        if (classView != null)
            classView.dispose();

        classView = null;

        if (evaluateView != null)
            evaluateView.dispose();

        evaluateView = null;
    if (current == this) {
           getProject().getBinder().bindManager((DebuggerManager) null);
        }
        while (tabs.getTabCount() > TAB_THREADS)
           tabs.removeTabAt(TAB_THREADS);

        tabs.revalidate();
        detachSources();

        if (isRestartPending()) {
            setRestartPending(false);
        startOrReconnect();
        }
    }

    public void pauseProcess() {
    DebugProcess dbp = getDebugProcess();

    if (dbp == null) return;

        dbp.suspendVM();
    if (dbp.isPaused()){
        setStatus("Process has been paused");
    }
    }

    public void procMgrActivated() {

        if (watchView != null)
            watchView.attach(this);

        if (breakpointView != null)
            breakpointView.attach(this);

        if (skipClassView != null)
            skipClassView.attach(this);

        if (evaluateView != null)
            evaluateView.attach(this);

        boolean watchOwnerChanged = watchView != null
                                    && WatchView.getModel(watchView).getSession() !=
                                       this;
        boolean breakpointOwnerChanged = getProject().getBinder().getBreakpointModel().currentOwner() !=
                                         this;

        getProject().getBinder().bindManager(this);
        registerAsCurrent();

    clearStartingStatus();

        if (watchOwnerChanged) {
            WatchView.getModel(watchView).invalidateHandlers();

            if (watchView.update())
                refreshSelectedView();
        }

        if (breakpointOwnerChanged)
        getProject().getBinder().getBreakpointModel().attach(this);
    }

    public void procMgrClosing() {
        super.procMgrClosing();
        tabs.removeChangeListener(tabChangeListener);
        tabChangeListener = null;

        clearCurrentIfSelf();
    }

    public void procMgrDeactivated() {
        clearCurrentIfSelf();
        sourceHighlighter.clear();
    }

    private void refreshSelectedView() {
        clearStartingStatus();

        int     index = tabs.getSelectedIndex();

        if (index == TAB_CONSOLE) {
            tabs.setIconAt(TAB_CONSOLE,DbgIcons.CONSOLE);
            return;
        }

        if (getProcess() == null)
            return;

        switch (index) {

            case TAB_BREAKPOINTS:   breakpointView.refresh(); break;
            case TAB_SKIP_CLASSES:  skipClassView.refresh(); break;

            case TAB_THREADS:       threadView.refresh(); break;
            case TAB_STACK:         stackView.refresh(); break;
            case TAB_CLASSES:        classView.refresh(); break;
            case TAB_MONITORS:       monitorView.refresh(); break;
            case TAB_EVALUATE:       evaluateView.refresh(); break;
            case TAB_WATCHES:        watchView.refresh(); break;
        }
    }

    public void clearStartingStatus() {
        String  status = getStatus();

        if (status.equals(STARTING_MESSAGE))
            setStatus("");
        else
            setStatus(status);
    }

    public void refreshAllViews() {

        threadView.update();
        stackView.update();
    monitorView.update();
        watchView.update();
        classView.update();

    breakpointView.reloadView();

        skipClassView.reloadView();
        evaluateView.reloadView();

    refreshSelectedView();
    }

    public void editWatchDescription(Component parent, NodeActions entry) {

    Object text = DebuggerEnvironment.getDialogs().showInputWithDefault(parent,
                                      "Enter a watch description:",
                                      "Change Watch Description",
                                      JOptionPane.QUESTION_MESSAGE,
                                      entry.getNode().getDescription());

        if (text != null) {
        watchView.renameWatch(entry,text.toString());
        forwardToSelectedView(entry);
    }
    }

    public void stopProcess() {
        if (getProcess() != null){
           if (!isRemote()){
            terminate();
           }else{
            try {
                terminateRemoteProcess();
            } catch (PageClosingException e) {
            }
           }
        }
    }

    public void resumeProcess() {

    DebugProcess proc = getDebugProcess();
    if (proc != null) {
        setStatus("");
        proc.resumeVM();
            threadView.reload();
    }
    }

    public void runToCursor(DebugTarget source, int lineNumber) {

    DebugProcess proc = getDebugProcess();
    if (proc == null) return;

        String className = source.getNameAt(lineNumber);

    if (className == null || className.equals("")) {
            String sourceName = source.getName();
            String context = (sourceName == null) ? ""
                             : " in file '"+sourceName+'\'';
            setStatus("Can't run to cursor (line "+lineNumber+context+')');
        return;
    }
        proc.runToLocation(className,
                           lineNumber,
               breakpointView.getBreakpointModel(),
                           1);
    }

    public void runToMethodEnd() {

        DebugProcess proc = getDebugProcess();
        if (proc == null) return;

        Location loc = proc.getLocation();
        if (loc == null) return;

        boolean result = false;
        String  methodName = "";

    try {
            Method method = loc.method();

            methodName = method.name() + "()";
            List lines = method.allLineLocations();

            int count = lines.size();
            if (count > 0) {
                Location lastLine = (Location )lines.get(count - 1);
                int lineNumber = lastLine.lineNumber();

                if (lineNumber > 0) {
                    proc.runToLocation(lastLine.declaringType().name(),
                                       lineNumber,
                       breakpointView.getBreakpointModel(),
                                       2);
                    result = true;
            }
            }
    }
        catch (AbsentInformationException e) {
            methodName = methodName + " <" + e + '>';
        }

        if (!result) {
            setStatus("Can't run to end of method "+methodName);
        }
    }

    public void selectTab(int index) {
        tabs.setSelectedIndex(index);
    }

    public void setStartPaused(boolean value) {
        startPaused = value;
    }

    public void setDefaultTab(int index) {
    defaultTab = index;
    }

    private void setRestartPending(boolean value) {
        restartPending = value;
    }

    private void setSourcesLoaded(boolean value) {
        sourcesLoaded = value;
    }

    public void setStatus(String status) {
        super.setStatus(status);
        DebuggerEnvironment.getInstance().printStatus2(status,this);
    }

    public void showSelectedFrame() {
        setStatus("");
        if (stackView == null) return;

        tabs.setSelectedIndex(DebuggerManager.TAB_STACK);

        DebugProcess proc = getDebugProcess();
        if (proc != null) {

            sourceHighlighter.clear();

            Location loc = proc.getLocation();
            if (loc != null) {
                showLocation(loc,true);
            }
            stackView.selectThread(proc.getSuspendedThread());
        }
    }

    public void showLocation(Location loc, boolean highlight) {
    String  status = SOURCE_UNAVAILABLE_MESSAGE;

    try {
        String      name = loc.sourceName();

        if (name != null && !name.equals(""))
        status += (": "+name);
    }
    catch (Exception e) {
    }
        try {
        DebugTarget sourceFile = findSourceFor(loc, true);
            if (sourceFile != null) {
                sourceCursor.show(getDebugProcess(), sourceFile, loc.lineNumber());
                sourceHighlighter.highlight(sourceFile,loc.lineNumber(),highlight);

            if (getStatus().startsWith(SOURCE_UNAVAILABLE_MESSAGE))
                    setStatus("");
            }
            else {
                setStatus(status);
        }
        }
        catch (Exception e) {
            e.printStackTrace(System.err);
        }
    }

    public void stepOver() {

    DebugProcess proc = getDebugProcess();
    if (proc != null) {
        setStatus("");
        proc.stepOver();
    }
    }

    public void stepInto() {

    DebugProcess proc = getDebugProcess();
    if (proc != null) {
        setStatus("");
        proc.stepInto();
    }
    }

    public void stepOut() {

    DebugProcess proc = getDebugProcess();
    if (proc != null) {
        setStatus("");
        proc.stepOut();
    }
    }

    public void terminateIfNecessary() throws PageClosingException {
       if (getProcess() == null) return;
       if (!(getProcess() instanceof RemoteDebugProcess)){
           super.terminateIfNecessary();
       }else{
           terminateRemoteProcess();
       }
    }

    public void toggleSmartStep() {
        getProject().setSmartStep(!getProject().isSmartStep());
    }

    private void terminateRemoteProcess() throws PageClosingException{
           if (getProcess() == null) return;
           if (!(getProcess() instanceof RemoteDebugProcess))
               return;

        int option = DebuggerEnvironment.getDialogs().showConfirm(null,
                             "Terminate remote process '"+getPageTitle("")+"'?",
                             "Remote process is active",
                             JOptionPane.YES_NO_CANCEL_OPTION);
        if (option == JOptionPane.YES_OPTION) {
               terminate();
            } else if (option == JOptionPane.CANCEL_OPTION) {
                throw new PageClosingException();
        } else {
               try {
                   ((RemoteDebugProcess )getProcess()).disconnect();
                } catch (Exception e) {
                }
            }
    }

    public void selectFrame(MarkerHolder source, int lineNumber) {
        sourceHighlighter.selectFrame(source,lineNumber);
    }

    public void forwardToSelectedView(DebugTreeNode node) {

    switch (tabs.getSelectedIndex()) {

    case TAB_THREADS:           threadView.handleNode(node); break;
    case TAB_STACK:           stackView.handleNode(node); break;
    case TAB_CLASSES:         classView.handleNode(node); break;
    case TAB_MONITORS:        monitorView.handleNode(node); break;
    case TAB_WATCHES:         watchView.handleNode(node); break;
    }
    }

    public boolean isSmartStepEnabled() {
        return getProject().isSmartStep();
    }

    public VirtualMachine getVirtualMachine() {
        VirtualMachine vm = null;

    DebugProcess dbp = getDebugProcess();

    if (dbp != null)
            vm = dbp.getVM();

        return vm;
    }
}
