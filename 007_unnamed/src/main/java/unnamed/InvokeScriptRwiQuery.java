/*
 * Creates an IDE script from a name, a path, three boolean flags and an argument string, then runs
 * it with an element owner as its context. Every parameter query except the owner is evaluated
 * before the script is created. The owner is evaluated only if creation returns a script.
 * registerFunctions makes this available as a seven-argument invokeScript for command contexts.
 */
package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.component.query.VoidQuery;
import com.cyrenia.openapi.ide.IdeScript;
import com.cyrenia.together.component.ide.IdeContextDefault;
import com.cyrenia.together.service.rwi.query.RwiElementOwner;
import com.cyrenia.together.service.rwi.query.RwiReferenceContext;
import com.cyrenia.together.tools.ClassMap;

public class InvokeScriptRwiQuery extends VoidQuery {
    /**
     * Evaluated to an RwiElementOwner, which is wrapped as the IDE context of the run.
     */
    public Query ownerQuery;
    public Query nameQuery;
    public Query pathQuery;
    /**
     * Each flag query must yield a non-null Boolean, because execute unboxes it with booleanValue.
     */
    public Query flag1Query;
    public Query flag2Query;
    public Query flag3Query;
    public Query argumentQuery;

    public InvokeScriptRwiQuery(Query aOwnerQuery, Query aNameQuery, Query aPathQuery, Query aFlag1Query,Query aFlag2Query, Query aFlag3Query, Query argQuery) {
        ownerQuery = aOwnerQuery;
        nameQuery = aNameQuery;
        pathQuery = aPathQuery;
        flag1Query = aFlag1Query;
        flag2Query = aFlag2Query;
        flag3Query = aFlag3Query;
        argumentQuery = argQuery;
    }
    
    /**
     * Queries are evaluated in the order name, path, flags 1 to 3, then arguments. If createScript
     * returns null, the call ends with nothing run, and it always returns null.
     */
    public Object execute(Context context) {
        ScriptManager sManager = ScriptServiceHolder.getScriptManager();
        String name = (String)nameQuery.execute(context);
        String path = (String)pathQuery.execute(context);
        Boolean flag1 = (Boolean)flag1Query.execute(context);
        Boolean flag2 = (Boolean)flag2Query.execute(context);
        Boolean flag3 = (Boolean)flag3Query.execute(context);
        String args = (String)argumentQuery.execute(context);
        
        // A null flag result throws NullPointerException here, before any script is created.
        IdeScript script = sManager.createScript(name, path, flag1.booleanValue(), flag2.booleanValue(), flag3.booleanValue(), args);
        if(script != null) {
            RwiElementOwner rOwner = (RwiElementOwner)ownerQuery.execute(context);
            if(rOwner != null) {
                rOwner.getRwiElement();
            }
            if(context instanceof RwiReferenceContext) { 
                ((RwiReferenceContext)context).getRwiReference();
            }
            // The script runs with the owner element as its IDE context.
            sManager.runIdeScript(script, new IdeContextDefault(rOwner));
        }
        

        return null;
    }
    
    public static void registerFunctions() {
        // Parameter types follow the constructor order: owner, name, path, three flags, arguments.
        Class[] paramClasses = new Class[] { ClassMap.forName("com.cyrenia.together.service.rwi.query.RwiElementOwner"), java.lang.String.class, java.lang.String.class, java.lang.Boolean.class, java.lang.Boolean.class, java.lang.Boolean.class, java.lang.String.class };

        QueryManager.getInstance().registerFunction(new QueryBuilder() {
            public Query execute(Query[] queries) throws QueryException {
                return new InvokeScriptRwiQuery(queries[0], queries[1], queries[2],queries[3], queries[4], queries[5], queries[6]);
            }
        }, "invokeScript", new Class[]{ClassMap.forName("com.cyrenia.together.service.commandQuery.CommandContext")}, paramClasses);
    }
}
