/*
 * Ties one debuggee process to its own page in the debugger's tabbed panel. setup copies the
 * launch parameters, closes any page matching the same tip and program arguments, and adds and
 * selects a new message page holding the subclass's manager panel. runProcess then has the
 * subclass create the process, registers this object for environment and process events, and
 * starts it; onStopped undoes the registration and clears m_process. While m_process is non-null,
 * closing the page, the environment or the project asks before terminating, and a refusal vetoes
 * the close with PageClosingException.
 */
package com.cyrenia.together.impl.debugger.process;

import javax.swing.Icon;
import javax.swing.JComponent;

import unnamed.DebuggerEnvironment;
import unnamed.DebuggerSettings;
import unnamed.NoOpEnvironmentListener;
import unnamed.PageClosingException;
import unnamed.TabPage;
import unnamed.TabbedDebugPanel;
import unnamed.UiUtils;

/**
 * The Abstract Process Manager implementation that can:
 *
 * - manage the life of the associated process.
 *
 * - aggregate the output produced by its process.
 *
 * - add its own page with a manager panel to the debug panel.
 */
public abstract class ProcessManager extends NoOpEnvironmentListener implements ProcessListener  {

  /**
   * m_env, m_project and m_msgPage are set by setup; m_process is set by runProcess and cleared by
   * onStopped.
   */
  public DebuggerEnvironment m_env;
  public DebuggerSettings m_project;
  public AProcess m_process;
  public ProcParams m_procParams;
  public TabPage m_msgPage;

  public ProcessManager() {
    // Created once, so setup can copy caller parameters into it with duplicate instead of keeping
    // the caller's object.
    m_procParams = new ProcParams();
  }

  /**
   * Forwards page events to the enclosing manager; onProjectClosed finds manager-owned pages by
   * this class.
   */
  private class MsgPage extends TabPage {
    public MsgPage(String title, String tip, Icon icon, String arg) {
      super(title, tip, icon, arg);
    }

    public void pageActivated () {
      procMgrActivated();
    }

    public void pageDeactivated () {
      procMgrDeactivated();
    }

    /**
     * If termination is declined the exception leaves before procMgrClosing, so the subclass only
     * hears of closes that go ahead.
     */
    public void pageClosing () throws PageClosingException {
      terminateIfNecessary();
      procMgrClosing();
    }

    private boolean isBelongToProject(DebuggerSettings project) {
      return getProject() == project;
    }
  }


  public abstract JComponent createMgrPanel ();

  public abstract void procMgrActivated ();
  public abstract void procMgrDeactivated ();
  public abstract void procMgrClosing ();

  public abstract Icon getPageIcon ();

  public abstract AProcess createProcess ();


  public DebuggerEnvironment getEnv() {
    return m_env;
  }

  public String getMainClassName () {
    return m_procParams.mainClassName;
  }

  public TabPage getMessagePage () {
    return m_msgPage;
  }


  public String getPageTip (String mainClass) {
    return UiUtils.format("Process {0}", mainClass);
  }

  public String getPageTitle (String mainClass) {
    return getVisualName();
  }


  public AProcess getProcess () {
    return m_process;
  }

  public DebuggerSettings getProject () {
    return m_project;
  }

  /**
   * getPageTitle ignores its argument and uses this name: the applet name for applets, otherwise
   * the main class name.
   */
  public String getVisualName () {
    return isStartApplet() ? m_procParams.appletName : getMainClassName();
  }


  public boolean isStartApplet () {
    return m_procParams.isApplet;
  }




  public void onEnvClosing (DebuggerEnvironment env) throws PageClosingException {
    terminateIfNecessary();
  }



  /**
   * Scans every page in the panel, not only this manager's own, and closes each MsgPage whose
   * manager has this project; the first veto is rethrown, leaving later pages open.
   */
  public void onProjectClosed (DebuggerEnvironment env, DebuggerSettings project) throws PageClosingException {
    TabbedDebugPanel tab = env.getTabbedPanel();
    TabPage[] pg = tab.getPages();
    for (int i = 0; i < pg.length; i ++) {
      TabPage page = pg[i];
      if (page instanceof MsgPage) {
        MsgPage msgPg = (MsgPage) page;
        if (msgPg.isBelongToProject(project))
          try {
            tab.closePage(msgPg);
          } catch (PageClosingException e) {
            throw e;

          }
      }
    }
  }


  public abstract void onOutput (AProcess proc, String s, boolean isError);


  public void onPaused (AProcess proc) {
  }

  public void onResumed (AProcess proc) {
  }




  public void onStarted (AProcess proc) {
  }


  /**
   * Reverses runProcess, so terminateIfNecessary stops prompting once the process has ended.
   */
  public void onStopped (AProcess proc, int code) {
    m_msgPage.setIcon((Icon) null);
    m_env.removeEnvironmentListener(this);
    m_process = null;
  }



  /**
   * setup must run first, because m_msgPage and m_env are used here. The listener is added before
   * execute so the process's events reach this object.
   */
  public void runProcess () {
    m_msgPage.setIcon(getPageIcon());
    m_process = createProcess();
    m_env.addEnvironmentListener(this);
    m_process.addProcListener(this);
    m_process.execute(m_procParams);
  }


  /**
   * The page title and tip are built from args.mainClassName, and the manager panel is created
   * only after m_msgPage exists.
   */
  public void setup (DebuggerEnvironment env, DebuggerSettings project, ProcParams args) {
    m_env = env;
    m_project = project;
    m_procParams.duplicate(args);

    TabbedDebugPanel tab = env.getTabbedPanel();
    String arg = args.mainClassName;
    String tip = getPageTip(arg);
    tab.closeMatchingPage(tip, args.prgArgs);
    m_msgPage = new MsgPage(getPageTitle(arg), tip, getPageIcon(), args.prgArgs);
    JComponent gui = createMgrPanel();
    tab.addPage(m_msgPage, gui);
    tab.selectPage(m_msgPage);
  }


  public void terminate () {
    if (m_process != null) {
      try {
        m_process.terminate();
      } catch (NullPointerException e) {
      }
    }
  }

  /**
   * A dialog result of 0 counts as consent; any other answer refuses.
   */
  public boolean confirmTerminate () {
    return DebuggerEnvironment.getDialogs().showConfirm(null,
      new StringBuffer().append("Terminate process '").append(getVisualName()).append("'?")
        .toString(), "Process is still active", 2) == 0;
  }

  /**
   * Returns quietly when no process is running.
   */
  public void terminateIfNecessary () throws PageClosingException {
    if (getProcess() != null) {
      if (confirmTerminate()) terminate();
      else throw new PageClosingException();
    }
  }
}
