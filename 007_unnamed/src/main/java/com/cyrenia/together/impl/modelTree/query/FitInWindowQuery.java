/*
 * Implements the fitInWindow function, which takes no arguments. The command form takes the
 * ModelTree from the context and calls fitInWindow on it. The validation form is not a class of
 * its own but ZoomQuery.ZoomValidationQuery, so any change to that class also changes when
 * fitInWindow is allowed.
 */
package com.cyrenia.together.impl.modelTree.query;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.component.query.VoidQuery;
import com.cyrenia.together.component.modelTree.ModelTree;
import com.cyrenia.together.tools.ClassMap;

public class FitInWindowQuery extends VoidQuery {
  /**
   * Reads nothing from the context except the ModelTree, and returns null as a void query.
   */
  public Object execute(Context context) {
    ModelTree modelTree = (ModelTree)context.getInstanceOf(ClassMap.forName("com.cyrenia.together.component.modelTree.ModelTree"));
    modelTree.fitInWindow();
    return null;
  }

  public static void registerSelf() {
    // The parameter array is empty, so fitInWindow takes no arguments; the command form expects a
    // CommandContext and a ModelTree among the context classes.
    QueryManager.getInstance().registerFunction(new QueryBuilder() {
      public Query execute(Query[] parameters) throws QueryException {
        return new FitInWindowQuery();
      }
    }, "fitInWindow",
                                                new Class[]{
                                                  ClassMap.forName("com.cyrenia.together.service.commandQuery.CommandContext"),
                                                  ClassMap.forName("com.cyrenia.together.component.modelTree.ModelTree")
                                                },
                                                new Class[]{
                                                });

    // Validation hides the command where the tree has no zoom, as zoom's does.
    QueryManager.getInstance().registerFunction(new QueryBuilder() {
      // A fresh ZoomValidationQuery is built on every call, just as the command builder builds a
      // fresh FitInWindowQuery.
      public Query execute(Query[] parameters) throws QueryException {
        return new ZoomQuery.ZoomValidationQuery();
      }
    }, "fitInWindow",
                                                new Class[]{
                                                  ClassMap.forName("com.cyrenia.together.service.commandQuery.ValidationContext"),
                                                  ClassMap.forName("com.cyrenia.together.component.modelTree.ModelTree")
                                                },
                                                new Class[]{
                                                });
  }
}
