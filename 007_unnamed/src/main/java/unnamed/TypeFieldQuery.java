/*
 * Implements the "TypeField" query. The constructor runs its properties query once and keeps the
 * values, class_filter, display_filter, title and show_diagram sub-queries. execute binds a
 * PropertyEditor to the property under the context's key, creating an empty property when none
 * exists, applies the context's enabled and read-only flags, and returns a PropertyQueryResult
 * whose view is an editable combo box filled from the values query. registerTypeField tells the
 * query manager the type of each named property and the context types it runs in, then registers
 * the builder.
 */
package unnamed;

import COM.objectspace.jgl.Array;

import com.cyrenia.component.query.AdvancedQueryBuilderAdapter;
import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryException;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.component.query.QueryProperties;
import com.cyrenia.component.query.QueryPropertiesBuilder;
import com.cyrenia.component.query.QueryPropertiesBuilderAdapter;
import com.cyrenia.component.query.Sequence;
import com.cyrenia.openapi.util.propertyMap.Property;
import com.cyrenia.openapi.util.propertyMap.PropertyMap;
import com.cyrenia.openapi.util.propertyMap.PropertyProviderAdapter;
import com.cyrenia.together.tools.ClassMap;

import java.util.Enumeration;

/**
 * Implementation of the TypeField query extended from AbstractQuery.
 */

