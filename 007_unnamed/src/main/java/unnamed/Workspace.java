/*
 * Drives the debugger for the IDE's active project: it reacts to project open, close-query and
 * close events, builds or tears down the per-project session, editor tracker, message view and a
 * placeholder panel, and turns user actions into calls on the current DebuggerManager. Most action
 * methods first ask a matching can* query, and each of those returns false outside a Java project.
 * Launches build ProcParams from the session and go through launch, which queues a ProcessLauncher
 * on the current process thread when there is one, or else goes straight to runProcess.
 */
package unnamed;

import com.cyrenia.component.actionSystem.ActionManager;
import com.cyrenia.component.actionSystem.event.ActionSelectionAdapter;
import com.cyrenia.component.actionSystem.event.ActionSelectionEvent;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.config.IdeConfigManagerAccess;
import com.cyrenia.openapi.ide.editor.IdeEditorManagerAccess;
import com.cyrenia.openapi.ide.project.IdeProject;
import com.cyrenia.openapi.ide.project.IdeProjectEvent;
import com.cyrenia.openapi.ide.project.IdeProjectListener;
import com.cyrenia.openapi.ide.project.IdeProjectManagerAccess;
import com.cyrenia.openapi.util.VetoException;
import com.cyrenia.openapi.util.properties.IPropertiesRO;
import com.cyrenia.together.component.ide.editor.IdeEditorEx;
import com.cyrenia.together.impl.debugger.Debugger;
import com.cyrenia.together.impl.debugger.process.ProcParams;

import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Only one project's state is held at a time: session and breakpoints are set in openProject and
 * cleared in closeProject, so methods that dereference them need an open Java project.
 */
public class Workspace extends DebuggerEnvironment
{
    /**
     * Null until openProject finds a Java project and again after closeProject; the listeners
     * below check it before use.
     */
    public DebugSession session;
    /**
     * Editor tracker returned by getEditorTracker; closeProject unregisters it from the IDE editor
     * manager as both editor and editor-input listener before dropping it.
     */
    public EditorManager breakpoints;
    /**
     * Created at most once per open project by createDebugPanel and cleared by removeDebugPanel;
     * clearDebugPanel does nothing while it is null.
     */
    public DebuggerMessageView debugPanel;
    /**
     * Set on the first successful registerConfigListener call and then kept, so later calls return
     * at once without adding a second listener.
     */
    public PropertyChangeListener configListener = null;
    
    /**
     * Registered on the message view's container; only removals matter, to tell the view when its
     * own page component has left the container.
     */
    public ContainerListener panelListener = new ContainerListener()
    {
        public void componentAdded(ContainerEvent ce)
        {
        }
        
        public void componentRemoved(ContainerEvent ce)
        {
            if (Workspace.getDebugPanel(Workspace.this) == null)
                return;
            // Compared by identity, so removal of any other child is ignored; this path passes
            // false to releasePage, while removeDebugPanel passes true.
            if (Workspace.getDebugPanel(Workspace.this).getPageComponent() == ce.getChild())
                Workspace.getDebugPanel(Workspace.this).releasePage(false);
        }
    };
    
    /**
     * Placeholder shown at "Center" of the tabbed panel while it has no pages; the page listener
     * swaps it in and out, and openProject and closeProject add and remove it too.
     */
    public BreakpointsPanel centerPanel;
    
    /**
     * Static accessors through which the anonymous listeners read and set the enclosing
     * workspace's fields.
     */
    public static DebugSession getSession(Workspace x$0)
    {
        return x$0.session;
    }
    
    public static BreakpointsPanel getCenterPanel(Workspace x$0)
    {
        return x$0.centerPanel;
    }
    
    public static void setCenterPanel(Workspace x$0, BreakpointsPanel x$1)
    {
        x$0.centerPanel = x$1;
    }
    
    public static DebuggerMessageView getDebugPanel(Workspace x$0)
    {
        return x$0.debugPanel;
    }
    
