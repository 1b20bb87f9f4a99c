package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.together.tools.ClassMap;

/**
 * Inspector macro "GroupField": the item is a group of other items, shown as an expandable node
 * with no editor of its own and no property behind it.
 */
public class GroupFieldQuery extends AbstractQuery {

  /** Makes the item's node expandable; a group has no editor, so the result is null. */
  public Object execute(Context context) {
    CustomInspectorPropertyContext ctx = (CustomInspectorPropertyContext) context.getInstanceOf(ClassMap.forName("com.cyrenia.component.customInspector.query.CustomInspectorPropertyContext"));
    if (ctx.getNode() != null) {
      ctx.getNode().setExpandable(true);
    }
    return null;
  }

  /**
   * Registers this query as the "GroupField" macro for the custom inspector property context.
   */
  public static void register() {
    QueryManager.getInstance().registerMacro(new GroupFieldQuery(),
            "GroupField",
            new Class[]{ClassMap.forName("com.cyrenia.component.customInspector.query.CustomInspectorPropertyContext")});
  }
}
