/*
 * Provides the length(string) query function: it returns the char count of its single string
 * argument as an Integer, or null when the argument evaluates to null.
 */
package com.cyrenia.modules.gendoc.docgenerator.Generic.querysupport;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.IntegerQuery;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;
import com.cyrenia.component.query.QueryManager;

public class QStringLength extends IntegerQuery
{
    private Query m_stringQuery;
    
    /**
     * Keeps the argument query unevaluated until execute.
     */
    public QStringLength(Query stringQuery)
    {
        m_stringQuery = stringQuery;
    }
    
  static Class loadClass(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

    /**
     * Example: "abc" gives 3 and an empty string gives 0; the count is in chars, so a character
     * outside the basic plane counts as two.
     */
    public Object execute(Context context)
    {
        String s = (String)m_stringQuery.execute(context);
        if (s==null) return null;
        return new Integer(s.length());
    }

  /**
   * Registers length with one String argument, valid only under GenDocQueryContext.
   */
  public static void registerSelf() {
    QueryManager.getInstance().registerFunction(
      new QueryBuilder() {
        public Query execute(Query[] parameters) throws QueryException {
          return new QStringLength(parameters[0]);
        }
      },
      "length",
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