public class TypeFieldQuery
extends AbstractQuery
{
	/**
	 * Each holds whatever getProperty returned for its name; collectValues treats a null values
	 * query as no values.
	 */
	public Query valuesQuery;
	public Query classFilterQuery;
    public Query displayFilterQuery;
    public Query titleQuery;
    public Query showDiagramQuery;

    /**
     * Class objects loaded on first use by the properties builder and then reused; booleanClass
     * serves three property names.
     */
    public static Class sequenceClass;
    public static Class booleanClass;
	public static Class stringClass;
    
	public TypeFieldQuery(Query query)
	{
		// The parameter query is run with a null context and its result must be QueryProperties,
		// or the cast fails.
		QueryProperties properties = (QueryProperties)query.execute(null);
		valuesQuery = properties.getProperty("values");
		classFilterQuery = properties.getProperty("class_filter");
        displayFilterQuery = properties.getProperty("display_filter");
        titleQuery = properties.getProperty("title");
        showDiagramQuery = properties.getProperty("show_diagram");
	}

	/**
	 * A missing class becomes a NoClassDefFoundError, an Error, so the builder methods need not
	 * handle a checked exception; the original exception's message is kept.
	 */
	public static Class classForName(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException ex)
		{
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
    
    /** Execute the query with the given parameter context. */
    public Object execute(Context context)
    {
        // get property context
        CustomInspectorPropertyContext propertyContext = (CustomInspectorPropertyContext)
            context.getInstanceOf(
                ClassMap.forName(
                     "com.cyrenia.component.customInspector.query." +
                     "CustomInspectorPropertyContext"
                    )
                );
        //
        // Retrieve all information from property context
        PropertyMap propertyMap = propertyContext.getPropertyMap();
        String name = propertyContext.getName();
        String key = propertyContext.getKey();
        UINode node = propertyContext.getNode();
        EditableTreeModel inspectorModel = propertyContext.getInspectorModel();
        boolean multiple = propertyContext.isMultiple();
        // The multiple flag is passed on to the tree node when there is one, but the result below
        // is still built with multiple set to false.
        if (propertyContext.getNode() != null)
            propertyContext.getNode().setMultiple(multiple);

        PropertyProviderAdapter propertyProviderAdapter = new PropertyProviderAdapter(propertyMap, key);
        Enumeration properties = propertyProviderAdapter.properties();
        PropertyEditor propertyModel = null;
        if (properties.hasMoreElements())
        {
             Property property = (Property) properties.nextElement();
             propertyModel = new PropertyEditor(propertyMap, property, name);
             // A disabled context disables the editor; the cast requires PropertyEditor to be a
             // DefaultPropertyModel.
             if (!propertyContext.isEnabled()) {
                 ((DefaultPropertyModel)propertyModel).setEnabled(false);
             }
             if (propertyContext.isReadOnly()) {
                 propertyModel.setReadOnly(true);
             }
             // The adapter registers the editor as a listener for the property it enumerated.
             propertyProviderAdapter.addPropertyMapListener(propertyModel);
        }
        else
        {
            // Nothing stored yet: create a property with a null value. If the map refuses, or
            // addProperty returns null, propertyModel stays null and execute returns null.
            if (propertyMap.canAddProperty(key, null))
            {
                Property property = propertyMap.addProperty(key, null);
                if (property != null)
                {
                    propertyModel = new PropertyEditor(propertyMap, property, name);
                    if (!propertyContext.isEnabled()) {
                        ((DefaultPropertyModel)propertyModel).setEnabled(false);
                    }
                    if (propertyContext.isReadOnly()) {
                        propertyModel.setReadOnly(true);
                    }
                    // With no adapter-held property, the editor listens on the map under the key.
                    propertyMap.addPropertyMapListener(key, propertyModel);
                }
            }
        }
        // The values query runs here, before the null check, so it is executed even when no result
        // is returned.
        String[] values = collectValues(valuesQuery, context); 
        if (propertyModel != null)
        {
            // The result is built with multiple and readOnly both false, whatever the context's
            // flags were; the combo box is filled with the collected values.
            PropertyQueryResult result = new PropertyQueryResult(
                propertyModel, new EditableComboEditor(propertyModel, values), false, titleQuery, 
                showDiagramQuery, displayFilterQuery, classFilterQuery, context, 
                false, key, propertyMap
                );
            return result;
        }
        else
        {
            return null;
        }
    }
    
    /**
     * Executes the query in the given context and converts each element of the resulting Sequence
     * with toString, keeping null elements as null. A null query or a null sequence gives an empty
     * array, never null. Example: a sequence of 3 elements with the second one null yields a
     * String[3] whose middle entry is null, in the same order.
     */
    private static String[] collectValues(Query query, Context context)
    {
		Array list = new Array();
		if (query != null)
		{
			Sequence sequence = (Sequence)query.execute(context);
			if (sequence != null) {
                for(Enumeration elements = sequence.elements(); elements.hasMoreElements();) {
                    Object next = elements.nextElement();
                    list.add((next != null) ? next.toString() : null);
                }
            }
		}
		// Sized exactly to the number of collected entries before copying.
		String[] values = new String[list.size()];
		list.copyTo(values);
		return values;
	}

	/**
	 * Returns the values of the "values" query.
	 * @return String array of possible values
	 */
	public String[] getValues(Context context)
	{
		// Runs the values query again on every call; nothing is cached.
		return collectValues(valuesQuery, context);
	}

	/** Registers query function with a query syntax name "TypeField".*/
	public static void registerTypeField() {
		QueryPropertiesBuilderAdapter queryPropertiesBuilderAdapter =
			new QueryPropertiesBuilderAdapter() {
				public Class getPropertyClass(String propertyName)
					throws QueryException
				{
					// Names are compared ignoring case, so "VALUES" matches too. Each branch loads
					// its class on first use and caches it in the static field.
					if (propertyName.equalsIgnoreCase("values"))
					{
						return
							sequenceClass != null ? 
								sequenceClass
								: (sequenceClass = classForName(
									"com.cyrenia.component.query.Sequence"
								));
					}
					else if (propertyName.equalsIgnoreCase("show_diagram"))
					{
                        return
                            booleanClass != null ? 
                                 booleanClass
                                : (booleanClass = classForName("java.lang.Boolean"));
                    }
					else if (propertyName.equalsIgnoreCase("class_filter"))
					{
                        return
                            booleanClass != null ? 
                                 booleanClass
                                : (booleanClass = classForName("java.lang.Boolean"));
                    }
					else if (propertyName.equalsIgnoreCase("display_filter"))
					{
                        return
                            booleanClass != null ? 
                                 booleanClass
                                : (booleanClass = classForName("java.lang.Boolean"));
                    }
					else if (propertyName.equalsIgnoreCase("title"))
					{
                        return
                            stringClass != null ? 
                                 stringClass
                                : (stringClass = classForName("java.lang.String"));
                    }
					// Any other property name has no declared type.
					return null;
				}
				
				public Class[] getPropertyContextTypes(
					String propertyName, Class[] contextTypes)
					throws QueryException
				{
					// Works on a copy so the caller's array stays unchanged. The first entry equal
					// to the custom-inspector property context class is replaced by the class
					// named by ElementContext2.CLASS_NAME. Example: {property context class, X}
					// becomes {that class, X}.
					Class[] contexts = new Class[contextTypes.length]; 
					System.arraycopy(contextTypes, 0, contexts, 0, contexts.length);
					Class propertyContextClass = ClassMap.forName(
						"com.cyrenia.component.customInspector.query." + 
						"CustomInspectorPropertyContext");
					for (int i = 0; i < contexts.length; i++)
					{
						if (propertyContextClass.equals(contexts[i]))
						{
							contexts[i] = ClassMap.forName(ElementContext2.CLASS_NAME);
							// Only the first match is replaced; later duplicates stay as they are.
							break;
						}
					}
					// Each of the five known names, compared ignoring case, gets the adjusted
					// array; any other name gets null.
					if (propertyName.equalsIgnoreCase("values"))
					{
						return contexts;
					}
					else if (propertyName.equalsIgnoreCase("class_filter"))
					{
						return contexts;
					}
                    else if (propertyName.equalsIgnoreCase("display_filter"))
                    {
                        return contexts;
                    }
					else if (propertyName.equalsIgnoreCase("show_diagram"))
					{
						return contexts;
					}
                    else if (propertyName.equalsIgnoreCase("title"))
                    {
                        return contexts;
                    }
					return null;
				}
			};
		AdvancedQueryBuilderAdapter advancedQueryBuilder =
			new AdvancedQueryBuilderAdapter() {
				public final QueryPropertiesBuilder propertiesBuilder =
					queryPropertiesBuilderAdapter;

				// Needs at least one parameter; the first is the properties query the constructor
				// runs right away.
				public Query execute(Query[] parameters) {
					return new TypeFieldQuery(
						parameters[0]
						);
				}

				public QueryPropertiesBuilder
					getBuilderForQueryPropertiesParameter(Query[] parameters,
														  Class[] contextTypes) {
					return propertiesBuilder;
				}
			};
		// Registers the builder under "TypeField" with the custom-inspector property context as
		// its context type and a QueryProperties parameter.
		QueryManager.getInstance().registerFunction(
			advancedQueryBuilder,
			// query syntax name
			"TypeField",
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
