/*
 * Runs the chosen metrics plugins over a project tree and shows the results in an IDE message tab.
 * The dialog copies each plugin's options into the shared holders. process then starts a worker
 * thread that runs processProc. processProc builds prjRoot between the lowest and highest chosen
 * scope, runs each chosen plugin on every tree item into that plugin's result slot, and aggregates
 * values up the tree. showResults then puts the results table in the tab. The static state
 * (prjRoot, the progress counters, the message pane and the properties) is shared by the dialog,
 * worker and refresh threads.
 */
package com.cyrenia.modules.qa;

import com.cyrenia.modules.qa.api.MetricsPlugin;
import com.cyrenia.modules.qa.api.Plugin;
import com.cyrenia.modules.qa.utils.IntHolder;
import com.cyrenia.modules.qa.utils.MetricsPluginImpl;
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
import java.io.File;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

// Descripton of "Metrics"-module



public class Metrics {

  /**
   * Single instance created on the first createDialogue call and reused afterwards, so the plugin
   * tree and dialog persist between openings.
   */
  static Metrics self;
  /**
   * Shared by the dialog, the worker threads and the results table; the order of its adapted
   * holders defines the result slot index of each chosen plugin.
   */
  public  static MetricsPluginHolders holders = new MetricsPluginHolders();
  private MetricsDialog dlg = new MetricsDialog();

  /**
   * Rebuilt by every processProc run; each item's results array has one slot per chosen plugin.
   */
  static    PrjTreeItem     prjRoot;
  private   PluginTreeItem  pluginsRoot;
  static    TblMetricsResults tblResults;
  /**
   * In GUI mode progressTotal is chosen plugins times tree items, and a nonzero value tells init
   * that a run is still going.
   */
  private   static int        progressCnt, progressTotal;
  private   static Progress   progress = new Progress("metrics");
  private   static IdeMessagePage msgPage;
  private   static MsgView        msgView;
  private   static MsgPane        msgPane;

  public static final String CFG_FILE_EXT = "mts";
  /**
   * The default and current sets are files with the mts extension in the QA configuration
   * directory.
   */
  private static final String DEFAULT_CFG_FILE = TgUtils.getQaCfgDir() +
     File.separator + "default" + "." + CFG_FILE_EXT;
  private static final String CURRENT_CFG_FILE = TgUtils.getQaCfgDir() +
     File.separator + "current" + "." + CFG_FILE_EXT;
  /**
   * Created with the current-set path, which is where the no-argument storeCfg writes.
   */
  private static PropertiesFile properties =
     new PropertiesFile(CURRENT_CFG_FILE);



  private Metrics() {}



  /**
   * Called once per chosen plugin per processed item; without a GUI each step prints one '#' to
   * stdout instead.
   */
  private static void addProgress() {
    if (QA.ideMgr.isGUIEnabled()) {
      progressCnt++;
      progress.update(progressCnt,progressTotal);
    }
    else {
      System.out.print('#');
      System.out.flush();
    }
  }



  /**
   * pluginNo counts only chosen plugins, in the same order runEachChosenPlugin fills slots, so it
   * addresses the same result slot. The sum and cnt holders are reset for each plugin; a plugin
   * whose aggregation is "None" keeps its raw per-item values.
   */
  private static void aggregateResults() {
  int size = holders.getAdaptedSize();
  int pluginNo=0;
  MetricsPluginHolder hldr;
  String aggr;
  IntHolder sum = new IntHolder(0);
  IntHolder cnt = new IntHolder(0);

    for (int i=0;i<size;i++) {
      hldr = holders.getAdaptedHolder(i);
      if ( ((Plugin)hldr.getPlugin()).isChosen() ) {
        hldr.getPlugin();
        aggr = hldr.getPlugin().getAggregation();
        sum.value = 0;
        cnt.value = 0;
        if (!aggr.equals("None"))
          aggregateResultsProc(aggr,prjRoot,pluginNo,sum,cnt);
        pluginNo++;
      }
    }
  }



