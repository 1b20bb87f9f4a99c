package com.klg.jclass.datasource.customizer;

import com.klg.jclass.datasource.DataSourceTreeNode;
import com.klg.jclass.datasource.MetaDataModel;

import javax.swing.tree.TreeModel;

/**
 * This interface is a utility customizer interface for all model table,
 * chart, hierarchy implementors. This interface is used to help determine
 * some of the design time attributes such as database metadata, Column names,
 * and data values. VirtualColumnPage uses DesignTimeMetaData to make an
 * instance of DataModel by using the user specified sql statement. It then
 * runs through the DataModel interface to determine if it finds the
 * user-specified data element.
 * <p>
 *
 * The DataSourceCustomizerPro and the VirtualColumnPage tell this interface
 * what it needs. It happens when the VirtualColumnPage is selected and when
 * the SQL statement is changed. These are done during design time.
 * </p>
 *
 * <p>
 *
 * The meta-data tree is also created at design time for the editors.
 * </p>
 */

public interface DesignTimeMetaData {

  /**
   * Reports whether the node's data can be found through the given connection.
   */
  boolean foundData(Object connection, DataSourceTreeNode node);

  /**
   * Builds metadata for thisNode; parent gives context for nested nodes.
   */
  MetaDataModel getMetaData(Object connection, DataSourceTreeNode parent,
                            DataSourceTreeNode thisNode);

  /**
   * Tree shown by the editors at design time.
   */
  TreeModel getMetaDataTree();


  /**
   * Gets the modelTreeRoot attribute of the DesignTimeMetaData object
   *
   * @return   The modelTreeRoot value
   */
  DataSourceTreeNode getModelTreeRoot();
}
