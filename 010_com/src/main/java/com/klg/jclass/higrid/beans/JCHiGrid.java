package com.klg.jclass.higrid.beans;

import com.klg.jclass.datasource.DataModel;
import com.klg.jclass.datasource.DataModelAdapter;
import com.klg.jclass.datasource.DataModelEvent;
import com.klg.jclass.datasource.DataSourceTreeNode;
import com.klg.jclass.datasource.DataTableModel;
import com.klg.jclass.datasource.MetaDataModel;
import com.klg.jclass.datasource.TreeData;
import com.klg.jclass.datasource.TreeIterator;
import com.klg.jclass.datasource.beans.DataSourceBeanInstance;
import com.klg.jclass.datasource.beans.MetaDataCreator;
import com.klg.jclass.datasource.beans.NodeProperties;
import com.klg.jclass.higrid.AfterDetailsFormat;
import com.klg.jclass.higrid.BeforeDetailsFormat;
import com.klg.jclass.higrid.FooterFormat;
import com.klg.jclass.higrid.FormatNode;
import com.klg.jclass.higrid.HeaderFormat;
import com.klg.jclass.higrid.HiGrid;
import com.klg.jclass.higrid.HiGridData;
import com.klg.jclass.higrid.JCVersion;
import com.klg.jclass.higrid.LocaleBundle;
import com.klg.jclass.higrid.RecordFormat;
import com.klg.jclass.higrid.SortData;
import com.klg.jclass.higrid.SummaryMetaData;
import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.swing.JCMessageHelper;

import java.applet.Applet;
import java.applet.AppletContext;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * A HiGrid bean whose grid layout and data model are built from a GridProperties tree. With
 * externalDS false it owns a HiGridData model registered under the properties' model name; with
 * externalDS true it binds to a model registered elsewhere.
 */
public class JCHiGrid extends com.klg.jclass.higrid.HiGrid {
  static final long serialVersionUID = -7927463458656822966L;

  protected transient Applet applet;
  protected MetaDataCreator metaDataCreator = null; // meta data lookup
  protected String name;
  protected boolean externalDS;

  protected GridProperties comp;
  HiGridData tree;
  protected static JCTypeConverter conv = new JCTypeConverter();


  private JComponent component = new JLabel();
  private static String base = "JCHiGrid";
  private static int nameCounter = 0;
  private static final boolean TRACE = false;

  /**
   * Default constructor for a JCHiGrid. Uses a JDBC data source
   * containing a GridProperties class for data.
   */
  public JCHiGrid() {
    this(1, false);
  }


  /**
   * type 1 is the only value that installs a meta data creator; any other type leaves
   * metaDataCreator null, so createMetaData would fail for a non-external grid.
   */
  public JCHiGrid(int type, boolean externalDS) {
    this.externalDS = externalDS;
    // type 1 selects the JDBC meta data creator
    if (type == 1) {
      metaDataCreator = com.klg.jclass.datasource.jdbc.MetaDataCreator.getCreator();
    }
    // Must run after externalDS is assigned, since that flag picks the GridProperties subclass.
    comp = createGridProperties(type, externalDS);

    tree = new HiGridData(new TreeData());
    // The model is named before any properties are applied, so setGridProperties can compare the
    // old and new names.
    tree.setModelName(comp.getModelName());

  }

  /**
   * Constructor for a JCHiGrid. Gets appropriate applet parameters and uses a
   * JDBCDataSource containing a GridProperties class for data.
   * @param applet the parent applet, or null if not running as an applet.
   * @param name the name of the new JCHiGrid to create. If null, a default name
   *        is generated.
   */
  public JCHiGrid(Applet applet, String name) {
    this();
    this.applet = applet;
    // Generated names come from a shared static counter, e.g. JCHiGrid0, JCHiGrid1, and are not
    // reset per applet.
    setName(name == null ? base + nameCounter++ : name);
    // The name compared here is not this class's own package name, so for JCHiGrid itself the
    // applet parameters are not read here.
    if (getClass().getName().equals("com.klg.jclass.higrid.JCHiGrid")) {
      this.getParameters(applet);
    }
  }

  protected GridProperties createGridProperties(int type, boolean externalDS) {
    GridProperties comp = null;
    if (externalDS == true) {
      comp = new ExternalGridProperties(type, externalDS);
    }
    else {
      comp = new GridProperties(type, externalDS);
    }
    return comp;
  }

  /**
   * Uses the externalDS field set at construction, not a parameter, so the subclass chosen matches
   * the grid's mode.
   */
  protected GridProperties createGridProperties(String resource_name, ClassLoader cl) throws com.klg.jclass.datasource.DataModelException {
    GridProperties comp = null;
    if (externalDS == true) {
      comp = new ExternalGridProperties(resource_name, cl);
    }
    else {
      comp = new GridProperties(resource_name, cl);
    }
    return comp;
  }


  /**
   * Walks the properties tree from its root, giving the root node no parent meta data.
   */
  protected void createMetaData() throws com.klg.jclass.datasource.DataModelException {
    loadModelData(comp.getRoot(),null);
  }

