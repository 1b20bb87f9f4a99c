/*
 * Answers the "%dst%" macro with the link destination of the query context, and registers itself
 * under that name for the given element types.
 */
package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.together.service.commandQuery.DestinationContext;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.together.service.rwi.query.RwiElementQuery;

/**
 *  Query behind the "%dst%" macro.
 */
public class LinkContextRegistrar extends RwiElementQuery {

  public Object execute(Context context) {
    // The context must be a DestinationContext, or the cast throws ClassCastException.
    DestinationContext diagramCtx = (DestinationContext) context;
    return diagramCtx.getLinkDestination();
  }
  
  public static void registerDestinationMacro(final Class[] enabledForTypes) {
    QueryManager.getInstance().registerMacro(new LinkContextRegistrar(), "%dst%",enabledForTypes);
  }

}
