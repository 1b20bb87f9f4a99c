/*
 * Provides the editable view of a members table: the table from MembersPanel with "add property"
 * and "remove selected property" buttons beneath it, inside a padded GridBag panel. Adding asks
 * BeanCodeGenerator to bind a new property on the class behind the member node and then refreshes
 * the table. Removing first shows an OK/Cancel warning and deletes only when the dialog returns
 * "ok". If any element in the context carries $compiled, both buttons are disabled.
 */
package unnamed;

import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.inspector.util.table.RwiElementTableAdderButton;
import com.cyrenia.openapi.ide.inspector.util.table.RwiElementTableRemoverButton;
import com.cyrenia.openapi.ide.inspector.util.table.RwiMembersComponent;
import com.cyrenia.openapi.ide.inspector.util.table.TableUtil;
import com.cyrenia.openapi.ide.util.UIComponentService;
import com.cyrenia.openapi.ide.window.IdeButtonType;
import com.cyrenia.openapi.ide.window.IdeWindowManagerAccess;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.util.RwiElementsUtil;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public class MembersEditorComponent implements UIComponentService {

    public JScrollPane scrollPane = new JScrollPane();
    public JButton addButton;
    public JButton removeButton;
    public JPanel panel;
    public MembersPanel propertyTable;

    public MembersEditorComponent(RwiMembersComponent component, IdeContext context) {
        panel = new JPanel();

        panel.setLayout(new GridBagLayout());

        // The MembersPanel wraps the same RwiMembersComponent, and its JTable is what the add and
        // remove buttons act on.
        propertyTable = new MembersPanel(component);

        JTable table = propertyTable.getTable();

        addButton = new RwiElementTableAdderButton("add property", table, component) {

            public void doAdd() {
                // With no node holding the members there is no class to add to, so the click does
                // nothing. Otherwise the node's code element is cast to SciClass, a property is
                // bound with a null second argument, and the table is updated to show the new
                // members.
                RwiElement rwielement = membersComponent.getMemberContainingNode();
                if (rwielement == null) {
                    return;
                }
                BeanCodeGenerator.bindProperty((SciClass) rwielement.getCodeElement(), null);
                membersComponent.update();
            }

            private final RwiMembersComponent membersComponent;

            {
                // The captured component is copied into this field by an instance initializer,
                // which runs as the button is constructed.
                membersComponent = component;
            }
        };

        removeButton = new RwiElementTableRemoverButton("remove selected property", table, component) {
            public void doDelete(RwiElement rwielement) {
                // Cancel, or any dialog result other than "ok", leaves the row in place. Only a
                // confirmed click reaches the default delete.
                if (!MembersEditorComponent.isRemovalConfirmed(MembersEditorComponent.this))
                    return;
                else {
                    super.doDelete(rwielement);
                    return;
                }
            }

        };
        JPanel jpanel = TableUtil.getStandardButtonTablePanel(propertyTable.getUIComponent(), addButton, removeButton, "");
        // GridBag anchor 10 is CENTER and fill 1 is BOTH. With weights of 1.0, the table and
        // button panel fill the whole panel inside 12/12/11/11 insets.
        panel.add(jpanel,
                new GridBagConstraints(0, 0, 1, 1, 1.0D, 1.0D,
                        10, 1, new Insets(12, 12, 11, 11), 0, 0));

        RwiElement rwielement1[] = RwiElementsUtil.getRwiElements(context);

        // One $compiled element among the selection is enough to disable both buttons. The loop
        // then stops.
        for (int i = 0; i < rwielement1.length; i++) {
            RwiElement rwielement2 = rwielement1[i];
            if (((RwiPropertyMap) rwielement2).hasProperty("$compiled")) {
                addButton.setEnabled(false);
                removeButton.setEnabled(false);
                break;
            }
        }
    }

    /**
     * Lets the anonymous remover button reach the private confirmRemoval through the outer
     * instance.
     */
    public static boolean isRemovalConfirmed(MembersEditorComponent membereditorcomponent) {
        return membereditorcomponent.confirmRemoval();
    }

    public Component getUIComponent() {
        return panel;
    }

    private boolean confirmRemoval() {
        String s = IdeWindowManagerAccess.getWindowManager().showConfirmDialog("Warning",
                "This will remove all the members composing the property", IdeButtonType.OK_CANCEL_BUTTONS);
        // The dialog result is compared with "ok" by value, and a null result counts as not
        // confirmed.
        return "ok".equals(s);
    }

}