  /**
   * Recursively folds descendant values into item for one plugin slot and returns the item's
   * resulting value. A leaf returns its own value unchanged; callers check isVoid before using
   * that returned value. The childrenSum and childrenCnt holders are written only by the Average
   * branch, which always passes its own non-null holders, so the other branches may pass null.
   */
  private static int aggregateResultsProc(String aggr, PrjTreeItem item,
       int pluginNo, IntHolder childrenSum, IntHolder childrenCnt) {

  int size = item.numChildren();
  PrjTreeItem child;
    if (size == 0) {
      return item.results[pluginNo].getValue();
    }

    // A void child is skipped. The total is added to the item's own value only when at least one
    // child had a value.
    if (aggr.equals("Sum")) {
    int sum=0;
    boolean nonVoidFound=false;
    int result;
      for (int i=0;i<size;i++) {
        child = item.getChild(i);
        result = aggregateResultsProc(aggr,child,pluginNo,null,null);
        if ( !child.results[pluginNo].isVoid() ) {
          sum += result;
          nonVoidFound=true;
        }
      }
      if (nonVoidFound) {
        item.results[pluginNo].addValue(sum);
      }
    }
    else
    if (aggr.equals("Average")) {
    IntHolder myChildrenSum = new IntHolder(0);
    IntHolder myChildrenCnt = new IntHolder(0);
    int sum = 0;
    int cnt = 0;
    boolean nonVoidFound=false;
    boolean wasVoid    = item.results[pluginNo].isVoid();
    boolean isFraction = item.results[pluginNo].isFraction();

      for (int i=0;i<size;i++) {
        child = item.getChild(i);
        // The child's numerator and denominator are read before recursing, so its raw value is
        // counted rather than the average the recursion writes into it. Deeper levels arrive
        // through myChildrenSum and myChildrenCnt.
        if ( !child.results[pluginNo].isVoid() ) {
          sum += child.results[pluginNo].getNumerator();
          cnt += child.results[pluginNo].getDenominator();
        }
        aggregateResultsProc(aggr,child,pluginNo,myChildrenSum,myChildrenCnt);
        if ( child.results[pluginNo].isFraction() ) {
          isFraction = true;
        }
      }
      // collect children's sums and counts
      sum += myChildrenSum.value;
      cnt += myChildrenCnt.value;

      // Reports this subtree's descendant totals, excluding the item's own value, to the parent's
      // holders, because the parent reads this item's raw value directly.
      childrenSum.value += sum;
      childrenCnt.value += cnt;

      // wasVoid was captured before the loop. Example: own 4/1 with children 2/1 and 6/1 gives sum
      // 12 and cnt 3.
      if (!wasVoid) {
        cnt += item.results[pluginNo].getDenominator();
        sum += item.results[pluginNo].getNumerator();
      }

      // if node is void - average will be void too

      if (cnt == 0) {
        item.results[pluginNo].setVoid(true);
      }
      else if (isFraction) {
        item.results[pluginNo].setValue(sum, cnt);
      }
      else {
        // calc. average as int
      float fRes = (float)sum/(float)cnt;
      int   iRes = Math.round(fRes);

        // Keeps a small nonzero average from showing as zero: sum 1 and cnt 3 round to 0 but
        // become 1, and sum -1 and cnt 3 become -1.
        if (iRes == 0 && sum != 0) {
          // truncate to "1" (or to "-1")
          item.results[pluginNo].setValue(sum > 0 ? 1 : -1);
        }
        else {
          item.results[pluginNo].setValue(iRes);
        }
      }
    } // if "Average"
    else
    if (aggr.equals("Minimum")) {

    // A void item starts from Integer.MAX_VALUE, so the first non-void child always replaces it.
    // Otherwise the item's own value takes part in the minimum.
    int min = item.results[pluginNo].isVoid()
            ? Integer.MAX_VALUE : item.results[pluginNo].getValue();
    boolean nonVoidFound = false;
    int  result;
      for (int i=0;i<size;i++) {
        child  = item.getChild(i);
        result = aggregateResultsProc(aggr,child,pluginNo,null,null);
        if ( !child.results[pluginNo].isVoid() ) {
          min = Math.min(min,result);
          nonVoidFound=true;
        }
      } // for
      if (nonVoidFound) {
        item.results[pluginNo].setValue(min);
      }
    }
    else
    if (aggr.equals("Maximum")) {

    // Mirror of Minimum: a void item starts from Integer.MIN_VALUE, otherwise from its own value.
    int max = item.results[pluginNo].isVoid()
            ? Integer.MIN_VALUE : item.results[pluginNo].getValue();
    boolean nonVoidFound = false;
    int  result;
      for (int i=0;i<size;i++) {
        child = item.getChild(i);
        result = aggregateResultsProc(aggr,child,pluginNo,null,null);
        if ( !child.results[pluginNo].isVoid() ) {
          max = Math.max(max,result);
          nonVoidFound=true;
        }
      } // for
      if (nonVoidFound) {
        item.results[pluginNo].setValue(max);
      }
    }
    else
    if (aggr.equals("Median")) {

    boolean nonVoidFound=false;
    Vector vals = new Vector(size+1);
    int result;
    int median;
      for (int i=0;i<size;i++) {
        child  = item.getChild(i);
        result = aggregateResultsProc(aggr,child,pluginNo,null,null);
        if ( !child.results[pluginNo].isVoid() ) {
          vals.add( new Integer(result) );
          nonVoidFound=true;
        }
      }
      // The item's own value is added only when some child had a value, so a node without valued
      // children keeps its own value.
      if (nonVoidFound) {
        if ( !item.results[pluginNo].isVoid() ) {
          vals.add( new Integer(item.results[pluginNo].getValue()) );
        }
        Utils.sort(vals);
        // For an even count this takes the upper middle: sorted values 2, 5, 7 and 9 give index 2,
        // which is 7.
        median = ((Integer)vals.elementAt(vals.size()/2)).intValue();
        // element with index [vals.size()/2] is the median of a vector
        item.results[pluginNo].setValue(median);
      }
    }

    return item.results[pluginNo].getValue();
  } // aggregateResultsProc



