/*
 * Registers an inspector builder that adds pages only when the selection's $shapeType is "Object".
 * For such a selection it adds a properties table, which is built by ObjectPropertiesComponent and
 * created only when none exists yet. It adds a view page when references are present. When exactly
 * one element is selected, it also adds description, documentation, requirements and class pages.
 * For every other shape type the given inspector is returned untouched.
 */
package com.cyrenia.modules.inspector;

import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.IdeStartup;
import com.cyrenia.openapi.ide.inspector.Condition;
import com.cyrenia.openapi.ide.inspector.IdeInspector;
import com.cyrenia.openapi.ide.inspector.IdeInspectorBuilder;
import com.cyrenia.openapi.ide.inspector.IdeInspectorComponent;
import com.cyrenia.openapi.ide.inspector.IdeInspectorManager;
import com.cyrenia.openapi.ide.inspector.IdeInspectorManagerAccess;
import com.cyrenia.openapi.ide.inspector.IdeInspectorPropertySetComponent;
import com.cyrenia.openapi.ide.inspector.util.DocComponent;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiReference;
import com.cyrenia.openapi.util.RwiElementsUtil;

public class ObjectInspector implements IdeStartup, IdeInspectorBuilder {
  public void autorun() {
    // autorun adds this instance to the shared inspector manager, and buildInspector is the method
    // this builder provides to it.
    IdeInspectorManager inspectorManager = IdeInspectorManagerAccess.getInspectorManager();

    inspectorManager.addInspectorBuilder(this);
  }

  public IdeInspector buildInspector(IdeContext context, IdeInspector inspect) {
    IdeInspectorComponent component;

    if (!RwiElementsUtil.checkProperty(context, "$shapeType", "Object")) {
      return inspect;
    }

    RwiElement[] rwiElements = RwiElementsUtil.getRwiElements(context);
    // References can be null, so the view page below is guarded on that rather than on length.
    RwiReference[] rwiReferences = RwiElementsUtil.getRwiReferences(context);

    // =====================================
    // -------------------------------------
    // Properties Tabbed pane
    // -------------------------------------
    component = inspect.findComponent("Properties");
    IdeInspectorPropertySetComponent propertiesPage = null;
    // ObjectPropertiesComponent names itself "Properties", so once one exists this lookup finds it
    // and no second page is added.
    if (component == null) {
      component = new ObjectPropertiesComponent(context, rwiElements);
      // ObjectPropertiesComponent extends IdeInspectorPropertySetComponent, so this check always
      // passes and a non-null page is added.
      if (component instanceof IdeInspectorPropertySetComponent) {
        propertiesPage = (IdeInspectorPropertySetComponent) component;
      }
      inspect.addComponent(propertiesPage, null, 0.0D);
    }
    // end Properties ======================
    // =====================================


    // =====================================
    // -------------------------------------
    // View TabbedPane
    // -------------------------------------
    if (rwiReferences != null) {
      InspectorUtils.createViewPage(context, inspect, rwiReferences);
    }
    // -------------------------------------
    // end View Tabbed pane
    // -------------------------------------
    // =====================================


    // =====================================
    // -------------------------------------
    // Description Tabbed pane
    // -------------------------------------
    if (rwiElements.length == 1) {
      // These pages run only for a single selection because DocComponent and ClassComponent are
      // built from rwiElements[0] alone.
      InspectorUtils.createDescriptionPage(context, inspect, rwiElements);

      // -------------------------------------
      // Documentation Tabbed pane
      // -------------------------------------
        inspect.addComponent(new DocComponent(rwiElements[0]), null, 60.0D);

        // -------------------------------------
        // Requirements Tabbed pane
        // -------------------------------------
        InspectorUtils.createReqPage(context, inspect, rwiElements);

        // -------------------------------------
        // Class Tabbed pane
        // -------------------------------------
        component = inspect.findComponent("Class");
        if (component == null) {
          component = new ClassComponent( context, rwiElements[0]);
          // The class page is added once, and its condition tests $instantiatedClass on the
          // context passed to execute, not on the one captured here.
          inspect.addComponent(component, new Condition() {
            public boolean execute(IdeContext context) {
              return RwiElementsUtil.checkProperty(context, "$instantiatedClass", true);
            }
          }, 10.0D);
        }
      }
      // -------------------------------------
      // end Class Tabbed pane
      // -------------------------------------
      // =====================================

    return inspect;
  }
}
