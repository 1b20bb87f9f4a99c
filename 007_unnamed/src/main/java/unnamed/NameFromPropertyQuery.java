/*
 * Query "nameFromProperty" that takes one argument query giving a property name. It reads that
 * property as a String from the context's property map and writes it, or "" when absent, into the
 * node's PropertyModel. It then attaches a listener so later changes of that property refresh the
 * model. It always returns null, since the result is the side effect on the model.
 */
package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.component.query.VoidQuery;
import com.cyrenia.openapi.util.propertyMap.PropertyMap;
import com.cyrenia.openapi.util.propertyMap.PropertyMapEvent;
import com.cyrenia.openapi.util.propertyMap.PropertyMapListener;
import com.cyrenia.together.service.config.util.PropertyUtil;
import com.cyrenia.together.tools.ClassMap;
import com.cyrenia.util.exception.CastNotSupportedException;

public class NameFromPropertyQuery extends VoidQuery {

    /**
     * Evaluated against the same context on each execute to obtain the property name.
     */
    public Query operand;

    public NameFromPropertyQuery(Query operand) {
        this.operand = operand;
    }

    public Object execute(Context context) {
        CustomInspectorPropertyContext contextObject = (CustomInspectorPropertyContext) context.getInstanceOf(ClassMap.forName("com.cyrenia.component.customInspector.query.CustomInspectorPropertyContext"));

        UINode uinode = contextObject.getNode();
        // A missing node, model, property map or property name ends the query without touching any
        // model.
        if (uinode == null) {
            return null;
        }
        final PropertyModel propertyModel = uinode.getUI();
        if (propertyModel == null) {
            return null;
        }
        final PropertyMap propertyMap = contextObject.getPropertyMap();
        if (propertyMap == null) {
            return null;
        }
        String propertyName = (String) operand.execute(context);
        if (propertyName == null) {
            return null;
        }
        String name = null;
        try {
            // stringClass is loaded once and cached in the static field.
            name = (String) propertyMap.getPropertyValue(propertyName, stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));
        } catch (CastNotSupportedException ex1) {
            // On a cast failure name stays null, and the model receives the "" fallback.
            ConfigUIDiagnostic.traceException(ex1);
        }
        propertyModel.setValue(PropertyUtil.getString(name, ""));
        final String propertyName2 = propertyName;
        // keep the model in sync with later changes of the property
        propertyMap.addPropertyMapListener(propertyName2, new PropertyMapListener() {
            public void propertiesChanged(PropertyMapEvent event) {
                String name = null;
                try {
                    name = (String) propertyMap.getPropertyValue(propertyName2, stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));
                } catch (CastNotSupportedException ex) {
                    ConfigUIDiagnostic.traceException(ex);
                }
                String modelName = PropertyUtil.getString(name, "");
                propertyModel.setValue(modelName);
            }
        });

        return null;
    }

    public static void register() {
        QueryManager.getInstance().registerFunction(new QueryBuilder() {
            public Query execute(Query[] inputParameters) throws QueryException {
                // The single argument query becomes the operand, matching the one String argument
                // type declared below.
                return new NameFromPropertyQuery(inputParameters[0]);
            }
        },
            "nameFromProperty",
            new Class[]{ClassMap.forName("com.cyrenia.component.customInspector.query.CustomInspectorPropertyContext")},
            new Class[]{stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))});
    }

    /**
     * Cache for the String class, filled on first use by any of the three lookups.
     */
    private static Class stringClass;
    /**
     * Converts ClassNotFoundException into NoClassDefFoundError, so callers need no checked
     * exception handling.
     */
    private static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
