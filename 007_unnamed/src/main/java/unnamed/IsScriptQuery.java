/*
 * Boolean query function isScript evaluates its child to a VirtualFileOwner and yields TRUE when
 * the script manager finds a script under the owned file's full name. Unlike hasScript it accepts
 * any file kind, not only directories. Every exception is swallowed into FALSE.
 */
package unnamed;

import com.cyrenia.component.query.BooleanQuery;
import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.together.service.io.VirtualFile;
import com.cyrenia.together.service.io.query.VirtualFileOwner;
import com.cyrenia.together.tools.ClassMap;

/**
 * Checks whether a file is a registered script.
 */

public class IsScriptQuery extends BooleanQuery {

    public Query innerQuery;

    public IsScriptQuery(Query innerQuery) {
        this.innerQuery = innerQuery;
    }


    public Object execute(Context context) {
        Boolean result = Boolean.FALSE;
        try {
            // A null or wrong-typed child result, or a null file, leaves the result FALSE.
            VirtualFileOwner resource = (VirtualFileOwner)innerQuery.execute(context);
            VirtualFile virtualFile = resource.getVirtualFile();
            if (virtualFile != null) {
                String filename = virtualFile.getFullName();
                // Lookup is by full name, so a file counts only if a script is registered under
                // exactly that string.
                if(ScriptServiceHolder.getScriptManager().getScript(filename) != null) {
                    result = Boolean.TRUE;
                }
            }
        } catch (Exception ignore_me) {
        }
        return result;
    }


    public static void register() {

        // register the query as single item query.
        QueryManager.getInstance().registerFunction(new QueryBuilder() {
            public Query execute(Query[] children)throws QueryException {
                return new IsScriptQuery(children[0]);
            }
        }, "isScript", null, new Class[]{ClassMap.forName("com.cyrenia.together.service.io.query.VirtualFileOwner")});

    }

    /**
     * Renders as isScript(child), using the child's own toString.
     */
    public String toString() {
        return new StringBuffer("isScript").append("(").append(innerQuery).append(")").toString();
    }

}
