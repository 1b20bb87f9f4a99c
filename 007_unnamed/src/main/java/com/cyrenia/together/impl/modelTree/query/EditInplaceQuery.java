/*
 * Implements editInplace, which asks the ModelTree to start in-place editing of the tree node that
 * matches an element. The command query resolves its argument to a ModelTreeElement and calls
 * ModelTree.editInplace with an optional property name and an undo-on-cancel flag.
 * MyValidationQuery does the same resolution but throws ValidationException(1) wherever the
 * command quietly does nothing, and then leaves the decision to ModelTreeBase.validateEditInplace.
 * registerSelf adds four builders: the three-argument form and the one-argument form, each once
 * for a CommandContext and once for a ValidationContext.
 */
package com.cyrenia.together.impl.modelTree.query;

import com.cyrenia.component.query.ConstantQuery;
import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.component.query.VoidQuery;
import com.cyrenia.openapi.ide.util.RwiElementService;
import com.cyrenia.together.component.modelTree.ModelTree;
import com.cyrenia.together.component.modelTree.ModelTreeElement;
import com.cyrenia.together.impl.modelTree.ModelTreeBase;
import com.cyrenia.together.service.commandQuery.ValidationException;
import com.cyrenia.together.service.rwi.query.RwiElementOwner;
import com.cyrenia.together.service.rwi.query.RwiReferenceOwner;
import com.cyrenia.together.tools.ClassMap;

public class EditInplaceQuery extends VoidQuery {
  /**
   * element must evaluate to an RwiElementOwner; propertyNameQuery may be null, but
   * undoOnCancelQuery must not be, because execute runs it unconditionally.
   */
  public EditInplaceQuery(Query element, Query propertyNameQuery, Query undoOnCancelQuery) {
    myElement = element;
    myPropertyName = propertyNameQuery;
    myUndoOnCancel = undoOnCancelQuery;
  }

  public Object execute(Context context) {
    ModelTree modelTree = (ModelTree)context.getInstanceOf(ClassMap.forName("com.cyrenia.together.component.modelTree.ModelTree"));
    // The result is cast to RwiElementOwner, so any other non-null type fails with a
    // ClassCastException; a null result ends the query with null.
    RwiElementService element = (RwiElementOwner)myElement.execute(context);
    if (element == null) {
      return null;
    }
    ModelTreeElement treeElement;
    // A value that is already a tree element is used as it is; only the other kinds need a lookup
    // in the tree.
    if (element instanceof ModelTreeElement) {
      treeElement = (ModelTreeElement)element;
    }
    else if (element instanceof RwiReferenceOwner) {
      // A reference owner is looked up by its reference, not by its element; if this tree has no
      // node for it, the query ends quietly with null.
      treeElement = modelTree.findElement(((RwiReferenceOwner)element).getRwiReference());
      if (treeElement == null) {
        return null;
      }
    }
    else {
      // This is the fallback for any other owner: the tree is searched for the node of the
      // underlying element.
      treeElement = modelTree.findElement(element.getRwiElement());
      if (treeElement == null) {
        return null;
      }
    }
    // The one-argument form supplies no property-name query, so the editor receives a null
    // property name.
    String propertyName = myPropertyName != null ? (String)myPropertyName.execute(context) : null;
    // The flag query runs here; the one-argument form supplies a constant FALSE.
    modelTree.editInplace(treeElement, propertyName, (Boolean)myUndoOnCancel.execute(context));
    return null;
  }

