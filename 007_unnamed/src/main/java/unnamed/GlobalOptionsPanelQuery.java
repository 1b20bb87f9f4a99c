package unnamed;

import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.together.tools.ClassMap;

/**
 * Same as DiagramOptionsQuery, but never takes an element, so the editor always opens at the first
 * configuration level.
 */
public class GlobalOptionsPanelQuery extends DiagramOptionsQuery {
  
  public GlobalOptionsPanelQuery(Query nameQuery, Query flagQuery) {
    super(null, nameQuery, flagQuery);
  }
  
  public static Class stringClass;
  public static Class booleanClass;
  
  /**
   * Each of these classes keeps its own copy of this helper and of the cached class fields.
   */
  public static Class classForName(String s)
  {
    try {
      return Class.forName(s);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
  
  /**
   * Despite the method name, this registers "globalOptions". The zero-argument form ignores
   * queries and passes null for both name and flag.
   */
  public static void registerDiagramOptions() {
    QueryManager.getInstance().registerFunction(new QueryBuilder()
    {
      public Query execute(Query[] queries) throws QueryException {
        return new GlobalOptionsPanelQuery(null, null);
      }
    },
    "globalOptions",
    new Class[] {
      ClassMap.forName("com.cyrenia.together.service.commandQuery.CommandContext")
    },
    new Class[] {
    }
    );
    
    QueryManager.getInstance().registerFunction(new QueryBuilder()
    {
      public Query execute(Query[] queries) throws QueryException {
        // queries[0] is the option name and queries[1] is the advanced flag, matching the argument
        // types below.
        return new GlobalOptionsPanelQuery(queries[0], queries[1]);
      }
    },
    "globalOptions",
    new Class[] {
      ClassMap.forName("com.cyrenia.together.service.commandQuery.CommandContext")
    },
    new Class[] {
      (stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String")),
      (booleanClass != null) ? booleanClass : (booleanClass = classForName("java.lang.Boolean"))
    }
    );
  }

}
