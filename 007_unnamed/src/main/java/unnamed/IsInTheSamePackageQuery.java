package unnamed;

import com.cyrenia.component.query.BooleanQuery;
import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.openapi.rwi.RwiContainer;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.together.impl.gdi.gde.DiagramNode;

/**
 * Boolean query that checks whether the node from sourceQuery shares a container with its nearest
 * enclosing diagram.
 */
public class IsInTheSamePackageQuery extends BooleanQuery {

  public Query sourceQuery;

  public IsInTheSamePackageQuery(Query sourceQuery) {
    this.sourceQuery = sourceQuery;
  }


  // following boolean function determines if source node and
  // destination nodes belong to the same namespace
  public Object execute(Context ctx) {

    if(ctx == null) return Boolean.FALSE;

    // The registered argument type is the diagram node class, so the cast relies on that
    // registration.
    DiagramNode sourceNode = (DiagramNode) sourceQuery.execute(ctx);

    if (sourceNode == null) return Boolean.FALSE;

    // find nearest RwiDiagram ancestor for source node
    RwiNode sourceRwiNode = null;
    // The walk starts from the parent, so the source node's own object is never taken as its
    // enclosing diagram.
    DiagramNode node = (DiagramNode) sourceNode.getParent();
    RwiDiagram rwiDiagram = null;
    while (node != null) {
      Object temp = node.getObject();
      // Keeps the first match, so after the loop this holds the RwiNode closest to the source.
      if (temp instanceof RwiNode && sourceRwiNode == null) sourceRwiNode = (RwiNode) temp;
      if (temp instanceof RwiDiagram)
      {
        rwiDiagram = (RwiDiagram) node.getObject();
        break;
      }
      node = (DiagramNode) node.getParent();
    }

    // A node with no diagram ancestor is never in the same package.
    if (rwiDiagram == null) return Boolean.FALSE;

    // get containing package of RwiDiagram
    RwiPackage rwiContainer = rwiDiagram.getContainingPackage();
    if (rwiContainer == null) return Boolean.FALSE;

    // package of source object.
    Object destNode = sourceNode.getObject();
    if (destNode instanceof RwiNode) {
      // A shared containing RwiNode answers true at once; otherwise the package check below
      // decides.
      if (sourceRwiNode != null){
        // both elements are nested inside some
        // RwiNode - check containing RwiNode
        RwiNode rn = ((RwiNode) destNode).getContainingNode();
        if ((rn != null)&&(rn.equals(sourceRwiNode)))
          return Boolean.TRUE;
      }

      // does the package of the diagram equal the
      // containing package of the node?
      if (rwiContainer.equals(((RwiNode) destNode).getContainingPackage()))
        return Boolean.TRUE;
      return Boolean.FALSE;
    }

    // both destination and source nodes are diagrams
    if (destNode instanceof RwiDiagram){
      RwiContainer destContainer = ((RwiDiagram) destNode).getContainingPackage();
      if (destContainer == null) return Boolean.FALSE;

      // take into account modified meaning of physical diagrams
      if (rwiDiagram.hasProperty("$physicalPackage") &&
          ((RwiDiagram) destNode).hasProperty("$physicalPackage")){

        if (rwiContainer.equals(destContainer.getContainingPackage()))
          return Boolean.TRUE;
        return Boolean.FALSE;

      } else {

        if (rwiContainer.equals(destContainer))
          return Boolean.TRUE;
        return Boolean.FALSE;

      }
    }
    // Objects that are neither RwiNode nor RwiDiagram never match.
    return Boolean.FALSE;
  }

  // register function isInTheSamePackage(#src)
  public static void registerIsInTheSamePackage(Class[] LinkContext) {
    QueryManager.getInstance().
      registerFunction(new IsInTheSamePackageQueryBuilder(),
                       "isInTheSamePackage",
                       LinkContext, new Class[]{QueryTypes.diagramNodeClass()});
  }
}