    /**
     * Wires three listeners once per workspace: tab page changes, project lifecycle events and the
     * generic save action; the per-project state itself waits for openProject.
     */
    public Workspace()
    {
        getTabbedPanel().addPageListener(new TabPageListener()
        {   
            
            // The first page pushes the placeholder out: it is removed from the tabbed panel and
            // the field cleared, so a later pageRemoved can put a fresh one back.
            public void pageAdded(TabbedDebugPanel panel, TabPage tab)
            {
                if (Workspace.getCenterPanel(Workspace.this) != null)
                {
                    getTabbedPanel().remove(Workspace.getCenterPanel(Workspace.this));
                    Workspace.setCenterPanel(Workspace.this, null);
                }
            }
            
            public void pageRemoved(TabbedDebugPanel panel, TabPage page)
            {
                // Both conditions are needed: with pages left, or a placeholder already in place,
                // nothing is added, so this listener never stacks a second placeholder on the
                // first.
                if (panel.getPageCount() == 0 && Workspace.getCenterPanel(Workspace.this) == null)
                {
                    Workspace.setCenterPanel(Workspace.this, new BreakpointsPanel());
                    getTabbedPanel().add(Workspace.getCenterPanel(Workspace.this), "Center");
                }
            }
             
        });
        
        IdeProjectManagerAccess.getProjectManager().addProjectListener(new IdeProjectListener()
        {
            // Lets open pages refuse the close: a PageClosingException from closeAllPages becomes
            // a VetoException that vetoes the close query, while any other failure is swallowed
            // and the close goes ahead.
            public void projectCloseQuery(IdeProjectEvent ipre) throws VetoException
            {
                try
                {
                    getTabbedPanel().closeAllPages();
                }
                catch (PageClosingException pce)
                {
                    throw new VetoException();
                }
                catch (Exception e)
                { }
            }
            
            public void projectClosed(IdeProjectEvent ipre)
            {
                // Releases the session state and then tears down per-project state; any exception
                // from either step is swallowed, so none reaches the project manager.
                try
                {
                    releaseSessionState(getSessionState());
                    closeProject();
                }
                catch (Exception e)
                { }
            }
            
            public void projectOpened(IdeProjectEvent ipre)
            {
                openProject();
            }
        });
        
        // Hooks the generic "_save" action so that saving in the IDE also saves the debugger
        // session state, but only for a Java project with an open session.
        ActionManager.getInstance().getDefaultActionContext().supplyAction("_save", "genericAction")
            .addActionSelectionListener(new ActionSelectionAdapter()
        {    
            public void actionSelected(ActionSelectionEvent ase)
            {
                if (!isJavaProject())
                    return;
                if (getSession(Workspace.this) != null)
                    getSession(Workspace.this).saveState();
            }
        });
    }
    
    /**
     * Shows the message view's page; called at the start of most debugger actions, and does
     * nothing when no view was created.
     */
    public void clearDebugPanel()
    {
        if (debugPanel == null)
            return;
        debugPanel.showPage();
    }
    
    /**
     * Raises the main frame by queueing a FrameRaiser on the IDE command queue rather than calling
     * toFront here; with no frame nothing is queued.
     */
    public void focusFrame()
    {
        Frame frame = DebuggerIdeUtil.getMainFrame();
        if (frame == null)
            return;
        FrameRaiser spawnMe = new FrameRaiser(frame);
        IdeAccess.getIdeManager().addCommandToQueue(spawnMe);
    }
    
    /**
     * When the build/run context has a current process thread, the launch is wrapped in a
     * ProcessLauncher and enqueued on that thread's queue; otherwise it runs at once. Either way
     * the same runProcess overload is reached with the same flag.
     */
    public void launch(DebuggerManager tracker, boolean isBreakpointDebugging)
    {
        ProcessThread thread = BuildRunContext.getCurrentThread();
        if (thread != null)
            thread.getQueue().enqueue(new ProcessLauncher(this, tracker, isBreakpointDebugging));
        else
            runProcess(tracker, isBreakpointDebugging);
    }
    
