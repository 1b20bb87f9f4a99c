/*
 * Answers the "%src%" macro with the link source of the query context, and registers itself under
 * that name for the given element types.
 */
package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.together.service.commandQuery.SourceContext;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.together.service.rwi.query.RwiElementQuery;

/**
 *  Query behind the "%src%" macro.
 */
public class ElementContextRegistrar extends RwiElementQuery {

  public Object execute(Context context) {
    // The context must be a SourceContext, or the cast throws ClassCastException.
    SourceContext diagramCtx = (SourceContext)context;
    return diagramCtx.getLinkSource();
  }
  
  public static void registerSourceMacro(final Class[] enabledForTypes) {
    QueryManager.getInstance().registerMacro(new ElementContextRegistrar(), "%src%", enabledForTypes);
  }
}
