/*
 * Answers whether the context's node sits directly under the context's diagram, and
 * registerIsTopLevel exposes this as the argument-free function isTopLevel. A missing context
 * gives false.
 */
package unnamed;

import com.cyrenia.component.query.BooleanQuery;
import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.together.impl.gdi.gde.Diagram;
import com.cyrenia.util.LinkedTreeNode;

public class IsTopLevelQuery extends BooleanQuery {

  public Object execute(Context ctx) {

    if(ctx == null) return Boolean.FALSE;

    // Assumes the context supplies a DiagramQueryContext; a null result here would throw on the next
    // line.
    DiagramQueryContext dc = (DiagramQueryContext) ctx.getInstanceOf(QueryTypes.diagramContextClass());

    LinkedTreeNode node = dc.getNode();
    // A context with no node at all is reported as top level rather than false.
    if (node == null) return Boolean.TRUE;

    Diagram diagram = dc.getDiagram();
    // Compared by identity: the parent must be the very Diagram object the context holds.
    if (node.getParent() == diagram) {
      return Boolean.TRUE;
    } else {
      return Boolean.FALSE;
    }
  }

	public static void registerIsTopLevel(Class[] LinkContext) {
	  QueryManager.getInstance().
	   registerFunction(new IsTopLevelQueryBuilder(), "isTopLevel",
                      LinkContext, new Class[]{});
	}
}