  /**
   * Drops the project tree and the builder and table state held from the last run.
   */
  static void cleanup() {
    prjRoot = null;
    PrjTreeBuilder.cleanup();
    TblMetricsResults.cleanup();
  }



  /**
   * Empties the tab's contents but leaves the tab open. It does nothing if the tab was never
   * created.
   */
  static void clearMsgPane()
  {
    if(msgPane == null)
        return;
    TblMetricsResults.cleanup();
    tblResults = null;
    msgPane.clear();
    msgPane.repaint();
  }


  static void closeMsgPane()
  {
    if(msgPane == null)
        return;
    tblResults = null;
    TblMetricsResults.cleanup();
    msgPane.clear();
    IdeMessageManager mmgr = IdeAccess.getMessageManager();
    IdeMessagePage pg = mmgr.findPage(msgPane);
    if(pg != null)
        mmgr.closePage(pg);
  }



  /**
   * Creates the singleton on first use, then init decides whether to show a new dialog.
   */
  public static void createDialogue()
  {
    if(self == null)
      self = new Metrics();
    self.init();
  }



  /**
   * Reuses one MsgPane. A page is opened only when the message manager no longer has one for it,
   * so repeated runs do not add tabs.
   */
  private static void createMsgTab(boolean activate)
  {
    if(msgPane == null) {
      msgPane = new MsgPane();
    }

    IdeMessageManager mmgr = IdeAccess.getMessageManager();
    IdeMessagePage pg = mmgr.findPage(msgPane);
    if(pg == null)
    {
      msgView = new MsgView();
      msgPage = mmgr.openPage(msgPane, msgPane, msgView);
      msgPage.setTitle(QA.loadString("TabTitle_Metrics"));
      // Looks up the new tab's index in the manager's tabbed pane to set its icon; a missing index
      // leaves the tab without an icon.
      JTabbedPane tp = (JTabbedPane)mmgr.getUIComponent();
      int idx = tp.indexOfComponent(msgPane);
      if(idx != -1)
        tp.setIconAt(idx, QAIcons.ICON_PAGE_METRICS);
    }
    if(activate)
    {
      mmgr.setPaneVisible(true);
      mmgr.setActivePage(msgPage);
    }
  }



