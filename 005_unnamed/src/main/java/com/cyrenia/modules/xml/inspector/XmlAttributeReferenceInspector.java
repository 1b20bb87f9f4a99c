/*
 * Builds the inspector page for an XML attribute reference: a reference row that chooses among
 * elements whose $shapeType is xmlAttribute, plus rows that describe the attribute the reference
 * points to. createComponent captures the first selected element as attributeRef. The anonymous
 * property set's update() then looks up the element named by attributeRef's $ref in the model,
 * drops every row except the reference row, and calls addProperties on the element it found. The
 * type, data type, enumeration type and enumeration values rows are read-only copies taken from
 * the referenced definition, while the occurs, fixed and fixed value rows edit attributeRef
 * itself. Whether a dependent row is shown is decided by the Condition passed along with it.
 */
package com.cyrenia.modules.xml.inspector;

import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.inspector.Condition;
import com.cyrenia.openapi.ide.inspector.IdeInspectorComponent;
import com.cyrenia.openapi.ide.inspector.IdeInspectorProperty;
import com.cyrenia.openapi.ide.inspector.IdeInspectorPropertySetComponent;
import com.cyrenia.openapi.ide.inspector.util.editors.SingleElementChooserEditor;
import com.cyrenia.openapi.ide.inspector.util.editors.SwingComboBoxEditor;
import com.cyrenia.openapi.ide.inspector.util.property.ReadOnlyProperty;
import com.cyrenia.openapi.ide.inspector.util.property.RwiInspectorBooleanProperty;
import com.cyrenia.openapi.ide.inspector.util.property.RwiInspectorStringProperty;
import com.cyrenia.openapi.ide.inspector.util.table.PropertyTableComponentUI;
import com.cyrenia.openapi.ide.util.UIComponentService;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.enum_.RwiPropertyEnumeration;
import com.cyrenia.openapi.util.RwiElementsUtil;
import com.cyrenia.openapi.util.function.UnaryCondition;

import javax.swing.DefaultComboBoxModel;

import unnamed.PropertiesInspectorBuilder;
import unnamed.PropertyMapPresentCondition;
import unnamed.StringValueOperation;
import unnamed.StructureDiagramMessages;

/**
 * Builds an inspector for an xml attribute reference RwiElement.
 */
public class XmlAttributeReferenceInspector extends PropertiesInspectorBuilder
{

    /**
     * Checks whether the inspector can be shown for the elements in the specified context.
     *
     * @param context The IDE context.
     * @return True in case the specified element can be shown.
     */
    public boolean checkContext(IdeContext context)
    {
        // Accepts the context only when the base checks pass and checkProperty matches $shapeType
        // against xmlAttributeRef; && skips the shape check when the base check already failed.
        return super.checkContext(context) &&
                RwiElementsUtil.checkProperty(context, "$shapeType",
                "xmlAttributeRef");
    }

