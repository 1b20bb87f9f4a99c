/*
 * Provides an inspector property page named "Class" that shows and edits the properties of a class
 * element. Nothing is added by the constructor; each update() removes every current row and calls
 * refill(), which rebuilds the rows from classElement. refill first resolves the element: a link
 * is replaced by its source, and an element whose "$shapeType" is "Object" is replaced by the
 * class found in the model under its "$instantiatedClass" id. The rows added then depend on the
 * "$language" property: java, cpp and idl each get their own set. Two static fields cache class
 * objects shared by all instances.
 */
package com.cyrenia.modules.inspector;

import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.inspector.Condition;
import com.cyrenia.openapi.ide.inspector.IdeInspectorProperty;
import com.cyrenia.openapi.ide.inspector.IdeInspectorPropertySetComponent;
import com.cyrenia.openapi.ide.inspector.util.editors.ExtendedStringEditor;
import com.cyrenia.openapi.ide.inspector.util.editors.RwiPropertyMultiValueElementChooserEditor;
import com.cyrenia.openapi.ide.inspector.util.editors.SwingComboBoxEditor;
import com.cyrenia.openapi.ide.inspector.util.property.ReadOnlyProperty;
import com.cyrenia.openapi.ide.inspector.util.property.RwiInspectorBooleanProperty;
import com.cyrenia.openapi.ide.inspector.util.property.RwiInspectorMultipleStringProperty;
import com.cyrenia.openapi.ide.inspector.util.property.RwiInspectorStringProperty;
import com.cyrenia.openapi.ide.inspector.util.table.PropertyTableComponentUI;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiLink;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.util.RwiElementsUtil;

import javax.swing.DefaultComboBoxModel;

class ClassComponent extends IdeInspectorPropertySetComponent {

    /**
     * Only stores the element; the rows are built on the first update() call.
     */
    public ClassComponent(IdeContext context, RwiElement classElement) {
        super(context);
        this.classElement = classElement;
        setName("Class");
        // The UIComponentService class is loaded once and kept in a static field.
        setService(uiComponentServiceClass != null ? uiComponentServiceClass : (uiComponentServiceClass = loadClass("com.cyrenia.openapi.ide.util.UIComponentService")), new PropertyTableComponentUI(this));
    }

