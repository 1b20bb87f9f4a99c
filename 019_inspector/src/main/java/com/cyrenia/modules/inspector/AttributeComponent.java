/*
 * Builds the inspector property table for one attribute element, and picks its properties from the
 * element's "$language" value ("java", "cpp", "idl" or anything else). update() removes every
 * current property and then calls refill(), which adds them again in a fixed order: name,
 * stereotype, alias, the language-specific type and definition file, associates, initial value,
 * then readonly, visibility and modifiers. The constructor registers a PropertyTableComponentUI as
 * a service, keyed by a class that is loaded by name and cached in a static field. Some properties
 * carry a Condition or an overridden canSetValue that reads other properties of the same element
 * or of its containing node when it runs.
 */
package com.cyrenia.modules.inspector;

import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.inspector.Condition;
import com.cyrenia.openapi.ide.inspector.IdeInspectorProperty;
import com.cyrenia.openapi.ide.inspector.IdeInspectorPropertySetComponent;
import com.cyrenia.openapi.ide.inspector.util.editors.ExtendedFileNameEditor;
import com.cyrenia.openapi.ide.inspector.util.editors.SingleElementChooserEditor;
import com.cyrenia.openapi.ide.inspector.util.editors.SwingComboBoxEditor;
import com.cyrenia.openapi.ide.inspector.util.property.RwiInspectorBooleanProperty;
import com.cyrenia.openapi.ide.inspector.util.property.RwiInspectorStringProperty;
import com.cyrenia.openapi.ide.inspector.util.table.PropertyTableComponentUI;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPropertyMap;

import javax.swing.DefaultComboBoxModel;

class AttributeComponent extends IdeInspectorPropertySetComponent
{
    /**
     * The single element that every property built by refill is bound to; it is set once in the
     * constructor.
     */
    private RwiElement memberElement;

    /**
     * Shared by all instances and filled on the first construction; the fill is unsynchronized, so
     * concurrent first constructions may each call loadClass.
     */
    static Class uiComponentServiceClass;

    public AttributeComponent(IdeContext ideContext, RwiElement attribute)
    {
        super(ideContext);
        memberElement = attribute;
        this.setName("Operation");

        // Lazily loads the service class and caches it, so later instances skip the Class.forName
        // lookup.
        Class clazz = uiComponentServiceClass != null ? uiComponentServiceClass :
            (uiComponentServiceClass = loadClass("com.cyrenia.openapi.ide.util.UIComponentService"));

        setService(clazz, new PropertyTableComponentUI(this));
    }

