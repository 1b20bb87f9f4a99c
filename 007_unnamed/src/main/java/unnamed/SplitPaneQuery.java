/*
 * Void query registered as macro "SplitPane" for the workspace context; its execute returns null
 * on every call.
 */
package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.component.query.VoidQuery;
import com.cyrenia.together.tools.ClassMap;

public class SplitPaneQuery extends VoidQuery{

  public Object execute(Context context) {
    return null;
  }

  public static void register() {
    QueryManager.getInstance().registerMacro(new SplitPaneQuery(),
          "SplitPane", new Class[]{ClassMap.forName(WorkspaceContext.workspaceContextClassName)});
  }
}