  /**
   * Each argument list is registered twice, once under CommandContext for the command and once
   * under ValidationContext for the check, and each pair uses the same argument classes.
   */
  public static void registerSelf() {
    //editInplace(RwiElementOwner, String, Boolean) - Boolean arg is an undoOnCancel parameter
    QueryManager.getInstance().registerFunction(new QueryBuilder() {
      public Query execute(Query[] parameters) throws QueryException {
        return new EditInplaceQuery(parameters[0], parameters[1], parameters[2]);
      }
    }, "editInplace",
                                                new Class[]{
                                                  ClassMap.forName("com.cyrenia.together.service.commandQuery.CommandContext"),
                                                  ClassMap.forName("com.cyrenia.together.component.modelTree.ModelTree")
                                                },
                                                new Class[]{
                                                  ClassMap.forName("com.cyrenia.together.service.rwi.query.RwiElementOwner"),
                                                  stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")),
                                                  booleanClass != null ? booleanClass : (booleanClass = classForName("java.lang.Boolean"))
                                                });

    // Validation twin of the three-argument command, built from the same three argument queries.
    QueryManager.getInstance().registerFunction(new QueryBuilder() {
      public Query execute(Query[] parameters) throws QueryException {
        return new MyValidationQuery(parameters[0], parameters[1], parameters[2]);
      }
    }, "editInplace",
                                                new Class[]{
                                                  ClassMap.forName("com.cyrenia.together.service.commandQuery.ValidationContext"),
                                                  ClassMap.forName("com.cyrenia.together.component.modelTree.ModelTree")
                                                },
                                                new Class[]{
                                                  ClassMap.forName("com.cyrenia.together.service.rwi.query.RwiElementOwner"),
                                                  stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")),
                                                  booleanClass != null ? booleanClass : (booleanClass = classForName("java.lang.Boolean"))
                                                });

    //editInplace(RwiElementOwner) - activates editor without a property name, no undo on cancel
    QueryManager.getInstance().registerFunction(new QueryBuilder() {
      // Fills in the missing arguments with no property-name query and a constant FALSE flag,
      // which is what execute expects.
      public Query execute(Query[] parameters) throws QueryException {
        return new EditInplaceQuery(parameters[0], null, new ConstantQuery(Boolean.FALSE));
      }
    }, "editInplace",
                                                new Class[]{
                                                  ClassMap.forName("com.cyrenia.together.service.commandQuery.CommandContext"),
                                                  ClassMap.forName("com.cyrenia.together.component.modelTree.ModelTree")
                                                },
                                                new Class[]{
                                                  ClassMap.forName("com.cyrenia.together.service.rwi.query.RwiElementOwner")
                                                });

    QueryManager.getInstance().registerFunction(new QueryBuilder() {
      public Query execute(Query[] parameters) throws QueryException {
        // Validation twin of the one-argument form, with the same defaults.
        return new MyValidationQuery(parameters[0], null, new ConstantQuery(Boolean.FALSE));
      }
    }, "editInplace",
                                                new Class[]{
                                                  ClassMap.forName("com.cyrenia.together.service.commandQuery.ValidationContext"),
                                                  ClassMap.forName("com.cyrenia.together.component.modelTree.ModelTree")
                                                },
                                                new Class[]{
                                                  ClassMap.forName("com.cyrenia.together.service.rwi.query.RwiElementOwner")
                                                });
  }

  /**
   * Wraps the checked ClassNotFoundException in a NoClassDefFoundError with the same message, so
   * the class literals can be loaded inline inside registerSelf.
   */
  public static Class classForName(String className) {
    try {
      return Class.forName(className);
    }
    catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  public Query myElement;
  public Query myPropertyName;
  public Query myUndoOnCancel;

  /**
   * stringClass and booleanClass are loaded on first use inside registerSelf and reused by its
   * later registrations.
   */
  public static Class stringClass;
  public static Class booleanClass;

  /**
   * Validation form of editInplace: an element that cannot be resolved raises
   * ValidationException(1); otherwise the decision is left to ModelTreeBase.validateEditInplace.
   */
  public static class MyValidationQuery extends VoidQuery {
    public MyValidationQuery(Query element, Query propertyNameQuery, Query undoOnCancelQuery) {
      myElement = element;
      myPropertyName = propertyNameQuery;
    }

    public Object execute(Context context) {
      ModelTree modelTree = (ModelTree)context.getInstanceOf(ClassMap.forName("com.cyrenia.together.component.modelTree.ModelTree"));
      RwiElementService element = (RwiElementOwner)myElement.execute(context);
      // A null element counts as a validation failure here, whereas the command form simply
      // returns null.
      if (element == null) {
        throw new ValidationException(1);
      }

      ModelTreeElement treeElement;
      // The resolution order is the same as in the command form: a tree element as it is, then a
      // lookup by reference, then a lookup by element, and each failed lookup gives code 1.
      if (element instanceof ModelTreeElement) {
        treeElement = (ModelTreeElement)element;
      }
      else if (element instanceof RwiReferenceOwner) {
        treeElement = modelTree.findElement(((RwiReferenceOwner)element).getRwiReference());
        if (treeElement == null) {
          throw new ValidationException(1);
        }
      }
      else {
        treeElement = modelTree.findElement(element.getRwiElement());
        if (treeElement == null) {
          throw new ValidationException(1);
        }
      }
      // The property name is null for the one-argument form; the cast on the next line needs the
      // tree to be a ModelTreeBase.
      String propertyName = myPropertyName != null ? (String)myPropertyName.execute(context) : null;
      ((ModelTreeBase)modelTree).validateEditInplace(treeElement, propertyName);
      return null;
    }

    public Query myElement;
    public Query myPropertyName;
  }
}
