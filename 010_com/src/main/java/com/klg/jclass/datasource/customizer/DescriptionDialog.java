/*
 * Modal dialog that collects one line of text as a tree node's description. Pressing Enter in the
 * field or clicking OK hides it with isCancelled false, while closing the window hides it with
 * isCancelled true. Because the dialog is modal, a caller's setVisible(true) returns only after
 * one of these, and the caller then reads getDescription and isCancelled.
 */
package com.klg.jclass.datasource.customizer;

import com.klg.jclass.datasource.LocaleBundle;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Modal dialog for entering the description of a tree node.
 */

public class DescriptionDialog extends JDialog implements ActionListener {

  JButton btnOk;
  JTextField descriptionField;
  String description;
  /**
   * Set again on every hide, so it reflects only how the dialog was last dismissed.
   */
  boolean isCancelled = false;

  public DescriptionDialog(Frame frame) {
    this(frame, LocaleBundle.string("Description"));
  }

  public DescriptionDialog(Frame frame, String title) {
    super(frame);
    setTitle(title);
    init();
  }

  public void actionPerformed(ActionEvent e) {
    isCancelled = false;
    setVisible(false);
  }

  /**
   * Uses the dialog's current size, so it centers properly only once a size is set; a 200x100
   * dialog on a 1920x1080 screen gets origin (860, 490).
   */
  void centerDialog() {
    int x = 0, y = 0;
    Dimension screenDim = Toolkit.getDefaultToolkit().getScreenSize();

    x = (screenDim.width - getSize().width) / 2;
    y = (screenDim.height - getSize().height) / 2;
    setLocation(x, y);
  }

  /**
   * Reads the live text field, so edits made after setDescription are returned.
   */
  public String getDescription() {
    return descriptionField.getText();
  }

  public void init() {
    getContentPane().setLayout(new BorderLayout());
    descriptionField = new JTextField("", 30);
    btnOk = new JButton(LocaleBundle.string("OK"));
    JPanel panel = new JPanel();
    setModal(true);
    panel.add(btnOk);
    getContentPane().add(descriptionField, BorderLayout.CENTER);
    getContentPane().add(panel, BorderLayout.SOUTH);
    descriptionField.addActionListener(this);
    btnOk.addActionListener(this);
    this.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        isCancelled = true;
        setVisible(false);
      }
    });
  }

  /**
   * Gets the isCancelled attribute of the DescriptionDialog object
   *
   * @return   true if the dialog is cancelled
   */
  public boolean isCancelled() {
    return isCancelled;
  }

  public void setDescription(String description) {
    descriptionField.setText(description);
    this.description = description;
  }

  /**
   * Centering runs only when showing, just before the modal show blocks.
   */
  public void setVisible(boolean v) {
    if (v)
      centerDialog();
    super.setVisible(v);
  }
}
