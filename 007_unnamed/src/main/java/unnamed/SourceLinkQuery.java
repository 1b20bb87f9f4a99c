/*
 * Supplies the %src% macro, registered for SourceContext only, which evaluates to the link source
 * held by that context.
 */
package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.together.service.commandQuery.SourceContext;
import com.cyrenia.together.service.rwi.query.RwiElementQuery;
import com.cyrenia.together.tools.ClassMap;

public class SourceLinkQuery extends RwiElementQuery {

    /**
     * The cast relies on the context holding a SourceContext, the class named at registration.
     */
    public Object execute(Context context) {
        return ((SourceContext)context.getInstanceOf(ClassMap.forName("com.cyrenia.together.service.commandQuery.SourceContext"))).getLinkSource();
    }

    public static void registerMacros() {
        QueryManager.getInstance().registerMacro(new SourceLinkQuery(), "%src%", 
                new Class[] { ClassMap.forName("com.cyrenia.together.service.commandQuery.SourceContext") });
    }
}
