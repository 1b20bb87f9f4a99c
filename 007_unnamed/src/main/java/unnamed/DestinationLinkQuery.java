/*
 * Supplies the %dst% macro. In a DestinationContext it yields the link destination; in a
 * validation or source-only context a separate query throws ValidationException code 3 whenever it
 * is evaluated.
 */
package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.together.service.commandQuery.DestinationContext;
import com.cyrenia.together.service.commandQuery.ValidationException;
import com.cyrenia.together.service.rwi.query.RwiElementQuery;
import com.cyrenia.together.tools.ClassMap;

public class DestinationLinkQuery extends RwiElementQuery {

    /**
     * The cast relies on the context holding a DestinationContext, the class this instance is
     * registered for.
     */
    public Object execute(Context context) {
        return ((DestinationContext)context.getInstanceOf(ClassMap.forName("com.cyrenia.together.service.commandQuery.DestinationContext"))).getLinkDestination();
    }

    public static void registerMacros() {
        QueryManager.getInstance().registerMacro(new DestinationLinkQuery(), "%dst%", 
                new Class[] { ClassMap.forName("com.cyrenia.together.service.commandQuery.DestinationContext") });
        // The same macro name is registered for ValidationContext and SourceOnlyContext with a
        // query that never returns normally.
        QueryManager.getInstance().registerMacro(new RwiElementQuery() {
                    public Object execute(Context context) {
                        throw new ValidationException(3);
                    }
                }, 
                "%dst%", 
                new Class[] { 
                        ClassMap.forName("com.cyrenia.together.service.commandQuery.ValidationContext"),
                        ClassMap.forName("com.cyrenia.together.service.commandQuery.SourceOnlyContext") });
    }
}
