/*
 * Runs the audit. A dialog lets the user choose and configure audit plugins; a background thread
 * then stores the options, builds a project tree and runs every chosen plugin that handles each
 * item's language. The results appear in an IDE message tab. Most state is static and shared by
 * the dialog and both worker threads: the plugin holders, the properties loaded from the current
 * or default config file, the progress counters and the message pane. progressTotal also acts as a
 * busy flag, because init refuses to open the dialog while it is non-zero and both threads reset
 * it to zero after showing results. Without a GUI, progress is printed as '#' characters instead
 * of a bar.
 */
package com.cyrenia.modules.qa;

import com.cyrenia.modules.qa.api.AuditViolations;
import com.cyrenia.modules.qa.utils.PluginImpl;
import com.cyrenia.modules.qa.utils.Progress;
import com.cyrenia.modules.qa.utils.PropertiesFile;
import com.cyrenia.modules.qa.utils.TgUtils;
import com.cyrenia.modules.qa.utils.Utils;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.message.IdeMessageManager;
import com.cyrenia.openapi.ide.message.IdeMessagePage;
import com.cyrenia.openapi.ide.window.IdeFileFilter;
import com.cyrenia.openapi.sci.SciObject;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.io.File;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;

public class Audit
{
  /**
   * Created lazily by createDialogue and kept, so the dialog and plugin tree survive between
   * invocations.
   */
  static Audit self;
  public static AuditPluginHolders holders;

  private AuditDialog dlg;
  private static Rectangle dlgBounds;
  private static PrjTreeItem prjRoot;
  private PluginTreeItem pluginsRoot;
  private PluginTreeItem currPluginItem;

  /**
   * Table for the latest run; dropped before each new run and rebuilt by showResults.
   */
  static TblAuditResults tblResults;

  /**
   * Run counter and its total; the total is set only in GUI mode and is reset to zero by the
   * threads when a run ends.
   */
  private static int progressCnt;
  private static int progressTotal;
  private static Progress progress;

  private static IdeMessagePage msgPage;
  private static MsgView msgView;
  private static MsgPane msgPane;

  public static final String CFG_FILE_EXT = "adt";
  /**
   * Both config files sit in the QA config directory with the adt extension; the properties object
   * starts bound to the current one.
   */
  private static final String DEFAULT_CFG_FILE = TgUtils.getQaCfgDir() + File.separator +
                                                 "default" + '.' + CFG_FILE_EXT;
  private static final String CURRENT_CFG_FILE = TgUtils.getQaCfgDir() + File.separator +
                                                 "current" + '.' + CFG_FILE_EXT;

  private static PropertiesFile properties;

  static
  {
    holders = new AuditPluginHolders();
    progress = new Progress("audit");
    properties = new PropertiesFile(CURRENT_CFG_FILE);
  }

  private Audit()
  {
    dlg = new AuditDialog();
  }

  /**
   * One step per plugin actually run on one item: a progress bar update in GUI mode, otherwise a
   * flushed '#'.
   */
  private static void addProgress()
  {
    if (QA.ideMgr.isGUIEnabled())
    {
      progressCnt++;
      progress.update(progressCnt, progressTotal);
    }
    else
    {
      System.out.print('#');
      System.out.flush();
    }
  }

  static void cleanup()
  {
    prjRoot = null;
    PrjTreeBuilder.cleanup();
  }

  static void clearMsgPane()
  {
    // No-op until the first tab is created; otherwise empties the results but leaves the tab open.
    if (msgPane == null)
      return;

    tblResults = null;
    TblAuditResults.cleanup();
    msgPane.clear();
    msgPane.repaint();
  }

  /**
   * Like clearMsgPane, but also closes the IDE page that holds the pane, if one is still open.
   */
  static void closeMsgPane()
  {
    if (msgPane == null)
      return;

    tblResults = null;
    TblAuditResults.cleanup();
    msgPane.clear();

    IdeMessageManager mmgr = IdeAccess.getMessageManager();
    IdeMessagePage pg = mmgr.findPage(msgPane);

    if (pg != null)
      mmgr.closePage(pg);
  }

  public static void createDialogue()
  {
    if (self == null)
      self = new Audit();

    self.init();
  }

