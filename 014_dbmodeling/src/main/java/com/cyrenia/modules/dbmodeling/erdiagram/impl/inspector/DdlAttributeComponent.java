/*
 * Shows the column-level DDL settings of the given elements as a property table named Ddl. Each
 * call to update discards every current property, and refill then rebuilds six entries bound to
 * rdb-prefixed keys: four edited as strings and two as booleans. The element array is fixed at
 * construction, so every entry works on that same selection.
 */
package com.cyrenia.modules.dbmodeling.erdiagram.impl.inspector;

import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.inspector.IdeInspectorProperty;
import com.cyrenia.openapi.ide.inspector.IdeInspectorPropertySetComponent;
import com.cyrenia.openapi.ide.inspector.util.property.RwiInspectorBooleanProperty;
import com.cyrenia.openapi.ide.inspector.util.property.RwiInspectorStringProperty;
import com.cyrenia.openapi.ide.inspector.util.table.PropertyTableComponentUI;
import com.cyrenia.openapi.rwi.RwiElement;

class DdlAttributeComponent extends IdeInspectorPropertySetComponent {

  private RwiElement[] myRwiElements;

  public DdlAttributeComponent(IdeContext context, RwiElement[] rwiElements) {
    super(context);
    this.myRwiElements = rwiElements;
    setName("Ddl");
    // The service class is looked up by name on the first construction and cached in the static
    // field, so later instances of this class skip Class.forName; a new table UI is still created
    // for each instance.
    setService(uiComponentServiceClass != null ? uiComponentServiceClass : (uiComponentServiceClass = DdlAttributeComponent.loadClass("com.cyrenia.openapi.ide.util.UIComponentService")), new PropertyTableComponentUI(this));
  }

  /**
   * Stays null until the first constructor call fills it; this class has its own cache, separate
   * from the one in DdlClassComponent.
   */
  static Class uiComponentServiceClass;

  static Class loadClass(String className){
    // A missing class surfaces as NoClassDefFoundError, which is unchecked, so neither the
    // constructor nor its callers have to declare a checked exception.
    try { return Class.forName(className);} catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage());}
  }  

  /**
   * Adds entries in a fixed order (name, type, size, digits, then the not-null and primary-key
   * flags), always with null as the second addProperty argument.
   */
  private void refill() {
    IdeInspectorProperty property = null;
    property = new RwiInspectorStringProperty(myRwiElements, "rdbPhysicalName");
    property.setName("Column name");
    addProperty(property, null);
    property = new RwiInspectorStringProperty(myRwiElements, "rdbPhysicalType");
    property.setName("Type");
    addProperty(property, null);
    property = new RwiInspectorStringProperty(myRwiElements, "rdbSize");
    property.setName("Size");
    addProperty(property, null);
    property = new RwiInspectorStringProperty(myRwiElements, "rdbDigits");
    property.setName("Digits");
    addProperty(property, null);
    property = new RwiInspectorBooleanProperty(myRwiElements, "rdbNotNull");
    property.setName("Not null");
    addProperty(property, null);
    property = new RwiInspectorBooleanProperty(myRwiElements, "rdbPrimaryKey");
    property.setName("Primary key");
    addProperty(property, null);
  }

  /**
   * Removes every existing property before refill runs so that the new six are not added on top of
   * the previous set, and only then lets the base class refresh.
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