  public static Properties getProperties() {
    return properties;
  }



  /**
   * A nonzero progressTotal means a run is active, and an open dialog is brought to the front
   * instead of creating a second one.
   */
  private void init() {
    if (progressTotal != 0) {
      TgUtils.showMsgDlg("Metrics are running.");
      return;
    }
    else
    if (dlg.getDialog() != null) {
      dlg.getDialog().toFront();
      return;
    }
    // The holders are adapted before the plugin tree and dialog are built, because the dialog
    // reads adapted state when it enables option fields.
    holders.adapt();
    initPluginsTree();

    dlg.createDialog();
    dlg.showDialog();
  }



  /**
   * Built only once. One node per distinct group name, sorted alphabetically, and under each group
   * its plugins in holder order.
   */
  private void initPluginsTree() {
    if (pluginsRoot != null) {
      return;
    }
    pluginsRoot = new PluginTreeItem("");
    pluginsRoot.expanded = true;

  String grp_name,name;
  Vector grps = new Vector();
  PluginHolder  hldr;
  PluginTreeItem item;
  int size1 = holders.getSize();

    // collect group names
    for (int i=0;i<size1;i++) {
      hldr     = holders.getHolder(i);
      grp_name = hldr.getGroupName();
      if ( !grps.contains(grp_name) ) {
        grps.addElement(grp_name);
      }
    }

    Utils.sort(grps); // alpha-sort group names
    // create tree structure
    for (int i=0,size2=grps.size();i<size2;i++) {
      name = (String)grps.elementAt(i);
      item = new PluginTreeItem(name);
      pluginsRoot.addChild(item);
      for (int j=0;j<size1;j++) {
        hldr     = holders.getHolder(j);
        grp_name = hldr.getGroupName();
        if (grp_name.equals(name)) {
          item.addChild( new PluginTreeItem(hldr) );
        }
      }
    }
  } // initPluginsTree()



  /**
   * The total is set before any addProgress call; without a GUI this prints a newline so the '#'
   * marks start on a new line.
   */
  private static void initProgress() {
    if (QA.ideMgr.isGUIEnabled()) {
      progressCnt    = 0;
      progressTotal  = holders.cntChosen();
      progressTotal *= prjRoot.cntAll();

      progress.start(progressTotal);
    }
    else
      System.out.println("");
  }



  public static boolean loadCfg(String fileName) {
    return properties.load(fileName);
  }



  public static boolean loadCurrentCfg() {
    return properties.load(CURRENT_CFG_FILE);
  }



  public static boolean loadDefaultCfg() {
    return properties.load(DEFAULT_CFG_FILE);
  }



  /**
   * Falls back to the default set when the current-set file is missing or fails to load.
   */
  public static void loadInitialCfg() {
  File f = new File(CURRENT_CFG_FILE);

    if ( !f.exists() || !loadCurrentCfg() ) {
      loadDefaultCfg();
    }
  }



  /**
   * Graph dialogs and the previous results are closed before the run because they refer to the old
   * prjRoot and table.
   */
  private void process() {
    if (dlg.getDialog() != null) {
      Utils.setWaitCursor(dlg.getDialog(),true);
    }

    DlgKiviatGraph.closeAll();
    DlgBarGraph.closeAll();
    clearMsgPane();
    // transfer values from dialog components to holders
    if ( !holders.storeOptionsForAll() ) {
      if (dlg != null) {
        Utils.setWaitCursor(dlg.getDialog(),false);
      }
      return;
    }
    dlg.closeDialog();
    // The run goes onto its own thread, and this method returns once the thread is started.
    ProcessThread thrd = new ProcessThread(this);
    thrd.start();
  }



