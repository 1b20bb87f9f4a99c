/*
 * Provides the substring(string, begin) and substring(string, begin, end) query functions, both
 * backed by this class; the two-argument form leaves the end query null. Indexes follow
 * String.substring. An out-of-range index gives an empty string instead of an error, while a null
 * argument gives null.
 */
package com.cyrenia.modules.gendoc.docgenerator.Generic.querysupport;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.component.query.StringQuery;

public class QSubstring extends StringQuery
{
    private Query m_stringQuery;
    private Query m_beginIndexQuery;
    private Query m_endIndexQuery;

    /**
     * Two-argument form: the end query is null, so execute takes the rest of the string.
     */
    public QSubstring(Query stringQuery, Query beginIndexQuery)
    {
        m_stringQuery = stringQuery;
        m_beginIndexQuery = beginIndexQuery;
        m_endIndexQuery = null;
    }

    public QSubstring(Query stringQuery, Query beginIndexQuery, Query endIndexQuery)
    {
        m_stringQuery = stringQuery;
        m_beginIndexQuery = beginIndexQuery;
        m_endIndexQuery = endIndexQuery;
    }
    
  static Class loadClass(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

    /**
     * Each argument is evaluated in order, and the first null result returns null without
     * evaluating the rest.
     */
    public Object execute(Context context)
    {
        String s = (String)m_stringQuery.execute(context);
        if (s==null) return null;
        
        // Indexes may be any Number; intValue truncates fractions, so 1.9 becomes 1.
        Number beginIndex = (Number)m_beginIndexQuery.execute(context);
        if (beginIndex==null) return null;
        
        Number endIndex = null;
        if (m_endIndexQuery!=null) {
            endIndex = (Number)m_endIndexQuery.execute(context);
            if (endIndex==null) return null;
        }
        try {
            // Example: "report" with 2 and 4 gives "po", and with only 2 gives "port". With 4 and
            // 2, or with 7, substring throws and the result is an empty string.
            s = endIndex!=null ? s.substring(beginIndex.intValue(), endIndex.intValue()) : s.substring(beginIndex.intValue());
        } catch (Exception e) {
            s = new String();
        }
        return s;
    }
    
  /**
   * Registers the two-argument form (String, Number).
   */
  public static void registerSelf() {
    QueryManager.getInstance().registerFunction(
      new QueryBuilder() {
        public Query execute(Query[] parameters) throws QueryException {
          return new QSubstring(parameters[0], parameters[1]);
        }
      },
      "substring",
      new Class[] {
        (genDocQueryContextClass != null) ? genDocQueryContextClass : (genDocQueryContextClass =loadClass("com.cyrenia.modules.gendoc.docgenerator.Generic.GenDocQueryContext")),
      },
      new Class[] {
        (stringClass != null) ? stringClass : (stringClass =loadClass("java.lang.String")),
        (numberClass != null) ? numberClass : (numberClass =loadClass("java.lang.Number")),
      }
    );
    // Registers the three-argument form (String, Number, Number) under the same name.
    QueryManager.getInstance().registerFunction(
      new QueryBuilder() {
        public Query execute(Query[] parameters) throws QueryException {
          return new QSubstring(parameters[0], parameters[1], parameters[2]);
        }
      },
      "substring",
      new Class[] {
        (genDocQueryContextClass != null) ? genDocQueryContextClass : (genDocQueryContextClass =loadClass("com.cyrenia.modules.gendoc.docgenerator.Generic.GenDocQueryContext")),
      },
      new Class[] {
        (stringClass != null) ? stringClass : (stringClass =loadClass("java.lang.String")),
        (numberClass != null) ? numberClass : (numberClass =loadClass("java.lang.Number")),
        (numberClass != null) ? numberClass : (numberClass =loadClass("java.lang.Number")),
      }
    );
  }
  /**
   * Class objects resolved on first use during registration, then reused.
   */
  static Class genDocQueryContextClass;
  static Class stringClass;
  static Class numberClass;
}
