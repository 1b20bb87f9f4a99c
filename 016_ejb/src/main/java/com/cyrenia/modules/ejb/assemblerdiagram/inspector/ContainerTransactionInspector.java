/*
 * Adds an editor for the transaction attribute of diagram shapes whose $shapeType is
 * ContainerTransaction. After the class registers with the inspector manager at startup,
 * buildInspector fetches the selection and references and adds a combo box row bound to the
 * ejbTransactionAttribute property of the selected elements. The list of choices is picked from
 * the application server's EJB specification version. It also adds a view page when references
 * exist, and description, documentation and requirement pages for a single selection.
 */
package com.cyrenia.modules.ejb.assemblerdiagram.inspector;

import com.cyrenia.modules.ejbbase.EjbPropertiesUtil;
import com.cyrenia.modules.inspector.InspectorUtils;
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
import com.cyrenia.openapi.ide.inspector.util.editors.SwingComboBoxEditor;
import com.cyrenia.openapi.ide.inspector.util.property.RwiInspectorStringProperty;
import com.cyrenia.openapi.ide.inspector.util.table.PropertyTableComponentUI;
import com.cyrenia.openapi.ide.util.UIComponentService;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiReference;
import com.cyrenia.openapi.util.RwiElementsUtil;

import javax.swing.DefaultComboBoxModel;

public class  ContainerTransactionInspector implements IdeStartup, IdeInspectorBuilder {

    public void autorun() {
        IdeInspectorManager inspectorManager = IdeInspectorManagerAccess.getInspectorManager();
        inspectorManager.addInspectorBuilder(this);
    }

    public IdeInspector buildInspector(IdeContext context, IdeInspector inspector) {
        if (!RwiElementsUtil.checkProperty(context, "$shapeType", "ContainerTransaction")) return inspector;

        RwiElement[] selection = RwiElementsUtil.getRwiElements(context);
        RwiReference[] references = RwiElementsUtil.getRwiReferences(context);
        IdeInspectorPropertySetComponent inspectorPage = getPropertyPage(inspector, context);

        // Built from the whole selection, so unlike the single-element pages below, this row is
        // added for any number of selected elements.
        IdeInspectorProperty transactionType = new RwiInspectorStringProperty(selection, "ejbTransactionAttribute");

        String[] attributes = null;

        // Transaction attribute names depend on the EJB specification of the application server
        if(EjbPropertiesUtil.getAppServerSpecification().equals("1.1")){
           // EJB 1.1 choices use mixed-case names, for example RequiresNew.
           attributes = new String[] {"NotSupported","Supports",
                                                 "Required", "RequiresNew", "Mandatory", "Never"};
        }
        else if(EjbPropertiesUtil.getAppServerSpecification().equals("1.0")){
           // EJB 1.0 choices use TX_ prefixed constants and offer TX_BEAN_MANAGED in the slot
           // where 1.1 has Never.
           attributes = new String[] {"TX_NOT_SUPPORTED","TX_SUPPORTS",
                                                 "TX_REQUIRED", "TX_REQUIRES_NEW", "TX_MANDATORY", "TX_BEAN_MANAGED"};
        }

        // The model holds the six names of the chosen specification, in the order listed above.
        DefaultComboBoxModel model = new DefaultComboBoxModel(attributes);
        SwingComboBoxEditor editor = new SwingComboBoxEditor(model);
        // Turns off free-text entry, leaving the listed names as the choices.
        editor.setValueEditable(false);
        transactionType.setDisplayName("transaction attribute");
        transactionType.setPropertyEditor(editor);
        inspectorPage.addProperty(transactionType, null);

        // The view page is only built when the context yields references.
        if (references != null) {
            InspectorUtils.createViewPage(context, inspector, references);
        }

        // Description, documentation and requirement pages describe one element, so they are
        // skipped for empty or multiple selections.
        if (selection.length == 1) {
            InspectorUtils.createDescriptionPage(context, inspector, selection);
            inspector.addComponent(new DocComponent(selection[0]), null, 60);
            InspectorUtils.createReqPage(context, inspector, selection);
        }

        return inspector;
    }

    /**
     * Returns the existing Properties component when it is a property-set page; otherwise creates
     * one named Properties with a table UI and adds it, so later lookups by that name find it
     * again.
     */
    private IdeInspectorPropertySetComponent getPropertyPage(IdeInspector inspector, IdeContext context) {
        IdeInspectorComponent component = inspector.findComponent("Properties");
        IdeInspectorPropertySetComponent inspectorPage;

        if (component instanceof IdeInspectorPropertySetComponent) {
            inspectorPage = (IdeInspectorPropertySetComponent) component;
        }
        else {
            inspectorPage = new IdeInspectorPropertySetComponent(context);
            inspectorPage.setName("Properties");
            inspectorPage.setService(UIComponentService.class, new PropertyTableComponentUI(inspectorPage));
            inspector.addComponent(inspectorPage, null, 0);
        }

        return inspectorPage;
    }

}