  /**
   * Called on the worker thread. Any Throwable is printed rather than propagated, and progress is
   * stopped only if it was started.
   */
  static void processProc() {
    boolean progressInitialized=false;
    try {
    int maxScope=0, minScope=3;
    MetricsPlugin plugin;
    MetricsPluginHolder hldr;

      // A failed preparation ends the run before any tree or progress is created.
      if ( !holders.prepareAll() ) {
        return;
      }
    int size=holders.getAdaptedSize();
      /*
       *  minScope is minimal of scopes of chosen plugins,
       *  maxScope is maximal of them;
       *  both bound the levels of the project tree to be built
       */
      for (int i=0;i<size;i++) {
        hldr = holders.getAdaptedHolder(i);
        plugin = hldr.getPlugin();
        if ( ((Plugin)plugin).isChosen() ) {
        int scope = plugin.getCurrentScope();
          if (scope > maxScope) maxScope = scope;
          if (scope < minScope) minScope = scope;
        }
      }
      // One result slot per chosen plugin, matching the pluginNo and j counters.
      prjRoot  = new PrjTreeItem(holders.cntChosen());
      prjRoot.name = prjRoot.qualifiedName =
                  ChosenNodes.isWholePrj() ? "<project>" : "<total>";
      // create tree-structures for each chosen processing range
      PrjTreeBuilder.build(prjRoot, minScope, maxScope);

      initProgress();
      progressInitialized = true;

      PrjTreeIter iter = new PrjTreeIter(prjRoot);
      boolean dummyRoot=false;
      int rootIdx = -1, start = 1;

      // By default the first iterated item is skipped. With several project roots it is processed
      // as the project-scope item at index 0. With a single root, item 1 is treated as the root.
      // When only chosen nodes are processed, rootIdx stays -1 and no item is forced to project
      // scope.
      if (ChosenNodes.isWholePrj()) {
        if (ChosenNodes.getProjectRoots().length > 1) {
          dummyRoot = true;
          start = 0;
          rootIdx=0;
        }
        else {
          rootIdx = 1;
        }
      }

      for (int i=start;i<iter.numItems();i++) {

        PrjTreeItem item = iter.getItem(i);
        // An exception on one item is printed and the loop moves to the next item. A false result
        // (cancel or a plugin run failing) stops the loop, but aggregation still runs on the
        // results gathered so far.
        try {
          if ( !runEachChosenPlugin(item,(i==rootIdx)) ) {
            break;
          }
        }
        catch (Throwable thr) {
          thr.printStackTrace();
        }

      } // for

      aggregateResults();

    } // try
    catch (Throwable thr) {
      thr.printStackTrace();
    }
    finally {
      if (progressInitialized) stopProgress();
    }
  } // processProc



  /**
   * Reruns with the options last stored in the properties, not the dialog's fields, since
   * RefreshThread restores them first.
   */
  static void refresh() {
    DlgKiviatGraph.closeAll();
    DlgBarGraph.closeAll();

    RefreshThread thrd = new RefreshThread();
    thrd.start();
  }



  /**
   * Returns false when the user cancels or a plugin's run returns false, which ends the whole run.
   * The item gets project scope 3 when isRoot is true, otherwise the scope of its object.
   */
  private static boolean runEachChosenPlugin(PrjTreeItem item, boolean isRoot)
                                                    throws Throwable {
  String      lang = TgUtils.getObjectLanguage(item.sciObj);
  int         size = holders.getAdaptedSize();
  int         itemScope = isRoot
                        ? 3
                        : MetricsPluginImpl.getObjectScope(item.sciObj);
  SciObject   obj  = item.sciObj;
  int         i,j;
  MetricsPluginHolder hldr;

    i = j = 0;
    for (;i<size;i++) {
      if (QA.ideMgr.isGUIEnabled() && progress.isCancelRequested()) {
        return false;
      }
      hldr = holders.getAdaptedHolder(i);
      try {
        if ( ((Plugin)hldr.getPlugin()).isChosen() ) {

          if ( !((Plugin)hldr.getPlugin()).canProcessLanguage(lang) ) {
            item.results[j].setVoid(true);
          }
          else

          if (itemScope < hldr.getPlugin().getCurrentScope()) {
            item.results[j].setVoid(true);
          }
          else
          if ( !((Plugin)hldr.getPlugin()).canProcessByteCode()
                && PluginImpl.isByteCode(item.sciObj) ) {
            item.results[j].setVoid(true);
          }
          else
          if ( !hldr.run(obj,item.results[j]) ) {
            return false;
          }
          // j counts all chosen plugins, so each keeps its own result slot. A plugin that cannot
          // process the item's language leaves its slot void.
          j++;

          addProgress();
        } // if chosen
      }
      catch (Throwable thr) {
        // After printing what diagnostics are available, the exception is rethrown so processProc
        // logs it and skips to the next item.
        if (hldr.plugin instanceof PluginImpl) {
          ((PluginImpl)hldr.plugin).printDiagnostics();
        }
        else {
          Utils.winout("hldr.plugin is not instanceof PluginImpl - "
                       + "can't print diagnostics");
        }
        throw thr;
      }

    } // for all plugins

    return true;
  } // runEachChosenPlugin