  /**
   * The pane is made once; a page is reopened for it only when the message manager has none, for
   * example after closeMsgPane. The cast assumes the manager's UI component is a JTabbedPane.
   */
  private static void createMsgTab(boolean activate)
  {
    if (msgPane == null)
      msgPane = new MsgPane();

    IdeMessageManager mmgr = IdeAccess.getMessageManager();
    IdeMessagePage pg = mmgr.findPage(msgPane);

    if (pg == null)
    {
      msgView = new MsgView();
      msgPage = mmgr.openPage(msgPane, msgPane, msgView);
      msgPage.setTitle(QA.loadString("TabTitle_Audit"));
      JTabbedPane tp = (JTabbedPane)mmgr.getUIComponent();
      int idx = tp.indexOfComponent(msgPane);
      if (idx != -1)
        tp.setIconAt(idx, QAIcons.ICON_PAGE_AUDIT);
    }

    if (activate)
    {
      mmgr.setPaneVisible(true);
      mmgr.setActivePage(msgPage);
    }
  }

  public static Properties getProperties()
  {
    return properties;
  }

  private void init()
  {
    // progressTotal is non-zero only during a GUI run, so an audit already in progress blocks a
    // new dialog.
    if (progressTotal != 0)
    {
      TgUtils.showMsgDlg("Audit is running.");
      return;
    }

    // An already open dialog is brought forward instead of creating a second one.
    if (dlg.getDialog() != null)
    {
      dlg.getDialog().toFront();
      return;
    }

    initPluginsTree();
    dlg.createDialog();
    dlg.showDialog();
  }

  /**
   * Builds a two-level tree only once: one node per distinct group name, ordered by Utils.sort,
   * each holding that group's plugins in holder order. For holders in groups B, A, B, the root
   * gets A with one plugin and then B with two.
   */
  private void initPluginsTree()
  {
    if (pluginsRoot != null)
      return;

    pluginsRoot = new PluginTreeItem("");
    pluginsRoot.expanded = true;

    Vector grps = new Vector();
    int size1 = holders.size();

    for (int i = 0; i < size1; i++)
    {
      PluginHolder hldr = holders.get(i);
      String grp_name = hldr.getGroupName();

      if (! grps.contains(grp_name))
        grps.addElement(grp_name);
    }

    Utils.sort(grps);

    int size2 = grps.size();

    for (int i = 0; i < size2; i++)
    {
      String name = (String)grps.elementAt(i);
      PluginTreeItem item = new PluginTreeItem(name);

      pluginsRoot.addChild(item);

      for (int j = 0; j < size1; j++)
      {
        PluginHolder hldr = holders.get(j);
        String grp_name = hldr.getGroupName();

        if (grp_name.equals(name))
          item.addChild(new PluginTreeItem(hldr));
      }
    }
  }

  private static void initProgress()
  {
    if (QA.ideMgr.isGUIEnabled())
    {
      progressCnt = 0;
      // Total steps = chosen plugins × all project items, e.g. 3 chosen and 40 items give 120.
      progressTotal = holders.cntChosen()*prjRoot.cntAll();
      progress.start(progressTotal);
    }
    else
    {
      System.out.println("");
    }
  }

  public static boolean loadCfg(String fileName)
  {
    return properties.load(fileName);
  }

  public static boolean loadCurrentCfg()
  {
    return properties.load(CURRENT_CFG_FILE);
  }

  public static boolean loadDefaultCfg()
  {
    return properties.load(DEFAULT_CFG_FILE);
  }

  /**
   * Falls back to the default file when the current file does not exist or fails to load.
   */
  public static void loadInitialCfg()
  {
    File f = new File(CURRENT_CFG_FILE);

    if ( ! (f.exists() && loadCurrentCfg()) )
      loadDefaultCfg();
  }

  /**
   * Nothing runs unless every holder prepares successfully. Each item's exception is printed and
   * the loop moves on, while a false result (cancel or a plugin stopping) ends the loop. The
   * progress is stopped only if it was started.
   */
  static void processProc()
  {
    boolean progressInitialized = false;

    try
    {
      if (holders.prepareAll())
      {
        // Earlier violations are reset before the project tree is rebuilt for this run.
        AuditViolations.reset();

        prjRoot = new PrjTreeItem(0);
        PrjTreeBuilder.build(prjRoot);

        initProgress();
        progressInitialized = true;

        PrjTreeIter iter = new PrjTreeIter(prjRoot);

        // item 0 is the root itself
        for (int i = 1; i < iter.numItems(); i++)
        {
          PrjTreeItem item = iter.getItem(i);

          try
          {
            if (!runEachChosenPlugin(item.sciObj))
            {
              break;
            }
          }
          catch (Throwable thr)
          {
            thr.printStackTrace();
          }
        }
      }
    }
    catch (Throwable thr)
    {
      thr.printStackTrace();
    }
    finally
    {
      if (progressInitialized)
        stopProgress();
    }
  }

