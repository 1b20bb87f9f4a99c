package unnamed;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.window.IdeButtonType;
import com.cyrenia.openapi.ide.window.IdeWindowManager;
import com.cyrenia.openapi.ide.window.IdeWindowManagerAccess;
import com.cyrenia.together.service.windowSystem.WindowSystemAccess;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

public class WindowSystemDialogFactory extends DefaultDialogFactory
{
    public WindowSystemDialogFactory()
    {
    }
    
    /**
     * A visible dialog is hidden; a hidden one is removed from the window system.
     */
    public void prepareDialog(JDialog dialog)
    {
        if (dialog.isVisible())
        {
            dialog.hide();
        }
        else
        {
            WindowSystemAccess.getWindowManager().removeDialog(dialog);
        }
    }
    
    /**
     * Only visible dialogs are unregistered.
     */
    public void finishDialog(JDialog dialog)
    {
        if (dialog.isVisible())
        {
            WindowSystemAccess.getWindowManager().removeDialog(dialog);
        }
    }
    
    /**
     * Only hidden dialogs are registered again.
     */
    public void disposeDialog(JDialog dialog)
    {
        if (!dialog.isVisible())
        {
            WindowSystemAccess.getWindowManager().addDialog(dialog);
        }
    }
    
    public int showConfirm(Component parentComponent, Object message, String title, int optionType)
    {
        IdeWindowManager windowManager = IdeWindowManagerAccess.getWindowManager();
        // Option types other than these three pass null buttons to the IDE.
        String[] buttons = null;
        if (optionType == JOptionPane.OK_CANCEL_OPTION)
        {
            buttons = IdeButtonType.OK_CANCEL_BUTTONS;
        }
        else
        if (optionType == JOptionPane.YES_NO_CANCEL_OPTION)
        {
            buttons = IdeButtonType.YES_NO_CANCEL_BUTTONS;
        }
        else
        if (optionType == JOptionPane.YES_NO_OPTION)
        {
            buttons = IdeButtonType.YES_NO_BUTTONS;
        }
        String response = windowManager.showConfirmDialog(parentComponent, title, message, buttons);
        // An unrecognised response stays -1, the value of JOptionPane.CLOSED_OPTION.
        int returnVal = -1;
        if (response.equals("yes"))
        {
            returnVal = JOptionPane.YES_OPTION;
        }
        else
        if (response.equals("no"))
        {
            returnVal = JOptionPane.NO_OPTION;
        }
        else
        if (response.equals("ok"))
        {
            returnVal = JOptionPane.OK_OPTION;
        }
        else
        if (response.equals("cancel"))
        {
            returnVal = JOptionPane.CANCEL_OPTION;
        }
        return returnVal;
    }
    
    public String showInput(Component parentComponent, Object message, String title, int messageType)
    {
        return (String)showInputWithDefault(parentComponent, message, title, messageType, null);
    }
    
    public Object showInputWithDefault(Component c, Object msg, String title, int messageType, Object defaultValue)
    {
        // The dialog is created by the IDE window manager but set up like JOptionPane's own:
        // modal, packed and centred on the parent.
        final JOptionPane pane = new JOptionPane(msg, messageType, JOptionPane.OK_CANCEL_OPTION, null, null, null)
        {
            public JDialog createDialog(Component parentComponent, String title)
            {
                final JOptionPane optionPane = this;
                Frame frame = JOptionPane.getFrameForComponent(parentComponent);
                JDialog dialog = IdeAccess.getWindowManager().createDialog(frame);
                dialog.setTitle(title);
                dialog.setModal(true);
                Container contentPane = dialog.getContentPane();
                contentPane.setLayout(new BorderLayout());
                contentPane.add(this, BorderLayout.CENTER);
                dialog.pack();
                dialog.setLocationRelativeTo(parentComponent);
                dialog.addWindowListener(new WindowAdapter()
                {
                    // The initial value is selected only on the first activation, not on every
                    // refocus.
                    private boolean initialized = false;
                    
                    public void windowActivated(WindowEvent e)
                    {
                        if (!initialized)
                        {
                            optionPane.selectInitialValue();
                            initialized = true;
                        }
                    }
                    
                    public void windowClosing(WindowEvent e)
                    {
                        // Closing the window clears the value, as JOptionPane's own dialog does.
                        optionPane.setValue(null);
                    }
                });
                // DialogCloser is attached to the pane's property changes.
                addPropertyChangeListener(new DialogCloser(dialog, this));
                return dialog;
            }
        };
        pane.setWantsInput(true);
        pane.setSelectionValues(null);
        pane.setInitialSelectionValue(defaultValue);
        Dialog dialog = pane.createDialog(c, title);
        dialog.setResizable(false);
        pane.selectInitialValue();
        dialog.show();
        Object selectedValue = pane.getInputValue();
        // UNINITIALIZED_VALUE means no input was committed, and it is returned as null.
        return (selectedValue == JOptionPane.UNINITIALIZED_VALUE) ? null : selectedValue;
    }
    
    public void showMessage(Component parentComponent, Object message, String title, int messageType)
    {
        IdeWindowManager windowManager = IdeWindowManagerAccess.getWindowManager();
        windowManager.showMessageDialog(parentComponent, title, messageType, message);
    }
}
