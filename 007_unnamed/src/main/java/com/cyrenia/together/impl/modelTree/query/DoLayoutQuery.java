/*
 * Implements the doLayout(QueryProperties) function. The command form lays out the ModelTree found
 * in the context, and the validation form reports through a ValidationException code whether
 * layout applies. registerSelf registers both builders under the same name with the same argument
 * class, and the two differ only in whether CommandContext or ValidationContext leads the context
 * class list. Both forms first evaluate their properties query and then wrap the result together
 * with the context, so layout code can read single properties by name.
 */
package com.cyrenia.together.impl.modelTree.query;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.component.query.QueryProperties;
import com.cyrenia.component.query.VoidQuery;
import com.cyrenia.together.component.modelTree.ModelTree;
import com.cyrenia.together.impl.modelTree.ModelTreeBase;
import com.cyrenia.together.service.commandQuery.ValidationException;
import com.cyrenia.together.tools.ClassMap;

public class DoLayoutQuery extends VoidQuery {
  public DoLayoutQuery(Query propertiesQuery) {
    myPropertiesQuery = propertiesQuery;
  }

  public Object execute(Context context) {
    ModelTree modelTree = (ModelTree)context.getInstanceOf(ClassMap.forName("com.cyrenia.together.component.modelTree.ModelTree"));
    // The properties query runs once per execution; the individual property queries inside it run
    // only when doLayout asks for them.
    QueryProperties properties = (QueryProperties)myPropertiesQuery.execute(context);
    // Layout runs first and the read-only warning after it; the cast on the next line needs the
    // context's ModelTree to be a ModelTreeBase, or a ClassCastException is thrown.
    modelTree.doLayout(new DoLayoutParameters(context, properties));
    ((ModelTreeBase)modelTree).warnAboutChangePositionsIfReadOnly();
    return null;
  }

  public static void registerSelf() {
    QueryManager.getInstance().registerFunction(new QueryBuilder() {
      public Query execute(Query[] parameters) throws QueryException {
        return new DoLayoutQuery(parameters[0]);
      }
    }, "doLayout",
                                                new Class[]{
                                                  ClassMap.forName("com.cyrenia.together.service.commandQuery.CommandContext"),
                                                  ClassMap.forName("com.cyrenia.together.component.modelTree.ModelTree")
                                                },
                                                new Class[]{
                                                  queryPropertiesClass != null ? queryPropertiesClass : (queryPropertiesClass =
                                                  classForName("com.cyrenia.component.query.QueryProperties"))
                                                });


    // Same name and argument class as the registration above, but with ValidationContext leading
    // the context classes, so this builder yields the validation query; queryPropertiesClass is
    // already cached by then.
    QueryManager.getInstance().registerFunction(new QueryBuilder() {
      public Query execute(Query[] parameters) throws QueryException {
        return new MyValidationQuery(parameters[0]);
      }
    }, "doLayout",
                                                new Class[]{
                                                  ClassMap.forName("com.cyrenia.together.service.commandQuery.ValidationContext"),
                                                  ClassMap.forName("com.cyrenia.together.component.modelTree.ModelTree")
                                                },
                                                new Class[]{
                                                  queryPropertiesClass != null ? queryPropertiesClass : (queryPropertiesClass =
                                                  classForName("com.cyrenia.component.query.QueryProperties"))
                                                });
  }

  /**
   * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError with the same
   * message, so registerSelf needs no throws clause.
   */
  public static Class classForName(String className) {
    try {
      return Class.forName(className);
    }
    catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  public Query myPropertiesQuery;
  /**
   * Loaded lazily inside registerSelf through classForName and then reused by the later
   * registration.
   */
  public static Class queryPropertiesClass;

  /**
   * Validation form of doLayout: every path ends in a ValidationException, and the outcome is
   * carried by its code.
   */
  static class MyValidationQuery extends VoidQuery {
    public MyValidationQuery(Query propertiesQuery) {
      myPropertiesQuery = propertiesQuery;
    }

    public Object execute(Context context) {
      ModelTree modelTree = (ModelTree)context.getInstanceOf(ClassMap.forName("com.cyrenia.together.component.modelTree.ModelTree"));
      // A missing root gives code 1 before the properties query is ever evaluated.
      if (modelTree.getRwiRoot() == null) {
        throw new ValidationException(1);
      }
      QueryProperties properties = (QueryProperties)myPropertiesQuery.execute(context);
      DoLayoutValidationParameters parameters = new DoLayoutValidationParameters(context, properties);
      // The checks run in this order: a layout that is not actual gives 1, a disabled layout gives
      // 2, and otherwise the code is 3; for example, a root that is present with an actual but
      // disabled layout gives 2.
      if (!modelTree.isLayoutActual(parameters)) {
        throw new ValidationException(1);
      }
      if (!modelTree.isLayoutEnabled(parameters)) {
        throw new ValidationException(2);
      }
      throw new ValidationException(3);
    }

    public Query myPropertiesQuery;
  }
}
