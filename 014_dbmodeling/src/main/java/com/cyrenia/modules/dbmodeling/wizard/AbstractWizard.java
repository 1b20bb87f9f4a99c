/*
 * Runs a modal multi-step dialog whose steps are WizardPanels stacked in a CardLayout. Subclasses
 * add panels in step order and then call run, which initialises every panel, shows the first card
 * and blocks until the dialog closes. The Previous, Next and Finish buttons move between cards or
 * finish, each after asking the current panel. The step counter, title and button states are
 * refreshed after every move. run returns true only if the dialog was closed by a Finish that the
 * current panel accepted.
 */
package com.cyrenia.modules.dbmodeling.wizard;

import com.cyrenia.openapi.ide.IdeManagerAccess;
import com.cyrenia.openapi.ide.progress.IdeProgressIndicator;
import com.cyrenia.openapi.ide.progress.IdeProgressIndicatorAccess;
import com.cyrenia.openapi.ide.window.IdeDialogButtonGroup;
import com.cyrenia.openapi.ide.window.IdeWindowManager;
import com.cyrenia.openapi.ide.window.IdeWindowManagerAccess;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public abstract class AbstractWizard {

    private String myWizardName;
    /**
     * Built lazily by getDialog and set to null by close and run, so each run gets a fresh dialog.
     */
    private JDialog myDialog = null;

    private JPanel myButtonPanel = null;
    private JPanel myErrorPanel = null;

    private CardLayout myCenterPanelLayout = new CardLayout();
    private JPanel myCenterPanel = new JPanel(myCenterPanelLayout);

    private IdeWindowManager myWindowManager = IdeWindowManagerAccess.getWindowManager();

    private AbstractButton myPreviousButton = myWindowManager.setupStandardButton(null, "previous");
    private AbstractButton myNextButton = myWindowManager.setupStandardButton(null, "next");
    private AbstractButton myFinishButton = myWindowManager.setupStandardButton(null, "finish");
    private AbstractButton myCancelButton = myWindowManager.setupStandardButton(null, "cancel");
    private AbstractButton myHelpButton = myWindowManager.setupStandardButton(null, "help");

    /**
     * Records which button ended the dialog, and is read by run after the modal show returns.
     */
    private AbstractButton myResultButton = null;

    private IdeProgressIndicator myProgressIndicator = IdeProgressIndicatorAccess.createProgressIndicator();
    private JLabel myErrorMessageLabel = new JLabel("");

    /**
     * myMaxStepNumber counts the added panels, and myStepNumber is the 1-based index of the shown
     * card, used in the title and for the Previous button.
     */
    private int myMaxStepNumber = 0;
    private int myStepNumber = 1;

    protected AbstractWizard(String wizardName) {
        myWizardName = wizardName;
    }

    /**
     * Every panel is added under the same empty name, so panels are reached only by CardLayout
     * order, which is the order of the calls.
     */
    protected void addWizardPanel(WizardPanel panel) {
        myCenterPanel.add(panel, "");
        ++myMaxStepNumber;
    }

    protected void cancel() {
        close();
    }

    /**
     * Clears any error message whenever the buttons are rechecked. Previous is enabled on every
     * step but the first. Next and Finish follow what the current panel allows.
     */
    void checkButtons() {
        setErrorMessage("");
        myPreviousButton.setEnabled(myStepNumber != 1);
        WizardPanel currentPanel = getCurrentPanel();
        if (currentPanel != null) {
            myNextButton.setEnabled(currentPanel.allowNext());
            myFinishButton.setEnabled(currentPanel.allowFinish());
        }
    }

    /**
     * Clearing the field makes the next getDialog build a new dialog.
     */
    protected void close() {
        myDialog.setVisible(false);
        myDialog.dispose();
        myDialog = null;
    }

    private void finish() {
        // A panel that refuses to finish leaves the dialog open, and clearing the result keeps run
        // from reporting success.
        if (getCurrentPanel().finish()) {
            close();
        } else {
            myResultButton = null;
        }
    }

    /**
     * Built only once and kept across runs, so listeners are registered once even though the
     * dialog is rebuilt on every run.
     */
    private JPanel getButtonPanel() {
        if (myButtonPanel == null) {
            myButtonPanel = new JPanel(new FlowLayout());
            myPreviousButton.setText("< Previous");
            myNextButton.setText("Next >");
            myNextButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    next();
                }
            });
            myPreviousButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    previous();
                }
            });
            myCancelButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    myResultButton = myCancelButton;
                    cancel();
                }
            });
            myFinishButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Finish is recorded before the panel's finish() runs; if it returns false the
                    // dialog stays open and the record is cleared.
                    myResultButton = myFinishButton;
                    finish();
                }
            });
            myHelpButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    IdeManagerAccess.getManager().showHelp(getHelpID(), true, myDialog);
                }
            });
            IdeDialogButtonGroup buttonGroup = myWindowManager.createButtonGroup();
            buttonGroup.add(myPreviousButton);
            buttonGroup.add(myNextButton);
            buttonGroup.add(myFinishButton);
            buttonGroup.add(myCancelButton);
            buttonGroup.add(myHelpButton);

            myButtonPanel.add(myPreviousButton);
            myButtonPanel.add(myNextButton);
            myButtonPanel.add(myFinishButton);
            myButtonPanel.add(myCancelButton);
            myButtonPanel.add(myHelpButton);
        }
        return myButtonPanel;
    }

    /**
     * Relies on CardLayout making only the shown card visible. Returns null when no component is
     * visible, for example when no panels were added.
     */
    private WizardPanel getCurrentPanel() {
        Component[] allComponents = myCenterPanel.getComponents();
        for (int i = 0; i < allComponents.length; i++) {
            if (allComponents[i].isVisible()) {
                return (WizardPanel)allComponents[i];
            }
        }
        return null;
    }

    /**
     * Lays out the panel stack in the centre. Below it go the error label, then the buttons, then
     * the progress indicator.
     */
    private JDialog getDialog() {
        if (myDialog == null) {
            myDialog = myWindowManager.createDialog(null);
            // modal: run reads the button that closed it when show returns
            myDialog.setModal(true);
            myDialog.getContentPane().setLayout(new BorderLayout());
            JPanel southPanel = new JPanel(new BorderLayout());
            southPanel.add(getErrorPanel(), BorderLayout.CENTER);
            southPanel.add(getButtonPanel(), BorderLayout.SOUTH);
            JPanel southPanel2 = new JPanel(new BorderLayout());
            southPanel2.add(southPanel, BorderLayout.CENTER);
            southPanel2.add(myProgressIndicator.getUIComponent(), BorderLayout.SOUTH);
            myDialog.getContentPane().add(myCenterPanel, BorderLayout.CENTER);
            myDialog.getContentPane().add(southPanel2, BorderLayout.SOUTH);

            myDialog.setSize(550, 450);
        }
        return myDialog;
    }

    private JPanel getErrorPanel() {
        if (myErrorPanel == null) {
            myErrorPanel = new JPanel(new BorderLayout());
            myErrorMessageLabel.setHorizontalAlignment(SwingConstants.CENTER);
            myErrorMessageLabel.setVerticalAlignment(SwingConstants.CENTER);
            myErrorMessageLabel.setForeground(Color.red);
            myErrorPanel.add(myErrorMessageLabel, BorderLayout.SOUTH);
        }
        return myErrorPanel;
    }

    protected abstract String getHelpID();

    private String getWizardName() {
        return myWizardName;
    }

    /**
     * The current panel's next() can veto the move. After the card switch, update is called on the
     * newly shown panel, not the old one.
     */
    private void next() {
        if (getCurrentPanel().next()) {
            ++myStepNumber;
            myCenterPanelLayout.next(myCenterPanel);
            getCurrentPanel().update();
            repaintDialog();
        }
    }

    private void previous() {
        // The panel's previous() is called but cannot veto the move. The step count stops at 1,
        // while CardLayout would wrap from the first card to the last, so this relies on Previous
        // being disabled on step 1.
        getCurrentPanel().previous();
        if (myStepNumber > 1) {
            --myStepNumber;
        }
        myCenterPanelLayout.previous(myCenterPanel);
        repaintDialog();
    }

    private void repaintDialog() {
        setDialogName();
        checkButtons();
    }

    /**
     * Every component in the centre panel is cast to WizardPanel, so only wizard panels may be
     * added. repaintDialog runs before show and already creates the dialog through setDialogName.
     * Closing the dialog by any means other than Finish leaves the result null and returns false.
     */
    protected boolean run() {
        myDialog = null; // reset the dialog
        myStepNumber = 1;
        myResultButton = null;
        Component[] allComponents = myCenterPanel.getComponents();
        for (int i = 0; i < allComponents.length; i++) {
            ((WizardPanel)allComponents[i]).init();
        }
        myCenterPanelLayout.first(myCenterPanel);
        repaintDialog();
        getDialog().show();
        return myResultButton == myFinishButton;
    }


    private void setDialogName() {
        // With a name "Import" on step 2 of 3 panels, the title reads "Import (step 2 of 3)". A
        // null name shows as "null".
        getDialog().setTitle(new StringBuffer(String.valueOf(getWizardName())).append(" (step ").append(myStepNumber).append(" of ").append(myMaxStepNumber).append(")").toString());
    }

    void setErrorMessage(String message) {
        myErrorMessageLabel.setText(message);
    }

}