  static void refresh()
  {
    RefreshThread thrd = new RefreshThread();
    thrd.start();
  }

  /**
   * Returns false when the user cancels in GUI mode or a plugin's run returns false. Progress
   * advances only for plugins that actually ran. A thrown error has PluginImpl diagnostics printed
   * and is rethrown to processProc.
   */
  private static boolean runEachChosenPlugin(SciObject obj) throws Throwable
  {
    int size = holders.size();
    String lang = TgUtils.getObjectLanguage(obj);

    for (int i = 0; i < size; i++)
    {
      if (QA.ideMgr.isGUIEnabled() && progress.isCancelRequested())
        return false;

      AuditPluginHolder hldr = holders.get(i);

      try
      {
        if (hldr.getPlugin().isChosen() && hldr.getPlugin().canProcessLanguage(lang))
        {
          if (!hldr.run(obj))
          {
            return false;
          }

          addProgress();
        }
      }
      catch (Throwable thr)
      {
        if (hldr.plugin instanceof PluginImpl)
        {
          ((PluginImpl)hldr.plugin).printDiagnostics();
        }

        throw thr;
      }
    }

    return true;
  }

  /**
   * Opens and activates the tab, then attaches a fresh table built after the run.
   */
  private static void showResults()
  {
    createMsgTab(true);
    tblResults = new TblAuditResults();
    msgPane.addResults(tblResults);
  }

  private static void stopProgress()
  {
    if (QA.ideMgr.isGUIEnabled())
      progress.stop();
    else
      System.out.println("");
  }

  public static boolean storeCfg()
  {
    return properties.store();
  }

  public static boolean storeCfg(String fileName)
  {
    return properties.store(fileName);
  }

  /**
   * Inner class supplying QADialog with audit specifics: the holder set, a severity combo, the
   * config file filter, and loading and saving of settings sets.
   */
  class AuditDialog extends QADialog
  {
    private TblPluginsModel tblPluginsModel;
    private JComboBox cmbSeverity;

    AuditDialog()
    {
      super();
      tblPluginsModel = new TblPluginsModel(Audit.this);
    }

    void chooseAllPlugins(boolean choose)
    {
      Audit.holders.chooseAll(choose);
    }

    boolean chooseDefaults()
    {
      return Audit.holders.chooseDefaults();
    }

    /**
     * A right-aligned label and a combo on one row, with the combo's REMAINDER width ending the
     * row. setSelectedItem in getStdOptions selects a value only if the plugin's severity equals
     * one of Low, Normal or High.
     */
    JPanel createStdOptions()
    {
      JPanel panStdOptions = new JPanel();
      JLabel lblSeverity = new JLabel(
        QA.loadString("LblText_Severity"), SwingConstants.RIGHT);
      cmbSeverity = new JComboBox();

      GridBagLayout layout = new GridBagLayout();
      panStdOptions.setLayout(layout);
      GridBagConstraints lblConstraints = new GridBagConstraints();

      lblConstraints.gridx = GridBagConstraints.RELATIVE;
      lblConstraints.gridy = GridBagConstraints.RELATIVE;
      lblConstraints.gridheight = 1;
      lblConstraints.gridwidth = 1;
      lblConstraints.weightx = 0;
      lblConstraints.weighty = 0;
      lblConstraints.anchor = GridBagConstraints.CENTER;
      lblConstraints.fill = GridBagConstraints.HORIZONTAL;
      lblConstraints.insets = new Insets(0, 6, 0, 0);
      lblConstraints.ipadx = 0;
      lblConstraints.ipady = 0;
      layout.setConstraints(lblSeverity, lblConstraints);
      panStdOptions.add(lblSeverity);

      GridBagConstraints cmbConstraints = new GridBagConstraints();

      cmbConstraints.gridx = GridBagConstraints.RELATIVE;
      cmbConstraints.gridy = GridBagConstraints.RELATIVE;
      cmbConstraints.gridheight = 1;
      cmbConstraints.gridwidth = GridBagConstraints.REMAINDER;
      cmbConstraints.weightx = 0;
      cmbConstraints.weighty = 0;
      cmbConstraints.anchor = GridBagConstraints.WEST;
      cmbConstraints.fill = GridBagConstraints.HORIZONTAL;
      cmbConstraints.insets = new Insets(8, 4, 4, 4);
      cmbConstraints.ipadx = 0;
      cmbConstraints.ipady = 0;
      layout.setConstraints(cmbSeverity, cmbConstraints);
      cmbSeverity.addItem("Low");
      cmbSeverity.addItem("Normal");
      cmbSeverity.addItem("High");
      panStdOptions.add(cmbSeverity);

      return panStdOptions;
    }

