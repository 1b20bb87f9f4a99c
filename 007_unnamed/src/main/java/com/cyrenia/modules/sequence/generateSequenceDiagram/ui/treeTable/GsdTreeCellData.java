/*
 * One table cell's editable value, with its row's object and class flag, comparable for sorting.
 */
package com.cyrenia.modules.sequence.generateSequenceDiagram.ui.treeTable;

import com.cyrenia.openapi.sci.SciObject;

public interface GsdTreeCellData extends Comparable {

  SciObject getSciObject();

  Object getValue();

  boolean isClass();

  void setValue(Object value);

}
