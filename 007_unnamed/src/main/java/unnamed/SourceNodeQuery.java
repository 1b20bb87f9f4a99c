/*
 * Returns the source node of the diagram link held in the query context, or null when the
 * context's node is not a link. registerSourceMacro installs it as the %src% macro for the given
 * context classes.
 */
package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.together.impl.gdi.gde.DiagramLink;
import com.cyrenia.together.impl.gdi.gde.DiagramNode;

public class SourceNodeQuery implements Query {

  public Object execute(Context ctx) {

    DiagramQueryContext dc = (DiagramQueryContext) ctx.getInstanceOf(QueryTypes.diagramContextClass());
    // 使用上下文(上下文就代表连接)

    DiagramNode diagramNode = dc.getNode();

    // Non-link nodes and a null node both fail this test and give null.
    if (!(diagramNode instanceof DiagramLink)) {
      return null;
    }

    DiagramLink diagramLink = (DiagramLink) diagramNode;


    return diagramLink.getSourceNode();
  }


  public Class getResultClass() {
    // Declares diagram nodes as the result, the same class that ParentOfQuery and
    // IsInTheSamePackageQuery name for their argument.
    return QueryTypes.diagramNodeClass();
  }


	// registration of macro function: "%src%"
	public static void registerSourceMacro(Class[] LinkContext) {
	  QueryManager.getInstance().
      registerMacro(new SourceNodeQuery(), "%src%", LinkContext);
	}
}
