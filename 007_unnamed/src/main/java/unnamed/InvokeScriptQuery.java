/*
 * Runs an IDE script as a step of a query and returns null. execute first gets a script, either
 * directly from scriptQuery or by name through the ScriptManager, and falls back to a plain Script
 * found by that name. It then picks an IDE context, copies the evaluated property queries into it
 * as user parameters, and runs the script. registerFunctions publishes the class under the
 * function name invokeScript, for command contexts in four argument shapes and for validation
 * contexts in the same four shapes.
 */
package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.component.query.QueryProperties;
import com.cyrenia.component.query.VoidQuery;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.IdeScript;
import com.cyrenia.openapi.ide.message.IdeMessageView;
import com.cyrenia.openapi.scriptapi.Script;
import com.cyrenia.together.component.ide.IdeContextDefault;
import com.cyrenia.together.component.ide.IdeContextEx;
import com.cyrenia.together.component.ide.IdeManagerEx;
import com.cyrenia.together.service.commandQuery.AlwaysShowValidationQuery;
import com.cyrenia.together.service.io.query.VirtualFileOwner;
import com.cyrenia.together.service.rwi.query.RwiElementOwner;
import com.cyrenia.together.tools.ClassMap;
import com.cyrenia.util.exception.CastNotSupportedException;

import java.util.Enumeration;

public class InvokeScriptQuery extends VoidQuery {
    /**
     * Evaluated to the String name of a script; null when the script is supplied by scriptQuery
     * instead.
     */
    public Query scriptNameQuery;
    /**
     * When set, it is evaluated to an IdeScript and used in place of any lookup by name.
     */
    public Query scriptQuery;
    /**
     * Optional; evaluated to QueryProperties whose entries become user parameters of the IDE
     * context.
     */
    public Query propertiesQuery;

    public InvokeScriptQuery(Query scriptNameQuery) {
        this(scriptNameQuery, null, null);
    }

    public InvokeScriptQuery(Query scriptNameQuery, Query propertiesQuery) {
        this(scriptNameQuery, propertiesQuery, null);
    }

    public InvokeScriptQuery(Query scriptNameQuery, Query propertiesQuery, Query scriptQuery) {
        this.scriptNameQuery = scriptNameQuery;
        this.propertiesQuery = propertiesQuery;
        this.scriptQuery = scriptQuery;
    }

    /**
     * Resolution order is the scriptQuery result, else the IdeScript found by name, and if that is
     * null, a plain Script found by name. An IdeScript is run in preference to a Script, and the
     * method always returns null.
     */
    public Object execute(Context context) {
        System.out.println("Invoke script");
        ScriptManager scriptManager = ScriptServiceHolder.getScriptManager();
        String name = null;
        Script scr = null;
        IdeScript script = null;
        // With scriptQuery set, no name is read here, so name stays null unless scriptNameQuery is
        // also set.
        if (scriptQuery != null) {
            script = (IdeScript) scriptQuery.execute(context);
            System.out.println("myIdeScript != null");
        } else {
        name = (String)scriptNameQuery.execute(context);
        System.out.println("Find " + name);
        script = scriptManager.findIdeScript(name);
        }
        // As a second lookup, the same name query is evaluated again and searched among plain
        // scripts with findScript.
        if(script == null) {
            if (scriptNameQuery != null) {
                name = (String)scriptNameQuery.execute(context);
                scr = scriptManager.findScript(name);
            }
            // If neither kind of script is found, a message naming it goes to the default message
            // page and nothing is run.
            if(scr == null) {
                IdeMessageView view = (IdeMessageView)IdeAccess.getMessageManager().getDefaultPage();
                view.printMessage(3, "Script " + name + " not found.");
            }
        }
        if(script != null || scr != null) {
            IdeContext iContext = null;
            // Only a navigator context can supply selected nodes, and only the first node of the
            // selection is checked.
            if (context.isInstanceOf(ClassMap.forName("com.cyrenia.component.navigator.query.NavigatorContext"))) {
                NavigatorQueryContext mContext = (NavigatorQueryContext)context.getInstanceOf(ClassMap.forName("com.cyrenia.component.navigator.query.NavigatorContext"));
                IconNode[] nodes = mContext.getElements();
                if(nodes != null && nodes.length != 0) {
                    IconNode node = nodes[0];
                    // only a selected script node takes the IDE's own context
                    try {
                        // castTo is called only for its exception: if the node cannot be viewed as
                        // an IdeScript, CastNotSupportedException is swallowed and iContext stays
                        // null.
                        node.castTo(IdeScript.class);
                        IdeManagerEx iMan = (IdeManagerEx)IdeAccess.getIdeManager();
                        iContext = iMan.getIdeContext();
                    } catch(CastNotSupportedException cnse) {
                    }
                }
            }
            // Every other case falls back to wrapping the query context itself.
            if(iContext == null) {
                iContext = new IdeContextDefault(context); 
            }
            // Each property name maps to a query, which is evaluated in the same query context as
            // the script lookup.
            if (propertiesQuery != null) {
                QueryProperties properties = (QueryProperties)propertiesQuery.execute(context);
                Enumeration pNames = properties.propertyNames();
                while(pNames.hasMoreElements()) {
                    String name1 = (String)pNames.nextElement();
                    Query myQuery = properties.getProperty(name1);
                    Object result = myQuery.execute(context);
                    Object value = result;
                    // Element and file owners are wrapped as IDE contexts, so the script gets a
                    // context rather than the raw owner; because the VirtualFileOwner test runs
                    // second, it wins when a result is both.
                    if (result instanceof RwiElementOwner) {
                        value = new IdeContextDefault((RwiElementOwner)result);
                    }
                    if (result instanceof VirtualFileOwner) {
                        value = new IdeContextDefault((VirtualFileOwner)result);
                    }
                    ((IdeContextEx)iContext).setUserParameter(name1, value);
                }
            }
            // An IdeScript takes precedence; scr is only set when no IdeScript was found.
            if(script != null) {
                scriptManager.runIdeScript(script, iContext);
            }
            else {
                scriptManager.runScript(scr, iContext);
            }
        }
        return null;
    }

