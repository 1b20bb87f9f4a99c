/*
 * Adds link properties to the IDE inspector when the selection's $shapeType is AssociatesLink.
 * autorun registers the class as an inspector builder, and the inspector system then calls
 * buildInspector for each inspector it builds. buildInspector reuses or creates a page titled
 * "Link" and fills it with rows: client and supplier names for a single link, label, roles,
 * cardinalities unless a link ends at an Object, the directed flag and the link type. A single
 * selection also gets description, documentation and requirement pages. The two static Class
 * fields are shared by every call.
 */
package com.cyrenia.modules.inspector;

import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.IdeStartup;
import com.cyrenia.openapi.ide.inspector.IdeInspector;
import com.cyrenia.openapi.ide.inspector.IdeInspectorBuilder;
import com.cyrenia.openapi.ide.inspector.IdeInspectorComponent;
import com.cyrenia.openapi.ide.inspector.IdeInspectorManager;
import com.cyrenia.openapi.ide.inspector.IdeInspectorManagerAccess;
import com.cyrenia.openapi.ide.inspector.IdeInspectorProperty;
import com.cyrenia.openapi.ide.inspector.IdeInspectorPropertySetComponent;
import com.cyrenia.openapi.ide.inspector.util.DocComponent;
import com.cyrenia.openapi.ide.inspector.util.editors.SwingComboBoxEditor;
import com.cyrenia.openapi.ide.inspector.util.property.ReadOnlyProperty;
import com.cyrenia.openapi.ide.inspector.util.property.RwiInspectorBooleanProperty;
import com.cyrenia.openapi.ide.inspector.util.property.RwiInspectorStringProperty;
import com.cyrenia.openapi.ide.inspector.util.table.PropertyTableComponentUI;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiLink;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.util.RwiElementsUtil;

import javax.swing.DefaultComboBoxModel;

public class AssociatesLinkInspector implements IdeStartup, IdeInspectorBuilder
{
    /**
     * Registering with the global inspector manager is what causes buildInspector to be called at
     * all.
     */
    public void autorun()
    {
        IdeInspectorManager manager = IdeInspectorManagerAccess.getInspectorManager();
        manager.addInspectorBuilder(this);
    }