    int getChosenPluginsCnt()
    {
      return Audit.holders.cntChosen();
    }

    /**
     * Directories are accepted so the chooser can navigate; files pass only if they end in ".adt".
     * With checkExistance set, paths that do not exist are rejected first.
     */
    IdeFileFilter getFileFilter(boolean checkExistance)
    {
      IdeFileFilter filter = new IdeFileFilter()
      {
        public boolean accept(File f)
        {
          if (checkExistance && !f.exists())
            return false;

          if (f.isDirectory())
            return true;

          return f.getName().endsWith("." + Audit.CFG_FILE_EXT);
        }

        public String getDescription()
        {
          return "Audit settings files";
        }

        public String getMask()
        {
          return "*." + Audit.CFG_FILE_EXT;
        }
      };

      return filter;
    }

    String getNoChosenText()
    {
      return "There are no audit rules chosen.";
    }

    PluginTreeTblModel getPluginsTableModel()
    {
      return tblPluginsModel;
    }

    void getStdOptions(PluginHolder holder)
    {
      AuditPluginHolder hldr = (AuditPluginHolder)holder;
      cmbSeverity.setSelectedItem(hldr.getPlugin().getSeverity());
    }

    String getTitle()
    {
      return QA.loadString("DlgTitle_Audit");
    }

    /**
     * Exact path comparison, ignoring case only where the file system is case-insensitive.
     */
    boolean isDefaultSet(String fileName)
    {
      if (Utils.isFileSystemCaseSensitive())
        return fileName.equals(DEFAULT_CFG_FILE);
      else
        return fileName.equalsIgnoreCase(DEFAULT_CFG_FILE);
    }

    boolean loadSet(String fileName)
    {
      // Plugin options are restored from the properties even when loading fails, so they mirror
      // whatever the properties hold.
      boolean success = Audit.loadCfg(fileName);
      Audit.holders.restoreOptionsForAll();
      return success;
    }

    void putStdOptions(PluginHolder holder)
    {
      AuditPluginHolder hldr = (AuditPluginHolder)holder;
      hldr.getPlugin().setSeverity((String)cmbSeverity.getSelectedItem());
    }

    boolean saveCurrentSet()
    {
      // Plugin options are written into the properties before the file is stored.
      Audit.holders.storeOptionsForAll();
      return Audit.storeCfg();
    }

    boolean saveSet(String fileName)
    {
      Audit.holders.storeOptionsForAll();
      return Audit.storeCfg(fileName);
    }

    void start()
    {
      // Runs on its own thread so the audit does not block the dialog's event thread.
      ProcessThread thrd = new ProcessThread(Audit.this);
      thrd.start();
    }
  }

  /**
   * Sets a wait cursor and clears old results before storing options. If storing fails, it
   * restores the cursor and leaves the dialog open; otherwise it closes the dialog, audits, shows
   * results and clears the busy flag.
   */
  private static class ProcessThread extends Thread
  {
    private final Audit owner;

    ProcessThread(Audit owner)
    {
      this.owner = owner;
    }

    public void run()
    {
      if (owner.dlg.getDialog() != null)
        Utils.setWaitCursor(owner.dlg.getDialog(), true);

      Audit.clearMsgPane();

      if (!Audit.holders.storeOptionsForAll())
      {
        if (owner.dlg != null)
          Utils.setWaitCursor(owner.dlg.getDialog(), false);

        return;
      }

      owner.dlg.closeDialog();
      Audit.processProc();
      Audit.showResults();
      Audit.progressTotal = 0;
    }
  }

  /**
   * Reruns the audit without the dialog, reloading plugin options from the properties first.
   */
  private static class RefreshThread extends Thread
  {
    RefreshThread()
    {
    }

    public void run()
    {
      Audit.clearMsgPane();
      Audit.holders.restoreOptionsForAll();
      Audit.processProc();
      Audit.showResults();
      Audit.progressTotal = 0;
    }
  }

  /**
   * Reads pluginsRoot on each call, so it sees the tree once initPluginsTree has built it.
   */
  private static class TblPluginsModel extends PluginTreeTblModel
  {
    private final Audit owner;

    TblPluginsModel(Audit owner)
    {
      this.owner = owner;
    }

    public PluginTreeItem getRootItem()
    {
      return owner.pluginsRoot;
    }
  }
}
