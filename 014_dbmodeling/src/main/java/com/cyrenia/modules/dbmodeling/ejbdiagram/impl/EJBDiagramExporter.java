package com.cyrenia.modules.dbmodeling.ejbdiagram.impl;

import com.cyrenia.modules.dbmodeling.classdiagram.RdbClassUtil;
import com.cyrenia.modules.dbmodeling.rdb.RdbColumn;
import com.cyrenia.modules.dbmodeling.rdb.RdbElement;
import com.cyrenia.modules.dbmodeling.rdb.RdbModel;
import com.cyrenia.modules.dbmodeling.rdb.type.RdbType;
import com.cyrenia.modules.dbmodeling.rdb.type.RdbTypeUtil;
import com.cyrenia.modules.dbmodeling.util.BasicModelExporter;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPropertyMap;

/**
 * Exports EJB entity classes and their public fields as tables and columns.
 */
public class EJBDiagramExporter extends BasicModelExporter {
  public EJBDiagramExporter(RdbModel rdbModel) {
    super(rdbModel, "Class", "Attribute", "AssociationLink");
  }

  /**
   * Transfers name of the source element to the RdbElement.
   *
   * @param rdbElement destination object
   * @param source     source for name
   */
  protected void assignName(RdbElement rdbElement, RwiElement source) {
    if (source != null) {
      // A DDL-specific name takes precedence; the plain element name is the fallback.
      String name = ((RwiPropertyMap) source).getProperty("ejbNameForDdl");
      if (name == null)
        name = ((RwiPropertyMap) source).getProperty("$name");
      rdbElement.setName(name);
    }
  }

  /**
   * Returns whether the member is persistent
   *
   * @param member object to test
   * @return true if the member is persistent false otherwise
   */
  protected boolean isPersistentMember(RwiMember member) {
    // A field becomes a column only if it is public and neither static nor transient, on top of
    // the base rules.
    return super.isPersistentMember(member) &&
            !((RwiPropertyMap) member).hasProperty("$static")
            && !((RwiPropertyMap) member).hasProperty("$transient")
            && ((RwiPropertyMap) member).hasProperty("$public");
  }

  /**
   * Returns whether the node is persistent
   *
   * @param node object to test
   * @return true if the node is persistent false otherwise
   */
  protected boolean isPersistentNode(RwiNode node) {
    // Only nodes marked as EJB entities become tables.
    return super.isPersistentNode(node) && ((RwiPropertyMap) node).hasProperty("$ejbEntity");
  }

  /**
   * Returns whether the source element is primary key
   *
   * @param column source element
   * @return true if the source is primary key false otherwise.
   */
  protected boolean isPrimaryKey(RwiElement column) {
    return ((RwiPropertyMap) column).hasProperty("$primaryKey");
  }

  /**
   * Transfers properties from the source element to a destination
   *
   * @param column destination object
   * @param source source element
   */
  protected void transferColumnProperties(RdbColumn column, RwiElement source) {
    super.transferColumnProperties(column, source);
    // Columns are nullable unless the source carries rdbNotNull.
    column.setNullAllowed(!((RwiPropertyMap) source).hasProperty("rdbNotNull"));
    String language = ((RwiPropertyMap) source).getProperty("$language");
    String type = null;
    RdbType rdb_type = null;
    // A stored physical type is reused only while it still equals the type name the column already
    // has; otherwise the type is derived from the source language type.
    if (((RwiPropertyMap) source).hasProperty("rdbPhysicalType") && column.getRdbType().getTypeName().equals(((RwiPropertyMap) source).getProperty("rdbPhysicalType"))) {
      type = ((RwiPropertyMap) source).getProperty("rdbPhysicalType");
      rdb_type = RdbTypeUtil.findRdbType(column.getModel().getServer(), type);
    } else {
      type = ((RwiPropertyMap) source).getProperty("$type");
      RwiElement resolvedType = null;
      // The referenced element, when present, lets mapToRdbType resolve class-typed fields; with
      // no reference null is passed.
      String resolvedUN = ((RwiPropertyMap) source).getProperty("$typeReferencedElement"); 
      if (resolvedUN != null)
          resolvedType = getRwiModel().findElement(resolvedUN);
      short rdbType = (short) RdbClassUtil.mapToRdbType(language, type, resolvedType);
      rdb_type = RdbTypeUtil.findRdbType(column.getModel().getServer(), rdbType);
    }
    column.setRdbType(rdb_type);
  }

}
