/*
 * Supplies the rows of the fields table by filtering the inspected node's members down to EJB
 * fields and building one property set per field. It keeps the table's columns, the add button and
 * a status warning in step with the node. Whether the bean is container-managed is read from the
 * node during update; it decides both the extra column-name property and the column model passed
 * to AttributesTableUI.
 */
package com.cyrenia.modules.ejb.classdiagram.inspector.entity;

import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.inspector.IdeInspectorProperty;
import com.cyrenia.openapi.ide.inspector.IdeInspectorPropertySetComponent;
import com.cyrenia.openapi.ide.inspector.util.editors.SwingBooleanEditor;
import com.cyrenia.openapi.ide.inspector.util.property.RwiInspectorBooleanProperty;
import com.cyrenia.openapi.ide.inspector.util.property.RwiInspectorStringProperty;
import com.cyrenia.openapi.ide.inspector.util.table.RwiMembersComponent;
import com.cyrenia.openapi.ide.util.StatusService;
import com.cyrenia.openapi.ide.util.UIComponentService;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPropertyMap;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

public class AttributesComponent extends RwiMembersComponent {
    private StatusService myStatusService;
    private JButton myAddButton;
    private boolean myIsContainerManaged;
    private boolean myFirstTime = true;

    /**
     * Takes the text after the last dot, so the value is EntityContext; fields of that type are
     * matched by either the short or the qualified name.
     */
    private static final String ENTITY_CONTEXT_SHORT_NAME = "javax.ejb.EntityContext".substring("javax.ejb.EntityContext".lastIndexOf(".") + 1);

    public AttributesComponent(IdeContext ideContext, final StatusService statusService) {
        super(ideContext);
        myStatusService = statusService;

        // myIsContainerManaged is still false here, so the table starts without the column-name
        // column until the first update swaps the column model.
        final AttributesTableUI attributesTableUI = new AttributesTableUI(this, myIsContainerManaged);
        setService(UIComponentService.class, attributesTableUI);
        myAddButton = attributesTableUI.getAddButton();
    }

    /**
     * Accepts only members carrying $Field whose $type is not the entity context type, so that
     * field never appears as a row.
     */
    protected boolean checkRwiElement(RwiElement rwiElement) {
        if (!rwiElement.hasProperty("$Field")) {
            return false;
        }

        return !(rwiElement.getProperty("$type").equals(ENTITY_CONTEXT_SHORT_NAME)
                || rwiElement.getProperty("$type").equals("javax.ejb.EntityContext"));
    }

    /**
     * Property order must match AttributesColumnModel's indices; $ejbColumnName is added only in
     * container-managed mode, exactly when the column model adds its third column.
     */
    protected IdeInspectorPropertySetComponent createIdePropertySetForRwiElement(RwiElement rwiElement) {


        IdeInspectorPropertySetComponent ipsc = new IdeInspectorPropertySetComponent(null);

        IdeInspectorProperty property = new RwiInspectorStringProperty(rwiElement, "$type");
        ipsc.addProperty(property, null);

        property = new RwiInspectorStringProperty(rwiElement, "$name");
        ipsc.addProperty(property, null);

        if (myIsContainerManaged) {
            property = new RwiInspectorStringProperty(rwiElement, "$ejbColumnName");
            ipsc.addProperty(property, null);
        }

        property = new RwiInspectorBooleanProperty(rwiElement, "$primaryKey");
        property.setPropertyEditor(SwingBooleanEditor.CENTER_ALIGNED);
        ipsc.addProperty(property, null);

        return ipsc;
    }

    public void update() {
        super.update();
        // Deferred to the event thread; it tests only whether any row has a $primaryKey property,
        // not its value, and clears the status text when one exists.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                RwiElement rwiElements[] = getRwiElements();
                boolean isTherePK = false;
                for (int i = 0; i < rwiElements.length; i++) {
                    if (rwiElements[i].hasProperty("$primaryKey")) {
                        isTherePK = true;
                        break;
                    }
                }
                if (!isTherePK) {
                    myStatusService.setText("There is no primary key for this Enity EJB. See \"Entity EJB/Fields and finders\" tab", 2);
                }else{
                    myStatusService.setText(null);
                }
            }
        });

        RwiNode node = getMemberContainingNode();
        if (node == null) {
            return;
        }
        myAddButton.setEnabled(node.canCreateMemberByPattern("EJB/Field"));

        // On the first call, or when the mode flips, update calls itself once so rows are rebuilt
        // with the matching property count; in the nested call the mode is unchanged and
        // myFirstTime is false, so recursion stops. Example: the first update finds the CMP
        // property, false becomes true, the nested update skips this block, then updateUI(true)
        // installs the four-column model.
        boolean old = myIsContainerManaged;
        myIsContainerManaged = ((RwiPropertyMap) node).hasProperty("$ejbContainerManagedPersistence");
        if (old != myIsContainerManaged || myFirstTime) {
            myFirstTime = false;

            update();
            AttributesTableUI attributesTableUI = (AttributesTableUI) getService(UIComponentService.class);
            attributesTableUI.updateUI(myIsContainerManaged);
        }
    }
}
