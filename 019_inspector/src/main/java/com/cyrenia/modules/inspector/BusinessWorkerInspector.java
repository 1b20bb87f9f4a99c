/*
 * Adds business-worker properties and pages to an inspector when the context's "$shapeType"
 * property checks as "BusinessWorker", and returns any other inspector untouched. autorun
 * registers this object with the inspector manager as a builder. buildInspector reuses the
 * inspector's "Properties" page, or creates and adds one, then fills it with a stereotype field
 * and, for a single element, a name field. It then attaches view, description, documentation and
 * requirement pages through InspectorUtils. The UIComponentService class object is looked up once
 * and kept in a static field shared by all instances.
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
import com.cyrenia.openapi.ide.inspector.util.editors.SwingComboBoxEditor;
import com.cyrenia.openapi.ide.inspector.util.property.RwiInspectorStringProperty;
import com.cyrenia.openapi.ide.inspector.util.table.PropertyTableComponentUI;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiReference;
import com.cyrenia.openapi.util.RwiElementsUtil;

import javax.swing.DefaultComboBoxModel;

public class BusinessWorkerInspector implements IdeStartup, IdeInspectorBuilder {

    public BusinessWorkerInspector() {
    }

    public void autorun(){
        IdeInspectorManager inspectorManager = IdeInspectorManagerAccess.getInspectorManager();
        // Registration is the only thing done at startup.
        inspectorManager.addInspectorBuilder(this);
    }

    public IdeInspector buildInspector(IdeContext context, IdeInspector incomingInspector) {
        // Any other shape type leaves the inspector exactly as it came in, so other builders'
        // pages are not touched.
        if (!RwiElementsUtil.checkProperty(context, "$shapeType", "BusinessWorker"))
            return incomingInspector;
        else {
            RwiElement[] rwiElements = RwiElementsUtil.getRwiElements(context);
            RwiReference[] rwiReferences = RwiElementsUtil.getRwiReferences(context);
            // A component found under "Properties" that is not a property set is ignored, and a
            // fresh page is created alongside it.
            IdeInspectorComponent ideInspectorPropertySetComponent = incomingInspector.findComponent("Properties");
            IdeInspectorPropertySetComponent propertiesPage = null;
            if (ideInspectorPropertySetComponent instanceof  IdeInspectorPropertySetComponent)
                propertiesPage = (IdeInspectorPropertySetComponent) ideInspectorPropertySetComponent;
            else {
                propertiesPage = new IdeInspectorPropertySetComponent(context);
                propertiesPage.setName("Properties");
                // The class object is loaded on first use and cached, so later pages skip the
                // Class.forName lookup.
                propertiesPage.setService(uiComponentServiceClass != null ? uiComponentServiceClass : (uiComponentServiceClass = loadClass("com.cyrenia.openapi.ide.util.UIComponentService")), new PropertyTableComponentUI(propertiesPage));
                incomingInspector.addComponent(propertiesPage, null, 0.0);
            }

            IdeInspectorProperty property = null;

            // The name row is offered only for exactly one selected element; with two or more, no
            // name row is added.
            if (rwiElements.length == 1) {
                property = new RwiInspectorStringProperty(rwiElements, "$name");
                property.setName("name");
                propertiesPage.addProperty(property, null);
            }


            // The stereotype row has no setName call, unlike the name row.
            property = new RwiInspectorStringProperty(rwiElements,"stereotype");
            SwingComboBoxEditor propertyEditor = new SwingComboBoxEditor(new DefaultComboBoxModel(new String[] {"case-worker", "internal-worker"}));
            // The combo lists two values, and setValueEditable(true) makes the combo's value
            // editable.
            propertyEditor.setValueEditable(true);
            property.setPropertyEditor(propertyEditor);
            propertiesPage.addProperty(property, null);

            // The view page is skipped when the context yields no reference array.
            if(rwiReferences != null)
                InspectorUtils.createViewPage(context, incomingInspector, rwiReferences);

            // These pages describe one element, so they appear only when exactly one is selected;
            // DocComponent takes rwiElements[0].
            if(rwiElements.length == 1){
                InspectorUtils.createDescriptionPage(context, incomingInspector, rwiElements);
               incomingInspector.addComponent(new DocComponent(rwiElements[0]), null, 60.0);
                InspectorUtils.createReqPage(context, incomingInspector, rwiElements);
            }

            return incomingInspector;
        }
    }

    /** Class variables */
    static Class uiComponentServiceClass;

    /**
     * A missing class is turned into NoClassDefFoundError, an unchecked Error, so callers need no
     * try block.
     */
    static Class loadClass(String className) {
        try{
            return Class.forName(className);
        }
        catch (ClassNotFoundException ex){
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
