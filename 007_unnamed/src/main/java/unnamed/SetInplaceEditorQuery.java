/*
 * Query function "setInplaceEditor" gives a diagram node a table of in-place editing properties.
 * execute evaluates each property query in the current context and stores the resulting
 * name-to-value Hashtable on the node. Some nodes are label nodes: their item is an IconLabel,
 * they have no model object, and their parent's object is an RwiLink. For such a node, the
 * "outProperty" value, or "property" if that is absent, is used to create a composite model
 * element on the link. The node then holds that element, and the context records it.
 */
package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.component.query.QueryProperties;
import com.cyrenia.component.query.VoidQuery;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiLink;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.together.impl.gdi.agk.Item;
import com.cyrenia.together.impl.gdi.gde.DiagramNode;
import com.cyrenia.together.impl.gdi.gde.IconLabel;
import com.cyrenia.together.service.rwi.RwiModelEx;

import java.util.Enumeration;
import java.util.Hashtable;

public class SetInplaceEditorQuery extends VoidQuery {
    public Query propertiesQuery;
    public Query nodeQuery;

    public SetInplaceEditorQuery(Query node, Query properties) {
        nodeQuery = node;
        // A null properties query leaves propertiesQuery null, and execute then stores an empty
        // table on the node.
        if (properties == null)
            return;
        propertiesQuery = properties;
    }

    public Object execute(Context ctx) {
        DiagramNode node = (DiagramNode) nodeQuery.execute(ctx);

        if (node == null)
            return null;

        Item item = node.getItem();

        RwiLink link = null;
        // A link is found only for a label node that has no object of its own and whose parent
        // holds a link; in every other case link stays null and only the properties are set.
        if (item instanceof IconLabel) {
            if (node.getObject() == null) {
                Object object = node.getTwlParent().getObject();
                if (object instanceof RwiLink) {
                    link = (RwiLink) object;
                }
            }
        }

        QueryProperties properties = propertiesQuery != null ? (QueryProperties) propertiesQuery.execute(ctx) : null;

        // Each call fills a new table, so values computed in one context are never carried into
        // another.
        Hashtable props = new Hashtable();

        if (propertiesQuery != null) {
            for (Enumeration propNames = properties.propertyNames();
                 propNames.hasMoreElements();) {
                String key = (String) propNames.nextElement();
                Query query = properties.getProperty(key);
                Object value = query.execute(ctx);
                props.put(key, value);
            }
        }

        if (link != null) {
            // "outProperty" takes priority: when both keys are set, only the outProperty value is
            // used to create the composite element.
            Object prop = props.get("outProperty");
            if (prop == null)
                prop = props.get("property");

            if (prop != null) {
                RwiModelEx rwiModelEx = (RwiModelEx) RwiModelAccess.getModel();
                RwiElement rwiElement = rwiModelEx.createRwiCompositeElement(link, prop);
                node.setObject(rwiElement);
                // Here the context is cast directly rather than looked up with getInstanceOf. It
                // must itself be a DiagramQueryContext.
                DiagramQueryContext dctx = (DiagramQueryContext) ctx;
                dctx.addCompositeElement(rwiElement);
            }
        }

        node.setInplaceProperties(props);

        return null;
    }

    public static void register(Class[] interphaces) {
        QueryManager.getInstance().registerFunction(
            new SetInplaceEditorQueryBuilder(),
            "setInplaceEditor",
            interphaces,
            new Class[] {
                QueryTypes.nodeClass(),
                QueryTypes.propertiesClass()
            }
        );
    }
}
