/*
 * Provides a query function, registered as findReference, that evaluates two element-owner queries
 * and asks the first one's diagram for its reference to the second one's element. Execute returns
 * null when either owner is null, when the first element is not a diagram, or when the second
 * owner has no element.
 */
package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.openapi.ide.util.RwiElementService;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.together.service.rwi.query.RwiElementOwner;
import com.cyrenia.together.service.rwi.query.RwiReferenceQuery;
import com.cyrenia.together.tools.ClassMap;

public class FindReferenceQuery extends RwiReferenceQuery {
    public com.cyrenia.component.query.Query diagramQuery;
    public com.cyrenia.component.query.Query targetQuery;

    public FindReferenceQuery(com.cyrenia.component.query.Query diagramQuery, com.cyrenia.component.query.Query parameter) {
        this.diagramQuery = diagramQuery;
        this.targetQuery = parameter;
    }

    public Object execute(Context context) {
        RwiElementService owner = (RwiElementOwner)this.diagramQuery.execute(context);
        if (owner == null) {
            return null;
        }
        // instanceof is false for a null element, so this one check also covers a diagram owner
        // holding no element.
        if (!(owner.getRwiElement() instanceof RwiDiagram)) {
            return null;
        }
        RwiDiagram diagram = (RwiDiagram)owner.getRwiElement();

        RwiElementService po = (RwiElementOwner)this.targetQuery.execute(context);
        if (po == null) {
            return null;
        }
        RwiElement parent = po.getRwiElement();
        if (parent == null) {
            return null;
        }
        // Whatever findReference returns, including null, is passed through unchanged.
        return diagram.findReference(parent);
    }

    public static void register() {
        QueryManager manager = QueryManager.getInstance();
        manager.registerFunction(new QueryBuilder() {
            public Query execute(Query[] parameters) throws QueryException {
                // parameters[0] is the diagram owner and parameters[1] the target owner, in the
                // order of the two registered parameter classes.
                return new FindReferenceQuery(parameters[0], parameters[1]);
            }
        }, "findReference", null, new Class[] { ClassMap.forName("com.cyrenia.together.service.rwi.query.RwiElementOwner"), ClassMap.forName("com.cyrenia.together.service.rwi.query.RwiElementOwner") });
    }
}
