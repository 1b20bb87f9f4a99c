/*
 * Fills the inspector for selected Note shapes with a single "text only" flag on a shared
 * Properties page, which it reuses or creates. A view tab is added when references are present,
 * and description, doc and traceability tabs when exactly one note is selected. autorun registers
 * the instance with the inspector manager, and buildInspector returns the inspector it received in
 * every case.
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
import com.cyrenia.openapi.ide.inspector.util.property.RwiInspectorBooleanProperty;
import com.cyrenia.openapi.ide.inspector.util.table.PropertyTableComponentUI;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiReference;
import com.cyrenia.openapi.util.RwiElementsUtil;

/**
 * Builds various property pages for a Note.
 */
public class NoteInspector implements IdeStartup, IdeInspectorBuilder
{
    public void autorun()
    {
        IdeInspectorManager ideInspectorManager = IdeInspectorManagerAccess.getInspectorManager();
        ideInspectorManager.addInspectorBuilder(this);
    }

    /**
     * Any selection whose $shapeType is not Note returns the inspector untouched.
     */
    public IdeInspector buildInspector (IdeContext context, IdeInspector ideInspector)
    {
        // make sure only notes start here
        if (!RwiElementsUtil.checkProperty(context, "$shapeType", "Note"))
        {
            return ideInspector;
        }

        RwiElement[] rwiElements = RwiElementsUtil.getRwiElements(context);
        RwiReference[] rwiReferences = RwiElementsUtil.getRwiReferences(context);

        // get the 'Properties' tab
        IdeInspectorPropertySetComponent propertiesPage;
        // An existing Properties page from another builder is reused, so the flag joins that
        // table.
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
            propertiesPage.setService(uiComponentServiceClass != null
                                ? uiComponentServiceClass
                                : (uiComponentServiceClass = loadClass(uiComponentServiceName)),
                new PropertyTableComponentUI(propertiesPage));

            // add it to the inspector
            ideInspector.addComponent(propertiesPage, null, 0);
        }

        IdeInspectorProperty property;

        // text only
        property = new RwiInspectorBooleanProperty(rwiElements, "textOnly");
        property.setName("text only");
        propertiesPage.addProperty(property, null);

        // The view tab is skipped when the context yields no references.
        if (rwiReferences != null)
        {
            InspectorUtils.createViewPage(context, ideInspector, rwiReferences);
        }
        // Description, doc and traceability tabs need a single note element.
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
     * Converts ClassNotFoundException into NoClassDefFoundError with the same message, caching
     * nothing itself.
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
