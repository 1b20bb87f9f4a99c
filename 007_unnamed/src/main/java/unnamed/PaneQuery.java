/*
 * Query registered as macro "Pane" for the workspace context. execute returns null on every call,
 * while getResultClass declares IdeFrame as the result type.
 */
package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.together.tools.ClassMap;

public class PaneQuery implements Query {

  public Object execute(Context context) {

    return null;
  }

  public Class getResultClass() {
    // The result class is looked up by name through ClassMap on each call.
    return ClassMap.forName("com.cyrenia.together.service.windowSystem.IdeFrame");
  }

  public static void register() {
    QueryManager.getInstance().registerMacro(new PaneQuery(),
          "Pane", new Class[]{ClassMap.forName(WorkspaceContext.workspaceContextClassName)});
  }
}
