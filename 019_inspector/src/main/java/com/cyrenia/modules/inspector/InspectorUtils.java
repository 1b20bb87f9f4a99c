/*
 * Builds the description, requirement and view pages of the inspector for selected model elements
 * and their shapes. The requirement and view builders first look up their page by name on the
 * inspector. They reuse the page when it is a property set component; otherwise they create one
 * with a table UI, attach the UI component service class, and add it. They then append rows bound
 * to named attributes of the given elements or references. The service class is loaded by name
 * once and cached in a static field that both of those builders share.
 */
package com.cyrenia.modules.inspector;

import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.inspector.IdeInspector;
import com.cyrenia.openapi.ide.inspector.IdeInspectorComponent;
import com.cyrenia.openapi.ide.inspector.IdeInspectorProperty;
import com.cyrenia.openapi.ide.inspector.IdeInspectorPropertySetComponent;
import com.cyrenia.openapi.ide.inspector.util.DescriptionComponent;
import com.cyrenia.openapi.ide.inspector.util.editors.ExtendedFileNameEditor;
import com.cyrenia.openapi.ide.inspector.util.editors.ExtendedStringEditor;
import com.cyrenia.openapi.ide.inspector.util.editors.SwingColorEditor;
import com.cyrenia.openapi.ide.inspector.util.editors.SwingComboBoxEditor;
import com.cyrenia.openapi.ide.inspector.util.property.RwiInspectorColorProperty;
import com.cyrenia.openapi.ide.inspector.util.property.RwiInspectorInversedBooleanProperty;
import com.cyrenia.openapi.ide.inspector.util.property.RwiInspectorMultipleStringProperty;
import com.cyrenia.openapi.ide.inspector.util.property.RwiInspectorStringProperty;
import com.cyrenia.openapi.ide.inspector.util.table.PropertyTableComponentUI;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiReference;

import javax.swing.DefaultComboBoxModel;

public class InspectorUtils {

