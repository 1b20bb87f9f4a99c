/*
 * Builds a modal dialog that asks for a custom property's name and value, with OK and Cancel
 * buttons. The dialog is accepted by pressing Enter in either text field or by clicking OK, and
 * only when the name is non-empty. Accepting copies both texts into the public fields, sets isOK,
 * disposes the dialog and then calls the listener registered through addOkListener, if there is
 * one. Callers set the listener before calling show, which blocks while the modal dialog is open,
 * and read the public fields after it returns.
 */
package com.cyrenia.modules.inspector.customproperties;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.window.IdeDialogButtonGroup;
import com.cyrenia.openapi.util.ui.DialogHelper;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

/**
 * Dialog used to enter the name and value for a new custom property
 */
class NewCustomPropertyDialog
{
    /**
     * Filled in only when the dialog is accepted; it stays null after Cancel or after closing the
     * window.
     */
    public String propertyName;
    public String propertyValue;
    /**
     * Set to true only by an accept path and set to false by Cancel; closing the window leaves it
     * unchanged.
     */
    public boolean isOK = false;
    /**
     * Holds a single listener; a later addOkListener call replaces the earlier one.
     */
    private ActionListener myOkListener;
    private JDialog myDialog;
    private JLabel myNameLabel;
    private JLabel myValueLabel;
    private JTextField myNameTf;
    private JTextField myValueTf;
    private JButton myOkButton;
    private JButton myCancelButton;

