/*
 * Holds one control's grid placement as createTableBundles fills it in: its row and column spans,
 * the counts before and after each span, and its x edges.
 */
package com.cyrenia.modules.gendoc.docgenerator.Generic;

import com.cyrenia.modules.gendoc.templatemanager.TmplControl;

public class TableCell {
  public TmplControl tmplControl;
  public int colsBefore = 0, colsWidth = 0, colsAfter = 0;
  public int rowsAbove = 0, rowsHeight = 0, rowsBelow = 0;
  public double xLeft = 0, xRight = 0;


  public TableCell(TmplControl tmplControl) {
    this.tmplControl = tmplControl;
  }
}
