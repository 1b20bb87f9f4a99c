/*
 * Query registered as the "updateNode" function for command contexts. When run, it collapses the
 * first selected navigator node if that node is a file tree node, and otherwise does nothing. It
 * always returns null.
 */
package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.component.query.VoidQuery;
import com.cyrenia.together.tools.ClassMap;

public class NavigatorUpdateQuery extends VoidQuery
{
  public Object execute(Context context)
  {
    NavigatorQueryContext navigatorContext = (NavigatorQueryContext)context.getInstanceOf(ClassMap.forName("com.cyrenia.component.navigator.query.NavigatorContext"));
    // Without a navigator context there is nothing to update.
    if (navigatorContext == null) return null;
    IconNode[] nodes = navigatorContext.getElements();
    // Only the first element is used; an empty selection does nothing.
    if (nodes.length == 0) return null;
    IconNode node = nodes[0];
    if ((node instanceof FileTreeNode))
    {
      FileTreeNode fileNode = (FileTreeNode)node;
      fileNode.collapse();
    }

    return null;
  }

  public static void register()
  {
    QueryManager.getInstance().registerFunction(new QueryBuilder()
    {
      public Query execute(Query[] queries) throws QueryException
      {
        // The builder ignores its argument queries and creates a new instance for each build.
        return new NavigatorUpdateQuery();
      }
    }
    , "updateNode", new Class[] { ClassMap.forName("com.cyrenia.together.service.commandQuery.CommandContext") }, null);
  }
}
