/*
 * Provides a query function, registered as findOutgoingLink, that takes an element-owner query and
 * a shape-type query and yields the first outgoing link of the owner's element whose $shapeType
 * property equals the shape type. The constructor caches the shape type when it is a constant;
 * otherwise execute evaluates it for each context. Execute returns null when the shape type, the
 * owner or its element is missing, or when no link matches.
 */
package unnamed;

import com.cyrenia.component.query.ConstantQuery;
import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.openapi.ide.util.RwiElementService;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.enum_.RwiLinkEnumeration;
import com.cyrenia.together.service.rwi.query.RwiElementOwner;
import com.cyrenia.together.service.rwi.query.RwiElementQuery;
import com.cyrenia.together.tools.ClassMap;

import java.util.Enumeration;

public class FindOutgoingLinkQuery extends RwiElementQuery {
    public com.cyrenia.component.query.Query shapeTypeQuery;
    public String shapeType;
    public com.cyrenia.component.query.Query ownerQuery;

    /**
     * A constant shape-type query is evaluated once here, with a null context, so execute can skip
     * it; any other query leaves shapeType null.
     */
    public FindOutgoingLinkQuery(com.cyrenia.component.query.Query ownerQuery, com.cyrenia.component.query.Query shapeTypeQuery) {
        this.ownerQuery = ownerQuery;
        this.shapeTypeQuery = shapeTypeQuery;
        if (shapeTypeQuery instanceof ConstantQuery) {
            this.shapeType = (String)shapeTypeQuery.execute(null);
        }
    }

    public Object execute(Context context) {
        String shapeType = this.shapeType;
        if (this.shapeType == null) {
            shapeType = (String)this.shapeTypeQuery.execute(context);
        }
        if (shapeType == null) {
            return null;
        }
        // The cast means the owner query must yield an RwiElementOwner or null; any other result
        // throws ClassCastException.
        RwiElementService owner = (RwiElementOwner)this.ownerQuery.execute(context);
        if (owner == null) {
            return null;
        }
        RwiElement diag = owner.getRwiElement();
        if (diag == null) {
            return null;
        }
        // return the first outgoing link whose shape type matches
        RwiLinkEnumeration enumeration = diag.outgoingLinks();
        while (((Enumeration)enumeration).hasMoreElements()) {
            RwiPropertyMap link = enumeration.nextRwiLink();
            // Calling equals on shapeType, which cannot be null here, also handles links that lack
            // the property without failing.
            if (shapeType.equals(link.getProperty("$shapeType"))) {
                return link;
            }
        }
        return null;
    }

    public static void register() {
        QueryManager manager = QueryManager.getInstance();
        manager.registerFunction(new QueryBuilder() {
            public Query execute(Query[] parameters) throws QueryException {
                // Arguments are positional: the owner query comes first and the shape type second,
                // matching the parameter classes registered below.
                return new FindOutgoingLinkQuery(parameters[0], parameters[1]);
            }
        }, "findOutgoingLink", null, new Class[] { ClassMap.forName("com.cyrenia.together.service.rwi.query.RwiElementOwner"), String.class });
    }
}