    public IdeInspector buildInspector(IdeContext context, IdeInspector inspector)
    {
        // The inspector is returned untouched unless RwiElementsUtil reports that the context
        // matches $shapeType AssociatesLink.
        if( !RwiElementsUtil.checkProperty( context, "$shapeType", "AssociatesLink" ))
            return inspector;

        RwiElement[] rwiElements = RwiElementsUtil.getRwiElements( context );
        RwiElementsUtil.getRwiReferences( context );
        if( true )
        {
            IdeInspectorComponent propertiesComponent;
            IdeInspectorPropertySetComponent propertiesPage = null;
            String propertiesPageTitle = "Link";

            // A "Link" page that already exists is reused, so rows are appended to it rather than
            // a second page being made. A component with that title that is not a property set is
            // passed over, and a new page is created.
            propertiesComponent = inspector.findComponent( propertiesPageTitle );
            
            if (propertiesComponent instanceof IdeInspectorPropertySetComponent)
            {
                propertiesPage = (IdeInspectorPropertySetComponent)propertiesComponent;
            }
            else
            {
                propertiesPage = new IdeInspectorPropertySetComponent(context);
                propertiesPage.setName( propertiesPageTitle ); 
                // The UIComponentService class is looked up by name once and then kept in the
                // static field. PropertyTableComponentUI shows the page as a property table.
                propertiesPage.setService( uiComponentServiceClass != null ? uiComponentServiceClass : (uiComponentServiceClass = loadClass("com.cyrenia.openapi.ide.util.UIComponentService") ),
                        new PropertyTableComponentUI(propertiesPage) );
                // The new page is added at position 0.
                inspector.addComponent(propertiesPage, null, 0);
            }
        
        // Names are shown only for a single selected link. The source is reported as "client" and
        // the destination as "supplier", both read-only and typed as String.
        if( rwiElements.length == 1 && rwiElements[0] instanceof RwiLink )
        {
            RwiPropertyMap clientElement = (RwiPropertyMap)((RwiLink)rwiElements[0]).getSource();
            String clientName = clientElement.getProperty( "$name" );
            IdeInspectorProperty property = new ReadOnlyProperty( clientName, stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")) );
            property.setName( "client" );
            propertiesPage.addProperty( property, null );

            RwiPropertyMap supplierElement = (RwiPropertyMap)((RwiLink)rwiElements[0]).getDestination();
            String supplierName = supplierElement.getProperty( "$name" );
            property = new ReadOnlyProperty( supplierName, stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")) );
            property.setName( "supplier" );
            propertiesPage.addProperty( property, null );
        }

        IdeInspectorProperty property = new RwiInspectorStringProperty( rwiElements, "label" );
        property.setName( "label" );
        propertiesPage.addProperty( property, null );

        property = new RwiInspectorStringProperty( rwiElements, "clientRole" );
        property.setName( "client role" );
        propertiesPage.addProperty( property, null );

        // Links to objects have no cardinalities
        boolean haveCardinalities = true;
        // One selected link whose destination has $shapeType Object hides both cardinality rows
        // for the whole selection. For example, with three links of which one ends at an Object,
        // no cardinality rows appear. Each element is cast to RwiLink and its destination to
        // RwiPropertyMap.
        for (int i = 0; i < rwiElements.length; i++)
        {
            if ("Object".equals(((RwiPropertyMap)((RwiLink)rwiElements[i]).getDestination()).getProperty("$shapeType")))
            {
                haveCardinalities = false;
            }
        }
                
        if( haveCardinalities )
        {
            property = new RwiInspectorStringProperty( rwiElements, "clientCardinality" );
            // Because the combo is editable, the four entries are only suggestions, and a typed
            // value such as "2..5" is accepted.
            SwingComboBoxEditor editor = new SwingComboBoxEditor(new DefaultComboBoxModel(new String[]{"0..1", "1", "*", "1..*"}));
            editor.setValueEditable( true );
            property.setPropertyEditor( editor );
            property.setName( "client cardinality" );
            propertiesPage.addProperty( property, null );
        }

        property = new RwiInspectorStringProperty( rwiElements, "supplierRole" );
        property.setName( "supplier role" );
        propertiesPage.addProperty( property, null );

        if( haveCardinalities )
        {
            property = new RwiInspectorStringProperty( rwiElements, "supplierCardinality" );
            SwingComboBoxEditor editor = new SwingComboBoxEditor(new DefaultComboBoxModel(new String[]{"0..1", "1", "*", "1..*"}));
            editor.setValueEditable( true );
            property.setPropertyEditor( editor );
            property.setName( "supplier cardinality" );
            propertiesPage.addProperty( property, null );
        }

        // The directed row edits the "directed" attribute of all selected elements as a boolean.
        property = new RwiInspectorBooleanProperty( rwiElements, "directed" );
        property.setName( "directed" );
        propertiesPage.addProperty( property, null );

        //
        // Editors for links
        //
        property = new RwiInspectorAssociatesProperty( rwiElements );
        // This combo is not editable, so the type must be one of the three listed names. The value
        // is held by RwiInspectorAssociatesProperty across all selected elements.
        SwingComboBoxEditor editor = new SwingComboBoxEditor(new DefaultComboBoxModel(new String[]{"Association", "Aggregation", "Composition"}), null, null );
        editor.setValueEditable( false );
        property.setPropertyEditor( editor );
        property.setName( "type" );
        propertiesPage.addProperty( property, null );

        // The extra pages are built only when exactly one element is selected. The DocComponent
        // for that element is added at position 60.
        if( rwiElements.length == 1 )
        {
            InspectorUtils.createDescriptionPage( context, inspector, rwiElements );
            inspector.addComponent(new DocComponent( rwiElements[0] ), null, 60.0);
            InspectorUtils.createReqPage( context, inspector, rwiElements );
        }
    }
        return inspector;
    }

    /**
     * These fields start null and are filled by the first call that needs each class. Every later
     * call reuses the cached value.
     */
    static Class uiComponentServiceClass;
    static Class stringClass;

    /**
     * Resolves a class by name with Class.forName. A ClassNotFoundException is rethrown as
     * NoClassDefFoundError with the same message, so callers handle no checked exception.
     */
    static private Class loadClass( String name ) 
    {
        try
        {
            return Class.forName( name );
        }
        catch( ClassNotFoundException ex )
        {
            throw new java.lang.NoClassDefFoundError(ex.getMessage());
        }
    }
}
