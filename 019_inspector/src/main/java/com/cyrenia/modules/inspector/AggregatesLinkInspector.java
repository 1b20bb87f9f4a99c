/*
 * Builds a "Link" page for selections whose "$shapeType" check against "AggregatesLink" passes;
 * autorun registers the builder. For a single link it shows read-only client and supplier names
 * taken from the link's source and destination. It then adds editable label, supplier-cardinality,
 * composition and directed rows over the whole selection. The cardinality row is left out when any
 * selected link ends at an "Object" shape. The only other page it adds is a requirement page, and
 * only for a single selection. Two classes, the UI service and String, are loaded lazily by name
 * and cached in static fields.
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

public class AggregatesLinkInspector implements IdeStartup, IdeInspectorBuilder {

  public void autorun () {
    IdeInspectorManager manager = IdeInspectorManagerAccess.getInspectorManager();
    manager.addInspectorBuilder( this );
  }

  public IdeInspector buildInspector( IdeContext ctx, IdeInspector inspector ) {
    // Returning early leaves the inspector unchanged for other shape types.
    if ( RwiElementsUtil.checkProperty( ctx, "$shapeType", "AggregatesLink" ) == false ) return inspector;
    RwiElement[] rwiElts = RwiElementsUtil.getRwiElements( ctx );
    RwiElementsUtil.getRwiReferences( ctx );

    IdeInspectorPropertySetComponent propsPage = null;
    // The page is looked up under "Link" rather than "Properties", so it is shared only with
    // builders that use that name.
    IdeInspectorComponent existing = inspector.findComponent( "Link" );
    if ( existing instanceof IdeInspectorPropertySetComponent ) {
      propsPage = (IdeInspectorPropertySetComponent) existing;
    } else {
      propsPage = new IdeInspectorPropertySetComponent( ctx );
      propsPage.setName( "Link" );
      propsPage.setService(
        uiComponentServiceClass != null
        ? uiComponentServiceClass
        : ( uiComponentServiceClass = loadClass( "com.cyrenia.openapi.ide.util.UIComponentService" ) ),
        new PropertyTableComponentUI( propsPage ) );
      inspector.addComponent( propsPage, null, 0.0 );
    }

    // client & supplier
    if ( rwiElts.length == 1 && rwiElts[0] instanceof RwiLink ) {
      // The source endpoint is cast to RwiPropertyMap so its "$name" can be read as a plain
      // string.
      String clientName = ((RwiPropertyMap) ((RwiLink) rwiElts[0]).getSource()).getProperty( "$name" );
      IdeInspectorProperty clientProp =
        new ReadOnlyProperty( clientName, stringClass != null ? stringClass : ( stringClass = loadClass( "java.lang.String" ) ) );
      clientProp.setName( "client" );
      propsPage.addProperty( clientProp, null );

      String supplierName = ((RwiPropertyMap) ((RwiLink) rwiElts[0]).getDestination()).getProperty( "$name" );
      IdeInspectorProperty supplierProp =
        new ReadOnlyProperty( supplierName, stringClass != null ? stringClass : ( stringClass = loadClass( "java.lang.String" ) ) );
      supplierProp.setName( "supplier" );
      propsPage.addProperty( supplierProp, null );
    }

    // label
    IdeInspectorProperty labelProp = new RwiInspectorStringProperty( rwiElts, "label" );
    labelProp.setName( "label" );
    propsPage.addProperty( labelProp, null );

    // Starts true and can only be switched off, so one Object destination anywhere in the
    // selection hides the row; for links ending at Class, Object and Class it turns false on the
    // second pass and stays false.
    boolean showCardinalities = true;
    for ( int i = 0, len = rwiElts.length; i < len; ++i ) {
      // Each element is cast to RwiLink and its destination to RwiPropertyMap to read the
      // destination's shape type.
      RwiLink link = (RwiLink) rwiElts[i];
      RwiPropertyMap anotherEnd = (RwiPropertyMap) link.getDestination();
      if ( "Object".equals( anotherEnd.getProperty( "$shapeType" ) ) ) {
        showCardinalities = false;
      }
    }

    //end cardinality
    if ( showCardinalities ) {
      // Stored under "supplierCardinality"; the combo offers 0..1, 1, * and 1..*, and
      // setValueEditable also accepts other text such as "2..5".
      IdeInspectorProperty supplierCardinalityProp = new RwiInspectorStringProperty( rwiElts, "supplierCardinality" );
      SwingComboBoxEditor editor =
        new SwingComboBoxEditor(
          new DefaultComboBoxModel( new String[] {
            "0..1",
            "1",
            "*",
            "1..*"
          } ) );
      editor.setValueEditable( true );
      supplierCardinalityProp.setPropertyEditor( editor );
      supplierCardinalityProp.setName( "supplier cardinality" );
      propsPage.addProperty( supplierCardinalityProp, null );
    }

    // composition
    IdeInspectorProperty compositionProp = new RwiInspectorBooleanProperty( rwiElts, "composition" );
    compositionProp.setName( "composition" );
    propsPage.addProperty( compositionProp, null );

    // directed?
    IdeInspectorProperty directedProp = new RwiInspectorBooleanProperty( rwiElts, "directed" );
    directedProp.setName( "directed" );
    propsPage.addProperty( directedProp, null );


    // Only the requirement page is added here; link selections get no view, description or
    // documentation pages.
    if ( rwiElts.length == 1 ) {
      // reqt page
      InspectorUtils.createReqPage( ctx, inspector, rwiElts );
    }

    return inspector;
  }

  // internal helper
  static private Class uiComponentServiceClass = null;
  static private Class stringClass = null;

  /**
   * Loads a class by name and rethrows a failed lookup as the unchecked NoClassDefFoundError.
   */
  static Class loadClass( String s ) {
    try {
      return Class.forName( s );
    } catch ( ClassNotFoundException e ) {
      throw new NoClassDefFoundError( e.getMessage() );
    }
  }

}