    /**
     * Same choice as the DebuggerManager overload, but the queued ProcessLauncher carries the
     * ProcParams, so the DebuggerManager is created only when the launcher runs.
     */
    public void launch(ProcParams options, boolean isBreakpointDebugging)
    {
       ProcessThread thread = BuildRunContext.getCurrentThread();
       if (thread != null)
       {
           thread.getQueue().enqueue(new ProcessLauncher(this, options, isBreakpointDebugging));
       }
       else
       {
           runProcess(options, isBreakpointDebugging);
       }
    }
    
    /**
     * Every can* query below starts with the same Java-project check; this one also requires an
     * attached debugger.
     */
    public boolean canStepOver()
    {
        if (!(isJavaProject()))
            return false;
        if (DebuggerSettings.isAttached())
            return true;
        return false;
    }
    
    public boolean canResume()
    {
        if (!(isJavaProject()))
            return false;
        return true;
    }
    
    public boolean canStepInto()
    {
        return isJavaProject();
    }
    
    public boolean canRun()
    {
        if (!(isJavaProject()))
            return false;
        return true;
    }
    
    public boolean canStepOut()
    {
        return isJavaProject();
    }
    
    /**
     * Breakpoint of the editor that the tracker reports as active; null outside a Java project or
     * with no active editor. getActiveBreakpoints follows the same steps.
     */
    public LineBreakpoint getCurrentBreakpoints()
    {
        if (!(isJavaProject()))
            return null;
        
        EditorTarget view = getEditorTracker().getActiveEditor2();
        if (view == null)
            return null;
        return view.getBreakpoint();
    }
    
    public boolean canRunToCursor()
    {
        return isJavaProject();
    }
    
    public boolean canEvaluate()
    {
        if (!(isJavaProject()))
            return false;
        
        if (DebuggerSettings.hasBreakpointTarget())
            return true;
        return false;
    }
    
    public boolean canPause()
    {
        if (!(isJavaProject()))
            return false;
        
        return DebuggerSettings.isStepping();
    }
    
    public boolean canSuspend()
    {
        if (!(isJavaProject()))
            return false;
        
        return DebuggerSettings.hasBreakpointTarget();
    }
    
    public boolean canTerminate()
    {
        if (!(isJavaProject()))
            return false;
        
        return DebuggerSettings.isAttached();
    }
    
    /**
     * Needs a current position in the session as well as an attached debugger; it dereferences
     * session, so it expects an open project.
     */
    public boolean canSetBreakpoint()
    {
        if (!(isJavaProject()))
            return false;
        
        if (session.getCurrentPosition() == null)
            return false;
        
        return DebuggerSettings.isAttached();
    }
    
    public boolean canDetach()
    {
        if (!(isJavaProject()))
            return false;
        
        return DebuggerSettings.isAttached();
    }
    
    public LineBreakpoint getActiveBreakpoints()
    {
        if (!(isJavaProject()))
            return null;
        
        EditorTarget view = getEditorTracker().getActiveEditor2();
        if (view == null)
            return null;
        return view.getBreakpoint();
    }
    
    public boolean canStop()
    {
        if (!(isJavaProject())) 
            return false;
        
        return DebuggerSettings.isAttached();
    }
    
    /**
     * The applet check is only the active-session flag from DebuggerSettings; resumeDebugger and
     * resumeOrRun test the same flag.
     */
    public boolean canStartApplet()
    {
        if (!(isJavaProject()))
            return false;
        
        return DebuggerSettings.hasActiveSession();
    }
    
    public boolean canReset()
    {
        return isJavaProject();
    }
    
    /**
     * Decision order: no session in DebuggerSettings gives false; no breakpoint target gives true;
     * with a target, the result follows isAttached. For example a session with a target but no
     * attached debugger gives false.
     */
    public boolean canAttach()
    {
        if (!(isJavaProject()))
            return false;
        
        if (DebuggerSettings.getSession() == null)
            return false;
        
        if (!DebuggerSettings.hasBreakpointTarget())
            return true;
        
        if (DebuggerSettings.isAttached())
            return true;
        return false;
    }
    
