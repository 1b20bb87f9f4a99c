/*
 * HiGridData passes every DataModel call straight to a wrapped model. It also builds three summary
 * meta-data trees (footer, before-details and after-details), each a node-for-node copy of the
 * wrapped model's meta-data tree. createSummaryMetaTree() rebuilds all three trees from
 * getMetaDataTree(). setSummaryDataRoot and createSummaryDataTable then attach a SummaryDataTable
 * to a record table's per-grid HiGridInternalData, creating that holder on first use.
 * resetSummaryDataTables walks the data-table tree depth first and resets every summary table it
 * finds. The delegating methods dereference dataModel, so they throw NullPointerException after
 * the protected no-argument constructor until a subclass assigns the field.
 */
package com.klg.jclass.higrid;

import com.klg.jclass.datasource.DataModel;
import com.klg.jclass.datasource.DataModelEvent;
import com.klg.jclass.datasource.DataModelException;
import com.klg.jclass.datasource.DataModelListener;
import com.klg.jclass.datasource.DataSourceTreeModel;
import com.klg.jclass.datasource.DataSourceTreeNode;
import com.klg.jclass.datasource.DataTableModel;
import com.klg.jclass.datasource.MetaDataModel;
import com.klg.jclass.datasource.TreeIterator;

import java.io.Serializable;

import javax.swing.tree.TreeModel;

/**
  * Wraps a DataModel and delegates the DataModel API to it. In addition it
  * keeps the summary meta data trees (footer, before details and after
  * details) and the summary data tables that the grid needs for its
  * summary rows.
  */