    /**
     * Creates an IdeInspectorComponent for this inspector.
     *
     * @param context The IDE context.
     * @param name The name of the component in the inspector.
     * @return The IdeInspectorComponent.
     */
    public IdeInspectorComponent createComponent(final IdeContext context, String name)
    {
        // Only the first selected element is used, and it is final so the anonymous classes below
        // can capture it; an empty selection array would throw here.
        final RwiElement attributeRef = RwiElementsUtil.getRwiElements(context)[0];

        IdeInspectorPropertySetComponent component = new IdeInspectorPropertySetComponent(context)
        {
            // Compared in update() with the current $ref; when both are null, or both are equal,
            // the rows are not rebuilt.
            public String ref = null;

            // Appends the rows for one referenced attribute definition; attype, dataType, enumType
            // and enumerationValues are read once here, so these rows show the values as of the
            // last rebuild.
            private void addProperties(RwiElement element)
            {
                final String attype = ((RwiPropertyMap)element).getProperty("attype");

                ReadOnlyProperty attTypeProperty = new ReadOnlyProperty(attype, String.class);
                attTypeProperty.setName(StructureDiagramMessages.lookupMessage("xmlAttribute.property.type"));
                addProperty(attTypeProperty, null);

                String dataType = ((RwiPropertyMap)element).getProperty("dataType");
                ReadOnlyProperty dataTypeProperty = new ReadOnlyProperty(dataType, String.class);
                dataTypeProperty.setName(StructureDiagramMessages.lookupMessage("xmlAttribute.property.datatype"));
                // Listener for property description
                PropertyMapPresentCondition listener = new PropertyMapPresentCondition(element)
                {
                    public boolean execute(IdeContext context)
                    {
                        // The data type row appears only when the map-present check passes and
                        // attype is atomic; the single & evaluates both sides.
                        return super.execute(context) & "atomic".equals(super.propertyMap.getProperty("attype"));
                    }
                };
                addProperty(dataTypeProperty, listener);

                // Shared by the enumeration type row and the enumeration values row, so the two
                // appear together, and only when attype is enumeration.
                PropertyMapPresentCondition enumListener = new PropertyMapPresentCondition(element)
                {
                    public boolean execute(IdeContext context)
                    {
                        return super.execute(context) & "enumeration".equals(super.propertyMap.getProperty("attype"));
                    }
                };
                String enumType = ((RwiPropertyMap)element).getProperty("enumType");
                ReadOnlyProperty enumTypeProperty = new ReadOnlyProperty(enumType, String.class);
                enumTypeProperty.setName(StructureDiagramMessages.lookupMessage("xmlAttribute.property.enumtype"));
                // Listener for property description
                addProperty(enumTypeProperty, enumListener);

                RwiPropertyEnumeration propEnum = ((RwiPropertyMap)element).properties("enumerationValues");
                // Joins the values with a comma and a space; init suppresses the separator before
                // the first value, so values A, B and C give "A, B, C" and no values give an empty
                // string.
                String enumValues = "";
                boolean init = false;
                while (propEnum.hasMoreElements())
                {
                    if (!init)
                        init = true;
                    else
                        enumValues += ", ";
                    enumValues += propEnum.nextRwiProperty().getValue();
                }

                ReadOnlyProperty enumValuesProperty = new ReadOnlyProperty(enumValues, String.class);
                enumValuesProperty.setName(StructureDiagramMessages.lookupMessage("xmlAttribute.property.enumvalues"));
                addProperty(enumValuesProperty, enumListener);

                // adding "occurs" attribute explicitly
                RwiInspectorStringProperty propOccurs = new RwiInspectorStringProperty(attributeRef, "$occurs");
                propOccurs.setName(StructureDiagramMessages.lookupMessage("xmlAttribute.property.occurs"));
                // The occurs row writes $occurs on attributeRef, not on the referenced definition,
                // and its choice list is fixed to implied and required.
                SwingComboBoxEditor occursEditor = new SwingComboBoxEditor(new DefaultComboBoxModel(
                        new String[] { "implied", "required" }));
                occursEditor.setValueEditable(false);
                propOccurs.setPropertyEditor(occursEditor);
                addProperty(propOccurs, null);

                // adding "fixed" and "fixed value" attributes explicitly
                Condition listenerFixed = new Condition()
                {
                    // Reads minoccurs and maxoccurs of attributeRef when the condition is
                    // evaluated; both must be the string 1, so a missing property or any other
                    // value hides both fixed rows.
                    public boolean execute(IdeContext context)
                    {
                        return "1".equals(((RwiPropertyMap)attributeRef).getProperty("minoccurs")) &&
                                "1".equals(((RwiPropertyMap)attributeRef).getProperty("maxoccurs"));
                    }
                };
                // Both fixed rows share listenerFixed and write to attributeRef rather than to the
                // referenced element.
                RwiInspectorBooleanProperty propFixed = new RwiInspectorBooleanProperty(attributeRef, "fixed");
                propFixed.setName(StructureDiagramMessages.lookupMessage("xmlAttribute.property.fixed"));
                addProperty(propFixed, listenerFixed);

                RwiInspectorStringProperty propFixedValue = new RwiInspectorStringProperty(attributeRef, "fixedValue");
                propFixedValue.setName(StructureDiagramMessages.lookupMessage("xmlAttribute.property.fixed.value"));
                addProperty(propFixedValue, listenerFixed);
            }

            // Removes every row except the one labelled with the reference message, which is the
            // chooser added in createComponent; rows are matched by their localized display name,
            // so any other row carrying that label would also be kept.
            private void removeProperties()
            {
                IdeInspectorProperty [] properties = getProperties();
                for (int i = 0; i < properties.length; i++)
                    if (!properties[i].getName().equals(StructureDiagramMessages.lookupMessage("*.property.reference")))
                        removeProperty(properties[i]);
            }

            // Rebuilds the dependent rows when the reference differs from the field ref, then
            // calls super.update() in every case.
            public void update()
            {
                RwiElement element;
                String ref = ((RwiPropertyMap)attributeRef).getProperty("$ref");
                try
                {
                    // Throwing here only jumps to the empty catch, so rebuilding is skipped; any
                    // exception from findElement or from the property calls is swallowed the same
                    // way.
                    if (ref == null)
                    {
                        if (this.ref == null)
                            throw new Exception();
                    }
                    else if (ref.equals(this.ref))
                        throw new Exception();
                    element = RwiModelAccess.getModel().findElement(ref);
                    // Removal happens before the null check, so a $ref that names no element
                    // leaves only the reference row.
                    removeProperties();
                    if (element == null)
                        throw new Exception();
                    addProperties(element);
                }
                catch(Exception ex)
                {
                }

                super.update();
            }
        };

        // Renders the property set as a property table.
        component.setService(UIComponentService.class,
                new PropertyTableComponentUI(component));

        // Other part of the inspector
        UnaryCondition condEditor = new UnaryCondition()
        {
            // Accepts only elements whose $shapeType is xmlAttribute; an argument that is not an
            // RwiPropertyMap throws ClassCastException, which the catch turns into false.
            public boolean execute(Object obj)
            {
                try
                {
                    String shapeType = ((RwiPropertyMap)obj).getProperty("$shapeType");
                    if ("xmlAttribute".equals(shapeType))
                        return true;
                }
                catch (Throwable ex) { }

                return false;
            }
        };

        StringValueOperation operation = new StringValueOperation(StructureDiagramMessages.lookupMessage("xmlAttribute.message.select"));
        // The reference row edits the $name of attributeRef, and it is the one row that
        // removeProperties keeps.
        RwiInspectorStringProperty prop = new RwiInspectorStringProperty(attributeRef, "$name");
        prop.setName(StructureDiagramMessages.lookupMessage("*.property.reference"));
        // The chooser receives condEditor for both of its condition arguments, together with the
        // operation built from the select message.
        prop.setPropertyEditor(new SingleElementChooserEditor(attributeRef, condEditor, condEditor, true, operation)
        {
            // Maps the chosen element to its $name, or to an empty string when no element is
            // given.
            public Object extractValueFromRwiElement(RwiElement element)
            {
                String result = "";
                if (element != null)
                    result = ((RwiPropertyMap)element).getProperty("$name");
                return result;
            }
        });
        component.addProperty(prop, null);
        return component;
    }

}
