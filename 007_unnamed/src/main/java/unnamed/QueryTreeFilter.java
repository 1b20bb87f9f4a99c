package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.together.service.rwi.update.RwiTreeModelFilter;

public class QueryTreeFilter implements RwiTreeModelFilter {
    public Query query;
    public Context context;

    /** Creates a QueryTreeFilter execute the given Query over the given Context.
      * @param q a not null Query.
      * @param context to execute the Query.
      * @exception IllegalArgumentException if either query or context is null.
      */
    public QueryTreeFilter( Query q, Context context ) {
        // Checked here so that execute can use both without null checks.
        if(q == null || context == null)
            throw new IllegalArgumentException("Query or Context can not be null");

        this.query  = q;
        this.context = context;
    }

    /** Executes the query (given at the contructor) over the context (given at the contructor) and the given RwiElement.
     * @return false if the element is null, otherwise the <code>Boolean</code> result of the query.
     */
    public boolean execute(RwiElement element, RwiDiagram diagram) {
        if(element == null){
            return false;
        }

        // The query must return a Boolean; any other result makes the cast throw
        // ClassCastException.
        ElementContext2 c = new ElementContext2(context,element);

        return ((Boolean)c.execute(query)).booleanValue();
    }
}
