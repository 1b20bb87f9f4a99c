/*
 * Registers itself at IDE startup as an inspector builder. For a selection of XML structure
 * diagrams it adds the Diagram property set, and for a single diagram it also adds the attribute,
 * entity, notation and processing instruction pages. buildInspector uses checkContext to reject
 * other selections and findComponent lookups so that repeated calls on the same inspector add each
 * page at most once.
 */
package com.cyrenia.modules.xml.inspector;

import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.IdeStartup;
import com.cyrenia.openapi.ide.inspector.IdeInspector;
import com.cyrenia.openapi.ide.inspector.IdeInspectorBuilder;
import com.cyrenia.openapi.ide.inspector.IdeInspectorManagerAccess;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.util.RwiElementsUtil;

import unnamed.AttributeInspector;
import unnamed.EntityInspector;
import unnamed.ImportConstants;
import unnamed.NotationInspector;
import unnamed.ProcessingInstructionInspector;
import unnamed.XmlDiagramPropertySet;
import unnamed.XmlNodeTypes;

/**
 * Builds an inspector for an xml structure diagram RwiElement.
 */
public class XmlDiagramInspector implements IdeStartup, IdeInspectorBuilder, ImportConstants, XmlNodeTypes
{
    /**
     * Registers the inspector builder.
     */
    public void autorun()
    {
        // Invoked through IdeStartup; adds this instance to the inspector manager's builders.
        IdeInspectorManagerAccess.getInspectorManager().addInspectorBuilder(this);
    }

    /**
     * Adds the diagram components that are not yet present to the inspector.
     */
    public IdeInspector buildInspector(IdeContext context, IdeInspector inspector)
    {
        // Returns inspectors for any other selection unchanged.
        if (!checkContext(context))
            return inspector;

        RwiElement[] elements = RwiElementsUtil.getRwiElements(context);
        RwiElementsUtil.getRwiReferences(context);

        // Each page is added only when no component with its name exists yet, so a second call
        // does not duplicate it.
        if (inspector.findComponent("Diagram") == null)
            inspector.addComponent(new XmlDiagramPropertySet(context, elements), null, 0.0);

        // The four detail pages are built from the context alone, and only when exactly one
        // diagram is selected.
        if (elements.length == 1)
        {
            if (inspector.findComponent("Public Attributes") == null)
                inspector.addComponent(new AttributeInspector(context), null, 10.0);
            if (inspector.findComponent("General entities") == null)
                inspector.addComponent(new EntityInspector(context), null, 10.0);
            if (inspector.findComponent("Notations") == null)
                inspector.addComponent(new NotationInspector(context), null, 10.0);
            if (inspector.findComponent("Processing instructions") == null)
                inspector.addComponent(new ProcessingInstructionInspector(context), null, 10.0);
        }

        return inspector;
    }

    /**
     * Checks that all selected elements are xml structure diagrams.
     */
    public boolean checkContext(IdeContext context)
    {
        // Fails on the first null or non-RwiDiagram element, before the shape check; the selection
        // must then also pass checkProperty for $shapeType xmlStructureDiagram.
        RwiElement[] elements = RwiElementsUtil.getRwiElements(context);
        for (int i = 0; i < elements.length; i++)
        {
            if (elements[i] == null)
                return false;
            if (!(elements[i] instanceof RwiDiagram))
                return false;
        }

        if (!RwiElementsUtil.checkProperty(context, "$shapeType", "xmlStructureDiagram"))
            return false;

        return true;
    }
}
