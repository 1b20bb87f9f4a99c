package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.together.impl.gdi.agk.Item;
import com.cyrenia.together.impl.gdi.gde.Diagram;
import com.cyrenia.together.impl.gdi.gde.DiagramNode;

/**
 * Moves a node into the compartment of the specified name. The compartment is
 * searched below the parent of the node, or below the grand-parent if the
 * parent has no object.
 *
 */
public class SetCompartmentQuery extends NodeQuery {
    public Query compartmentQuery;

    public SetCompartmentQuery(Query nodeQuery, Query nameQuery) {
        super(nodeQuery, nameQuery);
    }

    /**
     * Reparents node under the found compartment, appending at -1. The child takes over the
     * parent's foreground only when the parent has one set and the child does not.
     */
    public Object attach(Context context, Diagram diagram, DiagramNode node, DiagramNode parentNode) {
        DiagramNode oldParent = (DiagramNode)node.getParent();
        // node is already compartment
        if (oldParent == parentNode) {
            return node;
        }
        diagram.changeParent(node, parentNode, -1);
        Item item = node.getItem();
        if (item != null) {
            Item parentItem = parentNode.getItem();
            if ((parentItem != null) && parentItem.isForegroundSet() && !item.isForegroundSet()) {
                item.setForeground(parentItem.getForeground());
            }
        }
        return node;
    }

    /**
     * parent must not be null. The grandparent is used when the parent carries no object, and it
     * may itself be null, which NodeQuery treats as not found.
     */
    public DiagramNode resolveNode(DiagramNode node) {
        DiagramNode parent = (DiagramNode)node.getParent();
        if (parent.getObject() == null) {
            parent = (DiagramNode)parent.getParent();
        }
        return parent;
    }

    //	compatibility for jdk 1.1.8
    private static Class stringClass;

    private static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    public static void register(Class[] contextTypes) {
        QueryManager qm = QueryManager.getInstance();
        qm.registerFunction(new SetCompartmentQueryBuilder(), "setCompartment", contextTypes, new Class[] {
            QueryTypes.nodeClass(),
            stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")),
        });
    }
    
    /**
     * The target compartment has to be found.
     *
     * @return always false
     */
    public boolean allowsMissingTarget() {
        return false;
    }

}
