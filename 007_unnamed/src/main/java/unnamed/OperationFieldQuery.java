/*
 * Implements the query function registered as "OperationField". execute reads the property map,
 * name, key, tree node and inspector model from the custom-inspector property context, plus the
 * model element from an element-owner context, and stores them in public fields. It then binds a
 * PropertyEditor to the first property stored under the key, or adds an empty property when there
 * is none, and wraps that editor in a text-field view. The result is an OperationNameDialogQuery
 * that keeps a reference back to this query, so the dialog reads the element through
 * getRwiElement2 once execute has set it.
 */
package unnamed;

import com.cyrenia.component.diagnostic.Diagnostic;
import com.cyrenia.component.inspector.util.propertyView.TextFieldPropertyView;
import com.cyrenia.component.query.AdvancedQueryBuilderAdapter;
import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryException;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.component.query.QueryPropertiesBuilder;
import com.cyrenia.component.query.QueryPropertiesBuilderAdapter;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.util.propertyMap.Property;
import com.cyrenia.openapi.util.propertyMap.PropertyMap;
import com.cyrenia.openapi.util.propertyMap.PropertyProviderAdapter;
import com.cyrenia.together.service.rwi.query.RwiElementOwner;
import com.cyrenia.together.tools.ClassMap;

import java.util.Enumeration;

import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

public class OperationFieldQuery extends AbstractQuery
{
    /**
     * These fields hold what the last call of execute read from its context; they are overwritten
     * on every call and read later through this query by the dialog it returned.
     */
    public String       key;
    public String       name;
    public EditableTreeModel inspectorModel;
    public PropertyMap  propertyMap;
    public UINode       node;
    /**
     * Set to null at the start of each execute and replaced only when the context owns an element.
     */
    public RwiElement   rwiElement;
    
    public OperationFieldQuery(Query query)
    {
    }

    /**
     * Static accessor used by OperationNameDialogQuery; returns null before execute has run and
     * after an execute whose context had no element.
     */
    public static RwiElement getRwiElement2(OperationFieldQuery query)
    {
        return query.rwiElement;
    }

    /**
     * Adds a property only when the map accepts the key and value pair. On success it also inserts
     * a disabled text-field node for the new property under uiNode in the inspector tree. Returns
     * the new property, or null when the map refuses the pair or addProperty itself returns null.
     */
    private Property addPropertyToMap(
        String propertyValue, String propertyKey, String propertyName, 
        UINode uiNode, EditableTreeModel inspectorModel, PropertyMap propertyMap
    )
    {
        if (propertyMap.canAddProperty(propertyKey, propertyValue))
        {
            Property property = propertyMap.addProperty(propertyKey, propertyValue);
            if (property != null)
            {
                PropertyEditor propertyModel = new PropertyEditor(propertyMap, property, propertyName);
                TextFieldPropertyView textFieldPanel = new TextFieldPropertyView(propertyModel);
                ProgramTreeNode programTreeNode = new ProgramTreeNode(propertyModel, textFieldPanel);
                programTreeNode.setEnabled(false);
                inspectorModel.insertNode(programTreeNode, uiNode, uiNode.getChildCount2());
            }
            return property;
        }
        else
        {
            return null;
        }
    }

    /**
     * Empty text is ignored. The field is cleared and focused again only when the property was
     * really added, so refused input stays visible for the user to correct.
     */
    private void addFromTextField(
        JTextField textField, String key, String name, 
        UINode node, EditableTreeModel inspectorModel, PropertyMap propertyMap
    )
    {
        String value = textField.getText();
        if (value.length() > 0)
        {
            if (addPropertyToMap(value, key, name, node, inspectorModel, propertyMap) != null)
            {
                textField.setText(null);
                textField.requestFocus();
            }
        }
    }

