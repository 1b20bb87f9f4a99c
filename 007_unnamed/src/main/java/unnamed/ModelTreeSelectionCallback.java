/*
 * Replaces the model tree's selection with the tree node of a given element and moves that node to
 * the context's position when one is available. LinkCreationQuery builds it over its own context
 * and hands it to applyPattern on the pattern-choosing path.
 */
package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.together.component.modelTree.ModelTree;
import com.cyrenia.together.component.modelTree.ModelTreeElement;
import com.cyrenia.together.service.commandQuery.PositionContext;
import com.cyrenia.together.tools.ClassMap;

public final class ModelTreeSelectionCallback implements RwiElementCallback {
  /**
   * Kept so the tree and position are looked up when accept runs, not when the callback is built.
   */
  public final Context context;

  public ModelTreeSelectionCallback(Context context) {
    this.context = context;
  }

  public void accept(RwiElement element) {
    if (context.isInstanceOf(ClassMap.forName("com.cyrenia.together.component.modelTree.ModelTree"))) {
      final ModelTree mt = (ModelTree)context.getInstanceOf(
          ClassMap.forName("com.cyrenia.together.component.modelTree.ModelTree"));
      // Cleared before the element is checked, so a null element or one missing from the tree
      // leaves nothing selected.
      mt.getSelectionVariable().clear();
      if (element != null) {
        ModelTreeElement mte = mt.findElement(element);
        if (mte != null) {
          mt.getSelectionVariable().add(mte);
          if (context.isInstanceOf(ClassMap.forName("com.cyrenia.together.service.commandQuery.PositionContext"))) {
            PositionContext paintContext = (PositionContext)context.getInstanceOf(
                ClassMap.forName("com.cyrenia.together.service.commandQuery.PositionContext"));
            mt.setPosition(mte, paintContext.getPosition());
          }
        }
      }
    }
  }

};
