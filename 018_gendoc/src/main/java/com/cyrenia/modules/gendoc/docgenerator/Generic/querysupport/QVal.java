/*
 * Provides the val(string) query function, which converts its string argument to a Double with
 * Double.valueOf. A null argument or text that is not a number gives Integer 0 instead of an
 * error, so callers always get a Number.
 */
package com.cyrenia.modules.gendoc.docgenerator.Generic.querysupport;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.NumberQuery;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;
import com.cyrenia.component.query.QueryManager;

public class QVal extends NumberQuery
{
    private Query m_paramQuery;
    
    public QVal(Query paramQuery)
    {
        m_paramQuery = paramQuery;
    }
    
  static Class loadClass(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

    /**
     * Example: "3.5" gives 3.5, and " 42 " gives 42.0 because valueOf ignores surrounding
     * whitespace. "abc" gives Integer 0, not a Double.
     */
    public Object execute(Context context)
    {
        String str = (String)m_paramQuery.execute(context);
        try {
            if (str!=null) return Double.valueOf(str);
        } catch(NumberFormatException e) {
            // do nothing
        }
        return new Integer(0);
    }
    
  /**
   * Registers val with one String argument, valid only under GenDocQueryContext.
   */
  public static void registerSelf() {
    QueryManager.getInstance().registerFunction(
      new QueryBuilder() {
        public Query execute(Query[] parameters) throws QueryException {
          return new QVal(parameters[0]);
        }
      },
      "val",
      new Class[] {
        (genDocQueryContextClass != null) ? genDocQueryContextClass : (genDocQueryContextClass =loadClass("com.cyrenia.modules.gendoc.docgenerator.Generic.GenDocQueryContext")),
      },
      new Class[] {
        (stringClass != null) ? stringClass : (stringClass =loadClass("java.lang.String")),
      }
    );
  }
  /**
   * Class objects resolved on first use during registration, then reused.
   */
  static Class genDocQueryContextClass;
  static Class stringClass;
}