    /**
     * With a breakpoint target the answer is hasActiveSession. Without one, only a remote
     * DebuggerManager blocks it: no manager or a local one gives true.
     */
    public boolean canRestart()
    {
        if (!(isJavaProject()))
            return false;
        
        if (DebuggerSettings.hasBreakpointTarget())
        {
            return DebuggerSettings.hasActiveSession();
        }
        else
        {
            DebuggerManager dm = DebuggerSettings.getSession();
            if (dm != null)
            {
                if (dm.isRemote())
                {
                   return false;
                }
                else
                {
                   return true;
                }
            }
            else
            {
               return true;
            }
        }
    }
    
    /**
     * An existing view is kept. The container listener is added only when the view exposes a
     * container, and removeDebugPanel removes it from that same container.
     */
    private void createDebugPanel()
    {
        if (debugPanel != null)
            return;
        
        debugPanel = new DebuggerMessageView(this);
        Container panel = debugPanel.getMessageContainer();
        if (panel != null)
            panel.addContainerListener(panelListener);
    }
    
    /**
     * Gated by canStepOver, so it needs an attached debugger; the editor pane is shown only when
     * AddWatchDialog.addWatch returns true for this class name and the current manager.
     */
    public void runMainClass(String mainClass)
    {
        if (!canStepOver())
            return;
        
        boolean inWindow = AddWatchDialog.addWatch(getActiveWindow(), mainClass, DebuggerManager.getCurrent());
        if (inWindow)
            IdeEditorManagerAccess.getEditorManager().setPaneVisible(true);
    }
    
    /**
     * Shows the pane and message view, then asks for run parameters; a null result from the dialog
     * returns before resetDebugger is called. Otherwise a new DebuggerManager bound to this
     * workspace and session is started with false as the second argument.
     */
    public void startDebugging()
    {
        if (!canRun()) 
            return;
        
        IdeEditorManagerAccess.getEditorManager().setPaneVisible(true);
        clearDebugPanel();
        
        ProcParams params = ProcParamsDialog.prompt(getActiveWindow(), session);
        if (params == null)
            return;
        session.resetDebugger();
        
        DebuggerManager tracker = new DebuggerManager();
        tracker.setup(this, session, params);
        session.startOrContinueSession(tracker, false);
    }
    
    /**
     * Like startDebugging but with caller-supplied parameters and no dialog; null options return
     * before the pane is shown or the debugger reset.
     */
    public void startWithParams(ProcParams options)
    {
        if (!canRun())
            return;
        
        if (options == null)
            return;
        
        IdeEditorManagerAccess.getEditorManager().setPaneVisible(true);
        clearDebugPanel();
        session.resetDebugger();
        
        DebuggerManager tracker = new DebuggerManager();
        tracker.setup(this, session, options);
        session.startOrContinueSession(tracker, false);
    }
    
    /**
     * Gated by canStepInto, which only needs a Java project; the key goes with the main window to
     * the breakpoint model's addDefaultBreakpoint.
     */
    public void sendKey(char keyPressed)
    {
        if (!canStepInto())
            return;
        
        clearDebugPanel();
        session.getBinder().getBreakpointModel().addDefaultBreakpoint(getActiveWindow(), keyPressed);
    }
    