public class
HiGridData
implements DataModel, Serializable
{

  static final long serialVersionUID = 1222248980540293497L;

// CONSTANTS
  public static final int FOOTER = 0;
  public static final int BEFORE_DETAILS = 1;
  public static final int AFTER_DETAILS = 2;
  /**
   * SUMMARY_ROWS equals the number of summary kinds above. createSummaryMetaData has no case for
   * it, so passing 3 falls to the default branch and yields a DetailsMetaData.
   */
  public static final int SUMMARY_ROWS = 3;

  /**
   * The wrapped model that receives every delegated call and supplies the meta-data and data-table
   * trees the summary code walks.
   */
  protected DataModel dataModel;

  /**
   * The three trees start out built with DataSourceTreeModel.NullRoot. The matching create methods
   * replace them with new trees built from the wrapped model's meta-data tree.
   */
  private DataSourceTreeModel footerMetaTree = new DataSourceTreeModel(DataSourceTreeModel.NullRoot);
  private DataSourceTreeModel beforeDetailsMetaTree = new DataSourceTreeModel(DataSourceTreeModel.NullRoot);
  private DataSourceTreeModel afterDetailsMetaTree = new DataSourceTreeModel(DataSourceTreeModel.NullRoot);

  // -------------------------------------------------------------------
  protected
  HiGridData()
  // -------------------------------------------------------------------
  {
  }

  // -------------------------------------------------------------------
  public
  HiGridData(
    DataModel data_model
  )
  // -------------------------------------------------------------------
  {
    this();
    dataModel = data_model;
  }

  // -------------------------------------------------------------------
  public void
  addDataModelListener(
    DataModelListener dml
  )
  // -------------------------------------------------------------------
  {
    dataModel.addDataModelListener(dml);
  }

  // -------------------------------------------------------------------
  public void
  cancelAll(
    DataModelListener originator
  )
  throws DataModelException
  // -------------------------------------------------------------------
  {
    dataModel.cancelAll(originator);
  }

  // -------------------------------------------------------------------
  public void
  clearCurrentPath(
    MetaDataModel parent_meta
  )
  // -------------------------------------------------------------------
  {
    dataModel.clearCurrentPath(parent_meta);
  }

  // -------------------------------------------------------------------
  public void
  clearDataTableTreeInternalData(
    Object user
  )
  // -------------------------------------------------------------------
  {
    dataModel.clearDataTableTreeInternalData(user);
  }

  // -------------------------------------------------------------------
  public void
  clearDataTableTreeUserData(
    Object user
  )
  // -------------------------------------------------------------------
  {
    dataModel.clearDataTableTreeUserData(user);
  }

    // -------------------------------------------------------------------
  protected void
  createAfterDetailsMetaTree(
  )
  // -------------------------------------------------------------------
  {
    // The result must be assigned back because createSummaryMetaTree returns a new tree object
    // whenever the old one already has a root. The same holds for the before-details and footer
    // variants.
    afterDetailsMetaTree = createSummaryMetaTree(afterDetailsMetaTree, AFTER_DETAILS);
  }

    // -------------------------------------------------------------------
  protected void
  createBeforeDetailsMetaTree(
  )
  // -------------------------------------------------------------------
  {
    beforeDetailsMetaTree = createSummaryMetaTree(beforeDetailsMetaTree, BEFORE_DETAILS);
  }

  // -------------------------------------------------------------------
  protected void
  createFooterMetaTree(
  )
  // -------------------------------------------------------------------
  {
    footerMetaTree = createSummaryMetaTree(footerMetaTree, FOOTER);
  }

  // -------------------------------------------------------------------
  protected void
  createSummaryDataTable(
    HiGrid grid, DataTableModel recordData,
    FormatNode node
  // -------------------------------------------------------------------
  )
  {
    // When either argument is null, nothing is attached and any summary table already stored for
    // this grid is left in place.
    if (recordData == null || node == null)
    {
      return;
    }
    // The summary table takes its meta data from this FormatNode's three formats, so it describes
    // this node's level. setSummaryDataRoot instead uses the roots of the summary trees.
    DataTableModel summaryData = new SummaryDataTable(node.getFooterFormat().getMetaData(),
                                   node.getBeforeDetailsFormat().getMetaData(),
                                   node.getAfterDetailsFormat().getMetaData());
    // Internal data is keyed by grid, so each grid showing the same record table keeps its own
    // summary table. The holder is created and stored only the first time.
    HiGridInternalData internalData = (HiGridInternalData)recordData.getInternalData(grid);
    if (internalData == null)
    {
      internalData = new HiGridInternalData();
      recordData.setInternalData(grid, internalData);
    }
    // Replaces any summary table previously held for this grid and record table.
    internalData.setDataTable(summaryData);
  }

  // -------------------------------------------------------------------
  protected MetaDataModel
  createSummaryMetaData(
    int summary, int metaID
  )
  // -------------------------------------------------------------------
  {
      // Maps the summary kind to a meta-data class. FOOTER gives FooterMetaData. BEFORE_DETAILS,
      // AFTER_DETAILS and any other value give DetailsMetaData. For example, summary 3 falls to
      // the default branch and gets DetailsMetaData.
      MetaDataModel   mdm = null;

      switch(summary)
      {
          case HiGridData.FOOTER:
                mdm = new FooterMetaData();
                break;
          case HiGridData.BEFORE_DETAILS:
                mdm = new DetailsMetaData();
                break;
          case HiGridData.AFTER_DETAILS:
          default:
                mdm = new DetailsMetaData();
      }
      // The meta ID is copied from the source node, so each summary node carries the same ID as
      // the meta-data level it mirrors. The cast requires both created classes to be
      // SummaryMetaData.
      if (mdm != null)
      {
        ((SummaryMetaData)mdm).setMetaID(metaID);
      }

      return(mdm);
  }

    // -------------------------------------------------------------------
  protected void
  createSummaryMetaTree(
  )
  // -------------------------------------------------------------------
  {
    // Rebuilds the footer, before-details and after-details trees in that order. Each one reads
    // only the wrapped model's meta-data tree, so the three builds do not depend on one another.
    createFooterMetaTree();
    createBeforeDetailsMetaTree();
    createAfterDetailsMetaTree();
  }

  // -------------------------------------------------------------------
  protected DataSourceTreeModel

  createSummaryMetaTree(
    DataSourceTreeModel summaryTree, int summary
  )
  // -------------------------------------------------------------------
  {
    MetaDataModel   rootMetaData;
    MetaDataModel   rootSummary;
    // If the passed tree already has a root, a fresh tree is built instead of clearing the old
    // one. Callers must therefore keep the returned value.
    if (summaryTree.getRoot() != null)
    {
      summaryTree = new DataSourceTreeModel(DataSourceTreeModel.NullRoot);
    }
    TreeModel metaTree = getMetaDataTree();
    // When the wrapped model has no meta-data tree or its tree has no root, no root is set here
    // and the tree is returned as it stands.
    if (metaTree != null && metaTree.getRoot() != null)
    {
      rootMetaData = (MetaDataModel)(metaTree.getRoot());
      rootSummary = createSummaryMetaData(summary, rootMetaData.getMetaID());
      summaryTree.setRoot(rootSummary);
      // Mirrors the children recursively below the new root. Each summary node receives the meta
      // ID of the node it copies.
      createSummaryMetaTreeFromNode(summaryTree, rootMetaData, rootSummary, summary);
    }
    return(summaryTree);
  }

  // -------------------------------------------------------------------
  protected void
  createSummaryMetaTreeFromNode(
    DataSourceTreeModel summaryTree,
    MetaDataModel rootMetaData,
    MetaDataModel rootSummary,
    int summary
  )
  // -------------------------------------------------------------------
  {
    MetaDataModel   metaData;
    MetaDataModel   summaryMeta;
    // Visits each child of rootMetaData in iterator order, adds a matching summary child, then
    // descends into that child. Example: a root with children A and B, where A has a child C,
    // gives a summary root with S(A) and S(B), and S(A) gets S(C). Recursion depth equals the
    // depth of the meta-data tree.
    TreeIterator i = ((DataSourceTreeNode)rootMetaData).getIterator();
    while (i.hasMoreElements())
    {
      metaData = (MetaDataModel)i.get();
      summaryMeta = createSummaryMetaData(summary, metaData.getMetaID());
      ((DataSourceTreeNode)rootSummary).add((DataSourceTreeNode)summaryMeta);
      createSummaryMetaTreeFromNode(summaryTree, metaData, summaryMeta, summary);
      // Advancing the iterator only after the recursive call keeps the current child in place
      // until its subtree is built. Without this step the loop never ends.
      i.nextElement();
    }
  }

  // -------------------------------------------------------------------
  public void
  enableDataModelEvents(
    boolean value
  )
  // -------------------------------------------------------------------
  {
    dataModel.enableDataModelEvents(value);
  }

  // -------------------------------------------------------------------
  public boolean
  fireDataModelEvent(
    DataModelEvent event
  )
  // -------------------------------------------------------------------
  {
    return dataModel.fireDataModelEvent(event);
  }

  // -------------------------------------------------------------------
  public boolean
  fireDataModelEvent(
    DataModelEvent event, DataModelListener originator
  )
  // -------------------------------------------------------------------
  {
    return dataModel.fireDataModelEvent(event, originator);
  }

  // -------------------------------------------------------------------
  public TreeModel
  getAfterDetailsMetaTree(
  )
  // -------------------------------------------------------------------
  {
    return afterDetailsMetaTree;
  }

  // -------------------------------------------------------------------
  public TreeModel
  getBeforeDetailsMetaTree(
  )
  // -------------------------------------------------------------------
  {
    return beforeDetailsMetaTree;
  }

  // -------------------------------------------------------------------
  public Object
  getCurrentDataItem(
    DataModelListener originator,
    MetaDataModel my_level,
    String column
  )
  throws DataModelException
  // -------------------------------------------------------------------
  {
    return dataModel.getCurrentDataItem(originator, my_level, column);
  }

  // -------------------------------------------------------------------
  public DataTableModel
  getCurrentDataTable(
    DataModelListener originator,
    MetaDataModel my_level
  )
  throws DataModelException
  // -------------------------------------------------------------------
  {
    return dataModel.getCurrentDataTable(originator, my_level);
  }

  // -------------------------------------------------------------------
  public long
  getCurrentGlobalBookmark(
  )
  // -------------------------------------------------------------------
  {
    return dataModel.getCurrentGlobalBookmark();
  }

  // -------------------------------------------------------------------
  public DataTableModel
  getCurrentGlobalTable(
  )
  // -------------------------------------------------------------------
  {
    return dataModel.getCurrentGlobalTable();
  }

  // -------------------------------------------------------------------
  public TreeModel
  getDataTableTree(
  )
  // -------------------------------------------------------------------
  {
    return dataModel.getDataTableTree();
  }

  // -------------------------------------------------------------------
  public boolean
  getEventsEnabled(
  )
  // -------------------------------------------------------------------
  {
    return dataModel.getEventsEnabled();
  }

  // -------------------------------------------------------------------
  public TreeModel
  getFooterMetaTree(
  )
  // -------------------------------------------------------------------
  {
    return footerMetaTree;
  }


  // -------------------------------------------------------------------
  public Object
  getListeners(
  )
  // -------------------------------------------------------------------
  {
    return dataModel.getListeners();
  }


  // -------------------------------------------------------------------
  public MetaDataModel
  getMetaData(
    String name
  )
  // -------------------------------------------------------------------
  {
    return dataModel.getMetaData(name);
  }

  // -------------------------------------------------------------------
  public TreeModel
  getMetaDataTree(
  )
  // -------------------------------------------------------------------
  {
    return dataModel.getMetaDataTree();
  }

  // -------------------------------------------------------------------
  public String
  getModelName(
  )
  // -------------------------------------------------------------------
  {
    return dataModel.getModelName();
  }

  // -------------------------------------------------------------------
  public boolean
  isModified(
  )
  // -------------------------------------------------------------------
  {
    return dataModel.isModified();
  }

  // -------------------------------------------------------------------
  public boolean
  moveToRow(
    DataModelListener originator,
    DataTableModel data_table,
    long bookmark
  )
  throws DataModelException
  // -------------------------------------------------------------------
  {
    return dataModel.moveToRow(originator, data_table, bookmark);
  }

  // -------------------------------------------------------------------
  public boolean
  moveToRow(
    DataModelListener originator,
    DataTableModel data_table,
    long bookmark,
    boolean make_current
  )
  throws DataModelException
  // -------------------------------------------------------------------
  {
    return dataModel.moveToRow(originator, data_table, bookmark, make_current);
  }

  // -------------------------------------------------------------------
  public void
  removeDataModelListener(
    DataModelListener dml
  )
  // -------------------------------------------------------------------
  {
    dataModel.removeDataModelListener(dml);
  }

  // -------------------------------------------------------------------
  public void
  requeryAll(
    DataModelListener originator
  )
  throws DataModelException
  // -------------------------------------------------------------------
  {
    dataModel.requeryAll(originator);
  }

  // -------------------------------------------------------------------
  protected void
  resetSummaryDataTables(
    HiGrid  grid,
    DataTableModel rootTable,
    boolean clearCachedData
  )
  // -------------------------------------------------------------------
  {
    // A null table ends this branch of the recursion silently. A null root therefore makes the
    // whole reset do nothing.
    if (rootTable != null)
    {
      SummaryDataTable dataTable;
      HiGridInternalData internalData= (HiGridInternalData)rootTable.getInternalData(grid);
      dataTable = null;
      if (internalData != null)
      {
        // The cast requires the stored table to be a SummaryDataTable, as setSummaryDataRoot and
        // createSummaryDataTable store. Tables with no internal data for this grid are skipped,
        // but their children are still visited.
        dataTable = (SummaryDataTable)internalData.getDataTable();
      }
      if (dataTable != null)
      {
        dataTable.resetSummaryDataTables(clearCachedData);
      }
      // Children are reset after their parent, giving a depth-first pre-order walk over the whole
      // data-table tree.
      TreeIterator ti = ((DataSourceTreeNode)rootTable).getIterator();
      while (ti.hasMoreElements())
      {
          DataTableModel recordTable = (DataTableModel)ti.get();
          resetSummaryDataTables(grid, recordTable, clearCachedData);
          ti.nextElement();
      }
    }
  }

  // -------------------------------------------------------------------
  protected void
  resetSummaryDataTables(
    HiGrid grid,
    boolean clearCachedData
  )
  // -------------------------------------------------------------------
  {
    // Starts from the root of the wrapped model's data-table tree. getDataTableTree() must not
    // return null here.
    DataTableModel rootTable = (DataTableModel)getDataTableTree().getRoot();
    resetSummaryDataTables(grid, rootTable, clearCachedData);
  }


  // -------------------------------------------------------------------
  public void
  setModelName(
    String name
  )
  // -------------------------------------------------------------------
  {
      dataModel.setModelName(name);
  }

  // -------------------------------------------------------------------
  protected void
  setSummaryDataRoot(
    HiGrid grid, DataTableModel recordData
    // Sets up internal data for the summary rows
  )
  // -------------------------------------------------------------------
  {
      if (recordData == null)
      {
          return;
      }

      // Uses the roots of the three summary trees, so createSummaryMetaTree() should run first. If
      // it has not run, the roots come from the initially constructed trees.
      DataTableModel rootData = new SummaryDataTable((MetaDataModel)(footerMetaTree.getRoot()),
                              (MetaDataModel)(beforeDetailsMetaTree.getRoot()),
                              (MetaDataModel)(afterDetailsMetaTree.getRoot()));

      // Internal data is created lazily per grid, as in createSummaryDataTable. Any earlier table
      // for this grid is then replaced.
      HiGridInternalData internalData = (HiGridInternalData)recordData.getInternalData(grid);
      if (internalData == null)
      {
        internalData = new HiGridInternalData();
        recordData.setInternalData(grid, internalData);
      }
      internalData.setDataTable(rootData);
  }

  // -------------------------------------------------------------------
  public void
  updateAll(
    DataModelListener originator
  )
  throws DataModelException
  // -------------------------------------------------------------------
  {
    dataModel.updateAll(originator);
  }
}