    public NewCustomPropertyDialog()
    {
        /*note that the owner is null*/
        myDialog = IdeAccess.getWindowManager().createDialog(null);
        myDialog.setTitle("Create new custom property");
        myDialog.setModal(true);
        myDialog.setResizable(false);
        // The window-close button does nothing by itself; the windowClosing handler below disposes
        // the dialog without touching isOK or the text fields.
        myDialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        myDialog.addWindowListener(new WindowListener() 
            {
                public void windowActivated(WindowEvent e) { }
                public void windowClosed(WindowEvent e) { }
                public void windowClosing(WindowEvent e) { myDialog.dispose(); }
                public void windowDeactivated(WindowEvent e) { }
                public void windowDeiconified(WindowEvent e) { }
                public void windowIconified(WindowEvent e) { }
                public void windowOpened(WindowEvent e) { }
            });

        myNameLabel = new JLabel("name");
        myValueLabel = new JLabel("value");
        
        myNameTf = new JTextField(null);
        myNameTf.addActionListener(
            new ActionListener() 
            {
                public void actionPerformed(ActionEvent e)
                {
                    // An empty name makes Enter do nothing, matching the disabled OK button. The
                    // listener runs after dispose, so it already sees the filled fields.
                    if (myNameTf.getText().equals("")) return;
                    propertyName = myNameTf.getText();
                    propertyValue = myValueTf.getText();
                    isOK = true;
                    myDialog.dispose();
                    if (myOkListener != null) myOkListener.actionPerformed(e);
                }
            });
        // Keeps OK enabled only while the name has text. All three key events run the same check,
        // so the state is right after the key is released even if an earlier event saw the text
        // before the edit.
        myNameTf.addKeyListener(new KeyListener() {
                public void keyPressed(KeyEvent e) {
                    if(myNameTf.getText().equals("")) {
                        myOkButton.setEnabled(false);
                    } else {
                        myOkButton.setEnabled(true);
                    }
                
                }
                public void keyReleased(KeyEvent e) {
                    if(myNameTf.getText().equals("")) {
                        myOkButton.setEnabled(false);
                    } else {
                        myOkButton.setEnabled(true);
                    }
                }
                public void keyTyped(KeyEvent e) {
                    if(myNameTf.getText().equals("")) {
                        myOkButton.setEnabled(false);
                    } else {
                        myOkButton.setEnabled(true);
                    }
                }
            });
        myValueTf = new JTextField(null);
        myValueTf.addActionListener(
            new ActionListener() 
            {
                public void actionPerformed(ActionEvent e)
                {
                    // Enter in the value field accepts as well, but still needs a non-empty name;
                    // an empty value is accepted.
                    if (myNameTf.getText().equals("")) return;
                    propertyName = myNameTf.getText();
                    propertyValue = myValueTf.getText();
                    isOK = true;
                    myDialog.dispose();
                    if (myOkListener != null) myOkListener.actionPerformed(e);
                }
            });

        IdeDialogButtonGroup dialogButtonGroup = IdeAccess.getWindowManager().createButtonGroup();
        myOkButton = (JButton)IdeAccess.getWindowManager().setupStandardButton(null, "ok");
        DialogHelper.setDefaultButton(myDialog, myOkButton);
        // OK starts disabled because the name field starts empty.
        myOkButton.setEnabled(false);
        myOkButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e)
                {
                    // myDialog is set to null here after dispose, and the texts are read from the
                    // fields, which are still live.
                    myDialog.dispose();
                    myDialog = null;
                    propertyName = myNameTf.getText();
                    propertyValue = myValueTf.getText();
                    isOK = true;
                    if (myOkListener != null) myOkListener.actionPerformed(e);
                }
            });
        dialogButtonGroup.add(myOkButton);
        
        myCancelButton = (JButton)IdeAccess.getWindowManager().setupStandardButton(null, "cancel");
        myCancelButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e)
                {
                    // Cancel only resets isOK, so propertyName and propertyValue keep whatever
                    // they held before.
                    isOK = false;
                    myDialog.dispose();
                    myDialog = null;
                }
            });
        dialogButtonGroup.add(myCancelButton);
        
        JPanel propertyPane = new JPanel();
        GridBagLayout layout = new GridBagLayout();
        propertyPane.setLayout(layout);
        GridBagConstraints constr = new GridBagConstraints();
        constr.fill = GridBagConstraints.HORIZONTAL;
        // REMAINDER ends the row for each component, so the name label and field, then the value
        // label and field, stack one per row.
        constr.gridwidth = GridBagConstraints.REMAINDER;
        constr.insets = new Insets(0, 2, 0, 2);
        constr.weightx = 1;
        constr.weighty = 1;
        layout.setConstraints(myNameLabel, constr);
        propertyPane.add(myNameLabel, constr);
        layout.setConstraints(myNameTf, constr);
        propertyPane.add(myNameTf, constr);
        layout.setConstraints(myValueLabel, constr);
        propertyPane.add(myValueLabel, constr);
        layout.setConstraints(myValueTf, constr);
        propertyPane.add(myValueTf, constr);
        JPanel buttonPane = new JPanel();
        layout = new GridBagLayout();
        buttonPane.setLayout(layout);
        constr = new GridBagConstraints();
        constr.fill = GridBagConstraints.HORIZONTAL;
        constr.insets = new Insets(2, 2, 2, 2);
        layout.setConstraints(myOkButton, constr);
        buttonPane.add(myOkButton);
        // REMAINDER is set only for Cancel, so OK and Cancel share one row and Cancel ends it.
        constr.gridwidth = GridBagConstraints.REMAINDER;
        layout.setConstraints(myCancelButton, constr);
        buttonPane.add(myCancelButton);

        Container contentPane = myDialog.getContentPane();
        layout = new GridBagLayout();
        contentPane.setLayout(layout);
        constr = new GridBagConstraints();
        constr.fill = GridBagConstraints.HORIZONTAL;
        constr.gridwidth = GridBagConstraints.REMAINDER;
        constr.weightx = 1;
        constr.weighty = 1;
        constr.insets = new Insets(2, 2, 2, 2);
        layout.setConstraints(propertyPane, constr);
        contentPane.add(propertyPane, constr);
        // The larger top inset separates the button row from the fields.
        constr.insets = new Insets(8, 1, 2, 1);
        layout.setConstraints(buttonPane, constr);
        contentPane.add(buttonPane, constr);

        myDialog.pack();
        Dimension d = myDialog.getSize();
        // Sets a minimum width of 300 after pack. For example, a packed size of 220x120 becomes
        // 300x120, and the height rises to the content pane height if the content pane is taller.
        if (d.width < 300)
        {
            d.width = 300;
            if (d.height < contentPane.getSize().height) d.height = contentPane.getSize().height;
            myDialog.setSize(d);
        }
        this.centerMe();
    }

    public void addOkListener(ActionListener okListener)
    {
        myOkListener = okListener;
    }

    /**
     * Places the dialog's centre at the screen centre using integer halves. For example, a
     * 1920x1080 screen and a 300x120 dialog give x = 960 - 150 = 810 and y = 540 - 60 = 480. It
     * must run after the final size is set, as the constructor does.
     */
    public void centerMe()
    {
        Dimension screenSize = myDialog.getToolkit().getScreenSize();
        Dimension size = myDialog.getSize();
        screenSize.height = screenSize.height/2;
        screenSize.width = screenSize.width/2;
        size.height = size.height/2;
        size.width = size.width/2;
        int y = screenSize.height - size.height;
        int x = screenSize.width - size.width;
        myDialog.setLocation(x, y);
    }

    /**
     * Because the dialog is modal, this call blocks until an accept, Cancel or window close
     * disposes the dialog.
     */
    public void show()
    {
        myDialog.show();
    }
}
