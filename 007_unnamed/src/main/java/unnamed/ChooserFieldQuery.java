/*
 * Finds or creates the property named by the field's key and wraps it in a PropertyEditor that
 * takes the context's enabled and read-only flags. It returns a PropertyQueryResult that pairs a
 * text field view with the inherited titleQuery, showDiagramQuery, displayFilterQuery and
 * classFilterQuery. registerChooserField installs a builder that creates one query per use,
 * together with a properties builder. That properties builder tells the query manager which type
 * each named property has and in which context it is evaluated.
 */
package unnamed;

import com.cyrenia.component.inspector.util.propertyView.TextFieldPropertyView;
import com.cyrenia.component.query.AdvancedQueryBuilderAdapter;
import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.component.query.QueryPropertiesBuilder;
import com.cyrenia.component.query.QueryPropertiesBuilderAdapter;
import com.cyrenia.openapi.util.propertyMap.Property;
import com.cyrenia.openapi.util.propertyMap.PropertyMap;
import com.cyrenia.openapi.util.propertyMap.PropertyProviderAdapter;
import com.cyrenia.together.tools.ClassMap;

import java.util.Enumeration;

/**
 * The "ChooserField" inspector field query: a text field for the property with a button that
 * opens the element chooser (title, show_diagram, display_filter and class_filter as for
 * TypeField, which offers a combo of values instead of the text field).
 */
public class ChooserFieldQuery extends TypeFieldQuery
{
    public ChooserFieldQuery(Query query)
    {
        super(query);
    }

    /** Execute the query with the given parameter context. */
    public Object execute(Context context)
    {
        CustomInspectorPropertyContext propertyContext = (CustomInspectorPropertyContext)
            context.getInstanceOf(ClassMap.forName(
                "com.cyrenia.component.customInspector.query.CustomInspectorPropertyContext"));
        PropertyMap propertyMap = propertyContext.getPropertyMap();
        String key = propertyContext.getKey();
        // Copies the context's multiple flag onto the tree node; a missing node is skipped.
        if (propertyContext.getNode() != null)
            propertyContext.getNode().setMultiple(propertyContext.isMultiple());

        PropertyProviderAdapter propertyProviderAdapter = new PropertyProviderAdapter(propertyMap, key);
        Enumeration properties = propertyProviderAdapter.properties();
        // existing decides where the property comes from and, further down, where the editor is
        // registered as a listener.
        boolean existing = properties.hasMoreElements();
        Property property = null;
        // Only the first property the adapter gives is used.
        if (existing)
            property = (Property) properties.nextElement();
        else if (propertyMap.canAddProperty(key, null))
            property = propertyMap.addProperty(key, null);
        // Null when the key is absent and the map refuses to add it, or when addProperty returns
        // null; no view is built then.
        if (property == null)
            return null;

        PropertyEditor propertyModel = new PropertyEditor(propertyMap, property, propertyContext.getName());
        if (!propertyContext.isEnabled())
            ((DefaultPropertyModel)propertyModel).setEnabled(false);
        // Read-only follows the context flag alone; the property's isWritable is not consulted
        // here.
        if (propertyContext.isReadOnly())
            propertyModel.setReadOnly(true);
        // An existing property is watched through the adapter, and a new one through the map under
        // its key, as in ButtonFieldMacro.
        if (existing)
            propertyProviderAdapter.addPropertyMapListener(propertyModel);
        else
            propertyMap.addPropertyMapListener(key, propertyModel);

        return new PropertyQueryResult(
            propertyModel, new TextFieldPropertyView(propertyModel), false, titleQuery,
            showDiagramQuery, displayFilterQuery, classFilterQuery, context,
            false, key, propertyMap);
    }

    /** Registers query function with a query syntax name "ChooserField". */
    public static void registerChooserField() {
        // One adapter instance is shared by every query the builder creates; it has no fields.
        final QueryPropertiesBuilderAdapter queryPropertiesBuilderAdapter =
            new QueryPropertiesBuilderAdapter() {
                // title is a String, the three flags are Booleans; other names are not known.
                public Class getPropertyClass(String propertyName)
                {
                    // Names match in any case, so "Title" and "TITLE" also give String.
                    if (propertyName.equalsIgnoreCase("title"))
                        return String.class;
                    if (propertyName.equalsIgnoreCase("show_diagram")
                        || propertyName.equalsIgnoreCase("class_filter")
                        || propertyName.equalsIgnoreCase("display_filter"))
                        return Boolean.class;
                    return null;
                }

                // The known properties are evaluated on the element instead of the property context.
                public Class[] getPropertyContextTypes(String propertyName, Class[] contextTypes)
                {
                    // Names without a known type get no context types.
                    if (getPropertyClass(propertyName) == null)
                        return null;
                    // Works on a copy, so the caller's array is left as it was.
                    Class[] contexts = new Class[contextTypes.length];
                    System.arraycopy(contextTypes, 0, contexts, 0, contexts.length);
                    Class propertyContextClass = ClassMap.forName(
                        "com.cyrenia.component.customInspector.query.CustomInspectorPropertyContext");
                    // Only the first entry equal to the property context class is replaced by the
                    // ElementContext2 class: [property context, X] becomes [ElementContext2, X].
                    // If no entry matches, the copy comes back unchanged.
                    for (int i = 0; i < contexts.length; i++)
                    {
                        if (propertyContextClass.equals(contexts[i]))
                        {
                            contexts[i] = ClassMap.forName(ElementContext2.CLASS_NAME);
                            break;
                        }
                    }
                    return contexts;
                }
            };
        AdvancedQueryBuilderAdapter advancedQueryBuilder =
            new AdvancedQueryBuilderAdapter() {
                public Query execute(Query[] parameters) {
                    // parameters[0] is the single QueryProperties argument registered below.
                    return new ChooserFieldQuery(parameters[0]);
                }

                public QueryPropertiesBuilder
                    getBuilderForQueryPropertiesParameter(Query[] parameters,
                                                          Class[] contextTypes) {
                    // The same properties builder is returned, whatever the parameters and context
                    // types.
                    return queryPropertiesBuilderAdapter;
                }
            };
        // Bound to the custom inspector property context, with one QueryProperties argument that
        // holds title and the three flags.
        QueryManager.getInstance().registerFunction(
            advancedQueryBuilder,
            "ChooserField",
            new Class[] {
                ClassMap.forName("com.cyrenia.component.customInspector.query.CustomInspector"+
                    "PropertyContext")
            },
            new Class[] {
                ClassMap.forName("com.cyrenia.component.query.QueryProperties")
            }
        );
    }
}