  /**
   * The table is rebuilt from the current prjRoot and holders after each run or refresh, and the
   * tab is activated.
   */
  private static void showResults() {
    createMsgTab(true);
    tblResults = new TblMetricsResults();
    // note that we will work only with chosen plugins :-)
    tblResults.keepChosenHolders();
    msgPane.addResults(tblResults);
  }



  private static void stopProgress() {
    if (QA.ideMgr.isGUIEnabled()) {
      progress.stop();
    }
    else
      System.out.println("");
  }



  public static boolean storeCfg() {
    return properties.store();
  }



  public static boolean storeCfg(String fileName) {
    return properties.store(fileName);
  }



  /**
   * Inner class that reaches the outer instance to start processing; its option fields are shared
   * by all plugins and reloaded whenever another plugin is selected.
   */
  class MetricsDialog extends QADialog {
    private TblPluginsModel tblPluginsModel;
    private JTextField edLowerLimit, edUpperLimit;
    private JComboBox  cmbAggregation, cmbScope;

    MetricsDialog() {
      tblPluginsModel = new TblPluginsModel(Metrics.this);
    }



    void chooseAllPlugins(boolean choose) {
      holders.chooseAll(choose);
    }



    boolean chooseDefaults() {
      return holders.chooseDefaults();
    }



    /**
     * Labels use gbcKeys in a single cell, and values use gbcValues with REMAINDER, which ends the
     * row, so each label and field pair takes one row.
     */
    JPanel createStdOptions() {
      // these components will be used to edit standard options of plugins
      JPanel panStdOptions;
      JLabel lblLowerLimit, lblUpperLimit, lblAggregation, lblScope;

      panStdOptions = new JPanel();

      lblLowerLimit = new JLabel(QA.loadString("LblText_LowerLimit"),
                                 SwingConstants.RIGHT);
      edLowerLimit  = new JTextField("",4);
      lblUpperLimit = new JLabel(QA.loadString("LblText_UpperLimit"),
                                 SwingConstants.RIGHT);
      edUpperLimit  = new JTextField("",4);

      lblAggregation = new JLabel(QA.loadString("LblText_Aggregation"),
                                  SwingConstants.RIGHT);
      cmbAggregation = new JComboBox();


      lblScope = new JLabel(QA.loadString("LblCurrent_Scope"),
                            SwingConstants.RIGHT);
      cmbScope = new JComboBox();
      // spacing between "static" dialog components supplied by "gbc" object
      GridBagConstraints gbcKeys = new GridBagConstraints();
      gbcKeys.gridx = GridBagConstraints.RELATIVE;
      gbcKeys.gridy = GridBagConstraints.RELATIVE;
      gbcKeys.gridheight = 1;
      gbcKeys.gridwidth = 1;
      gbcKeys.weightx = 0.0;
      gbcKeys.weighty = 0.0;
      gbcKeys.anchor = GridBagConstraints.CENTER;
      gbcKeys.fill   = GridBagConstraints.HORIZONTAL;
      gbcKeys.insets = new Insets(0,6,0,0);
      gbcKeys.ipadx = 0;
      gbcKeys.ipady = 0;
      //
      GridBagConstraints gbcValues = new GridBagConstraints();
      gbcValues.gridx = GridBagConstraints.RELATIVE;
      gbcValues.gridy = GridBagConstraints.RELATIVE;
      gbcValues.gridheight = 1;
      gbcValues.gridwidth = GridBagConstraints.REMAINDER;
      gbcValues.weightx = 0.0;
      gbcValues.weighty = 0.0;
      gbcValues.anchor = GridBagConstraints.CENTER;
      gbcValues.fill   = GridBagConstraints.HORIZONTAL;
      gbcValues.insets = new Insets(8,4,0,4);
      gbcValues.ipadx = 0;
      gbcValues.ipady = 0;
      //
      panStdOptions.setLayout(new GridBagLayout());
      panStdOptions.add(lblLowerLimit, gbcKeys);
      panStdOptions.add(edLowerLimit,  gbcValues);

      panStdOptions.add(lblUpperLimit, gbcKeys);
      gbcValues.insets = new Insets(4,4,0,4);
      panStdOptions.add(edUpperLimit,  gbcValues);

      panStdOptions.add(lblAggregation, gbcKeys);
      gbcValues.insets = new Insets(4,4,4,4);
      panStdOptions.add(cmbAggregation,  gbcValues);

      panStdOptions.add(lblScope, gbcKeys);
      gbcValues.insets = new Insets(4,4,4,4);
      panStdOptions.add(cmbScope,   gbcValues);

      // aggregation techniques
      cmbAggregation.addItem("None");
      cmbAggregation.addItem("Sum");
      cmbAggregation.addItem("Average");
      cmbAggregation.addItem("Minimum");
      cmbAggregation.addItem("Maximum");
      cmbAggregation.addItem("Median");

      return panStdOptions;

    } // createStdOptions



