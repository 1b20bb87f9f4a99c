/*
 * Boolean query that tells whether the program runs as a plugin, judged from the version manager's
 * version name. It registers its builder under "isPlugin" with null parameter types.
 */
package unnamed;

import com.cyrenia.component.query.BooleanQuery;
import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;
import com.cyrenia.component.query.QueryManager;

public class IsPluginQuery extends BooleanQuery
{

  public Object execute(Context context)
  {
    // Only the exact name "Standalone" yields FALSE; any other name yields TRUE.
    if( VersionManagerHolder.getManager().getVersionName().equals("Standalone")){
      return Boolean.FALSE;
    }
    else
      return Boolean.TRUE;

  }


  public static void register() {
    QueryManager.getInstance().registerFunction(
           new QueryBuilder(){
            public Query execute(Query[] params) throws QueryException {
              return new IsPluginQuery();
            }
          },
          "isPlugin",
          null,
          null);
  }



  /**
   * The text returned here is "isPlugin()", the registered name.
   */
  public String toString() {
    return "isPlugin()";
  }
 
}
