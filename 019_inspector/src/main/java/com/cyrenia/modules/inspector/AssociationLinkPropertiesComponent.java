/*
 * Shows a property sheet titled "Link" for the selected association links and rebuilds its rows
 * every time it is updated. The constructor stores the selected elements and installs a
 * property-table UI. update removes every current row, refill adds a fresh set built from the
 * stored elements, and then the superclass update runs. The rows cover the client and supplier
 * names for a single link, label, association class, roles, cardinalities, qualifiers, the
 * three-state directed setting and the link type.
 */
package com.cyrenia.modules.inspector;

import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.inspector.IdeInspectorProperty;
import com.cyrenia.openapi.ide.inspector.IdeInspectorPropertySetComponent;
import com.cyrenia.openapi.ide.inspector.util.editors.SwingComboBoxEditor;
import com.cyrenia.openapi.ide.inspector.util.property.ReadOnlyProperty;
import com.cyrenia.openapi.ide.inspector.util.property.RwiInspectorStringProperty;
import com.cyrenia.openapi.ide.inspector.util.table.PropertyTableComponentUI;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiLink;
import com.cyrenia.openapi.rwi.RwiPropertyMap;

import javax.swing.DefaultComboBoxModel;

class AssociationLinkPropertiesComponent extends IdeInspectorPropertySetComponent {
    /**
     * Creates component, that displays properties sheet.
     * @param context current user activity on which inspector was activated
     */
    public AssociationLinkPropertiesComponent(IdeContext context, RwiElement[] rwiElements) {
        // The superclass is set up with the context before the name and UI are set on it.
        super(context);
        // The array reference is kept as given, and every refill reads the elements from it.
        myRwiElements = rwiElements;
        // The name "Link" lets a lookup by that title find this page.
        setName( "Link" );
        // The UIComponentService class is loaded once into the static field, and
        // PropertyTableComponentUI shows the rows as a table.
        setService( uiComponentServiceClass != null ? uiComponentServiceClass : (uiComponentServiceClass = loadClass("com.cyrenia.openapi.ide.util.UIComponentService") ),
                new PropertyTableComponentUI(this) );
    }

    /**
     * A name that cannot be resolved turns the checked ClassNotFoundException into a
     * NoClassDefFoundError carrying the same message.
     */
    static private Class loadClass( String name ) {
        try
        {
            return Class.forName( name );
        }
        catch( ClassNotFoundException ex )
        {
            throw new java.lang.NoClassDefFoundError(ex.getMessage());
        }
    }

    /**
     * refill expects an empty property list because it only appends. It is called only from
     * update, after every row has been removed.
     */
    private void refill() {
        // Client (source) and supplier (destination) names are added only for a single RwiLink, as
        // read-only String rows.
        if( myRwiElements.length == 1 && myRwiElements[0] instanceof RwiLink ) {
            RwiPropertyMap clientElement = (RwiPropertyMap)((RwiLink)myRwiElements[0]).getSource();
            String clientName = clientElement.getProperty( "$name" );
            IdeInspectorProperty property = new ReadOnlyProperty( clientName, stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")) );
            property.setName( "client" );
            addProperty( property, null );

            RwiPropertyMap supplierElement = (RwiPropertyMap)((RwiLink)myRwiElements[0]).getDestination();
            String supplierName = supplierElement.getProperty( "$name" );
            property = new ReadOnlyProperty( supplierName, stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")) );
            property.setName( "supplier" );
            addProperty( property, null );
        }

        IdeInspectorProperty property = new RwiInspectorStringProperty( myRwiElements, "label" );
        property.setName( "label" );
        addProperty( property, null );

        property = new RwiInspectorStringProperty( myRwiElements, "associationAsClass" );
        property.setName( "association class" );
        addProperty( property, null );

        property = new RwiInspectorStringProperty( myRwiElements, "clientRole" );
        property.setName( "client role" );
        addProperty( property, null );

        property = new RwiInspectorStringProperty( myRwiElements, "clientCardinality" );
        // The editable combo offers four common cardinalities but also accepts typed text such as
        // "0..5".
        SwingComboBoxEditor editor = new SwingComboBoxEditor(new DefaultComboBoxModel(new String[]{"0..1", "1", "*", "1..*"}));
        editor.setValueEditable( true );
        property.setPropertyEditor( editor );
        property.setName( "client cardinality" );
        addProperty( property, null );

        property = new RwiInspectorStringProperty( myRwiElements, "clientQualifier" );
        property.setName( "client qualifier" );
        addProperty( property, null );

        property = new RwiInspectorStringProperty( myRwiElements, "supplierRole" );
        property.setName( "supplier role" );
        addProperty( property, null );

        property = new RwiInspectorStringProperty( myRwiElements, "supplierCardinality" );
        editor = new SwingComboBoxEditor(new DefaultComboBoxModel(new String[]{"0..1", "1", "*", "1..*"}));
        editor.setValueEditable( true );
        property.setPropertyEditor( editor );
        property.setName( "supplier cardinality" );
        addProperty( property, null );

        property = new RwiInspectorStringProperty( myRwiElements, "supplierQualifier" );
        property.setName( "supplier qualifier" );
        addProperty( property, null );

        // The directed setting has three states held by RwiInspectorDirectedProperty. This row's
        // label is set with setDisplayName.
        property = new RwiInspectorDirectedProperty( myRwiElements );
        // The second array supplies the label shown for each stored value, position by position.
        // For example, the stored value "undirected" is displayed as "Undirected".
        editor = new SwingComboBoxEditor(new DefaultComboBoxModel(new String[]{"automatic", "directed", "undirected"}), new String[]{"Automatic", "Directed", "Undirected"}, new String[]{null,null,null});
        property.setPropertyEditor( editor );
        property.setDisplayName( "directed" );
        addProperty( property, null );

        //
        // Editors for links
        //
        property = new RwiInspectorAssociationProperty( myRwiElements );
        // This combo is not editable, so only Association, Aggregation or Composition can be
        // chosen.
        editor = new SwingComboBoxEditor(new DefaultComboBoxModel(new String[]{"Association", "Aggregation", "Composition"}), null, null );
        editor.setValueEditable( false );
        property.setPropertyEditor( editor );
        property.setName( "type" );
        addProperty( property, null );

    }

    /**
     * Method that is called for updating component content.
     * This method should redraw the component and enable/disable controls
     * depending on context.
     */
    public void update() {
        // First, we need to clean up properties
        IdeInspectorProperty[] properties = getProperties();
        // Every existing row is cleared first. Without this, each update would append another full
        // copy of every row.
        for( int i = 0; i < properties.length; ++i )
            removeProperty(properties[i]);
        // The rows are rebuilt before super.update so that the redraw shows the new set.
        refill();
        super.update();
    }

    /**
     * Holds the selected elements supplied at construction, which every refill reads.
     */
    private RwiElement[] myRwiElements;
    /**
     * These static caches are filled on first use and then shared by all instances.
     */
    static Class uiComponentServiceClass;
    static Class stringClass;
}