  protected void formatGrid() {
    // checks for valid grid data before formatting
    if ((getDataModel() == null) ||
      (getDataModel().getMetaDataTree() == null) ||
      (getDataModel().getMetaDataTree().getRoot() == null)) return;

    // Cleared before loading so that only this pass can raise the advisory shown below.
    adviseClearAllFormats = false;

    // Batching holds back repaints while the format tree, runtime grid and default trees are
    // rebuilt, and is released only after all three.
    setBatched(true);
    loadFormat(comp.getRoot(),(FormatNode)getFormatTree().getRoot());
    resetRunTimeGrid();
    createDefaultTrees();
    setBatched(false);

    if (adviseClearAllFormats) {
      JCMessageHelper.showError(LocaleBundle.string("AdviseClearAllFormatsTitle"),
      LocaleBundle.string("AdviseClearAllFormatsMessage"));
    }

  }

  /**
   * Gives information about the grid.
   * @return the about text as a String.
   */
  public String getAbout() {
    return LocaleBundle.string("About JClass HiGrid");
  }

  public AppletContext getAppletContext() {
    return getAppletContext(applet);
  }

  /**
   * Returns null for a null applet or when asking for the context throws, for example before the
   * applet is running.
   */
  public static AppletContext getAppletContext(Applet applet) {
    if (applet != null) {
      try {
        return applet.getAppletContext();
      } catch (Exception e) {
      }
    }
    return null;
  }


  public GridProperties getGridProperties() {
    return comp;
  }

  public String getName() {
    // Never returns null; an unset name reads as an empty string.
    return name != null ? name : "";
  }


  protected String getParam(String param) {
    // Always returns an empty string, so getParameters(Applet, String) treats paramFile as given
    // and always reads parameters.
    return "";
  }

  protected void getParameters() {
    JCHiGridConverter.getParams(this);
  }


  /**
   * Initialize an applet with HiGrid properties values.  These values
   * override those within the HiGrid, such as any paramFile property settings.
   * @param applet the Applet you wish to initialize a HiGrid for.
   */
  public void getParameters(Applet applet) {
    getParameters(applet, null);
  }


  /**
   * Initialize an applet with HiGrid properties values.  Optionally, provide
   * a location for the data.  If provided, the specified file is processed
   * to set the HiGrid properties.  If not provided, the applet's parameters
   * are used to determine the properties.
   * @param applet the Applet you wish to initialize a HiGrid for.
   * @param file the url of the data you wish to use to populate the HiGrid.
   */
  public void getParameters(Applet applet, String file) {
    this.applet = applet;
    if (file == null) {
      file = this.getParam("paramFile");
    }
    if (file != null || this.getAppletContext() != null) {
      getParameters();
    }
  }


  /**
   * Returns a string representing the version information for the grid.
   * @return information about the version of the grid.
   */
  public String getVersion() {
    return JCVersion.getVersionString();
  }

  public boolean isExternalDS() {
    return externalDS;
  }

  /**
   * Copies each properties node's row formats onto the matching format node, recursing in step
   * over both trees.
   */
  protected void loadFormat(DataSourceTreeNode node, FormatNode fn) {
    if ((node == null) || (node.getUserObject() == null)) return;
    if (fn == null) return;

    JCHiGridNode on = (JCHiGridNode)node.getUserObject();

    // Row format 2 holds the record columns; a node with no record columns leaves its format node
    // and all its children unchanged.
    if (on.getRowFormat(2).getDataFormats().size() == 0) return;

    fn.setAutoTraverse(on.getAutoTraverse());

    SortData sortData = on.getDefaultSortData();
    if (sortData != null) {
      String name = sortData.getColumnName();
      // An empty column name or a direction of 0 means no default sort, so null is stored instead.
      if (name.equals("") || sortData.getDirection() == 0) {
        sortData = null;
      }
    }
    fn.setDefaultSortData(sortData);

    // set format information based on properties
    on.getRowFormat(2).setMetaData(fn.getRecordFormat().getMetaData());
    on.getRowFormat(0).setMetaData(fn.getHeaderFormat().getMetaData());

    // set up Summary formats
    SummaryMetaData metaData = (SummaryMetaData)fn.getBeforeDetailsFormat().getMetaData();
    Vector columns = on.getSummaryColumns(1);
    // An empty summary column list keeps the format node's existing summary columns.
    if (!columns.isEmpty()) {
      metaData.setupSumaryColumns(columns);
    }
    on.getRowFormat(1).setMetaData(metaData);

    metaData = (SummaryMetaData)fn.getAfterDetailsFormat().getMetaData();
    columns = on.getSummaryColumns(3);
    if (!columns.isEmpty()) {
      metaData.setupSumaryColumns(columns);
    }
    on.getRowFormat(3).setMetaData(metaData);

    metaData = (SummaryMetaData)fn.getFooterFormat().getMetaData();
    columns = on.getSummaryColumns(4);
    if (!columns.isEmpty()) {
      metaData.setupSumaryColumns(columns);
    }
    on.getRowFormat(4).setMetaData(metaData);

    // The casts require each row format index to hold the matching format class.
    fn.setHeaderFormat((HeaderFormat)on.getRowFormat(0));
    fn.setBeforeDetailsFormat((BeforeDetailsFormat)on.getRowFormat(1));
    fn.setRecordFormat((RecordFormat)on.getRowFormat(2));
    fn.setAfterDetailsFormat((AfterDetailsFormat)on.getRowFormat(3));
    fn.setFooterFormat((FooterFormat)on.getRowFormat(4));


    // do children nodes
    TreeIterator ti = node.getIterator();
    TreeIterator tifn = fn.getIterator();
    // Children are paired by position; when one tree has more children, the extra ones are
    // skipped.
    while(ti.hasMoreElements() && tifn.hasMoreElements()) {
      DataSourceTreeNode child = (DataSourceTreeNode)ti.nextElement();
      FormatNode childfn = (FormatNode)tifn.nextElement();
      loadFormat(child,childfn);
    }
  }

