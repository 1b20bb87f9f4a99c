/*
 * Registers the "properties" macro for command contexts. Running it shows the inspector and then
 * brings its dialog to the front, ignoring the context and returning null.
 */
package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.component.query.VoidQuery;
import com.cyrenia.together.tools.ClassMap;

public class ShowPropertiesQuery extends VoidQuery
{
  public Object execute(Context context)
  {
    PaneManager.getInstance().showInspector();
    PaneManager.getInstance().bringInspectorDialogToFront();
    return null;
  }

  public static void register() {
    QueryManager.getInstance().registerMacro(new ShowPropertiesQuery(), "properties", new Class[] { ClassMap.forName("com.cyrenia.together.service.commandQuery.CommandContext") });
  }
}
