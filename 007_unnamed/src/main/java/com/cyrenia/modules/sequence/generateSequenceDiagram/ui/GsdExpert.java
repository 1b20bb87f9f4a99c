/*
 * Runs the modal filter dialog for one analyser: show places a class table panel above OK and
 * Cancel buttons and blocks until the dialog closes. OK, or the Enter key, records FINISHED and
 * makes the panel apply the user's choices to the analyser; Cancel, or Escape, records CANCELED
 * and leaves the analyser unchanged. show releases the analyser and the dialog when it returns, so
 * setSourceCodeAnalyser has to be called again before each later show.
 */
package com.cyrenia.modules.sequence.generateSequenceDiagram.ui;

import com.cyrenia.modules.sequence.generateSequenceDiagram.impl.SourceCodeAnalyser;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.window.IdeDialogButtonGroup;
import com.cyrenia.openapi.ide.window.IdeDialogButtonPanel;
import com.cyrenia.openapi.ide.window.IdeWindowManager;
import com.cyrenia.openapi.ide.window.IdeWindowManagerAccess;
import com.cyrenia.openapi.util.ui.DialogHelper;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * This is a facade for the ui related activity. It shows the expert panel.
 * It has to be used in the following steps (should be done in this order):
 * 1. call {@link #setSourceCodeAnalyser(SourceCodeAnalyser)}
 * 2. call {@link #show()}
 *
 */

public class GsdExpert {

  public static int CANCELED = 0;
  public static int FINISHED = 1;

  private SourceCodeAnalyser mySourceCodeAnalyser;
  private JDialog myDialog;
  private int myResult = CANCELED;

  /**
   * Disposes or hides the dialog according to its default close operation.
   **/
  protected void closeDialog() {
    // With DO_NOTHING_ON_CLOSE neither branch runs and the dialog stays open.
    int op = myDialog.getDefaultCloseOperation();
    if (op == JDialog.DISPOSE_ON_CLOSE) {
      myDialog.dispose();
    }
    else if (op == JDialog.HIDE_ON_CLOSE) {
      myDialog.setVisible(false);
    }
  }

  protected JPanel createButtonsPanel(JDialog dialog)
  {
    IdeDialogButtonGroup buttonGroup =
        IdeWindowManagerAccess.getWindowManager().createButtonGroup();
    IdeWindowManager windowManager = IdeWindowManagerAccess.getWindowManager();
    AbstractButton okButton =
        windowManager.setupStandardButton(
            new JButton(), "ok");
    AbstractButton cancelButton =
        windowManager.setupStandardButton(
            new JButton(), "cancel");
    buttonGroup.add(okButton);
    buttonGroup.add(cancelButton);

    // The same listener objects serve the buttons and the key bindings, so Enter acts exactly like
    // OK and Escape like Cancel.
    ActionListener okActionListener = new ActionListener() {
      public void actionPerformed(ActionEvent e)
      {
        myResult = GsdExpert.FINISHED;
        closeDialog();
      }
    };
    okButton.addActionListener(okActionListener);

    ActionListener escActionListener = new ActionListener() {
      public void actionPerformed(ActionEvent e)
      {
        myResult = GsdExpert.CANCELED;
        closeDialog();
      }
    };
    cancelButton.addActionListener(escActionListener);

    DialogHelper.setDefaultButton(dialog, (JButton)okButton);
    DialogHelper.bindEnterKeyAction(dialog, okActionListener);
    DialogHelper.bindEscapeKeyAction(dialog, escActionListener);

    JPanel buttonPanel = new IdeDialogButtonPanel(buttonGroup);
    buttonPanel.setBorder(
        BorderFactory.createEmptyBorder(15, 0, 0, 0));
    return buttonPanel;
  }

  protected GsdClassTablePanel createClassTablePanel() {
    return new GsdClassTablePanel();
  }


  public void setSourceCodeAnalyser(SourceCodeAnalyser sourceCodeAnalyser) {
    mySourceCodeAnalyser = sourceCodeAnalyser;
  }

  public int show() {
    // Reset first, so closing the window by other means than the buttons reports CANCELED.
    myResult = CANCELED;
    GsdClassTablePanel classTablePanel = createClassTablePanel();
    // have source code analyser - we may start editing
    classTablePanel.startEdit(mySourceCodeAnalyser);
    IdeWindowManager wManager = IdeAccess.getWindowManager();
    myDialog = wManager.createDialog(null);
    myDialog.setTitle("Generate Sequence Diagram Expert");
    myDialog.setModal(true);
    JPanel buttonsPanel = createButtonsPanel(myDialog);
    myDialog.getContentPane().add(classTablePanel, BorderLayout.CENTER);
    myDialog.getContentPane().add(buttonsPanel, BorderLayout.SOUTH);
    myDialog.pack();
    // The dialog is modal, so this call returns only after it is closed, by which time the
    // listeners have set myResult.
    myDialog.show();     // modal dialog
    // dialog dismissed
    if (myResult == FINISHED) {
      classTablePanel.finishEdit(mySourceCodeAnalyser);
    }
    else {
      classTablePanel.cancelEdit(mySourceCodeAnalyser);
    }
    // Both references are dropped, so this instance holds nothing between calls.
    mySourceCodeAnalyser = null;
    myDialog.getContentPane().removeAll();
    myDialog = null;
    return myResult;
  }
}