    /**
     * Builds two candidate ProcParams from the session's run settings, one for a plain main class
     * and one that hosts the applet, then picks one by session.isApplet(). Both share the
     * classpath from DebuggerIdeUtil.buildClasspath and the JDK home.
     */
    public void startSession(boolean isBreakpointDebugging)
    {
        if (!canRun())
            return;
        
        IdeEditorManagerAccess.getEditorManager().setPaneVisible(true);
        String mainClassName = session.getMainClassName();
        String appletClassName = session.getAppletClassName();
        String classpath = DebuggerIdeUtil.buildClasspath();
        String sourcepath = "";
        
        ProcParams options = new ProcParams(
            mainClassName, classpath, 
            sourcepath, session.getVmOptions(), 
            session.getProgramArguments(), 
            DebuggerIdeUtil.getJdkHomeDir());
        options.mainClassName = mainClassName;
        
        String appletArgs = session.getAppletArgs();
        // parse must run before isValid is read in the configuration check below.
        AppletArgsParser parser = new AppletArgsParser(appletArgs);
        parser.parse();
        
        DebuggerIdeUtil.getDestinationPath();
        
        // Applet launch: the process main class is the AppletWorkbench host, and the applet class,
        // size and applet flag travel in the extra fields.
        ProcParams loaderOptions = new ProcParams(
            appletClassName, classpath, 
            sourcepath, session.getAppletVmOptions(), 
            session.getAppletArgs(), 
            DebuggerIdeUtil.getJdkHomeDir());
        loaderOptions.mainClassName = "com.cyrenia.together.impl.debugger.process.AppletWorkbench";
        loaderOptions.appletName = appletClassName;
        loaderOptions.appletWidth = session.getAppletWidth();
        loaderOptions.appletHeight = session.getAppletHeight();
        loaderOptions.isApplet = session.isApplet();
        
        // Missing main class (or invalid applet setup) means the run configuration must be completed first
        if (((mainClassName.equals("")) && (!session.isApplet())) || 
            ((session.isApplet()) && 
             ((appletClassName.equals("")) || 
              (!parser.isValid()))))
        {
            // Only sets a flag on the session; the launch below still proceeds unless
            // needsClassChooser calls for the dialog. For example an applet session whose class is
            // set but whose arguments fail to parse sets the flag.
            session.setNeedsConfiguration(true);
        }
        
        ProcParams launchOptions = session.isApplet() ? loaderOptions : options;
        
        if (session.needsClassChooser())
        {
            // the run configuration is incomplete: the user completes it in the run parameters
            // dialog (an applet without its class cannot be launched from here)
            launchOptions = session.isApplet() ? null : ProcParamsDialog.prompt(getActiveWindow(), session);
            if (launchOptions == null)
                return;
        }
        
        // The debugger is reset only once a launch configuration is settled. A standalone session
        // goes through launch, which may queue it on the process thread; otherwise runProcess
        // starts it directly on the calling thread.
        session.resetDebugger();
        if (session.isStandalone())
            launch(launchOptions, isBreakpointDebugging);
          else
            runProcess(launchOptions, isBreakpointDebugging);
    }
    
    /**
     * Gated by canStepOut (Java project only). The placeholder panel, when present, gets tab 0;
     * otherwise the current manager, if any, gets tab 1, so the index differs by one between the
     * two targets.
     */
    public void stepOver()
    {
        if (!canStepOut())
            return;
        
        clearDebugPanel();
        if (centerPanel != null)
        {
            centerPanel.selectTab(0);
        }
        else
        {
            if (DebuggerManager.getCurrent() != null)
                DebuggerManager.getCurrent().selectTab(1);
        }
    }
    
    /**
     * Same shape as stepOver, one tab further: placeholder tab 1, else the current manager's tab
     * 2.
     */
    public void stepInto()
    {
        if (!canRunToCursor())
            return;
        
        clearDebugPanel();
        
        if (centerPanel != null)
        {
            centerPanel.selectTab(1);
        }
        else
        {
            if (DebuggerManager.getCurrent() != null)
                DebuggerManager.getCurrent().selectTab(2);
        }
    }
    
    /**
     * No can* check: it acts whenever the active editor has a breakpoint. All its entries are set
     * to the opposite of isToggled, so a toggled breakpoint ends fully disabled, and then the
     * session state is activated.
     */
    public void toggleBreakpoint()
    {
        EditorTarget view = getEditorTracker().getActiveEditor2();
        if (view == null)
            return;
        
        LineBreakpoint breakpoint = view.getBreakpoint();
        if (breakpoint == null)
            return;
        
        DebuggerSettings state = (DebugSession)getSessionState();
        breakpoint.setEnabledAll(!(breakpoint.isToggled()));
        state.activate();
    }
    
    /**
     * The pane is shown only when the eval model's addExpressionWithPrompt returns non-null.
     */
    public void evaluateExpression(String expression)
    {
        if (!canEvaluate())
            return;
        
        if (session.getBinder().getEvalModel().addExpressionWithPrompt(getActiveWindow(), expression) != null)
            IdeEditorManagerAccess.getEditorManager().setPaneVisible(true);
    }
    
