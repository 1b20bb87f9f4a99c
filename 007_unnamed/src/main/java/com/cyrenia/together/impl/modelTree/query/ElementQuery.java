/*
 * Resolves the macro %element% to the ModelTreeElement held by the query context, with no further
 * lookup.
 */
package com.cyrenia.together.impl.modelTree.query;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.together.component.modelTree.ModelTreeElement;
import com.cyrenia.together.component.modelTree.query.ModelTreeElementQuery;
import com.cyrenia.together.tools.ClassMap;

public class ElementQuery extends ModelTreeElementQuery {
  public Object execute(Context context) {
    return (ModelTreeElement)context.getInstanceOf(ClassMap.forName("com.cyrenia.together.component.modelTree.ModelTreeElement"));
  }

  public static void registerSelf() {
    QueryManager.getInstance().registerMacro(new ElementQuery(), "%element%", new Class[]{
      ClassMap.forName("com.cyrenia.together.component.modelTree.ModelTreeElement")});
  }

  /**
   * Prints as the macro text, so an expression built from this query reads back as %element%.
   */
  public String toString() {
    return "%element%";
  }
}