  /**
   * Wraps the checked ClassNotFoundException in a NoClassDefFoundError, which is an Error, so the
   * inline loads in the conditional expressions below need no try block.
   */
  private static Class loadClass(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException ex) {
      throw new NoClassDefFoundError(ex.getMessage());
    }
  }

  public static void createDescriptionPage(IdeContext context, IdeInspector inspector, RwiElement[]
elements) {
    // With more than one element it returns without adding a page; otherwise it reads elements[0],
    // so the array must hold at least one element.
    if (elements.length > 1)
      return;

    IdeInspectorComponent comp = new DescriptionComponent(elements[0]);
    inspector.addComponent(comp, null, 40);
  }

  /**
   * Null until the first requirement or view page is created here; later pages reuse this Class
   * object instead of calling Class.forName again.
   */
  static Class uiComponentServiceClass;

    public static void createReqPage(IdeContext context, IdeInspector inspector, RwiElement[]
elements) {
    // An existing Req page is reused so the rows below are appended to it; any other component
    // under that name, or none, leads to a new page.
    IdeInspectorComponent comp = inspector.findComponent("Req");

    IdeInspectorPropertySetComponent reqPage = null;
    if (comp instanceof IdeInspectorPropertySetComponent) {
      reqPage = (IdeInspectorPropertySetComponent)comp;
    }
    else {
      reqPage = new IdeInspectorPropertySetComponent(context);
      reqPage.setName("Req");
      // The assignment inside the conditional loads and caches the class on first use, so later
      // calls take the cached value.
      reqPage.setService(uiComponentServiceClass != null ? uiComponentServiceClass
:
                         (uiComponentServiceClass =
loadClass("com.cyrenia.openapi.ide.util.UIComponentService")),
                         new PropertyTableComponentUI(reqPage));
      inspector.addComponent(reqPage, null, 70);
    }

    IdeInspectorProperty prop = new RwiInspectorStringProperty(elements, "type");
    SwingComboBoxEditor editor = new SwingComboBoxEditor(new DefaultComboBoxModel(new
String[]{
        "Business Rule",
        "User Need",
        "Feature",
        "Product Requirement",
        "Performance",
      }));
    // Editable, so the five entries are only suggestions and a typed value is accepted too.
    editor.setValueEditable(true);
    prop.setPropertyEditor(editor);
    reqPage.addProperty(prop, null);

    prop = new RwiInspectorStringProperty(elements, "number");
    prop.setName("number");
    reqPage.addProperty(prop, null);

    prop = new RwiInspectorStringProperty(elements, "description");
    prop.setDisplayName("description");
    prop.setPropertyEditor(new ExtendedStringEditor("description"));
    reqPage.addProperty(prop, null);

    prop = new RwiInspectorStringProperty(elements, "document");
    prop.setPropertyEditor(new ExtendedFileNameEditor("open"));
    reqPage.addProperty(prop, null);

    prop = new RwiInspectorMultipleStringProperty(elements, "author");
    prop.setDisplayName("author");
    reqPage.addProperty(prop, null);

    // Medium is the implicit default. A missing value reads as "medium", and choosing "medium"
    // passes null to the base property instead of the string. For example, selecting High stores
    // "high", while selecting Medium stores null and reading back still shows "medium".
    prop = new RwiInspectorStringProperty(elements, "priority") {
      public Object getValue() {
        Object res = super.getValue();
        if (res == null)
          res = "medium";
        return res;
      }

      public void setValue(Object value) {
        if ("medium".equals(value))
          value = null;
        super.setValue(value);
      }
    };
    // Stored values are lower case and shown as High, Medium and Low; the editor is not editable,
    // so only these three can be picked.
    editor = new SwingComboBoxEditor(new DefaultComboBoxModel(new String[]{"high",
"medium",
"low"}), new String[]{"High", "Medium", "Low"}, new String[]{null, null, null});
    editor.setValueEditable(false);
    prop.setPropertyEditor(editor);
    reqPage.addProperty(prop, null);

    // Same default handling as priority, so an unset difficulty reads as "medium".
    prop = new RwiInspectorStringProperty(elements, "difficulty") {
      public Object getValue() {
        Object res = super.getValue();
        if (res == null)
          res = "medium";
        return res;
      }

      public void setValue(Object value) {
        if ("medium".equals(value))
          value = null;
        super.setValue(value);
      }
    };
    editor = new SwingComboBoxEditor(new DefaultComboBoxModel(new String[]{"high",
"medium",
"low"}), new String[]{"High", "Medium", "Low"}, new String[]{null, null, null});
    editor.setValueEditable(false);
    prop.setPropertyEditor(editor);
    reqPage.addProperty(prop, null);

    prop = new RwiInspectorStringProperty(elements, "testcase");
    prop.setName("testcase");
    reqPage.addProperty(prop, null);
  }

  public static void createViewPage(IdeContext context, IdeInspector inspector, RwiReference[]
references) {
    // Reusing an existing View page means the color and look rows are appended to it rather than
    // to a second page of the same name.
    IdeInspectorComponent comp = inspector.findComponent("View");

    IdeInspectorPropertySetComponent viewPage = null;
    if (comp instanceof IdeInspectorPropertySetComponent) {
      // view page was defined previously
      viewPage = (IdeInspectorPropertySetComponent)comp;
    }
    else {
      //adding view page
      viewPage = new IdeInspectorPropertySetComponent(context);
      viewPage.setName("View");
      viewPage.setService(uiComponentServiceClass != null ? uiComponentServiceClass
:
                          (uiComponentServiceClass =
loadClass("com.cyrenia.openapi.ide.util.UIComponentService")),
                          new PropertyTableComponentUI(viewPage));
      inspector.addComponent(viewPage, null, 30);
    }

    //adding background color
    IdeInspectorProperty prop = new RwiInspectorColorProperty(references,
"backgroundColor");
    prop.setName("background color");
    prop.setPropertyEditor(new SwingColorEditor());
    viewPage.addProperty(prop, null);

    //adding foreground color
    prop = new RwiInspectorColorProperty(references, "foregroundColor");
    prop.setName("foreground color");
    prop.setPropertyEditor(new SwingColorEditor());
    viewPage.addProperty(prop, null);

    //adding 3d Look parameter
    prop = new RwiInspectorInversedBooleanProperty(references, "2DLook");
    // The row is bound to the 2DLook attribute through RwiInspectorInversedBooleanProperty, while
    // its label reads 3D look.
    prop.setName("3D look");
    viewPage.addProperty( prop, null );
  }
}
