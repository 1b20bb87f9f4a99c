/*
 * Boolean query function hasScript evaluates its child to a VirtualFileOwner. It yields TRUE only
 * when the owned file is a directory whose full name the script manager reports as holding
 * scripts. Any exception on the way yields FALSE, and toString renders the call as
 * hasScript(child).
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
 * Checks whether a directory contains registered scripts.
 */

public class HasScriptQuery extends BooleanQuery {

    public Query innerQuery;

    public HasScriptQuery(Query innerQuery) {
        this.innerQuery = innerQuery;
    }


    /**
     * A child result that is null or not a VirtualFileOwner throws inside the try, so it answers
     * FALSE instead of failing the query.
     */
    public Object execute(Context context) {
        Boolean result = Boolean.FALSE;
        try {
            VirtualFileOwner resource = (VirtualFileOwner)innerQuery.execute(context);
            VirtualFile virtualFile = resource.getVirtualFile();
            if (virtualFile != null && virtualFile.isDirectory()) {
                // The directory's full name is the key given to hasScripts.
                String pkgname = virtualFile.getFullName();
                if(ScriptServiceHolder.getScriptManager().hasScripts(pkgname)) {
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
                return new HasScriptQuery(children[0]);
            }
        }, "hasScript", null, new Class[]{ClassMap.forName("com.cyrenia.together.service.io.query.VirtualFileOwner")});

    }

    public String toString() {
        return new StringBuffer("hasScript").append("(").append(innerQuery).append(")").toString();
    }

}
