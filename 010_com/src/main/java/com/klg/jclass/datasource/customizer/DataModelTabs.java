package com.klg.jclass.datasource.customizer;

import com.klg.jclass.datasource.beans.NodeProperties;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JTabbedPane;

/**
 * The tab manager for the DataSource editor. The manager controls
 * navigation of the different tabs that allow you to manager settings for
 * each tree node. When you add a new node, the default values are used. You
 * can switch to the different tabs to define more specific values. Here's
 * the logic for setting attributes in the customizer.
 * <p>
 *
 * The user can specify some of the attributes of the data model. However,
 * there are cases when extra support is needed to obtain some of the
 * required information. The following methods are used to get attributes.
 * </p>
 * <ul>
 * <li>Connection - set using setConnection method
 * <li>Neighbor - settable using setNeighbor method
 * <li>getResultSet - internally generated using the SQL statement
 * <li>getColumnNames - generate using the SQL statement, but tweaked by
 * DataAccessPage.
 * <li>getColumnNames(String table_name) - generated using the SQL statement
 * <li>getColumnValueCount - if Virtual Column based on hardcoded values, use
 * number of hardcoded values. Otherwise, determined by query.
 * <li>getColumnValue - if Virtual Column based on hardcoded values, use the
 * hardcoded values. Otherwise, determined by query.
 * <li>getColumnName - if Virtual Column has an alias, use it instead of
 * generated column name.
 * <li>getColumnType - determined by query.
 * <li>getColumnMaxLength - determined by query. getColumnLabel, isNullable,
 * isSearchable, isReadOnly, isDirty, isNew, hasData - determined by defaults
 * false. Also, the values are need set explicitly since there wouldn't be a
 * ResultSet to determine the value.
 * </ul>
 * <p>
 * The DataSource Editor is used to set some of the above attributes. The
 * DataSourceTreeNode contains all the above. It sets most of the attributes.
 * </p>
 * <ul>
 * <li>ConnectionPropertiesEditor - sets the Connection properties for the
 * data model
 * <li>IndexesPage - allows you to set ptAttributeIndexes property
 * <li>SqlStatementEditor - sets neighbor and StatementEditor
 * <li>StatementEditor - the top half of SqlStatementEditor; used to update
 * the text area with generated SQL statements using the guided help.
 * <li>SqlSelectPage - the bottom half of the SqlStatementEditor; used for
 * specifying the SQL statement directly.
 * <li>DataAccessPage - displays the following read-only attributes: hasData,
 * isUpdateAllowed, isInsertAllowed, isDeleteAllowed, isRefreshAllowed
 * <li>VirtualColumnPage - sets the virtual columns of the data model
 * </ul>
 */

public class DataModelTabs extends JTabbedPane{

  /**
   * Tab indexes double as slots in pages and as insertion order in init; changing one means
   * changing both.
   */
  public static final int DATA_SOURCE_PAGE = 0, DATA_ACCESS_PAGE = 1,
      VIRTUAL_COLUMNS_PAGE = 2;
  /**
   * Size of pages; must be one more than the highest page index or init overflows the array.
   */
  private static final int MAX_PAGE = 3;
  public DataModelPage pages[] = new DataModelPage[MAX_PAGE];
  /**
   * Passed to the data source and data access pages in init, so it must be set before init runs.
   */
  boolean useInHierarchy = false;
  DesignTimeMetaData meta;
  NodeProperties comp;
  private static final boolean TRACE = false;
  /**
   * Single-level use: same as passing false for use_in_hierarchy.
   */
  public DataModelTabs(DesignTimeMetaData meta){
    this(false, meta);
  }

  /**
   * Fields are assigned before init because init reads both useInHierarchy and meta.
   */
  public DataModelTabs(boolean use_in_hierarchy, DesignTimeMetaData meta) {
    this.useInHierarchy = use_in_hierarchy;
    this.meta = meta;
    init();
  }
  /**
   * Overridable factory for the first tab; by default a JDBCPage configured with useInHierarchy.
   */
  protected DataModelPage getDataSourcePage() {
    JDBCPage page = new JDBCPage();
    page.setUseInHierarchy(useInHierarchy);
    return page;

  }

  public NodeProperties getNodeProperties() {
    return comp;
  }
  /**
   * Builds the three tabs in index order so tab position matches the pages slot, then selects the
   * first.
   */
  public void init() {
    DataModelPage page = null;

    page = getDataSourcePage();
    pages[DATA_SOURCE_PAGE] = page;
    addTab(page.getPageName(), page);

    page = new DataAccessPage(useInHierarchy);
    pages[DATA_ACCESS_PAGE] = page;
    addTab(page.getPageName(), page);

    page = new VirtualColumnPage(meta);
    pages[VIRTUAL_COLUMNS_PAGE] = page;
    addTab(page.getPageName(), page);
    this.setPreferredSize(new java.awt.Dimension(400, 500));
    setSelectedIndex(0);
      CustomizerLauncher.setDefaultFont(this, new Font("Dialog", Font.PLAIN, 9));
  }

  /**
   * Every slot in pages must be filled, as init does, or this loop throws on a null page.
   */
  public void setNodeProperties(NodeProperties comp) {
    this.comp = comp;
    for (int i = 0; i <  pages.length ; ++i)
      pages[i].init(comp);

  }

  /**
   * Does nothing here; present so callers can request a tab refresh by type.
   */
  public void updateTabs(int type) {
  }
}
