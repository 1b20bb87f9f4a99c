/*
 * Implements a one-argument query function: registerSelf registers a builder under the name "str"
 * for GenDocQueryContext with a Number parameter, each call wraps its argument query in a QStr,
 * and execute evaluates that query and turns the number into text.
 */
package com.cyrenia.modules.gendoc.docgenerator.Generic.querysupport;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.component.query.StringQuery;

/**
 * The str(Number) function of template expressions, the reverse of val(String): gives the text
 * of a number, a whole number without decimals (2.0 gives "2", 2.5 gives "2.5"), or null for a
 * null number.
 */
public class QStr extends StringQuery
{
    /**
     * Query that gives the number; it is evaluated again on every execute call.
     */
    private Query m_paramQuery;

    public QStr(Query paramQuery)
    {
        m_paramQuery = paramQuery;
    }

  /**
   * Turns a missing class into an unchecked NoClassDefFoundError, so the registration code needs
   * no checked-exception handling.
   */
  static Class loadClass(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

    public Object execute(Context context)
    {
        Number num = (Number)m_paramQuery.execute(context);
        if (num == null) return null;
        double d = num.doubleValue();
        // An Integer 3 gives 3.0, which equals its long cast, so the result is "3"; any fraction
        // falls through to the Number's own toString.
        if (d == (long)d) return Long.toString((long)d);
        return num.toString();
    }

  /**
   * Registers str(Number) for the GenDocQueryContext.
   */
  public static void registerSelf() {
    QueryManager.getInstance().registerFunction(
      new QueryBuilder() {
        public Query execute(Query[] parameters) throws QueryException {
          return new QStr(parameters[0]);
        }
      },
      "str",
      new Class[] {
        (genDocQueryContextClass != null) ? genDocQueryContextClass : (genDocQueryContextClass =loadClass("com.cyrenia.modules.gendoc.docgenerator.Generic.GenDocQueryContext")),
      },
      new Class[] {
        (numberClass != null) ? numberClass : (numberClass =loadClass("java.lang.Number")),
      }
    );
  }
  static Class genDocQueryContextClass;
  static Class numberClass;
}
