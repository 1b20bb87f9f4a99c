/*
 * Adds an Apply EJB pattern choice to the inspector's Properties page for plain Java classes.
 * autorun registers the builder, and buildInspector leaves the inspector unchanged for non-class
 * shapes, an unlicensed feature, non-Java elements, interfaces, classes already flagged as entity
 * or session beans and primary key candidates. Otherwise it finds or creates the Properties page
 * and adds a combo-box string property bound to $applyEjbPattern. Picking Entity Bean or Session
 * Bean opens a question dialog, and the value reaches the element only when Apply is pressed.
 */
package com.cyrenia.modules.ejb.classdiagram.inspector.applyEJB;

import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.IdeStartup;
import com.cyrenia.openapi.ide.inspector.Condition;
import com.cyrenia.openapi.ide.inspector.IdeInspector;
import com.cyrenia.openapi.ide.inspector.IdeInspectorBuilder;
import com.cyrenia.openapi.ide.inspector.IdeInspectorComponent;
import com.cyrenia.openapi.ide.inspector.IdeInspectorManager;
import com.cyrenia.openapi.ide.inspector.IdeInspectorManagerAccess;
import com.cyrenia.openapi.ide.inspector.IdeInspectorProperty;
import com.cyrenia.openapi.ide.inspector.IdeInspectorPropertySetComponent;
import com.cyrenia.openapi.ide.inspector.util.editors.SwingComboBoxEditor;
import com.cyrenia.openapi.ide.inspector.util.property.RwiInspectorStringProperty;
import com.cyrenia.openapi.ide.inspector.util.table.PropertyTableComponentUI;
import com.cyrenia.openapi.ide.util.UIComponentService;
import com.cyrenia.openapi.ide.window.IdeDialogButtonGroup;
import com.cyrenia.openapi.ide.window.IdeWindowManager;
import com.cyrenia.openapi.ide.window.IdeWindowManagerAccess;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.util.RwiElementsUtil;
import com.cyrenia.together.component.ide.license.IdeLicenseAccess;

import java.awt.Component;
import java.beans.FeatureDescriptor;

import javax.swing.AbstractButton;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;

/**
 * Adds the "Apply EJB pattern" property to the class inspector.
 */
public class ApplyEJBInspector implements IdeStartup, IdeInspectorBuilder {

    /**
     * Shared by every dialog this builder opens; its toString is what setValue compares against
     * the dialog's result.
     */
    JButton BTN_APPLY = new JButton("Apply");
    private JButton BTN_CANCEL = new JButton("Cancel");
    /**
     * Rebuilt on each showQuestionDialog call, always holding the same two buttons.
     */
    private IdeDialogButtonGroup myBtnGroup;


    /**
     * Autorun method.
     */
    public void autorun() {
        IdeInspectorManager manager = IdeInspectorManagerAccess.getInspectorManager();
        manager.addInspectorBuilder(this);
    }

    /**
     * Builds inspector.
     */
    public IdeInspector buildInspector(IdeContext ideContext, IdeInspector ideInspector) {
        // rwiElements[0] is read below, so the context must hold at least one element.
        final RwiElement rwiElements[] = RwiElementsUtil.getRwiElements(ideContext);
        RwiElementsUtil.getRwiReferences(ideContext);
        if (!RwiElementsUtil.checkProperty(ideContext, "$shapeType", "Class")) {
            return ideInspector;
        }

        if (!IdeLicenseAccess.getBooleanFeature("license.ejb.classdiagram")) {
            return ideInspector;
        }

        if (!"java".equals(((RwiPropertyMap) rwiElements[0]).getProperty("$language"))) {
            return ideInspector;
        }

        // Interfaces, elements flagged as entity or session beans, and possible primary keys get
        // no pattern choice.
        if (((RwiNode) rwiElements[0]).hasProperty("$interface") ||
                RwiElementsUtil.checkProperty(ideContext, "$ejbEntity", true) ||
                RwiElementsUtil.checkProperty(ideContext, "$ejbSession", true) ||
                RwiElementsUtil.checkProperty(ideContext, "$possibleEjbPrimaryKey", true)) {

            return ideInspector;
        }

        IdeInspectorPropertySetComponent propertiesPage;
        // An existing Properties page is reused; otherwise a new one with a property table UI is
        // created and added with weight 0.0.
        IdeInspectorComponent propertiesComponent = ideInspector.findComponent("Properties");
        if (propertiesComponent instanceof IdeInspectorPropertySetComponent) {
            propertiesPage = (IdeInspectorPropertySetComponent) propertiesComponent;
        } else {
            propertiesPage = new IdeInspectorPropertySetComponent(ideContext);
            ((FeatureDescriptor) propertiesPage).setName("Properties");

            propertiesPage.setService(
                    UIComponentService.class,
                    new PropertyTableComponentUI(propertiesPage)
            );
            ideInspector.addComponent(propertiesPage, null, 0.0D);
        }
        IdeInspectorProperty property = new RwiInspectorStringProperty(rwiElements[0], "$applyEjbPattern") {

            // Only Entity Bean and Session Bean are handled; none or any other text is ignored and
            // nothing is stored. For example, choosing Session Bean and then pressing Cancel
            // returns before super.setValue, so $applyEjbPattern keeps its old value.
            public void setValue(Object value) {
                // value must not be null, since toString is called on it.
                String myValue = value.toString();

                String flag = null;
                if (myValue.equals("Entity Bean")) {
                    flag = showQuestionDialog("Do you want to apply Entity EJB pattern to class?");
                    if (!BTN_APPLY.toString().equals(flag))
                        return;
                    super.setValue(value);
                }

                else if (myValue.equals("Session Bean")) {
                    flag = showQuestionDialog("Do you want to apply Session EJB pattern to class?");
                    if (!BTN_APPLY.toString().equals(flag))
                        return;
                    super.setValue(value);
                }
            }
        };
        ((FeatureDescriptor) property).setName("Apply EJB pattern");

        SwingComboBoxEditor editor =
                new SwingComboBoxEditor(
                        new DefaultComboBoxModel<String>(
                                new String[]{"none", "Entity Bean", "Session Bean"}));
        property.setPropertyEditor(editor);
        ((FeatureDescriptor) property).setValue("critical", new Boolean(true));

        // The property is shown only while exactly one element is selected and that element is not
        // an interface.
        propertiesPage.addProperty(property, new Condition() {

            public boolean execute(IdeContext context) {
                return rwiElements.length == 1 && !((RwiPropertyMap) rwiElements[0]).hasProperty("$interface");
            }

        }, 200.0);
        return ideInspector;
    }


    /**
     * Shows a question with Apply and Cancel and returns the chosen button's toString.
     */
    final String showQuestionDialog(String messageText) {
        final IdeWindowManager windowMan = IdeWindowManagerAccess.getWindowManager();
        Component parent = null;
        String title = "Question";
        String helpURL = null;
        myBtnGroup = IdeWindowManagerAccess.getWindowManager().createButtonGroup();
        myBtnGroup.add(BTN_APPLY);
        myBtnGroup.add(BTN_CANCEL);

        AbstractButton ret = windowMan.showOptionDialog(
                                parent,
                                title,
				                5,
                                messageText,
                                myBtnGroup,
                                helpURL);
        // A null result from the dialog is mapped to Cancel, so callers never receive null.
        if (ret == null)
            ret = BTN_CANCEL;

        return ret.toString();
    }

}
