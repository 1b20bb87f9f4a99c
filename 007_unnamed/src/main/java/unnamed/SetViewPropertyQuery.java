/*
 * Registers and runs setViewProperty, which sets a named property on the reference an owner
 * provides, with either a String or a Boolean value. Four registrations pair the String and
 * Boolean signatures with CommandContext, which builds this query, and with ValidationContext,
 * which builds SetViewPropertyValidator over the same three argument queries. execute evaluates
 * the owner, then the name and value, writes the property through RwiPropertyMap, and in a
 * ModelTree context prints a message when the element can no longer be found under its parent tree
 * element. Every path returns null.
 */
package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.component.query.VoidQuery;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.message.IdeMessageView;
import com.cyrenia.openapi.ide.util.RwiReferenceService;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.RwiReference;
import com.cyrenia.together.component.modelTree.ModelTree;
import com.cyrenia.together.component.modelTree.ModelTreeElement;
import com.cyrenia.together.service.rwi.query.RwiReferenceOwner;
import com.cyrenia.together.tools.ClassMap;

public class SetViewPropertyQuery extends VoidQuery {
    /**
     * Evaluated in execute in the order owner, name, value; the name and value queries run only
     * when the owner has a reference.
     */
    public Query ownerQuery;
    public Query propertyNameQuery;
    public Query valueQuery;
    /**
     * Class objects filled on first use by the registration expressions and reused by each later
     * registration.
     */
    public static Class stringClass;
    public static Class booleanClass;

    public SetViewPropertyQuery(Query ownerQuery, Query propertyNameQuery, Query valueQuery) {
        this.ownerQuery = ownerQuery;
        this.propertyNameQuery = propertyNameQuery;
        this.valueQuery = valueQuery;
    }

    public Object execute(Context context) {
        // A null owner or an owner without a reference ends the call with null and leaves the
        // model unchanged.
        RwiReferenceService owner = (RwiReferenceOwner) this.ownerQuery.execute(context);
        if (owner == null) {
            return null;
        } else {
            RwiReference reference = owner.getRwiReference();
            if (reference == null) {
                return null;
            } else {
                String propertyName = (String) this.propertyNameQuery.execute(context);
                Object value = this.valueQuery.execute(context);
                // A non-null value that is not a String is cast to Boolean, so any other type
                // throws ClassCastException; a null value goes to the String overload.
                if (!(value instanceof String) && value != null) {
                    ((RwiPropertyMap) reference).setProperty(propertyName, ((Boolean) value).booleanValue());
                } else {
                    ((RwiPropertyMap) reference).setProperty(propertyName, (String) value);
                }

                // The filter check needs both a ModelTree context and an owner that is itself a
                // tree element.
                if (context.isInstanceOf(ClassMap.forName("com.cyrenia.together.component.modelTree.ModelTree")) && owner instanceof ModelTreeElement) {
                    ModelTree modelTree = (ModelTree) context.getInstanceOf(ClassMap.forName("com.cyrenia.together.component.modelTree.ModelTree"));
                    ModelTreeElement treeElement = (ModelTreeElement) owner;
                    // A tree element without a parent is never checked; otherwise the reference's
                    // element is searched again under the parent, and a null result prints the
                    // filter message.
                    if (treeElement.getParent() != null && modelTree.findElement(reference.getElement(), treeElement.getParent()) == null) {
                        IdeMessageView messageView = (IdeMessageView) IdeAccess.getMessageManager().getDefaultPage();
                        messageView.printMessage(3, "Cannot display element due to active filter");
                    }
                }

                return null;
            }
        }
    }

    /**
     * Each signature is registered for both contexts; the value parameter is String in the first
     * pair and Boolean in the second, matching the two setProperty overloads used in execute.
     */
    public static void registerSetViewProperty() {
        QueryManager.getInstance().registerFunction(new QueryBuilder() {
            public Query execute(Query[] args) throws QueryException {
                return new SetViewPropertyQuery(args[0], args[1], args[2]);
            }
        }, "setViewProperty", new Class[]{ClassMap.forName("com.cyrenia.together.service.commandQuery.CommandContext")}, new Class[]{ClassMap.forName("com.cyrenia.together.service.rwi.query.RwiReferenceOwner"), stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")), stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))});
        QueryManager.getInstance().registerFunction(new QueryBuilder() {
            public Query execute(Query[] args) throws QueryException {
                return new SetViewPropertyValidator(args[0], args[1], args[2]);
            }
        }, "setViewProperty", new Class[]{ClassMap.forName("com.cyrenia.together.service.commandQuery.ValidationContext")}, new Class[]{ClassMap.forName("com.cyrenia.together.service.rwi.query.RwiReferenceOwner"), stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")), stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))});
        QueryManager.getInstance().registerFunction(new QueryBuilder() {
            public Query execute(Query[] args) throws QueryException {
                return new SetViewPropertyQuery(args[0], args[1], args[2]);
            }
        }, "setViewProperty", new Class[]{ClassMap.forName("com.cyrenia.together.service.commandQuery.CommandContext")}, new Class[]{ClassMap.forName("com.cyrenia.together.service.rwi.query.RwiReferenceOwner"), stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")), booleanClass != null ? booleanClass : (booleanClass = classForName("java.lang.Boolean"))});
        QueryManager.getInstance().registerFunction(new QueryBuilder() {
            public Query execute(Query[] args) throws QueryException {
                return new SetViewPropertyValidator(args[0], args[1], args[2]);
            }
        }, "setViewProperty", new Class[]{ClassMap.forName("com.cyrenia.together.service.commandQuery.ValidationContext")}, new Class[]{ClassMap.forName("com.cyrenia.together.service.rwi.query.RwiReferenceOwner"), stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")), booleanClass != null ? booleanClass : (booleanClass = classForName("java.lang.Boolean"))});
    }

    /**
     * Wraps the checked ClassNotFoundException in a NoClassDefFoundError with the same message, so
     * the registration expressions need no try block.
     */
    public static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