    /**
     * ClassNotFoundException becomes NoClassDefFoundError, so the constructor declares no checked
     * exception.
     */
    static Class loadClass(String className) {
        try{
            return Class.forName(className);
        }
        catch (ClassNotFoundException ex){
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    /**
     * The resolution below writes back into classElement, so after one refill the field holds the
     * source or instantiated class and later refills start from it.
     */
    private void refill() {

        if (classElement instanceof RwiLink) {
            classElement = ((RwiLink) classElement).getSource();
        }

        if (((RwiPropertyMap)classElement).getProperty("$shapeType").equals("Object")) {
            String endClassId = ((RwiPropertyMap)classElement).getProperty("$instantiatedClass");
            RwiElement instantiatedClass = RwiModelAccess.getModel().findElement(endClassId);
            // The lookup returns null when no element has that id; update() has already removed
            // all rows, so the page stays empty.
            if (instantiatedClass == null)
                return;
            classElement = instantiatedClass;
        }
        IdeInspectorProperty property = null;

        property = new RwiInspectorStringProperty(classElement,"$name");
        property.setName("name");
        this.addProperty(property, null);

        // A package row is added only for java elements that are RwiNode instances, since
        // getContainingPackage is a node method.
        if(((RwiPropertyMap)classElement).getProperty("$language").equals("java") &&  classElement instanceof RwiNode) {
            String packageName = ((RwiPropertyMap)((RwiNode)classElement).getContainingPackage()).getProperty("$fullName");
            // An empty "$fullName" is shown as "<default>": a class in package "" displays
            // "<default>", one in "a.b" displays "a.b".
            if(packageName.length() == 0)
                packageName = "<default>";

            // The package is shown read-only; the String class object is cached in stringClass on
            // first use.
            property = new ReadOnlyProperty(packageName, stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));
            property.setName("package");
            this.addProperty(property, null);
        }
        property = new RwiInspectorStringProperty(classElement,"stereotype");
        // These are suggestions only: the combo is made value-editable below.
        SwingComboBoxEditor propertyEditor = new SwingComboBoxEditor(new DefaultComboBoxModel(new String[] {"role", "container", "moment-interval", "mi-detail", "party", "place", "thing","description","abstractfactory","factory","actor","metaclass","utility","visitor","plug-in point","thread","type","implementationClass","interface","powertype","process","stereotype","Idl-Interface","struct","union","enumeration","exception","Boundary","Entity"}));
        propertyEditor.setValueEditable(true);
        property.setPropertyEditor(propertyEditor);

        this.addProperty(property, null);

        property = new RwiInspectorStringProperty(classElement,"alias");
        property.setName("alias");
        this.addProperty(property, null);

        property = new FileNameProperty(classElement, "$file", "file");
        this.addProperty(property, null);

        if(((RwiPropertyMap)classElement).getProperty("$language").equals("cpp")) {
            final IdeInspectorProperty defFileProperty = new FileNameProperty(classElement,
                                                                          "$definitionFile",
                                                                          "definition file");
            // The condition is checked against a context, so the definition-file row appears only
            // while the property's value is non-null.
            this.addProperty(defFileProperty, new Condition() {

                public boolean execute(IdeContext context) {
                    return defFileProperty.getValue() != null;
                }
            });

            property = new RwiInspectorStringProperty(classElement,"$namespace");
            property.setName("namespace");
            this.addProperty(property, null);

            property = new RwiInspectorMultipleStringProperty(classElement, "$extends");
            property.setName("extends");
            property.setPropertyEditor(new RwiPropertyMultiValueElementChooserEditor(classElement, "$extends", 1));
            this.addProperty(property, null);
        }
        else if (((RwiPropertyMap)classElement).getProperty("$language").equals("idl")) {
            property = new RwiInspectorStringProperty(classElement, "$namespace");
            // For idl the same "$namespace" property is labelled "module" instead of "namespace".
            property.setName("module");
            this.addProperty(property, null);

            property = new RwiInspectorMultipleStringProperty(classElement, "$extends");
            property.setName("extends");
            property.setPropertyEditor(new RwiPropertyMultiValueElementChooserEditor(classElement, "$extends", 2));
            this.addProperty(property, null);

            property = new RwiInspectorMultipleStringProperty(classElement, "$implements");
            property.setName("implements");
            property.setPropertyEditor(new RwiPropertyMultiValueElementChooserEditor(classElement, "$implements", 4));
            this.addProperty(property, null);
        }

        if(((RwiPropertyMap)classElement).getProperty("$language").equals("java"))
        {
            // No containing node means a top-level class: it gets a plain public flag. A nested
            // class gets a visibility choice and a static flag instead.
            if(((RwiNode)classElement).getContainingNode() == null)
            {
                // This tests whether "$interface" is present, not its value, so the public row is
                // skipped when the property exists at all.
                if(!((RwiPropertyMap)classElement).hasProperty("$interface"))
                {
                    property = new RwiInspectorBooleanProperty(classElement,"$public");
                    property.setName("public");
                    this.addProperty(property, null);
                }
            }
            else
            {
                // Visibility is edited through a four-item combo: public, protected, package
                // local, private.
                property = new RwiInspectorVisibilityProperty(classElement);
                propertyEditor = new SwingComboBoxEditor(new DefaultComboBoxModel(new String[] {"public", "protected", "package local", "private"}));
                property.setPropertyEditor(propertyEditor);

                property.setDisplayName("visibility");
                this.addProperty(property, null);


                property = new RwiInspectorBooleanProperty(classElement,"$static");
                property.setName("static");
                this.addProperty(property, null);
            }
            // This checks the page's context rather than classElement, so final and abstract
            // appear when the context's "$interface" checks as false.
            if(RwiElementsUtil.checkProperty(super.myContext, "$interface", false))
            {
                property = new RwiInspectorBooleanProperty(classElement,"$final");
                property.setName("final");
                this.addProperty(property, null);

                property = new RwiInspectorBooleanProperty(classElement,"$abstract");
                property.setName("abstract");
                this.addProperty(property, null);
            }

            property = new RwiInspectorMultipleStringProperty(classElement,"$extends");

            property.setValue("value", Boolean.FALSE);

            property.setName("extends");
            property.setPropertyEditor(new RwiPropertyMultiValueElementChooserEditor(classElement,"$extends",0));
            this.addProperty(property, null);


            // Like the public flag, implements is skipped when "$interface" is present.
            if(!((RwiPropertyMap)classElement).hasProperty("$interface"))
            {
                property = new RwiInspectorMultipleStringProperty(classElement,"$implements");
                property.setName("implements");
                property.setPropertyEditor(new RwiPropertyMultiValueElementChooserEditor(classElement,"$implements",3));
                // Even when added, the implements row is shown only while the context's
                // "$interface" checks as false.
                this.addProperty(property,
                                 new Condition()
                                 {
                                     public boolean execute(IdeContext context)
                                     {
                                         return RwiElementsUtil.checkProperty(context, "$interface", false);
                                     }
                                 }
                                 );

            }
            // The interface flag is added for every java element, whatever the checks above
            // decided.
            property = new RwiInspectorBooleanProperty(classElement,"$interface");
            property.setName("interface");
            this.addProperty(property, null);

            property = new RwiInspectorStringProperty(classElement, "invariants");
            property.setDisplayName("invariants");
            property.setPropertyEditor(new ExtendedStringEditor("invariants"));
            this.addProperty(property, null);


        }
        // Reached after every branch, so "persistent" is added for all languages, including ones
        // with no branch above.
        property = new RwiInspectorBooleanProperty(classElement, "persistent");
        property.setName("persistent");
        this.addProperty(property, null);


    }

    /**
     * Rebuilds the page: it clears every row, refills from the element, then lets the superclass
     * refresh.
     */
    public void update()
    {
        IdeInspectorProperty properties[] = this.getProperties();

        // Without this removal each update would add a second copy of every row.
        for(int i = 0; i < properties.length; i++)
            this.removeProperty(properties[i]);

        // refill must run before super.update() so the refresh sees the new rows.
        refill();
        super.update();
    }


    /** element whose class properties are shown */
    private RwiElement classElement;

    /** Class variables */
    static Class uiComponentServiceClass;
    /**
     * Cached java.lang.String class object, passed with the package name to ReadOnlyProperty.
     */
    static Class stringClass;

}
