/*
 * Builds an inspector page that edits project-level settings of one element. Each setting is bound
 * to a named key on that element and shown in a property table. Every `update()` call throws away
 * the current properties and rebuilds them from scratch, so the table always reflects a fresh set.
 * The UI service class is looked up by name once and then kept in a static field that all
 * instances share.
 */
package com.cyrenia.modules.powertier.inspector;

import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.inspector.IdeInspectorProperty;
import com.cyrenia.openapi.ide.inspector.IdeInspectorPropertySetComponent;
import com.cyrenia.openapi.ide.inspector.util.editors.SwingComboBoxEditor;
import com.cyrenia.openapi.ide.inspector.util.property.RwiInspectorBooleanProperty;
import com.cyrenia.openapi.ide.inspector.util.property.RwiInspectorStringProperty;
import com.cyrenia.openapi.ide.inspector.util.table.PropertyTableComponentUI;
import com.cyrenia.openapi.rwi.RwiElement;

import javax.swing.DefaultComboBoxModel;

public class DiagramComponent extends IdeInspectorPropertySetComponent {
    /**
     * Every property that `refill()` creates reads and writes this single element.
     */
    private RwiElement myRwiElement;
    /**
     * Starts out null and is filled the first time a constructor runs; later instances reuse the
     * same Class object instead of looking it up again.
     */
    static Class uiComponentServiceClass;

    public DiagramComponent(IdeContext ideContext, RwiElement someElement) {
        super(ideContext);
        this.myRwiElement = someElement;
        setName("Operation");
        // The name lookup only happens while the cached value is null. If the class is absent,
        // `loadClass` throws NoClassDefFoundError and the component is never built.
        setService(uiComponentServiceClass != null ? uiComponentServiceClass : (uiComponentServiceClass = loadClass("com.cyrenia.openapi.ide.util.UIComponentService")), new PropertyTableComponentUI(this));
    }

    // Resolves a class by name, turning a missing class into a NoClassDefFoundError.
    static Class loadClass(String theClass) {
        try {
            return Class.forName(theClass);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    /**
     * Adds ten properties in a fixed order, which is the order they appear in the table. Each
     * binds an element key such as "projDomainName" to a different display label such as
     * "DomainName".
     */
    private void refill() {
        IdeInspectorProperty property = new RwiInspectorStringProperty(this.myRwiElement, "projDomainName");
        property.setName("DomainName");
        addProperty(property, null);
        IdeInspectorProperty property2 = new RwiInspectorStringProperty(this.myRwiElement, "projDomainRootFileName");
        property2.setName("DomainFileName");
        addProperty(property2, null);
        IdeInspectorProperty property3 = new RwiInspectorStringProperty(this.myRwiElement, "projDomainOutputDir");
        property3.setName("DomainOutputDir");
        addProperty(property3, null);
        IdeInspectorProperty property4 = new RwiInspectorStringProperty(this.myRwiElement, "projHeaderSuffix");
        property4.setName("HeaderSuffix");
        addProperty(property4, null);
        IdeInspectorProperty property5 = new RwiInspectorStringProperty(this.myRwiElement, "projSourceSuffix");
        property5.setName("SourceSuffix");
        addProperty(property5, null);
        IdeInspectorProperty property6 = new RwiInspectorStringProperty(this.myRwiElement, "projRootFileName");
        property6.setName("RootFileName");
        addProperty(property6, null);
        // This is the only boolean setting; the other nine are handled as strings.
        IdeInspectorProperty property7 = new RwiInspectorBooleanProperty(this.myRwiElement, "projInSubDir");
        property7.setName("Project in subdir");
        addProperty(property7, null);
        IdeInspectorProperty property8 = new RwiInspectorStringProperty(this.myRwiElement, "projPackage");
        property8.setName("Package");
        addProperty(property8, null);
        IdeInspectorProperty property9 = new RwiInspectorStringProperty(this.myRwiElement, "projRWClassIDBase");
        property9.setName("RWClassIDBase");
        addProperty(property9, null);
        IdeInspectorProperty property10 = new RwiInspectorStringProperty(this.myRwiElement, "projGenerationOptions");
        property10.setName("Generation Options");
        // The empty string comes first, so choosing no generation option is a valid value.
        SwingComboBoxEditor editor = new SwingComboBoxEditor(new DefaultComboBoxModel(new String[]{"", "C++Mapping", "C++OrbixDistribution", "C++OrbixNotify", "C++OracleDLL", "EJBMapping", "C++OrbixOTS"}));
        // The combo box cannot be typed into, so the user can only pick one of the seven listed
        // strings.
        editor.setValueEditable(false);
        property10.setPropertyEditor(editor);
        addProperty(property10, null);
    }

    @Override // com.cyrenia.openapi.ide.inspector.IdeInspectorPropertySetComponent, com.cyrenia.openapi.ide.inspector.IdeInspectorComponent
    public void update() {
        // The current properties are copied to an array first, so removing them does not disturb
        // the loop that walks the list.
        IdeInspectorProperty[] properties = getProperties();
        for (int i = 0; i < properties.length; i++) {
            removeProperty(properties[i]);
        }
        // Everything is removed before `refill()` runs; otherwise each update would add another
        // copy of all ten properties.
        refill();
        // The superclass update runs last, so it works on the rebuilt property set.
        super.update();
    }
}