    /**
     * Registers eight invokeScript overloads: four for CommandContext that build
     * InvokeScriptQuery, and four for ValidationContext with the same argument types that build
     * AlwaysShowValidationQuery.
     */
    public static void registerFunctions() {
        QueryManager.getInstance().registerFunction(new QueryBuilder(){
            public Query execute(Query[] queries) throws QueryException {
                return new InvokeScriptQuery(queries[0]);
            }
        }, "invokeScript", new Class[]{ClassMap.forName("com.cyrenia.together.service.commandQuery.CommandContext")}, new Class[]{java.lang.String.class});
        
        QueryManager.getInstance().registerFunction(new QueryBuilder(){
            public Query execute(Query[] queries) throws QueryException {
                return new InvokeScriptQuery(queries[0], queries[1]);
            }
        }, "invokeScript", new Class[]{ClassMap.forName("com.cyrenia.together.service.commandQuery.CommandContext")}, new Class[]{java.lang.String.class, QueryProperties.class});
        
        QueryManager.getInstance().registerFunction(new QueryBuilder(){
            public Query execute(Query[] queries) throws QueryException {
                // In the IdeScript-only form there is no name query, so a null script cannot fall
                // back to a lookup by name.
                return new InvokeScriptQuery(null, null, queries[0]);
            }
        }, "invokeScript", new Class[]{ClassMap.forName("com.cyrenia.together.service.commandQuery.CommandContext")}, new Class[]{IdeScript.class});
        
        QueryManager.getInstance().registerFunction(new QueryBuilder(){
            public Query execute(Query[] queries) throws QueryException {
                // Arguments arrive as (script, properties), so queries[0] becomes scriptQuery and
                // queries[1] becomes propertiesQuery.
                return new InvokeScriptQuery(null, queries[1], queries[0]);
            }
        }, "invokeScript", new Class[]{ClassMap.forName("com.cyrenia.together.service.commandQuery.CommandContext")}, new Class[]{IdeScript.class, QueryProperties.class});
        
        // The validation forms ignore their argument queries and return the same kind of query for
        // all four shapes.
        QueryManager.getInstance().registerFunction(new QueryBuilder(){
            public Query execute(Query[] queries) throws QueryException {
                return new AlwaysShowValidationQuery();
            }
        }, "invokeScript", new Class[]{ClassMap.forName("com.cyrenia.together.service.commandQuery.ValidationContext")}, new Class[]{java.lang.String.class});
        
        QueryManager.getInstance().registerFunction(new QueryBuilder(){
            public Query execute(Query[] queries) throws QueryException {
                return new AlwaysShowValidationQuery();
            }
        }, "invokeScript", new Class[]{ClassMap.forName("com.cyrenia.together.service.commandQuery.ValidationContext")}, new Class[]{java.lang.String.class, QueryProperties.class});
        
        QueryManager.getInstance().registerFunction(new QueryBuilder(){
            public Query execute(Query[] queries) throws QueryException {
                return new AlwaysShowValidationQuery();
            }
        }, "invokeScript", new Class[]{ClassMap.forName("com.cyrenia.together.service.commandQuery.ValidationContext")}, new Class[]{IdeScript.class});
        
        QueryManager.getInstance().registerFunction(new QueryBuilder(){
            public Query execute(Query[] queries) throws QueryException {
                return new AlwaysShowValidationQuery();
            }
        }, "invokeScript", new Class[]{ClassMap.forName("com.cyrenia.together.service.commandQuery.ValidationContext")}, new Class[]{IdeScript.class, QueryProperties.class});

    }
}