  /**
   * Builds meta data depth first so each child's meta data is created under its parent's.
   */
  protected void loadModelData(DataSourceTreeNode node, MetaDataModel meta_parent) throws com.klg.jclass.datasource.DataModelException {
    // returns if invalid node
    if ((node == null) || (node.getUserObject() == null)) return;

    NodeProperties data = ((JCHiGridNode)node.getUserObject()).getNodeProperties();
    MetaDataModel meta = null;

    // metaDataCreator is only set for type 1; other types reach this line with it null.
    meta = metaDataCreator.createMetaData(this.tree, meta_parent, data);

    // do children nodes
    TreeIterator ti = node.getIterator();
    while(ti.hasMoreElements()) {
      DataSourceTreeNode child = (DataSourceTreeNode)ti.nextElement();
      loadModelData(child, meta);
    }
  }
  private void removeHiGridReferences(DataSourceTreeNode node) {
  }

  public void setAbout(String s) {
    //do nothing
  }

  /**
   * Replaces the grid's properties and rebuilds the model and formats from them.
   */
  public void setGridProperties(GridProperties comp) throws com.klg.jclass.datasource.DataModelException {
    if (externalDS == true) {
      // An external grid always drops the registration of its own tree before binding elsewhere.
      DataSourceBeanInstance.removeInstance(tree);
    }
    else {
      // An internal grid removes the old registration only when both names exist and differ;
      // keeping the same name keeps it.
      if ((comp.getModelName() != null) && (tree.getModelName() != null) &&
        !tree.getModelName().equals(comp.getModelName())) {
        DataSourceBeanInstance.removeInstance(tree.getModelName());
      }
    }

    this.comp = comp;

    // The model name must be set before createMetaData so the meta data is built for the current
    // properties.
    if (externalDS == false) {
      // fill tree
      tree.setModelName(comp.getModelName());
      createMetaData();
      setDataModel(tree);
    }
    else {
      DataModel dm = null;
      int index = -1;
      if (comp.getDataBinding() != null) {
        // The data binding is read as "instanceName:rest"; only the part before the first colon
        // picks the model. With no colon or no binding the data model becomes null.
        index = comp.getDataBinding().indexOf(":");
      }
      if (index > -1) {
        dm = (DataModel)DataSourceBeanInstance.getInstance(comp.getDataBinding().substring(0,index));
      }
      setDataModel(dm);
    }

    // Listeners are notified only when meta data exists and a model is bound; the event id is 107
    // with row id -1.
    if ((tree.getMetaDataTree().getRoot() != null) && (getDataModel() != null)) {
      getDataModel().fireDataModelEvent(
        new DataModelEvent(this,
           getDataModelListener(),
           (DataTableModel)tree.getDataTableTree().getRoot(),
           -1L,
           "",
           107));
    }

    // Registers the tree only when no instance already uses its name, so a repeated call never
    // registers twice.
    if ((externalDS == false) && (DataSourceBeanInstance.getInstance(tree.getModelName()) == null)) {
      DataSourceBeanInstance.addInstance(tree);
    }

    // Formatting runs last because it needs the data model and meta data tree set above.
    formatGrid();
  }

  public void setGridProperties(String resource_name, ClassLoader cl) throws com.klg.jclass.datasource.DataModelException {
    setGridProperties(createGridProperties(resource_name, cl));
  }


  public void setName(String name) {
    this.name = name;
  }

  public void setVersion(String s) {
    //do nothing
  }


  /**
   * When a model sends an initialize event, the grid rebinds to that model and re-formats. Events
   * from other sources are ignored.
   */
  class JCHiGridDataModelListener extends DataModelAdapter {
    public void initialize(DataModelEvent e) {
      if (e.getSource() instanceof DataModel) {
        setDataModel((DataModel)e.getSource());
        formatGrid();
      }
    }
  }

}
