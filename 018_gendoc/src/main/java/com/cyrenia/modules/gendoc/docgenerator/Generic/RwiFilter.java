package com.cyrenia.modules.gendoc.docgenerator.Generic;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Keeps QueryFilters that must all accept an element; they are checked in insertion order and the
 * check stops at the first rejection. An empty filter accepts everything. Filters can be added one
 * at a time, from a blank-skipping expression, or copied from another RwiFilter onto the end or
 * the front.
 */
public class RwiFilter {
  private GnrReportGenerator m_reportGenerator;
  private Vector filterItems = new Vector();


  public RwiFilter(GnrReportGenerator reportGenerator) {
    m_reportGenerator = reportGenerator;
  }

  public void addQueryFilter(QueryFilter queryFilter) {
    filterItems.addElement(queryFilter);
  }

  public void addQueryFilter(String filterExpr) throws FilterException {
    if (filterExpr.trim().length() == 0)
      // No filter expression
      return;
    QueryFilter queryFilter = new QueryFilter(m_reportGenerator, filterExpr);
    filterItems.addElement(queryFilter);
  }

  public void addRwiFilter(RwiFilter rwiFilter) {
    for (Enumeration en = rwiFilter.filterItems.elements(); en.hasMoreElements(); )
      filterItems.addElement(en.nextElement());
  }

  public void addRwiFilterBeforeAll(RwiFilter rwiFilter) {
    int before = 0;
    for (Enumeration en = rwiFilter.filterItems.elements(); en.hasMoreElements(); )
      filterItems.insertElementAt(en.nextElement(),before++);
  }

  public boolean testElement(GnrContext gnrContext) {
    for (Enumeration en = filterItems.elements(); en.hasMoreElements(); ) {
      QueryFilter queryFilter = (QueryFilter) en.nextElement();
      if (!queryFilter.testFilter(gnrContext))
        return false;
    }
    return true;
  }

  public boolean testElement(Object rwiObject) {
    // The object is stored in the generator's shared auxiliary context and stays there after the
    // call.
    m_reportGenerator.m_auxContext.m_rwiObject = rwiObject;
    return testElement(m_reportGenerator.m_auxContext);
  }
}
