/*
 * Adds inspector pages for selections whose "$shapeType" check against "Activity" passes, once
 * autorun has registered this builder with the shared inspector manager. buildInspector reuses a
 * "Properties" page already on the inspector or creates one, and adds an action-expression row
 * when a single element is selected. It then adds a view page when references exist, and
 * description, documentation and requirement pages for a single element. The UI service class is
 * loaded by name once and kept in a static field.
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

public class ActivityInspector implements IdeStartup, IdeInspectorBuilder {

  public void autorun () {
    IdeInspectorManager manager = IdeInspectorManagerAccess.getInspectorManager();
    manager.addInspectorBuilder( this );
  }

  public IdeInspector buildInspector( IdeContext ctx, IdeInspector inspector ) {
    // Any other shape type gets the inspector back untouched, so other registered builders can
    // handle it.
    if ( RwiElementsUtil.checkProperty( ctx, "$shapeType", "Activity" ) == false ) return inspector;
    RwiElement[] rwiElts = RwiElementsUtil.getRwiElements( ctx );
    RwiReference[] rwiRefs = RwiElementsUtil.getRwiReferences( ctx );

    IdeInspectorPropertySetComponent propsPage = null;
    // Looking the page up by name lets several builders share one "Properties" page; rows are
    // appended to whatever an earlier builder already put there.
    IdeInspectorComponent existing = inspector.findComponent( "Properties" );
    if ( existing instanceof IdeInspectorPropertySetComponent ) {
      propsPage = (IdeInspectorPropertySetComponent) existing;
    } else {
      propsPage = new IdeInspectorPropertySetComponent( ctx );
      propsPage.setName( "Properties" );
      // The service class is resolved on the first page creation and cached, so later calls skip
      // Class.forName.
      propsPage.setService(
        uiComponentServiceClass != null
        ? uiComponentServiceClass
        : ( uiComponentServiceClass = loadClass( "com.cyrenia.openapi.ide.util.UIComponentService" ) ),
        new PropertyTableComponentUI( propsPage ) );
      inspector.addComponent( propsPage, null, 0.0 );
    }

    //name
    if ( rwiElts.length == 1 ) {
      // The element's "$name" value is shown under the label "action expression"; the row appears
      // only when exactly one element is selected.
      IdeInspectorProperty nameProp = new RwiInspectorStringProperty( rwiElts, "$name" );
      nameProp.setName( "action expression" );
      propsPage.addProperty( nameProp, null );
    }

    // view types definition
    if ( rwiRefs != null )
      InspectorUtils.createViewPage( ctx, inspector, rwiRefs );

    if ( rwiElts.length == 1 ) {
      // document page
      InspectorUtils.createDescriptionPage( ctx, inspector, rwiElts );

      // Built from rwiElts[0], which the enclosing length check guarantees exists.
      inspector.addComponent( new DocComponent( rwiElts[0] ), null, 60.0 );


      // reqt page
      InspectorUtils.createReqPage( ctx, inspector, rwiElts );
    }

    return inspector;
  }

  // internal helper
  static private Class uiComponentServiceClass = null;

  /**
   * Turns a missing class into NoClassDefFoundError, an unchecked error, so callers need no try
   * block.
   */
  static Class loadClass( String s ) {
    try {
      return Class.forName( s );
    } catch ( ClassNotFoundException e ) {
      throw new NoClassDefFoundError( e.getMessage() );
    }
  }

}
