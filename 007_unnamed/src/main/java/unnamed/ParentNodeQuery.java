/*
 * Returns the parent of the context's current diagram node. registerParentMacro installs it as the
 * %parent% macro for the given context classes, typed to yield a diagram node.
 */
package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.together.impl.gdi.gde.DiagramNode;

public class ParentNodeQuery implements Query {

  public Object execute(Context ctx) {

    // Expects a DiagramQueryContext in the context; a null context throws.
    DiagramQueryContext dc = (DiagramQueryContext) ctx.getInstanceOf(QueryTypes.diagramContextClass());
    DiagramNode diagramNode = dc.getNode();
    // The context must hold a node; a null node throws here rather than yielding null.
    DiagramNode parentNode = (DiagramNode) diagramNode.getParent();

    return parentNode;
  }


  public Class getResultClass() {
    return QueryTypes.diagramNodeClass();
  }


  // registration of macro function "%parent%"
  public static void registerParentMacro(Class[] LinkContext) {
    QueryManager.getInstance().registerMacro(new ParentNodeQuery(), "%parent%", LinkContext);
  }
}