    /** Execute the query with the given parameter context. */
    public Object execute(Context context)
    {
        // get property context
        CustomInspectorPropertyContext propertyContext = (CustomInspectorPropertyContext)context.getInstanceOf(
            ClassMap.forName("com.cyrenia.component.customInspector.query.CustomInspectorPropertyCont" +
            "ext")
            );
        //
        // Retrieve all information from property context
        propertyMap = propertyContext.getPropertyMap();
        name = propertyContext.getName();
        key = propertyContext.getKey();
        node = propertyContext.getNode();
        inspectorModel = propertyContext.getInspectorModel();
        // Reset first so an element left over from an earlier call is never used when this context
        // has no element owner.
        rwiElement = null;
        if (context.isInstanceOf(
            ClassMap.forName("com.cyrenia.together.service.rwi.query.RwiElementOwner")
            ))
        {
            rwiElement = ((RwiElementOwner)context.getInstanceOf(
                ClassMap.forName("com.cyrenia.together.service.rwi.query.RwiElementOwner")
                )).getRwiElement();
        }
        // Without an element there are no operations to offer, so a diagnostic is raised and the
        // query yields no result.
        if ((rwiElement == null) || !(rwiElement instanceof RwiElement))
        {
            Diagnostic.assert_(
                "OperationFieldQuery",
                "Can not fetch RwiElement from context",
                false
                );
            return null;
        }
        // The context's multiple-selection flag is passed on to the tree node when a node is
        // present.
        boolean multiple = propertyContext.isMultiple();
        if (propertyContext.getNode() != null)
            propertyContext.getNode().setMultiple(multiple);

        // The adapter enumerates the properties stored under key; only the first one is edited,
        // and the editor is registered with the adapter as a listener.
        PropertyProviderAdapter propertyProviderAdapter = new PropertyProviderAdapter(propertyMap, key);
        Enumeration properties = propertyProviderAdapter.properties();
        PropertyEditor propertyModel = null;
        if (properties.hasMoreElements())
        {
             Property property = (Property) properties.nextElement();
             propertyModel = new PropertyEditor(propertyMap, property, name);
             propertyProviderAdapter.addPropertyMapListener(propertyModel);
        }
        else
        {
            // No property exists yet, so an empty one is created. If the map refuses, or
            // addProperty returns null, propertyModel stays null and execute returns null.
            if (propertyMap.canAddProperty(key, null))
            {
                Property property = propertyMap.addProperty(key, null);
                if (property != null)
                {
                    propertyModel = new PropertyEditor(propertyMap, property, name);
                    // Here the editor listens on the map itself under the key, because there is no
                    // adapter-held property.
                    propertyMap.addPropertyMapListener(key, propertyModel);
                }
            }
        }
        
        if (propertyModel != null)
        {
            TextFieldPropertyView view = new TextFieldPropertyView(propertyModel);
            JTextComponent field = view.getTextField();
            // The cast expects a String or null. Example: 'abc' starts and ends with a quote, so
            // the field is editable; abc or null leaves it read-only. A lone ' counts as quoted,
            // since it both starts and ends with the quote.
            String value = (String)propertyModel.getValue();
            // only quoted values can be edited directly
            if (
                (value != null) &&
                (value.startsWith("'") && value.endsWith("'"))
            )
                field.setEditable(true);
            else
                field.setEditable(false);
            // The false passed here is the dialog's own multiple flag, independent of the
            // context's isMultiple value read above.
            return new OperationNameDialogQuery(this, propertyModel, view, false);
        }
        else
        {
            return null;
        }
    }
    
    /** Registers query function with a query syntax name "OperationField".*/
    public static void registerOperationField() {
        //The OperationField query takes no parameters.
        QueryPropertiesBuilderAdapter queryPropertiesBuilderAdapter =
            new QueryPropertiesBuilderAdapter() {
                // OperationField takes no named properties, so no property class and no context
                // types are reported for any name.
                public Class getPropertyClass(String propertyName)
                    throws QueryException
                {
                    return null;
                }
                public Class[] getPropertyContextTypes(String propertyName,
                                                       Class[] contextTypes)
                    throws QueryException
                {
                    return null;
                }
            };
        AdvancedQueryBuilderAdapter advancedQueryBuilder =
            new AdvancedQueryBuilderAdapter() {
                // One builder instance is handed out for every parameter list.
                public final QueryPropertiesBuilder propertiesBuilder =
                    queryPropertiesBuilderAdapter;

                // Needs at least one parameter; the first one is passed to the new query.
                public Query execute(Query[] parameters) {
                    return new OperationFieldQuery(
                        parameters[0]
                        );
                }

                public QueryPropertiesBuilder
                    getBuilderForQueryPropertiesParameter(Query[] parameters,
                                                          Class[] contextTypes) {
                    return propertiesBuilder;
                }
            };
        // Registers the builder under "OperationField" with the custom-inspector property context
        // as its context type and a QueryProperties parameter.
        QueryManager.getInstance().registerFunction(
            advancedQueryBuilder,
            // query syntax name
            "OperationField",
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