    int getChosenPluginsCnt() {
      return holders.cntChosen();
    }



    IdeFileFilter getFileFilter(boolean checkExistance) {
      return new MetricsSettingsFileFilter(checkExistance);
    } // getFileFilter



    /**
     * Inverse of getStringScope; any text it does not recognise maps to 1 (Class).
     */
    private int getIntScope(String strValue) {

      if (strValue.equals(getStringScope(0)) ) {
        return 0;
      }
      else
      if (strValue.equals(getStringScope(1)) ) {
        return 1;
      }
      else
      if (strValue.equals(getStringScope(2)) ) {
        return 2;
      }
      else
      if (strValue.equals(getStringScope(3)) ) {
        return 3;
      }

      return 1;
    } // getIntScope



    String getNoChosenText() {
      return "There are no metrics chosen.";
    }



    PluginTreeTblModel getPluginsTableModel() {
      return tblPluginsModel;
    }



    /**
     * The scope combo lists only the range from the plugin's minimal to its maximal scope,
     * inclusive. Every field can be edited only when the holder is adapted.
     */
    void getStdOptions(PluginHolder holder) {
      MetricsPluginHolder hldr = (MetricsPluginHolder)holder;

      edLowerLimit.setText( Integer.toString(hldr.getPlugin().getLowerLimit()));
      edUpperLimit.setText( Integer.toString(hldr.getPlugin().getUpperLimit()));

      MetricsPlugin plugin = hldr.getPlugin();
      cmbAggregation.setSelectedItem(plugin.getAggregation());

      int minScope = plugin.getMinimalScope();
      int maxScope = plugin.getMaximalScope();
      int i;

      cmbScope.removeAllItems();
      for (i=minScope;i<=maxScope;i++) {
        cmbScope.addItem(getStringScope(i));
      }
      cmbScope.setSelectedItem(getStringScope(plugin.getCurrentScope()));
      cmbScope.setEnabled(minScope != maxScope);

      edLowerLimit.setEnabled(holder.isAdapted());
      edUpperLimit.setEnabled(holder.isAdapted());
      cmbAggregation.setEnabled(holder.isAdapted());
      cmbScope.setEnabled(holder.isAdapted());
    }



