/*
 * Lists an entity bean's finder methods as table rows and lets new ones be added. Only members
 * that pass the base check and carry $ejbFinderMethod are kept. Each row is built from three
 * properties in the same order as FindersColumnModel's headers: the signature, the
 * multiple-results flag and an application-server-specific finder query. update refreshes the rows
 * and then enables the add button only if the containing node allows the "EJB/Find Method"
 * pattern.
 */
package com.cyrenia.modules.ejb.classdiagram.inspector.entity;

import com.cyrenia.modules.ejb.classdiagram.inspector.RwiInspectorSignatureProperty;
import com.cyrenia.modules.ejbbase.EjbPropertiesUtil;
import com.cyrenia.modules.ejbbase.EjbSet;
import com.cyrenia.modules.ejbbase.EjbUtil;
import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.inspector.IdeInspectorProperty;
import com.cyrenia.openapi.ide.inspector.IdeInspectorPropertySetComponent;
import com.cyrenia.openapi.ide.inspector.util.editors.SwingBooleanEditor;
import com.cyrenia.openapi.ide.inspector.util.property.RwiInspectorBooleanProperty;
import com.cyrenia.openapi.ide.inspector.util.property.RwiInspectorStringProperty;
import com.cyrenia.openapi.ide.inspector.util.table.RwiMembersComponent;
import com.cyrenia.openapi.ide.util.UIComponentService;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiNode;

import javax.swing.JButton;

public class FindersComponent extends RwiMembersComponent {
    public FindersComponent(IdeContext context) {
        super(context);
        FindersTableUI ui = new FindersTableUI(this);
        setService(UIComponentService.class, ui);
        // The add button is kept from the UI so that update can turn it on or off.
        myAddButton = ui.getAddButton();
    }

    protected boolean checkRwiElement(RwiElement rwiElement) {
        // The base filter runs first, and a member must also carry $ejbFinderMethod.
        if (!super.checkRwiElement(rwiElement)) return false;
        if (!rwiElement.hasProperty("$ejbFinderMethod")) return false;
        return true;
    }

    protected IdeInspectorPropertySetComponent createIdePropertySetForRwiElement(RwiElement rwiElement) {
        IdeInspectorPropertySetComponent properties = new IdeInspectorPropertySetComponent(null);
        IdeInspectorProperty prop = new RwiInspectorSignatureProperty(rwiElement, "$name");
        properties.addProperty(prop, null);

        prop = new RwiInspectorBooleanProperty(rwiElement, "$ejbFinderMethodMultiple");
        prop.setPropertyEditor(SwingBooleanEditor.CENTER_ALIGNED);
        properties.addProperty(prop, null);

        // Only members are expected here, since the element is cast to RwiMember in order to reach
        // its containing class.
        RwiMember rwiMember = (RwiMember) rwiElement;
        RwiNode containingClass = rwiMember.getContainingNode();
        String role = containingClass.getProperty("$ejbRole");
        // The test is for the presence of the bean-managed flag, not its value; when it is present
        // and the set has an EJBHome node, the query property is bound to the matching home finder
        // instead of this member.
        if (containingClass.hasProperty("$ejbBeanManagedPersistence") &&
                EjbSet.getByComponent(containingClass, role).getRwiNode("javax.ejb.EJBHome") != null) {
            rwiMember = EjbUtil.getHomeFinder(rwiMember);
        }
        // The property key joins the application server name with the suffix, so a server named X
        // reads and writes "X_finder-query".
        prop = new RwiInspectorStringProperty(rwiMember,
                EjbPropertiesUtil.getAppServer() + "_" + "finder-query");
        properties.addProperty(prop, null);

        return properties;
    }

    public void update() {
        super.update();
        RwiNode containingNode = getMemberContainingNode();
        // Without a containing node the add button keeps whatever state it had before.
        if (containingNode == null) return;
        myAddButton.setEnabled(containingNode.canCreateMemberByPattern("EJB/Find Method"));
    }

    private JButton myAddButton;
}
