/*
 * Finds the model's autodependency link between the model elements behind a diagram link's source
 * and destination nodes. It returns null at the first missing piece or when the link found is
 * marked deleted. registerFindAutodependencyLink exposes this as the query function
 * findAutodependencyLink, built through AutodependencyLinkQueryBuilder.
 */
package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiLink;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.together.impl.gdi.gde.DiagramLink;
import com.cyrenia.together.impl.gdi.gde.DiagramNode;
import com.cyrenia.together.service.rwi.RwiElementEx;
import com.cyrenia.together.service.rwi.RwiModelEx;
import com.cyrenia.together.service.rwi.query.RwiElementQuery;

public class AutodependencyLinkQuery extends RwiElementQuery {

  // lookup RwiAutodependencyLink between source and destination objects
  public Object execute(Context ctx) {

    DiagramQueryContext dc = (DiagramQueryContext) ctx.getInstanceOf(QueryTypes.diagramContextClass());
    DiagramNode diagramNode = dc.getNode();

    // Only links have endpoints; any other node, and a null node, end the query with null.
    if (!(diagramNode instanceof DiagramLink)) {
      return null;
    }

    DiagramLink diagramLink = (DiagramLink) diagramNode;

    DiagramNode sNode = diagramLink.getSourceNode();
    if (sNode == null) {
      return null;
    }

    RwiElement src = (RwiElement) sNode.getObject();
    if (src == null) {
      return null;
    }

    DiagramNode dNode = diagramLink.getDestinationNode();
    if (dNode == null) {
      return null;
    }

    RwiElement tgt = (RwiElement) dNode.getObject();
    if (tgt == null) {
      return null;
    }

    RwiModelEx model = (RwiModelEx) RwiModelAccess.getModel();
    RwiLink depLink = model.findAutodependencyLink(src, tgt);

	// A link the model still returns but has flagged as deleted is treated as absent.
	if(depLink == null || ((RwiElementEx)depLink).isDeleted())
		return null;
	else
		return depLink;
  }


  // register function findAutodependencyLink
  public static void registerFindAutodependencyLink(Class[] LinkContext) {
    // Registered with an empty argument list, so the function takes everything it needs from the
    // context.
    QueryManager.getInstance().
      registerFunction(new AutodependencyLinkQueryBuilder(),
                       "findAutodependencyLink",
                       LinkContext, new Class[]{});
  }
}