    private String getStringScope(int intValue) {

      switch (intValue) {
        case 0:
          return "Operation";
        case 1:
          return "Class";
        case 2:
          return "Package";
        case 3:
          return "Project";
        default:
          return "Undefined";
      }
    } // getStringScope



    String getTitle() {
      return QA.loadString("DlgTitle_Metrics");
    }



    /**
     * Compares case-insensitively when the file system ignores case, so a differently cased path
     * to the default set still matches.
     */
    boolean isDefaultSet(String fileName) {
      if (Utils.isFileSystemCaseSensitive()) {
        return fileName.equals(DEFAULT_CFG_FILE);
      }
      else {
        return fileName.equalsIgnoreCase(DEFAULT_CFG_FILE);
      }
    }



    /**
     * Options are restored into the holders even when loading fails, so the dialog shows whatever
     * the properties now hold.
     */
    boolean loadSet(String fileName) {
      boolean success = Metrics.loadCfg(fileName);

      holders.restoreOptionsForAll();
      return success;
    }



    /**
     * An empty field stores 0. If the lower limit exceeds the upper, the upper is raised to it:
     * lower 10 and upper 5 store 10 and 10. On a parse error neither limit changes, but
     * aggregation and scope are still stored.
     */
    void putStdOptions(PluginHolder holder) {
      MetricsPluginHolder hldr = (MetricsPluginHolder)holder;
      int  min = hldr.getPlugin().getLowerLimit();
      int  max = hldr.getPlugin().getUpperLimit();
      String sMin  = edLowerLimit.getText();
      String sMax  = edUpperLimit.getText();
      try {
        if(sMin.equals("")) min = 0;
        else                min = Integer.parseInt(sMin);

        if(sMax.equals("")) max = 0;
        else                max = Integer.parseInt(sMax);

        if(min > max) max = min;

        hldr.getPlugin().setLowerLimit(min);
        hldr.getPlugin().setUpperLimit(max);
      }
      catch(NumberFormatException e)
      {
        TgUtils.showMsgDlg(e);
        // The fields show the limits kept, so closing the dialog does not say it again.
        edLowerLimit.setText(Integer.toString(hldr.getPlugin().getLowerLimit()));
        edUpperLimit.setText(Integer.toString(hldr.getPlugin().getUpperLimit()));
      }
      catch(Exception ex) {
        TgUtils.showMsgDlg(ex);
      }

      hldr.getPlugin().setAggregation( (String)cmbAggregation.getSelectedItem());

      int intScope = getIntScope( (String)cmbScope.getSelectedItem());
      hldr.getPlugin().setCurrentScope(intScope);

    } // putStdOptions



    /**
     * Dialog values are copied into the holders first, so the saved file includes unsaved edits.
     */
    boolean saveCurrentSet() {
      holders.storeOptionsForAll();
      return Metrics.storeCfg();
    }



    boolean saveSet(String fileName) {
      holders.storeOptionsForAll();
      return Metrics.storeCfg(fileName);
    }



    void start() {
      Metrics.this.process();
    }

  } // MetricsDialog class





  /**
   * Resets progressTotal only after the results are shown, so init refuses a new dialog until
   * then.
   */
  private static class ProcessThread extends Thread {

    private final Metrics outer;



    ProcessThread(Metrics outer) {
      this.outer = outer;
    }



    public void run() {
      processProc();
      showResults();
      progressTotal = 0; // results are shown, a new run may be started
    }

  }



  private static class RefreshThread extends Thread {

    RefreshThread() {}



    public void run() {
      clearMsgPane();
      holders.restoreOptionsForAll();
      processProc();
      showResults();
      progressTotal = 0;
    }

  } // RefreshThread class



  /**
   * Reads pluginsRoot on each call, so it sees the tree that initPluginsTree builds after the
   * model is created.
   */
  private static class TblPluginsModel extends PluginTreeTblModel {
    private final Metrics outer;


    TblPluginsModel(Metrics outer) {
      this.outer = outer;
    }

    public PluginTreeItem getRootItem() {
      return outer.pluginsRoot;
    }


  } // TblPluginsModel class

} // Metrics class