    /**
     * pauseDebugger, suspendDebugger and terminateDebugger share one shape: gate on the matching
     * can* query, clear the message view, then call one method on the current DebuggerManager.
     */
    public void pauseDebugger()
    {
        if (!canPause())
            return;
        
        clearDebugPanel();
        DebuggerManager.getCurrent().pauseProcess();
    }
    
    public void suspendDebugger()
    {
        if (!canSuspend())
            return;
        
        clearDebugPanel();
        DebuggerManager.getCurrent().stopProcess();
    }
    
    public void terminateDebugger()
    {
        if (!canTerminate())
            return;
        
        clearDebugPanel();
        DebuggerManager.getCurrent().resumeProcess();
    }
    
    /**
     * The gate already checked the current position for null, and it is read again here. The frame
     * is selected at one past the target's count, so a count of 41 passes 42.
     */
    public void stepOutOfBreakpoint()
    {
        if (!canSetBreakpoint())
            return;
        
        DebugTarget editorPane = session.getCurrentPosition();
        if (editorPane == null)
            return;
        clearDebugPanel();
        int line = editorPane.getCount();
        DebuggerManager.getCurrent().selectFrame(new MarkerHolder(editorPane), line + 1);
    }
    
    /**
     * Gated by canDetach, which needs an attached debugger.
     */
    public void detachDebugger()
    {
        if (!canDetach())
            return;
        
        clearDebugPanel();
        DebuggerManager.getCurrent().runToMethodEnd();
    }
    
    /**
     * Opens the breakpoint's UI under the title "Line breakpoint" with the breakpoint deactivated,
     * then restores the active state it had before; if attachUi throws, the breakpoint is left
     * inactive.
     */
    public void addLineBreakpoint()
    {
        EditorTarget view = getEditorTracker().getActiveEditor2();
        if (view == null)
            return;
        
        LineBreakpoint breakpoint = view.getBreakpoint();
        if (breakpoint == null)
            return;
        
        boolean isActive = breakpoint.isActive();
        breakpoint.setActive(false);
        breakpoint.attachUi(getActiveWindow(), "Line breakpoint");
        breakpoint.setActive(isActive);
    }
    
    /**
     * Gated by canStop, which needs an attached debugger.
     */
    public void resetDebugger()
    {
        if (!canStop())
            return;
        
        clearDebugPanel();
        DebuggerManager.getCurrent().showSelectedFrame();
    }
    
    /**
     * Gated by canStartApplet, so it needs an active session.
     */
    public void resumeDebugger()
    {
        if (!canStartApplet())
            return;
        
        clearDebugPanel();
        DebuggerManager.getCurrent().stepInto();
    }
    
    public void runToCursor()
    {
        EditorTarget view = getEditorTracker().getActiveEditor2();
        if (view == null)
            return;
        
        if (((IdeEditorEx)view.getEditor()).getVirtualFile() == null)
            return;
        
        try
        {
            view.getEditor().save();
        }
        catch (Exception e)
        { }
        
        DebuggerSettings state = (DebugSession)getSessionState();
        int line = view.getCurrentLine();
        MarkerHolder storage = new MarkerHolder(view);
        state.getBinder().getBreakpointModel().toggleBreakpointAt(storage, line + 1);
    }
    
    /**
     * Gated by canAttach; see its decision order above.
     */
    public void stopDebugger()
    {
        if (!canAttach())
            return;
        
        DebuggerManager.getCurrent().toggleSmartStep();
    }
    
