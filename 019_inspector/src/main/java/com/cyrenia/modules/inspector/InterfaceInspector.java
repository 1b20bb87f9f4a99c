/*
 * Adds inspector pages for selected Interface shapes. At startup autorun registers the instance as
 * a builder with the inspector manager. For Interface selections, buildInspector fills a
 * Properties page with name and stereotype rows and delegates the View and Req pages to
 * InspectorUtils. Any other selection leaves the inspector as it was.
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
import com.cyrenia.openapi.ide.inspector.util.property.RwiInspectorStringProperty;
import com.cyrenia.openapi.ide.inspector.util.table.PropertyTableComponentUI;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiReference;
import com.cyrenia.openapi.util.RwiElementsUtil;

import javax.swing.DefaultComboBoxModel;

public class InterfaceInspector
  implements IdeStartup,
             IdeInspectorBuilder
{
  public void autorun()
  {
    final IdeInspectorManager manager = IdeInspectorManagerAccess.getInspectorManager();
    // Only registers this object as a builder; no pages are built here.
    manager.addInspectorBuilder(this);
  }

  /**
   * Turns ClassNotFoundException into NoClassDefFoundError so the inline load in buildInspector
   * needs no try block.
   */
  static Class loadClass(String className)
  {
    try {
    return Class.forName(className);
    }
    catch (ClassNotFoundException ex) {
      throw new NoClassDefFoundError(ex.getMessage());
    }
  }


  /**
   * Separate from the cache in InspectorUtils; filled when this class creates its first Properties
   * page.
   */
  static Class uiComponentServiceClass;

  public IdeInspector buildInspector(IdeContext context, IdeInspector controller)
  {
    // Selections that fail the Interface check return the controller with no pages or rows added.
    if (!RwiElementsUtil.checkProperty(context, "$shapeType", "Interface"))
      return controller;

    // get RwiElements array (selected Interface nodes)
    RwiElement[] elements = RwiElementsUtil.getRwiElements(context);

    // get RwiReferences array (selected Interface shapes)
    RwiReference[] references = RwiElementsUtil.getRwiReferences(context);

    // Property page
    IdeInspectorComponent comp = controller.findComponent("Properties");
    IdeInspectorPropertySetComponent propertiesPage = null;

    // An existing Properties page is reused; a new one is added without the ordering number the
    // View and Req pages pass.
    if (comp instanceof IdeInspectorPropertySetComponent) {
      propertiesPage = (IdeInspectorPropertySetComponent)comp;
    }
    else {
      propertiesPage = new IdeInspectorPropertySetComponent(context);
      propertiesPage.setName("Properties");
      propertiesPage.setService(uiComponentServiceClass != null ? uiComponentServiceClass
:
                                (uiComponentServiceClass =
loadClass("com.cyrenia.openapi.ide.util.UIComponentService")),
                                new PropertyTableComponentUI(propertiesPage));
      controller.addComponent(propertiesPage, null);
    }

    // Name is offered only for exactly one selected element, so a multi-selection cannot set one
    // name on several interfaces; the Req page below follows the same rule.
    if (elements.length == 1) {
      // name property
      IdeInspectorProperty prop = new RwiInspectorStringProperty(elements, "$name");
      prop.setName("name");
      propertiesPage.addProperty(prop, null);
    }

    // stereo type property
    IdeInspectorProperty prop = new RwiInspectorStringProperty(elements, "stereotype");
    // The model starts empty but the editor is editable, so stereotypes are typed as free text.
    SwingComboBoxEditor stereotypeEditor = new SwingComboBoxEditor(new
DefaultComboBoxModel(new String[0]));
    stereotypeEditor.setValueEditable(true);
    prop.setPropertyEditor(stereotypeEditor);
    propertiesPage.addProperty(prop, null);

    // view page
    if (references != null)
      InspectorUtils.createViewPage(context, controller,references);

    // req page
    if (elements.length == 1)
      InspectorUtils.createReqPage(context, controller,elements);

    // The same controller is returned whether or not pages were added.
    return controller;
  }
}
