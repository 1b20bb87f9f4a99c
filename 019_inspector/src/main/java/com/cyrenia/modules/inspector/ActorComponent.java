/*
 * Property page named "Actor" that edits one element's name, stereotype and explanation. The
 * constructor only binds the table UI service. Rows are built by refill, which runs only from
 * update, so the page has no rows until update is first called. Each update drops all current rows
 * and rebuilds them from classElement.
 */
package com.cyrenia.modules.inspector;

import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.inspector.IdeInspectorProperty;
import com.cyrenia.openapi.ide.inspector.IdeInspectorPropertySetComponent;
import com.cyrenia.openapi.ide.inspector.util.editors.ExtendedStringEditor;
import com.cyrenia.openapi.ide.inspector.util.editors.SwingComboBoxEditor;
import com.cyrenia.openapi.ide.inspector.util.property.RwiInspectorStringProperty;
import com.cyrenia.openapi.ide.inspector.util.table.PropertyTableComponentUI;
import com.cyrenia.openapi.rwi.RwiElement;

import javax.swing.DefaultComboBoxModel;

class ActorComponent extends IdeInspectorPropertySetComponent {
  /**
   * Element that every row reads and writes; set once in the constructor.
   */
  private RwiElement classElement;

  public ActorComponent( IdeContext ide, RwiElement rwiElem ) {
    super( ide );
    classElement = rwiElem;
    setName( "Actor" );

    setService(
      uiComponentServiceClass != null
      ? uiComponentServiceClass
      : ( uiComponentServiceClass = loadClass( "com.cyrenia.openapi.ide.util.UIComponentService" ) ),
      new PropertyTableComponentUI( this ) );
  }

  // internal helpers
  static private Class uiComponentServiceClass = null;

  static Class loadClass( String s ) {
    try {
      return Class.forName( s );
    } catch ( ClassNotFoundException e ) {
      throw new NoClassDefFoundError( e.getMessage() );
    }
  }

  // refill components
  private void refill() {
    IdeInspectorProperty prop = new RwiInspectorStringProperty( classElement, "$name" );
    prop.setName( "name" );
    addProperty( prop, null );

    prop = new RwiInspectorStringProperty( classElement, "stereotype" );
    // The four choices are suggestions only; setValueEditable lets the user type any other
    // stereotype.
    SwingComboBoxEditor editor =
      new SwingComboBoxEditor(
        new DefaultComboBoxModel( new String[] {
          "case worker",
          "internal worker",
          "manager",
          "worker"
        } ) );
    editor.setValueEditable( true );
    prop.setPropertyEditor( editor );
    addProperty( prop, null );

    prop = new RwiInspectorStringProperty( classElement, "explanation" );
    // The value is stored under "explanation" but labelled "description" in the table.
    prop.setDisplayName( "description" );
    prop.setPropertyEditor( new ExtendedStringEditor( "description" ) );
    addProperty( prop, null );
  }

  // overriden methods
  public void update() {
    // Existing rows are removed before refill adds new ones; without this, each update would add
    // another copy of the three rows.
    IdeInspectorProperty[] props = getProperties();
    for ( int i = 0; i < props.length; ++i )
      removeProperty( props[i] );

    refill();

    // Called last, so the base class updates after the rows have been rebuilt.
    super.update();
  }
}
