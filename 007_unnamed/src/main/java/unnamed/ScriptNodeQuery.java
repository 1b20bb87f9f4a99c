/*
 * Query macro "%script%" for the navigator context. It returns the first selected node cast to
 * ScriptNode, or null when nothing is selected or the node cannot be cast.
 */
package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.together.tools.ClassMap;
import com.cyrenia.util.exception.CastNotSupportedException;

public class ScriptNodeQuery implements Query {
  public Object execute(Context context) {

    NavigatorQueryContext navigatorContext = (NavigatorQueryContext)context.getInstanceOf(ClassMap.forName("com.cyrenia.component.navigator.query.NavigatorContext"));
    IconNode[] selectedNodes = navigatorContext.getElements();
    // A null or empty selection returns null, and only the first node of a multiple selection is
    // considered.
    if(selectedNodes == null || selectedNodes.length == 0) {
      return null;
    }
    IconNode selectedNode = selectedNodes[0];

    Object e;

    try {
      e = selectedNode.castTo(ClassMap.forName("com.cyrenia.together.service.scriptloader.ScriptNode"));
    } catch(CastNotSupportedException ex) {
      e = null;
    }

    return e;
  }

  public Class getResultClass() {
    return ClassMap.forName("com.cyrenia.together.service.scriptloader.ScriptNode");
  }

  public static void register() {
    QueryManager.getInstance().registerMacro(new ScriptNodeQuery(), "%script%", new Class[]{ClassMap.forName("com.cyrenia.component.navigator.query.NavigatorContext")});
  }
}
