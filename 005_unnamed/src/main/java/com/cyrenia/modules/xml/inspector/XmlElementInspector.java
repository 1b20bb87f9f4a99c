/*
 * Builds the inspector page for an XML element with two rows, the element's $name and its
 * $content. The content row uses a non-editable combo box backed by ContentTypeModel. On every
 * query that model asks the element which of five content types it will accept for $content, so
 * the list follows the element's current state rather than a fixed set.
 */
package com.cyrenia.modules.xml.inspector;

import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.inspector.IdeInspectorComponent;
import com.cyrenia.openapi.ide.inspector.IdeInspectorPropertySetComponent;
import com.cyrenia.openapi.ide.inspector.util.editors.SwingComboBoxEditor;
import com.cyrenia.openapi.ide.inspector.util.property.RwiInspectorStringProperty;
import com.cyrenia.openapi.ide.inspector.util.table.PropertyTableComponentUI;
import com.cyrenia.openapi.ide.util.UIComponentService;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.util.RwiElementsUtil;

import javax.swing.DefaultComboBoxModel;

import unnamed.ImportConstants;
import unnamed.PropertiesInspectorBuilder;
import unnamed.StructureDiagramMessages;

/**
 * Builds an inspector for the xml element RwiElement.
 */
public class XmlElementInspector extends PropertiesInspectorBuilder
{

    /**
     * Creates a new instance of this class.
     *
     */
    public XmlElementInspector()
    {

    }

    /**
     * Checks whether the inspector can be shown for the elements in the specified context.
     *
     * @param context The IDE context.
     * @return True in case the specified element can be shown.
     */
    public boolean checkContext(IdeContext context)
    {
        // Accepts only contexts that pass the base checks and whose $shapeType is xmlElement.
        return super.checkContext(context) &&
                RwiElementsUtil.checkProperty(context, "$shapeType",
                "xmlElement");
    }

    /**
     * Creates an IdeInspectorComponent for this inspector.
     *
     * @param context The IDE context.
     * @param name The name of the component in the inspector.
     * @return The IdeInspectorComponent.
     */
    public IdeInspectorComponent createComponent(IdeContext context, String name)
    {
        IdeInspectorPropertySetComponent component = new IdeInspectorPropertySetComponent(context);

        component.setService(UIComponentService.class,
                new PropertyTableComponentUI(component));

        // Only the first selected element is edited; an empty selection array would throw here.
        RwiElement element = RwiElementsUtil.getRwiElements(context)[0];

        RwiInspectorStringProperty property = new RwiInspectorStringProperty(element, "$name");
        property.setName(StructureDiagramMessages.lookupMessage("*.property.name"));
        component.addProperty(property, null);

        // Adding the content explicitely
        property = new RwiInspectorStringProperty(element, "$content");
        property.setName(StructureDiagramMessages.lookupMessage("xmlElement.property.content"));
        // The choices come from ContentTypeModel instead of a fixed array, so a type the element
        // currently rejects is not offered.
        SwingComboBoxEditor editor = new SwingComboBoxEditor(new ContentTypeModel(element));
        editor.setValueEditable(false);
        property.setPropertyEditor(editor);
        component.addProperty(property, null);

        return component;
    }

    /**
     * A combo box model that keeps its entries in its own items vector: getElementAt, getIndexOf
     * and getSize each rebuild items first and then answer from it.
     */
    private static class ContentTypeModel extends DefaultComboBoxModel implements ImportConstants
    {
        public RwiElement element;

        public ContentTypeModel(RwiElement element)
        {
            super();
            this.element = element;
        }

        /**
         * Candidate content types in display order; refresh keeps this order when filtering.
         */
        public final static String[] CONTENT_TYPES =
        {
            "empty", "textonly", "any",
            "children", "mixed"
        };

        public java.util.Vector items = new java.util.Vector();

        /**
         * An out-of-range index makes Vector.elementAt throw, which the catch turns into a null
         * result.
         */
        public Object getElementAt(int index)
        {
            refresh();

            try
            {
                return items.elementAt(index);
            }
            catch (Throwable ex) { }

            return null;
        }

        /**
         * Returns -1 for a type that is not currently allowed; for example, if only empty and
         * mixed are allowed, any gives -1 and mixed gives 1.
         */
        public int getIndexOf(Object anObject)
        {
            refresh();
            return items.indexOf(anObject);
        }

        public int getSize()
        {
            refresh();
            return items.size();
        }

        /**
         * Replaces items with the content types for which canSetProperty accepts $content; for
         * example, if it accepts only empty and mixed, getSize returns 2 and index 1 is mixed.
         * Every call queries the element for all five types.
         */
        private void refresh()
        {
            items = new java.util.Vector();
            for (int i = 0; i < CONTENT_TYPES.length; i++)
                if (((RwiPropertyMap)element).canSetProperty("$content", CONTENT_TYPES[i]))
                    items.add(CONTENT_TYPES[i]);
        }

    }

}
