/*
 * Evaluates an inner query to a diagram node and returns that node's parent, or null when the
 * inner query yields null. registerGetParentFunction registers it under getParent, taking one
 * diagram-node argument, with null passed as the context classes.
 */
package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.together.impl.gdi.gde.DiagramNode;

public class ParentOfQuery implements Query {

  public Query innerQuery;

  public ParentOfQuery(Query innerQuery) {
    this.innerQuery = innerQuery;
  }


  public Object execute(Context ctx) {

    DiagramNode node = (DiagramNode) innerQuery.execute(ctx);

    // A null from the inner query passes through as null, so getParent calls can be chained
    // without failing.
    if (node == null) {
      return null;
    }

    return (DiagramNode) node.getParent();
  }

  public Class getResultClass() {
    return QueryTypes.diagramNodeClass();
  }

  public static void registerGetParentFunction(Class[] LinkContext) {
    QueryManager.getInstance().registerFunction(new QueryBuilder() {
      public Query execute(Query[] parameters) {
        return new ParentOfQuery(parameters[0]);
      }
    }, "getParent", null, new Class[]{QueryTypes.diagramNodeClass()});
  }
}