    /**
     * Wraps the checked ClassNotFoundException in the unchecked NoClassDefFoundError and keeps its
     * message, so the constructor can call this inside an expression without declaring a throws
     * clause.
     */
    static Class loadClass(String className)
    {
        try
        {
            return Class.forName(className);
        } catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Requires memberElement to be an RwiPropertyMap, and for "java" also an RwiMember, because of
     * the casts below; if getProperty("$language") returns null, the first equals call throws
     * NullPointerException.
     */
    private void refill()
    {
        IdeInspectorProperty property;
        SwingComboBoxEditor editor;
        // The anonymous Condition classes below need a final local to capture, so the field is
        // copied here.
        final RwiElement finalMemberElement = memberElement;

        // "name" property
        property = new RwiInspectorStringProperty(memberElement, "$name");
        property.setName("name");
        addProperty(property, null);

        // "stereotype" property
        property = new RwiInspectorStringProperty(memberElement, "stereotype");
        // An empty model that is still editable, so the user can type any stereotype; unlike the
        // other properties, no name is set here.
        editor = new SwingComboBoxEditor(new DefaultComboBoxModel(new String[]{}));
        editor.setValueEditable(true);
        property.setPropertyEditor(editor);
        addProperty(property, null);

        // "alias" property
        property = new RwiInspectorStringProperty(memberElement, "alias");
        property.setName("alias");
        addProperty(property, null);

        // Only these three language values add a type property; any other value leaves the element
        // without one.
        if (((RwiPropertyMap) memberElement).getProperty("$language").equals("java"))
        {
            // "type" property
            property = new RwiInspectorStringProperty(memberElement, "$type");
            editor = new SwingComboBoxEditor(new DefaultComboBoxModel(
                    new String[]{
                            "boolean", "byte", "char", "double", "float", "int", "long", "short", "String", "java.util.Vector", "java.util.Hashtable"}));
            editor.setValueEditable(true);
            property.setDisplayName("type");
            property.setPropertyEditor(editor);
            addProperty(property, null);
        } //<-$language = java
        else if (((RwiPropertyMap) memberElement).getProperty("$language").equals("cpp"))
        {
            // "definition file" property
            property = new RwiInspectorStringProperty(memberElement, "$definitionFile");
            property.setDisplayName("definition file");
            property.setPropertyEditor(new ExtendedFileNameEditor("open"));
            // Checks only that a "$static" property is present, not its value, and is checked
            // against the element each time the condition runs.
            addProperty(property, new Condition() //definition file property is visible only for static attribute
            {
                public boolean execute(IdeContext context)
                {
                    return ((RwiPropertyMap) finalMemberElement).hasProperty("$static");
                }
            }

            );

            // "type" property
            property = new RwiInspectorStringProperty((RwiPropertyMap) memberElement, "$type")
            {
                public boolean canSetValue(Object value)
                {
                    // Rejects the exact text "void"; String.valueOf turns a null value into
                    // "null", which then goes to super.canSetValue.
                    if ("void".equals(String.valueOf(value))) return false;
                    return super.canSetValue(value);
                }
            };
            editor = new SwingComboBoxEditor(new DefaultComboBoxModel(new String[]{
                "bool", "char", "double", "float", "int", "long", "long double", "short", "unsigned", "unsigned long",
                    "unsigned short", "string"}));
            editor.setValueEditable(true);
            property.setDisplayName("type");
            property.setPropertyEditor(editor);
            addProperty(property, null);
        } //<-$language = cpp
        else if (((RwiPropertyMap) memberElement).getProperty("$language").equals("idl"))
        {
            // "type" property
            property = new RwiInspectorStringProperty(memberElement, "$type");
            editor = new SwingComboBoxEditor(new DefaultComboBoxModel(
                    new String[]{
                            "float", "double", "long double", "long", "long long", "short", "unsigned long",
                                "unsigned long long", "unsigned short", "char", "wchar", "boolean", "octet", "any"}));
            editor.setValueEditable(true);
            property.setDisplayName("type");
            property.setPropertyEditor(editor);
            addProperty(property, null);
        } //<-$language = idl

        // "associates" property
        property = new RwiInspectorStringProperty(memberElement, "$associates");
        property.setName("associates");
        property.setPropertyEditor(new SingleElementChooserEditor(memberElement, 5));
        addProperty(property, null);

        // "initial value" property
        if (((RwiPropertyMap) memberElement).getProperty("$language").equals("cpp"))
        {
            // For "cpp", the initial value gets the same "$static" presence condition as the
            // definition file.
            property = new RwiInspectorStringProperty(memberElement, "$initialValue");
            property.setName("initial value");
            addProperty(property, new Condition() //initial value property is visible only for static attribute
            {
                public boolean execute(IdeContext context)
                {
                    return ((RwiPropertyMap) finalMemberElement).hasProperty("$static");
                }
            }

            );
        } //<-$language = cpp
        else if (((RwiPropertyMap) memberElement).getProperty("$language").equals("java"))
        {
            final RwiElement finalRwiElement = memberElement;
            // Inside an interface node (one that has "$interface"), a blank String is refused. For
            // example, "  " trims to "" and returns false, while " 0 " is passed on to super.
            // Values that are not Strings, and members without a containing node, skip this check.
            property = new RwiInspectorStringProperty((RwiPropertyMap) finalRwiElement, "$initialValue")
            {
                public boolean canSetValue(Object value)
                {
                    RwiMember attribute = (RwiMember) finalRwiElement;
                    RwiNode node = attribute.getContainingNode();
                    if (node == null) return super.canSetValue(value);

                    // interface fields need a non-blank initial value
                    if (((RwiPropertyMap) node).hasProperty("$interface"))
                    {
                        if (value instanceof String && "".equals(((String) value).trim())) return false;
                    }
                    return super.canSetValue(value);
                }
            };
            property.setName("initial value");
            addProperty(property, null);
        }
        else
        {
            // Every language other than "cpp" and "java", "idl" included, gets an unconditional
            // initial value property.
            property = new RwiInspectorStringProperty(memberElement, "$initialValue");
            property.setName("initial value");
            addProperty(property, null);
        }

        // "readonly" property
        if (((RwiPropertyMap) memberElement).getProperty("$language").equals("idl"))
        {
            // For "idl", the "readonly" label is bound to the "$const" property.
            property = new RwiInspectorBooleanProperty(memberElement, "$const");
            property.setName("readonly");
            addProperty(property, null);
        } //<-$language = idl

        //visibility and modifier properties; for java only if parent isn't interface
        if (((RwiPropertyMap) memberElement).getProperty("$language").equals("java"))
        {
            // Java interface members stop here, so they get no visibility or modifier properties;
            // because this is the last block, the return only skips the properties below.
            if (((RwiMember) memberElement).getContainingNode() != null
                    && ((RwiPropertyMap) ((RwiMember) memberElement).getContainingNode()).hasProperty("$interface"))
                return;
            // "visibility" property
            property = new RwiInspectorVisibilityProperty(memberElement);
            // Java offers four visibilities, with "package local" as the fourth choice; "cpp"
            // below offers only three.
            editor = new SwingComboBoxEditor(new DefaultComboBoxModel(
                    new String[]{"public", "protected", "package local", "private"}));
            property.setPropertyEditor(editor);
            property.setDisplayName("visibility");
            addProperty(property, null);

            // "static" property
            property = new RwiInspectorBooleanProperty(memberElement, "$static");
            property.setName("static");
            addProperty(property, null);

            // "final" property
            property = new RwiInspectorBooleanProperty(memberElement, "$final");
            property.setName("final");
            addProperty(property, null);

            // "transient" property
            property = new RwiInspectorBooleanProperty(memberElement, "$transient");
            property.setName("transient");
            addProperty(property, null);

            // "volatile" property
            property = new RwiInspectorBooleanProperty(memberElement, "$volatile");
            property.setName("volatile");
            addProperty(property, null);
        } //<-$language = java
        else if (((RwiPropertyMap) memberElement).getProperty("$language").equals("cpp"))
        {
            // "visibility" property
            property = new RwiInspectorVisibilityProperty(memberElement);
            editor = new SwingComboBoxEditor(new DefaultComboBoxModel(
                    new String[]{"public", "protected", "private"}));
            property.setPropertyEditor(editor);
            property.setDisplayName("visibility");
            addProperty(property, null);

            // "static" property
            property = new RwiInspectorBooleanProperty(memberElement, "$static");
            property.setName("static");
            addProperty(property, null);
        } //<-$language = cpp

    }

    /**
     * Rebuilds from scratch, so changes to "$language", "$static" or the containing node show up
     * as a new property set.
     */
    public void update()
    {
        IdeInspectorProperty[] properties = getProperties();
        for (int i = 0; i < properties.length; i++)
        {
            // Every existing property must go before refill runs, or each update would add a
            // second copy of every property.
            removeProperty(properties[i]);
        }

        refill();
        // Runs after refill so that the base update works on the rebuilt property set.
        super.update();
    }
}
