package com.cyrenia.modules.inspector;

import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.inspector.IdeInspectorProperty;
import com.cyrenia.openapi.ide.inspector.IdeInspectorPropertySetComponent;
import com.cyrenia.openapi.ide.inspector.util.editors.SingleElementChooserEditor;
import com.cyrenia.openapi.ide.inspector.util.editors.SwingComboBoxEditor;
import com.cyrenia.openapi.ide.inspector.util.property.RwiInspectorBooleanProperty;
import com.cyrenia.openapi.ide.inspector.util.property.RwiInspectorStringProperty;
import com.cyrenia.openapi.ide.inspector.util.table.PropertyTableComponentUI;
import com.cyrenia.openapi.rwi.RwiElement;

import javax.swing.DefaultComboBoxModel;

class ObjectPropertiesComponent extends IdeInspectorPropertySetComponent {
  private RwiElement[] myRwiElements;

  public ObjectPropertiesComponent(IdeContext context, RwiElement[] rwiElements) {
    super(context);
    myRwiElements = rwiElements;
    this.setName("Properties");
    this.setService(uiComponentServiceClass != null ? uiComponentServiceClass : (uiComponentServiceClass = loadClass("com.cyrenia.openapi.ide.util.UIComponentService")), new PropertyTableComponentUI(this));
  }

  static Class loadClass(String className) {
    try {
      return Class.forName(className);
    }
    catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  /** @GENERATED */
  static Class uiComponentServiceClass;

  private void refill() {
    IdeInspectorProperty property;
    SwingComboBoxEditor stereotypeEditor, persistentEditor;

    if (myRwiElements.length == 1) {
      property = new RwiInspectorStringProperty(myRwiElements, "$objectName");
      property.setName("name");
      this.addProperty(property, null);
    }

    property = new RwiInspectorStringProperty(myRwiElements, "stereotype");
    stereotypeEditor = new SwingComboBoxEditor(new DefaultComboBoxModel(new String[] {"actor", "Database"}));
    stereotypeEditor.setValueEditable(true);
    property.setPropertyEditor(stereotypeEditor);
    this.addProperty(property, null);

    property = new RwiInspectorStringProperty(myRwiElements[0], "$instantiates");
    property.setName("instantiates");
    property.setPropertyEditor(new SingleElementChooserEditor(myRwiElements[0], 6));
    this.addProperty(property, null);

    property = new RwiInspectorStringProperty(myRwiElements, "persistence");
    persistentEditor = new SwingComboBoxEditor(new DefaultComboBoxModel(new String[] {"transient", "static", "persistent"}));
    persistentEditor.setValueEditable(true);
    property.setPropertyEditor(persistentEditor);

    this.addProperty(property, null);

    property = new RwiInspectorBooleanProperty(myRwiElements, "concurrent");
    property.setName("concurrent");
    this.addProperty(property, null);

    property = new RwiInspectorBooleanProperty(myRwiElements, "active");
    property.setName("active");
    this.addProperty(property, null);

    property = new RwiInspectorBooleanProperty(myRwiElements, "multipleInstance");
    property.setName("multiple instance");
    this.addProperty(property, null);

    property = new RwiInspectorStringProperty(myRwiElements, "state");
    property.setName("state");
    this.addProperty(property, null);
  }

  public void update() {
    IdeInspectorProperty[] properties = this.getProperties();

    for (int i = 0; i < properties.length; i++) {
      this.removeProperty(properties[i]);
    }

    refill();
    super.update();
  }
}
