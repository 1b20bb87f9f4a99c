/*
 * Runs the script function setProperty(owner, name, value) against the element held by an
 * RwiElementOwner. execute evaluates the three argument queries in order, then sets a boolean or a
 * string property on the element. For diagram names it adds a numeric suffix until the diagram
 * accepts the name. Afterwards it may print a message if the model tree's filter hides the
 * element. registerSelf binds both this class and SetPropertyValidationQuery to the name
 * setProperty, with the overload chosen by context type and value type.
 */
package com.cyrenia.together.impl.commandQuery;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.component.query.VoidQuery;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.message.IdeMessageView;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.together.component.modelTree.ModelTree;
import com.cyrenia.together.component.modelTree.ModelTreeElement;
import com.cyrenia.together.service.rwi.query.RwiElementOwner;
import com.cyrenia.together.tools.ClassMap;

/**
 * Query setting properties of RwiElements. Under validation it prevents setting readonly properties
 */
public class SetPropertyQuery extends VoidQuery {
    /**
     * These hold sub-queries, not values; execute evaluates each of them again on every call.
     */
    public Query mySymbol;
    public Query myPropertyName;
    public Query myPropertyValue;

    public SetPropertyQuery(Query symbol, Query valueName, Query valueSymbol) {
        mySymbol = symbol;
        myPropertyName = valueName;
        myPropertyValue = valueSymbol;
    }

    public Object execute(Context context) {
        // The cast assumes the first argument yields an RwiElementOwner, as the registered
        // signature requires. A null owner or a null element makes the call a silent no-op.
        RwiElementOwner elementOwner = (RwiElementOwner)mySymbol.execute(context);
        if (elementOwner == null) return null;
        RwiElement rwiElement = elementOwner.getRwiElement();
        if(rwiElement == null) return null;

        String name = (String) myPropertyName.execute(context);

        Object value = myPropertyValue.execute(context);
        // Any non-null value that is not a String is cast to Boolean, matching the Boolean
        // overload. A value of any other type would throw ClassCastException here.
        if(!(value instanceof String) && value != null) {
            rwiElement.setProperty(name, ((Boolean) value).booleanValue());
        } else {
            // Only a diagram's $name gets the retry loop. For example, if the name "Main" is
            // rejected, the loop tries "Main1", then "Main2", and so on, and keeps the first one
            // that canSetProperty accepts.
            if(rwiElement instanceof RwiDiagram && "$name".equals(name)) {
                // append a counter to the name until the diagram accepts it
                String orgName = (String) value;
                int postfix = 0;
                while (!rwiElement.canSetProperty(name, (String) value)) {
                    ++postfix;
                    value = orgName + postfix;
                } 
            }
            rwiElement.setProperty(name, (String) value);
        }
        
        // The filter check runs only when the context is also a ModelTree and the owner is a
        // ModelTreeElement. Otherwise the call ends once the property is set.
        if(context.isInstanceOf(ClassMap.forName("com.cyrenia.together.component.modelTree.ModelTree"))
                && elementOwner instanceof ModelTreeElement) {
            ModelTree tree = (ModelTree) context.getInstanceOf(ClassMap.forName("com.cyrenia.together.component.modelTree.ModelTree"));
            ModelTreeElement element = (ModelTreeElement) elementOwner;
            // warn when the tree filter hides the changed element
            if(element.getParent() != null && tree.findElement(rwiElement, element.getParent()) == null) {
                ((IdeMessageView) IdeAccess.getMessageManager().getDefaultPage()).
                        printMessage(3, "Cannot display element due to active filter");
            }
        }
        // The property change is a side effect only; as a VoidQuery, this query always returns
        // null.
        return null;
    }

    /**
     * The four registrations are two pairs. The first argument to registerFunction is the context
     * class, which chooses between performing the change and validating it. The third argument's
     * last entry is String or Boolean, which chooses the overload by value type. Each builder maps
     * the three parsed argument queries to the constructor arguments in order.
     */
    public static void registerSelf() {
        QueryBuilder builder = new QueryBuilder() {
            public Query execute(Query query[]) throws QueryException {
                return new SetPropertyQuery(query[0], query[1], query[2]);
            }
        };

        QueryManager.getInstance().registerFunction(
          builder, "setProperty",
          new Class[] { ClassMap.forName("com.cyrenia.together.service.commandQuery.CommandContext") },
          new Class[] { ClassMap.forName("com.cyrenia.together.service.rwi.query.RwiElementOwner"),
                        class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")),
                        class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) } );

        // This is the same String signature as above but under ValidationContext, so validation
        // runs SetPropertyValidationQuery instead of changing anything.
        builder = new QueryBuilder() {
            public Query execute(Query query[]) throws QueryException {
                return new SetPropertyValidationQuery(query[0], query[1], query[2]);
            }
        };

        QueryManager.getInstance().registerFunction(
          builder, "setProperty",
          new Class[] { ClassMap.forName("com.cyrenia.together.service.commandQuery.ValidationContext") },
          new Class[] { ClassMap.forName("com.cyrenia.together.service.rwi.query.RwiElementOwner"),
          class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")),
          class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) } );

        builder = new QueryBuilder() {
            public Query execute(Query query[]) throws QueryException {
                return new SetPropertyQuery(query[0], query[1], query[2]);
            }
        };

        // This is the Boolean-valued variant for CommandContext. execute relies on it to send
        // non-String values down its boolean branch.
        QueryManager.getInstance().registerFunction(
          builder, "setProperty",
          new Class[] { ClassMap.forName("com.cyrenia.together.service.commandQuery.CommandContext") },
          new Class[] { ClassMap.forName("com.cyrenia.together.service.rwi.query.RwiElementOwner"),
                        class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")),
                        class$java$lang$Boolean != null ? class$java$lang$Boolean : (class$java$lang$Boolean = class$("java.lang.Boolean")) } );

        builder = new QueryBuilder() {
            public Query execute(Query query[]) throws QueryException {
                return new SetPropertyValidationQuery(query[0], query[1], query[2]);
            }
        };

        QueryManager.getInstance().registerFunction(
          builder, "setProperty",
          new Class[] { ClassMap.forName("com.cyrenia.together.service.commandQuery.ValidationContext") },
          new Class[] { ClassMap.forName("com.cyrenia.together.service.rwi.query.RwiElementOwner"),
                        class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")),
                        class$java$lang$Boolean != null ? class$java$lang$Boolean : (class$java$lang$Boolean = class$("java.lang.Boolean")) } );
    }

    /**
     * These are cached Class objects for String and Boolean, filled in lazily by class$ the first
     * time registerSelf needs them and reused afterwards.
     */
    public static Class class$java$lang$String;
    public static Class class$java$lang$Boolean;

    /**
     * Looks up a class by name and rethrows a missing class as a NoClassDefFoundError, so callers
     * do not have to handle a checked exception.
     */
    public static Class class$(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
