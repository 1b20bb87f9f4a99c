/*
 * Fills the inspector for selected Node shapes. It reuses or creates a Properties page and adds
 * type, stereotype and description rows for any selection, plus a name row when exactly one node
 * is selected. A view tab is added when references are present, and description, doc and
 * traceability tabs for a single node. autorun registers the instance with the inspector manager;
 * buildInspector returns the inspector it received without change for any other shape type.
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
import com.cyrenia.openapi.ide.inspector.util.editors.ExtendedStringEditor;
import com.cyrenia.openapi.ide.inspector.util.editors.SwingComboBoxEditor;
import com.cyrenia.openapi.ide.inspector.util.property.RwiInspectorStringProperty;
import com.cyrenia.openapi.ide.inspector.util.table.PropertyTableComponentUI;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiReference;
import com.cyrenia.openapi.util.RwiElementsUtil;

import javax.swing.DefaultComboBoxModel;

/**
 * Builds various property pages for a Node.
 */
public class NodeInspector implements IdeStartup, IdeInspectorBuilder
{
    public void autorun()
    {
        IdeInspectorManager ideInspectorManager = IdeInspectorManagerAccess.getInspectorManager();
        ideInspectorManager.addInspectorBuilder(this);
    }

    /**
     * Returns the same inspector it was given, whether or not rows and tabs were added.
     */
    public IdeInspector buildInspector (IdeContext context, IdeInspector ideInspector)
    {
        // make sure only nodes start here
        if (!RwiElementsUtil.checkProperty(context, "$shapeType", "Node"))
        {
            return ideInspector;
        }

        RwiElement[] rwiElements = RwiElementsUtil.getRwiElements(context);
        RwiReference[] rwiReferences = RwiElementsUtil.getRwiReferences(context);

        // get the 'Properties' tab
        IdeInspectorPropertySetComponent propertiesPage;
        // Reuses a page another builder already placed under "Properties", so node rows join that
        // table instead of starting a second one.
        IdeInspectorComponent component = ideInspector.findComponent("Properties");
        if (component instanceof IdeInspectorPropertySetComponent)
        {
            propertiesPage = (IdeInspectorPropertySetComponent) component;
        }
        else
        {
            propertiesPage = new IdeInspectorPropertySetComponent(context);
            propertiesPage.setName("Properties");
            final String uiComponentServiceName = "com.cyrenia.openapi.ide.util.UIComponentService";
            // The service class is looked up by name once and cached in this class's own static
            // field.
            propertiesPage.setService(uiComponentServiceClass != null
                                ? uiComponentServiceClass
                                : (uiComponentServiceClass = loadClass(uiComponentServiceName)),
                new PropertyTableComponentUI(propertiesPage));

            // add it to the inspector
            ideInspector.addComponent(propertiesPage, null, 0);
        }

        IdeInspectorProperty property;

        // now add the property editors
        if (rwiElements.length == 1)
        {
            // name
            property = new RwiInspectorStringProperty(rwiElements, "$name");
            property.setName("name");
            propertiesPage.addProperty(property, null);
        }

        // type
        property = new RwiInspectorStringProperty(rwiElements, "node_type");
        property.setName("type");
        propertiesPage.addProperty(property, null);

        // stereotype: editable combo box without predefined values
        property = new RwiInspectorStringProperty(rwiElements, "stereotype");
        // The empty model with editable values lets the user type any stereotype, since no choices
        // are listed.
        SwingComboBoxEditor editor = new SwingComboBoxEditor(new DefaultComboBoxModel(new String[]{}));
        editor.setValueEditable(true);
        property.setPropertyEditor(editor);
        propertiesPage.addProperty(property, null);

        // Explanation
        property = new RwiInspectorStringProperty(rwiElements, "explanation");
        // The stored key is "explanation" but the row is labelled "description", and it uses the
        // extended string editor.
        property.setDisplayName("description");
        property.setPropertyEditor(new ExtendedStringEditor("description"));
        propertiesPage.addProperty(property, null);

        // The view tab depends on references in the context; when getRwiReferences gives null it
        // is skipped without error.
        if (rwiReferences != null)
        {
            InspectorUtils.createViewPage(context, ideInspector, rwiReferences);
        }
        if (rwiElements.length == 1)
        {
            // description tab
            InspectorUtils.createDescriptionPage(context, ideInspector, rwiElements);

            // doc tab
            DocComponent docComponent = new DocComponent(rwiElements[0]);
            ideInspector.addComponent(docComponent, null, 60);

            // traceability tab
            InspectorUtils.createReqPage(context, ideInspector, rwiElements);
        }
        return ideInspector;
    }

    static Class uiComponentServiceClass;
    /**
     * Wraps ClassNotFoundException as NoClassDefFoundError so callers need no checked-exception
     * handling.
     */
    static Class loadClass(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
