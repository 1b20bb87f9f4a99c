/*
 * Compiles a filter expression once through QueryManager, against the GenDocQueryContext class,
 * and evaluates it for each element to get a boolean. The constructor throws FilterException on a
 * parse error or when the result type is not Boolean.
 */
package com.cyrenia.modules.gendoc.docgenerator.Generic;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryException;
import com.cyrenia.component.query.QueryManager;

public class QueryFilter {
  private GnrReportGenerator m_reportGenerator;
  private Query m_query = null;


  public QueryFilter(GnrReportGenerator reportGenerator, String filterExpr)
  throws FilterException {
    m_reportGenerator = reportGenerator;
    parseFilter(filterExpr);
  }

  /**
   * parseFilter caches these on first use; loadClass turns a ClassNotFoundException into
   * NoClassDefFoundError.
   */
  static Class genDocQueryContextClass;
  static Class booleanClass;

  static Class loadClass(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException ex) {
      throw new NoClassDefFoundError(ex.getMessage());
    }
  }

  private void parseFilter(String filterExpr) throws FilterException {
    try {
      m_query = QueryManager.getInstance().parseQuery(
                  filterExpr, new Class[] { genDocQueryContextClass != null ? genDocQueryContextClass : (genDocQueryContextClass = loadClass("com.cyrenia.modules.gendoc.docgenerator.Generic.GenDocQueryContext")) });
      if (!m_query.getResultClass().equals(booleanClass != null ? booleanClass : (booleanClass = loadClass("java.lang.Boolean")))) {
        throw new FilterException("Not boolean result type");
      }
    }
    catch (QueryException ex) {
      throw new FilterException(ex.getMessage());
    }
  }

  public boolean testFilter(GnrContext gnrContext) {
    Context context = new GenDocQueryContext(gnrContext);
    // Each call wraps gnrContext in a new GenDocQueryContext; the cast rests on parseFilter having
    // accepted only a Boolean result type.
    Object obj = context.execute(m_query);
    return ((Boolean) obj).booleanValue();
  }
}
