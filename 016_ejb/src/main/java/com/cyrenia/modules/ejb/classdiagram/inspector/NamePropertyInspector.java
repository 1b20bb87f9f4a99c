/*
 * String property for the remote or home class name of an EJB; changing it asks the user how to
 * apply the new name. canSetValue rejects null and unchanged values, and sends the name of an
 * existing Java class straight to setValue. setValue picks a button group: "change" when the class
 * exists, "create" when the bean's EjbSet has no node for the role, otherwise "create or rename".
 * Rename queues a command that renames that node to the simple class name, Cancel or a closed
 * dialog leaves the value alone, and Create or Change falls through to the normal property update.
 */
package com.cyrenia.modules.ejb.classdiagram.inspector;

import com.cyrenia.modules.ejbbase.EjbSet;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.inspector.util.property.RwiInspectorStringProperty;
import com.cyrenia.openapi.ide.window.IdeDialogButtonGroup;
import com.cyrenia.openapi.ide.window.IdeWindowManager;
import com.cyrenia.openapi.ide.window.IdeWindowManagerAccess;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.sci.SciModel;
import com.cyrenia.openapi.sci.SciModelAccess;

import java.awt.Component;

import javax.swing.AbstractButton;
import javax.swing.JButton;

public class NamePropertyInspector extends RwiInspectorStringProperty {
    /**
     * Shared by all instances, and each instance adds them to its own groups. The dialog's answer
     * is matched through the toString of these same objects.
     */
    private static final JButton BTN_CREATE = new JButton("Create");
    private static final JButton BTN_RENAME = new JButton("Rename");
    private static final JButton BTN_CHANGE = new JButton("Change class");
    private static final JButton BTN_CANCEL = new JButton("Cancel");

    /**
     * Key passed to EjbSet.getRwiNode, such as "javax.ejb.EJBObject" for the remote name.
     */
    private String ejbRole;

    protected RwiNode myElement;

    private IdeDialogButtonGroup createGroup;
    private IdeDialogButtonGroup createRenameGroup;
    private IdeDialogButtonGroup changeGroup;

    public NamePropertyInspector(RwiElement element, String propertyName, String role) {
        super(element, propertyName);
        // The element must be an RwiNode; any other type throws ClassCastException here.
        myElement = (RwiNode) element;
        ejbRole = role;

        changeGroup = IdeWindowManagerAccess.getWindowManager().createButtonGroup();
        changeGroup.add(BTN_CHANGE);
        changeGroup.add(BTN_CANCEL);

        createGroup = IdeWindowManagerAccess.getWindowManager().createButtonGroup();
        createGroup.add(BTN_CREATE);
        createGroup.add(BTN_CANCEL);

        createRenameGroup = IdeWindowManagerAccess.getWindowManager().createButtonGroup();
        createRenameGroup.add(BTN_RENAME);
        createRenameGroup.add(BTN_CREATE);
        createRenameGroup.add(BTN_CANCEL);

    }

    public boolean canSetValue(Object value) {
        if (value == null)
            return false;
        if (value.equals(myValue))
            return false;

        SciModel model = SciModelAccess.getModel();

        // An existing class is applied right away through the dialog in setValue
        if (model.findClass("java", value.toString()) != null) {
            // Returning false afterwards stops the caller from applying the value a second time
            // once the dialog has handled it.
            setValue(value);
            return false;
        }
        return super.canSetValue(value);
    }

    public void setValue(final Object value) {
        final String valueText = value.toString();
        if (myValue.equals(value))
            return;
        IdeDialogButtonGroup btnGroup;
        String messageText;

        SciModel model = SciModelAccess.getModel();
        if (model.findClass("java", valueText) != null) {
            btnGroup = changeGroup;
            messageText = "Do you want to change class?";
        } else {
            // Looks up the bean's EjbSet to see whether a node for this role already exists, which
            // decides whether renaming is offered.
            EjbSet ejbSet = EjbSet.getByComponent(myElement, "ImplementationClass");
            RwiNode node = ejbSet.getRwiNode(ejbRole);
            if (node == null) {
                btnGroup = createGroup;
                messageText = "Do you want to create new class?";
            } else {
                btnGroup = createRenameGroup;
                messageText = "Do you want to create new or rename class?";
            }
        }

        String choice = showQuestionDialog(btnGroup, messageText);

        // Only Rename and Cancel are handled specially; Create and Change both end in
        // super.setValue. On the rename path the property value itself is not set here.
        if (BTN_RENAME.toString().equals(choice)) {
            EjbSet ejbSet = EjbSet.getByComponent(myElement, "ImplementationClass");
            final RwiNode node = ejbSet.getRwiNode(ejbRole);
            if (node != null) {
                Runnable command = new Runnable() {
                    public void run() {
                        // Keeps the part after the last dot, so "pkg.sub.OrderRemote" becomes
                        // "OrderRemote"; a name without a dot gives lastIndexOf -1 and is used
                        // whole.
                        node.setProperty("$name", valueText.substring(valueText.lastIndexOf(".") + 1));
                    }
                };
                // The rename runs later from the IDE command queue, not inside this call.
                IdeAccess.getIdeManager().addCommandToQueue(command);
            }
        } else if (BTN_CANCEL.toString().equals(choice))
            return;
        else
            super.setValue(value);
    }

    private String showQuestionDialog(IdeDialogButtonGroup btnGroup, String messageText) {
        IdeWindowManager windowMan = IdeWindowManagerAccess.getWindowManager();
        Component parent = null;
        String title = "Question";
        String helpURL = null;
        AbstractButton ret = windowMan.showOptionDialog(parent, title, 5, messageText, btnGroup,
                helpURL);
        // A dialog closed without a choice returns null and is treated as Cancel, so toString is
        // never called on null.
        if (ret == null) {
            ret = BTN_CANCEL;
        }
        return ret.toString();
    }
}
