/*
 * Builds the Swing panel for a custom-properties page: a table over the component's rows, with add
 * and remove buttons. Adding opens NewCustomPropertyDialog; on OK the name is checked, the value
 * is written to the element, a row is added and the component is updated. Removing first asks the
 * user to confirm through the window manager's OK/Cancel dialog.
 */
package com.cyrenia.modules.inspector.customproperties;

import com.cyrenia.openapi.ide.inspector.IdeInspector;
import com.cyrenia.openapi.ide.inspector.IdeInspectorProperty;
import com.cyrenia.openapi.ide.inspector.IdeInspectorPropertySetComponent;
import com.cyrenia.openapi.ide.inspector.util.property.RwiInspectorBooleanProperty;
import com.cyrenia.openapi.ide.inspector.util.property.RwiInspectorStringProperty;
import com.cyrenia.openapi.ide.inspector.util.table.PropertyColumnModel;
import com.cyrenia.openapi.ide.inspector.util.table.PropertyTableModel;
import com.cyrenia.openapi.ide.inspector.util.table.TableUtil;
import com.cyrenia.openapi.ide.util.UIComponentService;
import com.cyrenia.openapi.ide.window.IdeButtonType;
import com.cyrenia.openapi.ide.window.IdeWindowManagerAccess;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiPropertyMap;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public class CustomPropertiesInspectorComponentUI implements UIComponentService {

    public CustomPropertiesInspectorComponentUI(final IdeInspector perp, final IdeInspectorPropertySetComponent component,
            final RwiElement element) {
        myPanel.setLayout(new GridBagLayout());
        final PropertyTableModel propertyTableModel = 
            new PropertyTableModel(component) {
            // A cell can be edited only if the property is writable and its value is present and,
            // read as a String, is not empty.
            public boolean isCellEditable(int row, int col) {
                // No property at that cell means the cell is read-only.
                IdeInspectorProperty ip = getInspectorProperty(row, col);
                if (ip == null) return false;
                Object value = ip.getValue();
                // A boolean row holding true reads as "true" (length 4), so it is editable
                // whenever the property is writable.
                return ip.isWritable() && value != null && String.valueOf(value).length() > 0;
            }
        };
        myTable = new JTable(propertyTableModel, new PropertyColumnModel());
        TableUtil.setUpStandardTable(myTable, myScrollPane);
        final IdeInspector _inspector = perp;
        final IdeInspectorPropertySetComponent _component = component;
        final RwiElement _rwiElement = element;
        // doAdd runs when the add button fires; the dialog's fields are only read inside the OK
        // listener, after the user has confirmed.
        myAddButton = new IdeInspectorPropertySetAddButton("add property",
                myTable, component) {
            protected void doAdd() {
                final NewCustomPropertyDialog dialog = new NewCustomPropertyDialog();
                dialog.addOkListener(new ActionListener() {
                    public void actionPerformed(ActionEvent evt) {
                        // A name that is null, empty, reserved or already shown on any property
                        // page of the inspector stops the add before the element is changed.
                        if (!CustomPropertiesUtil.checkPropertyName(_inspector, dialog.propertyName)) {
                            return;
                        }
                        boolean isBooleanProp = false;
                        if (dialog.propertyName == null) {
                            return;
                        }
                        // no value entered means a boolean property
                        if (dialog.propertyValue == null) {
                            // Such a property is stored with the value true and shown as a boolean
                            // row.
                            isBooleanProp = true;
                        }
                        IdeInspectorProperty ip;
                        if (isBooleanProp) {
                            ((RwiPropertyMap)_rwiElement).setProperty(dialog.propertyName, true);
                            ip = new RwiInspectorBooleanProperty(_rwiElement, dialog.propertyName);
                        }
                        else {
                            ((RwiPropertyMap)_rwiElement).setProperty(dialog.propertyName, dialog.propertyValue);
                            ip = new RwiInspectorStringProperty(_rwiElement, dialog.propertyName);
                        }
                        // update() follows the add; on CustomPropertiesInspectorComponent it
                        // clears the page and rebuilds every row from the element.
                        _component.addProperty(ip, null);
                        _component.update();
                    }
                });
                dialog.show();
            }
        };
        myRemoveButton = new IdeInspectorPropertySetRemoveButton("remove property",
                myTable, component) {
            // The element is only touched after the confirm dialog returns "ok"; Cancel leaves the
            // row and the property in place.
            protected void doDelete(IdeInspectorProperty ip) {
                if (!isRemoveApproved()) return;
                super.doDelete(ip);
            }
        };
        JPanel buttonPanel = TableUtil.
            getStandardButtonTablePanel(myScrollPane, myAddButton, myRemoveButton, "");
        // The button panel fills cell (0,0) in both directions with weights 1.0, so it takes all
        // the space in the page.
        myPanel.add(buttonPanel,
                new GridBagConstraints(0, 0, 1, 1, 1.0, 
                        1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(12, 12, 11, 11), 0, 0)); 
    }

    public Component getUIComponent() {
        return myPanel;
    }

    /**
     * Comparing with "ok".equals means any other result, including null, counts as not approved.
     */
    final boolean isRemoveApproved() {
        return
            "ok".equals
            (IdeWindowManagerAccess.getWindowManager()
            .showConfirmDialog("Warning", "This will remove the property",
                    IdeButtonType.OK_CANCEL_BUTTONS));
    }




    private JPanel myPanel = new JPanel();
    private JScrollPane myScrollPane = new JScrollPane();
    private JTable myTable;
    private IdeInspectorPropertySetAddButton myAddButton;
    private IdeInspectorPropertySetRemoveButton myRemoveButton;

}
