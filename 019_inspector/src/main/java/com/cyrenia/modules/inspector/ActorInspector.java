/*
 * Adds inspector pages for selections whose "$shapeType" check against "Actor" passes, once
 * autorun has registered this builder with the inspector manager. buildInspector reuses or creates
 * the shared "Properties" page and appends name, stereotype and explanation rows. It then adds a
 * view page when references exist, and description, documentation and requirement pages when
 * exactly one element is selected. Unlike the name row, the stereotype and explanation rows are
 * built over the whole selection array. The UI service class is loaded once by name and cached in
 * a static field.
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
import com.cyrenia.openapi.ide.inspector.util.editors.ExtendedStringEditor;
import com.cyrenia.openapi.ide.inspector.util.editors.SwingComboBoxEditor;
import com.cyrenia.openapi.ide.inspector.util.property.RwiInspectorStringProperty;
import com.cyrenia.openapi.ide.inspector.util.table.PropertyTableComponentUI;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiReference;
import com.cyrenia.openapi.util.RwiElementsUtil;

import javax.swing.DefaultComboBoxModel;

public class ActorInspector implements IdeStartup, IdeInspectorBuilder {

  public void autorun () {
    IdeInspectorManager manager = IdeInspectorManagerAccess.getInspectorManager();
    manager.addInspectorBuilder( this );
  }

  public IdeInspector buildInspector( IdeContext ctx, IdeInspector inspector ) {
    // Non-Actor selections leave the inspector exactly as it was passed in.
    if ( RwiElementsUtil.checkProperty( ctx, "$shapeType", "Actor" ) == false ) return inspector;
    RwiElement[] rwiElts = RwiElementsUtil.getRwiElements( ctx );
    RwiReference[] rwiRefs = RwiElementsUtil.getRwiReferences( ctx );

    IdeInspectorPropertySetComponent propsPage = null;
    // A component found under this name is reused only if it is a property-set component;
    // otherwise a new page is created and added with the same 0.0 value the other builders here
    // use.
    IdeInspectorComponent existing = inspector.findComponent( "Properties" );
    if ( existing instanceof IdeInspectorPropertySetComponent ) {
      propsPage = (IdeInspectorPropertySetComponent) existing;
    } else {
      propsPage = new IdeInspectorPropertySetComponent( ctx );
      propsPage.setName( "Properties" );
      propsPage.setService(
        uiComponentServiceClass != null
        ? uiComponentServiceClass
        : ( uiComponentServiceClass = loadClass( "com.cyrenia.openapi.ide.util.UIComponentService" ) ),
        new PropertyTableComponentUI( propsPage ) );
      inspector.addComponent( propsPage, null, 0.0 );
    }


    //name
    if ( rwiElts.length == 1 ) {
      // The name row is added only when one element is selected.
      IdeInspectorProperty nameProp = new RwiInspectorStringProperty( rwiElts, "$name" );
      nameProp.setName( "name" );
      propsPage.addProperty( nameProp, null );
    }

    //stereotype
    IdeInspectorProperty stereoProp = new RwiInspectorStringProperty( rwiElts, "stereotype" );
    // Same fixed list as in ActorComponent; because setValueEditable is true, free text is
    // accepted as well.
    SwingComboBoxEditor editor =
      new SwingComboBoxEditor(
        new DefaultComboBoxModel( new String[] {
          "case worker",
          "internal worker",
          "manager",
          "worker"
        } ) );
    editor.setValueEditable( true );
    stereoProp.setPropertyEditor( editor );
    propsPage.addProperty( stereoProp, null );

    //explanation
    IdeInspectorProperty explProp = new RwiInspectorStringProperty( rwiElts, "explanation" );
    explProp.setDisplayName( "description" );
    // The value is kept under "explanation" but labelled "description".
    explProp.setPropertyEditor( new ExtendedStringEditor( "description" ) );
    propsPage.addProperty( explProp, null );

    // view types definition
    if ( rwiRefs != null )
      InspectorUtils.createViewPage( ctx, inspector, rwiRefs );

    if ( rwiElts.length == 1 ) {
      // document page
      InspectorUtils.createDescriptionPage( ctx, inspector, rwiElts );

      // Indexing rwiElts[0] is valid here because of the length check.
      inspector.addComponent( new DocComponent( rwiElts[0] ), null, 60.0 );


      // reqt page
      InspectorUtils.createReqPage( ctx, inspector, rwiElts );
    }

    return inspector;
  }

  // internal helper
  static private Class uiComponentServiceClass = null;

  /**
   * Wraps ClassNotFoundException in the unchecked NoClassDefFoundError.
   */
  static Class loadClass( String s ) {
    try {
      return Class.forName( s );
    } catch ( ClassNotFoundException e ) {
      throw new NoClassDefFoundError( e.getMessage() );
    }
  }

}
