/*
 * Resolves the operand to an element, asks the reference searcher for its outgoing references one
 * step away, and merges the results into one list without repeats. registerFunctions makes the
 * query language build one ReferenceSearchQuery per call, with the call's operand as its operand.
 * Each execute runs a fresh search, so the returned sequence reflects the model at that moment.
 */
package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.openapi.rwi.RwiContainer;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.together.service.refSearcher.RefSearcher;
import com.cyrenia.together.service.refSearcher.RefSearcherFactory;
import com.cyrenia.together.service.refSearcher.ReferenceInfo;
import com.cyrenia.together.service.refSearcher.ReferenceInfoFactory;
import com.cyrenia.together.service.rwi.query.RwiElementOwner;
import com.cyrenia.together.service.rwi.query.RwiElementSequence;
import com.cyrenia.together.service.rwi.query.RwiElementSequenceQuery;
import com.cyrenia.together.tools.ClassMap;

import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

/**
 * The selector's query function referencedElements(element): the elements the element
 * references directly (its outgoing references, one step, searched by the reference searcher
 * from the element's package), as a sequence; null without an element.
 */
public class ReferenceSearchQuery extends RwiElementSequenceQuery {
    public Query operand;

    public ReferenceSearchQuery(Query operand) {
        this.operand = operand;
    }

    public Object execute(Context context) {
        // The operand is run in the same context, and its result must be an RwiElementOwner or
        // null, or the cast fails.
        RwiElementOwner owner = (RwiElementOwner) operand.execute(context);
        RwiElement element = owner == null ? null : owner.getRwiElement();
        if (element == null)
            return null;
        ReferenceInfo info = ReferenceInfoFactory.getInstance().createReferenceInfo();
        info.setSearch(ReferenceInfo.REFERENCE_OUT, true);
        info.setDistance(1);
        Vector elements = new Vector();
        elements.addElement(element);
        // Only containers supply a containing package as the search scope; any other element is
        // searched with a null package.
        RefSearcher searcher = RefSearcherFactory.getInstance().createRefSearcher(elements,
            element instanceof RwiContainer ? ((RwiContainer) element).getContainingPackage() : null, info);
        final Vector found = new Vector();
        // referenced() holds one HashSet per entry; an element found in several sets is added
        // once, at its first position met, so the result has no duplicates.
        for (Iterator sets = searcher.referenced().values().iterator(); sets.hasNext();) {
            for (Iterator e = ((HashSet) sets.next()).iterator(); e.hasNext();) {
                Object referenced = e.next();
                if (!found.contains(referenced))
                    found.addElement(referenced);
            }
        }
        // The sequence enumerates the vector filled above, so each call to elements() yields the
        // same list.
        return new RwiElementSequence() {
            public Enumeration elements() {
                return found.elements();
            }
        };
    }

    /**
     * Registers "referencedElements" with one RwiElementOwner operand.
     */
    public static void registerFunctions() {
        QueryManager.getInstance().registerFunction(new QueryBuilder() {
            public Query execute(Query ops[]) throws QueryException {
                // Only the first operand is used, matching the single operand class registered
                // below.
                return new ReferenceSearchQuery(ops[0]);
            }
        }, "referencedElements", null, new Class[]
            {ClassMap.forName("com.cyrenia.together.service.rwi.query.RwiElementOwner")});
    }
}