    /**
     * Three outcomes for a Java project: with an active session it steps (stepOut when
     * toRunToCursor, else stepOver); with neither an active session nor a breakpoint target it
     * continues the current manager or, if there is none, starts a fresh session; with a
     * breakpoint target but no active session it does nothing.
     */
    public void resumeOrRun(boolean toRunToCursor)
    {
        if (!isJavaProject())
            return;
        
        if (DebuggerSettings.hasActiveSession())
        {
            clearDebugPanel();
            if (toRunToCursor)
                DebuggerManager.getCurrent().stepOut();
            else
                DebuggerManager.getCurrent().stepOver();
        }
        else if (!DebuggerSettings.hasBreakpointTarget())
        {
            DebuggerManager tracker = DebuggerManager.getCurrent();
            if (tracker == null)
            {
                // The true passed here reaches launch or runProcess and ends up as the flag given
                // to setStartPaused.
                startSession(true);
            }
            else
            {
                session.startOrContinueSession(tracker, true);
            }
        }
    }
    
    public DebuggerSettings getSessionState()
    {
        return session;
    }
    
    public DebuggerMessageView getDebugPanelHolder()
    {
        return debugPanel;
    }
    
    public EditorManager getEditorTracker()
    {
        return breakpoints;
    }
    
    /**
     * Owner window for the dialogs opened by this class; it may be null, as focusFrame checks.
     */
    public Window getActiveWindow()
    {
        return DebuggerIdeUtil.getMainFrame();
    }
    
    /**
     * Casts the IDE's editor manager to EditorViews; closeProject uses it to remove the tracker's
     * listeners.
     */
    public EditorViews getEditorManager()
    {
        return (EditorViews)IdeEditorManagerAccess.getEditorManager();
    }
    
    /**
     * Requires an active project whose default language equals exactly "java"; equals is
     * case-sensitive, so "Java" gives false.
     */
    public boolean isJavaProject()
    {
        IdeProject project = Debugger.getActiveProject2();
        if (project == null)
            return false;
        if (!(project.getDefaultLanguage().equals("java")))
            return false;
        return true;
    }
    
    /**
     * Returns true once a listener is registered, now or earlier, and false when the "$project"
     * configuration is missing, in which case configListener stays null and the next openProject
     * tries again.
     */
    private boolean registerConfigListener()
    {
        if (configListener != null)
            return true;
        
        IPropertiesRO config = IdeConfigManagerAccess.getConfigManager().getConfig("$project");
        if (config == null)
            return false;
        
        // On any project property change it refreshes the session's configuration, but only for a
        // Java project with an open session, since it stays registered across projects.
        configListener = new PropertyChangeListener()
        {
            
            public void propertyChange(PropertyChangeEvent event)
            {
                if (!isJavaProject())
                    return;
                if (getSession(Workspace.this) == null)
                    return;
                getSession(Workspace.this).refreshConfig();
            }
        };
        config.addPropertyChangeListener(configListener);
        return true;
    }
    
    /**
     * Maps known argument keys to help topics, several keys sharing one topic; an unknown key
     * shows nothing. arg must not be null, since equals is called on it.
     */
    public void openHelpTopic(String arg)
    {
        String topic = null;
        if (arg.equals("debugger"))
            topic = "users-guide_using_the_debugger_htm";
        else if (arg.equals("attach_params"))
            topic = "users-guide_using_the_debugger_htm";
        else if (arg.equals("add_line_bp"))
            topic = "users-guide_using_the_debugger_htm_setting_breakpoints";
        else if (arg.equals("add_class_bp"))
            topic = "users-guide_using_the_debugger_htm_setting_breakpoints";
        else if (arg.equals("add_method_bp"))
            topic = "users-guide_using_the_debugger_htm_setting_breakpoints";
        else if (arg.equals("add_ex_bp"))
            topic = "users-guide_using_the_debugger_htm_setting_breakpoints";
        if (topic != null)
            DebuggerIdeUtil.showHelp2(topic);
    }

    /**
     * Session state is saved and the tracker unregistered while both fields are still set, and
     * only then are they nulled. The message view is released before the placeholder is removed
     * from the tabbed panel.
     */
    public void closeProject()
    {
        ProjectStateNotifier.setProjectActive(false);
        session.saveState();
        getEditorManager().removeIdeEditorListener(breakpoints);
        getEditorManager().removeIdeEditorInputListener(breakpoints);
        removeDebugPanel();
        session = null;
        breakpoints = null;

        if (centerPanel != null)
        {
            getTabbedPanel().remove(centerPanel);
            centerPanel = null;
        }
    }
    
