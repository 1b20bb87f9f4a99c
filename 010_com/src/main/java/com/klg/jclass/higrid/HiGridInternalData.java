/*
 * A per-grid holder that HiGridData attaches to a data table through setInternalData. It keeps a
 * data table, such as a SummaryDataTable, and sort data; both stay null until set.
 */
package com.klg.jclass.higrid;

import com.klg.jclass.datasource.DataTableModel;

import java.io.Serializable;

public class HiGridInternalData implements Serializable {

  static final long serialVersionUID = -2708974619277629995L;
  protected DataTableModel    dataTable   = null;
  protected SortData          sortData    = null;

  public DataTableModel getDataTable(
  )
  {
    return dataTable;
  }

  public SortData getSortData(
  )
  {
    return sortData;
  }

  public void setDataTable(DataTableModel dataTable)
  {
    this.dataTable = dataTable;
  }

  public void setSortData(SortData sortData)
  {
    this.sortData = sortData;
  }

}
