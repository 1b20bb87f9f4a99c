/*
 * Adds inspector pages for selections whose "$shapeType" check against "Application" passes, once
 * autorun has registered the builder. buildInspector reuses or creates the shared "Properties"
 * page. It adds a name row for a single element, and display-name, EJB-client-jar and jar-file
 * rows for any selection. It then adds a view page when references exist, and description,
 * documentation and requirement pages for a single element. The UI service class is loaded by name
 * on the first page creation and cached statically.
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
import com.cyrenia.openapi.ide.inspector.util.property.RwiInspectorStringProperty;
import com.cyrenia.openapi.ide.inspector.util.table.PropertyTableComponentUI;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiReference;
import com.cyrenia.openapi.util.RwiElementsUtil;

public class ApplicationInspector implements IdeStartup, IdeInspectorBuilder {

  public void autorun () {
    IdeInspectorManager manager = IdeInspectorManagerAccess.getInspectorManager();
    manager.addInspectorBuilder( this );
  }

  public IdeInspector buildInspector( IdeContext ctx, IdeInspector inspector ) {
    // Other shape types get the inspector back unchanged.
    if ( RwiElementsUtil.checkProperty( ctx, "$shapeType", "Application" ) == false ) return inspector;
    RwiElement[] rwiElts = RwiElementsUtil.getRwiElements( ctx );
    RwiReference[] rwiRefs = RwiElementsUtil.getRwiReferences( ctx );

    IdeInspectorPropertySetComponent propsPage = null;
    // Reusing an existing "Properties" page means these rows are appended after any that another
    // builder already added.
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
      // A newly created page is added with the same 0.0 value the sibling builders use.
      inspector.addComponent( propsPage, null, 0.0 );
    }

    //name
    if ( rwiElts.length == 1 ) {
      // The name row is shown only when exactly one element is selected.
      IdeInspectorProperty nameProp = new RwiInspectorStringProperty( rwiElts, "$name" );
      nameProp.setName( "name" );
      propsPage.addProperty( nameProp, null );
    }

    //display name
    IdeInspectorProperty displayNameProp = new RwiInspectorStringProperty( rwiElts, "DisplayName" );
    displayNameProp.setName( "display name" );
    propsPage.addProperty( displayNameProp, null );

    //ejb client jar
    IdeInspectorProperty ejbClientJarProp = new RwiInspectorStringProperty( rwiElts, "EJBClientJar" );
    ejbClientJarProp.setName( "EJB client jar" );
    propsPage.addProperty( ejbClientJarProp, null );

    //jar file
    IdeInspectorProperty jarFileProp = new RwiInspectorStringProperty( rwiElts, "JarFile" );
    jarFileProp.setName( "jar file" );
    propsPage.addProperty( jarFileProp, null );

    // view types definition
    if ( rwiRefs != null )
      InspectorUtils.createViewPage( ctx, inspector, rwiRefs );

    if ( rwiElts.length == 1 ) {
      // document page
      InspectorUtils.createDescriptionPage( ctx, inspector, rwiElts );

      // Indexing rwiElts[0] is valid because the enclosing check requires exactly one element.
      inspector.addComponent( new DocComponent( rwiElts[0] ), null, 60.0 );


      // reqt page
      InspectorUtils.createReqPage( ctx, inspector, rwiElts );
    }

    return inspector;
  }

  // internal helper
  static private Class uiComponentServiceClass = null;

  /**
   * A failed class lookup surfaces as NoClassDefFoundError, so callers need not catch a checked
   * exception.
   */
  static Class loadClass( String s ) {
    try {
      return Class.forName( s );
    } catch ( ClassNotFoundException e ) {
      throw new NoClassDefFoundError( e.getMessage() );
    }
  }

}
