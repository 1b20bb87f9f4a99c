/*
 * Adds the use-case rows to an inspector, plus extra pages when exactly one element is selected.
 * autorun registers this object as an inspector builder. For each context it is asked about,
 * buildInspector does nothing unless the $shapeType check for "UseCase" passes. It then finds or
 * creates the "Properties" page, fills it with string and boolean rows bound to the selected
 * elements, and adds view, description, documentation and requirements pages through
 * InspectorUtils. The UIComponentService Class object is resolved on first use by loadClass and
 * cached in a static field.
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
import com.cyrenia.openapi.ide.inspector.util.property.RwiInspectorBooleanProperty;
import com.cyrenia.openapi.ide.inspector.util.property.RwiInspectorStringProperty;
import com.cyrenia.openapi.ide.inspector.util.table.PropertyTableComponentUI;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiReference;
import com.cyrenia.openapi.util.RwiElementsUtil;

import java.beans.FeatureDescriptor;

import javax.swing.DefaultComboBoxModel;

public class UseCaseInspector implements IdeStartup, IdeInspectorBuilder  {

    /**
     * Hands this object to the inspector manager as a builder; buildInspector is the method it
     * then supplies.
     */
    public void autorun() {
        IdeInspectorManager iim = IdeInspectorManagerAccess.getInspectorManager();
        iim.addInspectorBuilder(this);
    }


    public IdeInspector buildInspector(IdeContext context, IdeInspector inspector)  {
        // A context that fails the "$shapeType" check gets the inspector back untouched, so pages
        // built by other builders are left as they are.
        if (!RwiElementsUtil.checkProperty(context, "$shapeType", "UseCase")) {
            return inspector;
        }
        RwiElement[] s = RwiElementsUtil.getRwiElements(context);
        RwiReference[] r = RwiElementsUtil.getRwiReferences(context);
        IdeInspectorPropertySetComponent properties = null;
        // An existing "Properties" page is reused, so the rows below join it instead of creating a
        // second page with that name; a component with that name but of another type leads to a
        // new page.
        IdeInspectorComponent component = inspector.findComponent("Properties");
        if (component instanceof IdeInspectorPropertySetComponent) {
            properties = (IdeInspectorPropertySetComponent) component;
        } else {
            properties = new IdeInspectorPropertySetComponent(context);
            ((FeatureDescriptor) properties).setName("Properties");
            // The table UI is registered under the UIComponentService Class object, which is
            // resolved on the first call and then reused from the static field.
            properties.setService(uiComponentServiceClass != null ? uiComponentServiceClass :
                    (uiComponentServiceClass = loadClass("com.cyrenia.openapi.ide.util.UIComponentService")), 
                    new PropertyTableComponentUI(properties));

            inspector.addComponent(properties, null, 0D);
        }
        IdeInspectorProperty prop;
        // The name row is only offered when exactly one element is selected; every other row is
        // bound to the whole array s.
        if (s.length == 1) {
            prop = new RwiInspectorStringProperty(s, "$name");
            ((FeatureDescriptor) prop).setName("name");
            properties.addProperty(prop, null);
        }
        prop = new RwiInspectorStringProperty(s, "stereotype");
        SwingComboBoxEditor valueEditor = new SwingComboBoxEditor(
                new DefaultComboBoxModel(new String[] {
                                                    "role",
                                                    "moment-interval",
                                                    "mi-detail",
                                                    "party",
                                                    "place",
                                                    "thing",
                                                    "description",
                                                    "abstractfactory",
                                                    "factory",
                                                    "actor",
                                                    "metaclass",
                                                    "utility",
                                                    "visitor",
                                                    "plug-in point",
                                                    "Idl-Interface",
                                                    "thread",
                                                    "type",
                                                    "implementationClass"
                                             }));
        // Lets the user type a stereotype that is not in the list above, as well as pick one of
        // the listed values.
        valueEditor.setValueEditable(true);
        prop.setPropertyEditor(valueEditor);
        properties.addProperty(prop, null);
                
        // Stored key and shown label differ here: "explanation" is shown as "description", and
        // preconditions, postconditions, normalFlow and alternateFlow below get spaced labels the
        // same way.
        prop = new RwiInspectorStringProperty(s, "explanation");
        ((FeatureDescriptor) prop).setDisplayName("description");
        prop.setPropertyEditor(new ExtendedStringEditor("description"));
        properties.addProperty(prop, null);
        prop = new RwiInspectorStringProperty(s, "rank");
        ((FeatureDescriptor) prop).setName("rank");
        properties.addProperty(prop, null);
        prop = new RwiInspectorStringProperty(s, "preconditions");
        ((FeatureDescriptor) prop).setDisplayName("pre-conditions");
        prop.setPropertyEditor(new ExtendedStringEditor("pre-conditions"));
        properties.addProperty(prop, null);
        prop = new RwiInspectorStringProperty(s, "postconditions");
        ((FeatureDescriptor) prop).setDisplayName("post-conditions");
        prop.setPropertyEditor(new ExtendedStringEditor("post-conditions"));
        properties.addProperty(prop, null);
        prop = new RwiInspectorStringProperty(s, "normalFlow");
        ((FeatureDescriptor) prop).setDisplayName("normal flow");
        prop.setPropertyEditor(new ExtendedStringEditor("normal flow"));
        properties.addProperty(prop, null);
        prop = new RwiInspectorStringProperty(s, "alternateFlow");
        ((FeatureDescriptor) prop).setDisplayName("alternate flow");
        prop.setPropertyEditor(new ExtendedStringEditor("alternate flow"));
        properties.addProperty(prop, null);
        prop = new RwiInspectorBooleanProperty(s, "abstract");
        ((FeatureDescriptor) prop).setName("abstract");
        properties.addProperty(prop, null);

        // The view page is only built when there is a non-null array of references.
        if (r != null) {
            InspectorUtils.createViewPage(context, inspector, r);
        }
        // These pages work on a single element; DocComponent reads s[0], which is why the length
        // check guards it.
        if (s.length == 1) {
            InspectorUtils.createDescriptionPage(context, inspector, s);
            inspector.addComponent(new DocComponent(s[0]), null, 60.0D);
            InspectorUtils.createReqPage(context, inspector, s);       }

        return inspector;
    }


    // Lazily resolved Class object of UIComponentService, see loadClass
    static Class uiComponentServiceClass;

    /**
     * Turns the checked ClassNotFoundException into NoClassDefFoundError so the call can sit
     * inside the expression that sets uiComponentServiceClass; a missing class surfaces as an
     * Error rather than a return value.
     */
    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        }
        catch (ClassNotFoundException cnf) {
            throw new NoClassDefFoundError(cnf.getMessage());
        }
    }
    }
