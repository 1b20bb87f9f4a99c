/*
 * Implements getParent(ModelTreeElement): it evaluates its argument query and returns the parent
 * of the resulting tree element.
 */
package com.cyrenia.together.impl.modelTree.query;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.together.component.modelTree.ModelTreeElement;
import com.cyrenia.together.component.modelTree.query.ModelTreeElementQuery;
import com.cyrenia.together.tools.ClassMap;

public class GetParentQuery extends ModelTreeElementQuery {
  /**
   * element is the argument query, and it must yield a ModelTreeElement or null.
   */
  public GetParentQuery(Query element) {
    myElement = element;
  }

  public Object execute(Context context) {
    ModelTreeElement element = (ModelTreeElement)myElement.execute(context);
    // A null argument gives null instead of failing, so in a nested call such as
    // getParent(getParent(%element%)) the outer call also yields null once an inner step does.
    if (element == null) {
      return null;
    }
    return element.getParent();
  }

  public static void registerSelf() {
    // Passes null as the context class list, since the element comes only from the argument query.
    QueryManager.getInstance().registerFunction(new QueryBuilder() {
      public Query execute(Query[] parameters) throws QueryException {
        return new GetParentQuery(parameters[0]);
      }
    }, "getParent", null,
                                                new Class[]{
                                                  ClassMap.forName("com.cyrenia.together.component.modelTree.ModelTreeElement")
                                                });
  }

  public Query myElement;
}