    public void openProject()
    {
        // The config listener is registered for any project, before the Java check; everything
        // after it runs only for a Java project.
        registerConfigListener();
        IdeProject project = Debugger.getActiveProject2();
        if (project == null)
            return;
        if (!(project.getDefaultLanguage().equals("java")))
            return;
        
        createDebugPanel();
        // session is assigned before the EditorManager is built and synced, so isDebugging and
        // getDebuggerConfig already report it then; session.start follows syncEditors.
        session = new DebugSession(this);
        session.setUp();
        breakpoints = new EditorManager(this);
        breakpoints.syncEditors();
        session.start();
        // A new placeholder is added at "Center" regardless of the tabbed panel's pages, and the
        // page listener removes it once a page is added.
        centerPanel = new BreakpointsPanel();
        getTabbedPanel().add(centerPanel, "Center");
        ProjectStateNotifier.setProjectActive(true);

    }
    
    /**
     * Releases the page with true, detaches panelListener from the container it was added to, and
     * clears the field so a later createDebugPanel builds a new view.
     */
    private void removeDebugPanel()
    {
        if (debugPanel == null)
            return;
        
        debugPanel.releasePage(true);
        
        Container panel = debugPanel.getMessageContainer();
        if (panel != null)
        {
            panel.removeContainerListener(panelListener);
        }
        debugPanel = null;
    }
    
    /**
     * Both launch overloads and startSession end here: the flag becomes the manager's start-paused
     * setting before the process runs.
     */
    public void runProcess(DebuggerManager tracker, boolean isBreakpointDebugging)
    {
        clearDebugPanel();
        tracker.setStartPaused(isBreakpointDebugging);
        tracker.runProcess();
    }
    
    /**
     * Builds a manager bound to this workspace and the current session, the same setup that
     * startDebugging and startWithParams use.
     */
    public void runProcess(ProcParams options, boolean isBreakpointDebugging)
    {
        DebuggerManager tracker = new DebuggerManager();
        tracker.setup(this, session, options);
        runProcess(tracker, isBreakpointDebugging);
    }
    
    public void printStatus2(String message, DebuggerManager tracker)
    {
        DebuggerIdeUtil.getIdeManager().printStatus(message);
    }
    
    /**
     * breakpoints is null outside an open Java project, so this expects one to be open.
     */
    public void refreshBreakpoints()
    {
        breakpoints.dumpEditors();
    }

    // ---- what the editor tracker (EditorManager) asks of the workspace

    /** The source editors of the debugged project that carry debugger markers. */
    public java.util.Vector targets = new java.util.Vector();

    /** Whether a debugging session is open. */
    public boolean isDebugging()
    {
        return session != null;
    }

    /** The settings of the open session (breakpoints, source path), or null. */
    public Object getDebuggerConfig()
    {
        return session;
    }

    /** The IDE's editor manager, where the debugged sources are opened. */
    public com.cyrenia.openapi.ide.editor.IdeEditorManager getEditorView()
    {
        return IdeEditorManagerAccess.getEditorManager();
    }

    /**
     * Adds the target once, using Vector.contains and so equals, but tells every line breakpoint
     * about it on each call, even when it was already listed.
     */
    public void addTarget(EditorTarget target)
    {
        if (!targets.contains(target))
            targets.addElement(target);
        // the line breakpoints of its file show in it
        for (int i = 0; i < lineBreakpoints.size(); i++)
            ((LineBreakpoint) lineBreakpoints.elementAt(i)).onProjectChanged(this, target);
    }

    /**
     * Removes the first equal entry; a target not in the list is ignored.
     */
    public void removeTarget(EditorTarget target)
    {
        targets.removeElement(target);
    }

    /** What shows the value of the expression under the mouse; the session when it can, else null. */
    public TokenValueProvider getValueProvider()
    {
        // instanceof is false for null, so with no session this also returns null.
        Object s = session;
        return s instanceof TokenValueProvider ? (TokenValueProvider)s : null;
    }
}
