/*
 * Shows the table-level counterpart of the column DDL page: a property table named Ddl. Each
 * update clears all properties, and refill binds two string entries, table name and primary key
 * name, to the elements given at construction.
 */
package com.cyrenia.modules.dbmodeling.erdiagram.impl.inspector;

import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.inspector.IdeInspectorProperty;
import com.cyrenia.openapi.ide.inspector.IdeInspectorPropertySetComponent;
import com.cyrenia.openapi.ide.inspector.util.property.RwiInspectorStringProperty;
import com.cyrenia.openapi.ide.inspector.util.table.PropertyTableComponentUI;
import com.cyrenia.openapi.rwi.RwiElement;

class DdlClassComponent extends IdeInspectorPropertySetComponent {

  private RwiElement[] myRwiElements;

  public DdlClassComponent(IdeContext context, RwiElement[] rwiElements) {
    super(context);
    this.myRwiElements = rwiElements;
    setName("Ddl");
    // Uses the same lazy lookup as the column page, cached in this class's own static field, so
    // the name is resolved once for this class.
    setService(uiComponentServiceClass != null ? uiComponentServiceClass : (uiComponentServiceClass = DdlClassComponent.loadClass("com.cyrenia.openapi.ide.util.UIComponentService")), new PropertyTableComponentUI(this));
  }

  static Class uiComponentServiceClass;

  static Class loadClass(String className){
     try { return Class.forName(className);} catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage());}
   }

  /**
   * Both entries are string properties; rdbPhysicalName is the same key the column page shows as
   * the column name.
   */
  private void refill() {
    IdeInspectorProperty property = null;
    property = new RwiInspectorStringProperty(myRwiElements, "rdbPhysicalName");
    property.setName("Table name");
    addProperty(property, null);
    property = new RwiInspectorStringProperty(myRwiElements, "rdbPhysicalPrimaryKeyName");
    property.setName("Primary key name");
    addProperty(property, null);
  }

  /**
   * Clears before refilling so that each update rebuilds from an empty set rather than appending a
   * second copy of the two entries.
   */
  public void update() {
    IdeInspectorProperty[] properties = getProperties();
    for (int i = 0; i < properties.length; i++) {
      removeProperty(properties[i]);
    }
    refill();
    super.update();
  }
}
