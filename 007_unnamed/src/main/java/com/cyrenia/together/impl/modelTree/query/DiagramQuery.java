/*
 * Resolves the macro %diagram% to the model tree element for the tree's root, but only when that
 * root is an RwiDiagram; registerSelf makes the macro available wherever a ModelTree is in the
 * query context.
 */
package com.cyrenia.together.impl.modelTree.query;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.together.component.modelTree.ModelTree;
import com.cyrenia.together.service.rwi.query.RwiElementQuery;
import com.cyrenia.together.tools.ClassMap;

public class DiagramQuery extends RwiElementQuery {
  public Object execute(Context context) {
    ModelTree modelTree = (ModelTree)context.getInstanceOf(ClassMap.forName("com.cyrenia.together.component.modelTree.ModelTree"));
    // Any other root, including a null one, yields null rather than an error.
    if (modelTree.getRwiRoot() instanceof RwiDiagram) {
      return modelTree.findElement((RwiDiagram)modelTree.getRwiRoot(), null);
    }
    return null;
  }

  public static void registerSelf() {
    QueryManager.getInstance().registerMacro(new DiagramQuery(), "%diagram%", new Class[]{
      ClassMap.forName("com.cyrenia.together.component.modelTree.ModelTree")});
  }
}
