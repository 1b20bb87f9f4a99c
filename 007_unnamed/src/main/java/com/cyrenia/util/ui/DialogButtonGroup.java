package com.cyrenia.util.ui;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;

/**
 * This class provides button group for the DialogButton's.
 * It uniforces size of it's buttons to make them pretty looking in dialogbox. 
 */
public class DialogButtonGroup extends ButtonGroup {
  /**
   * Buttons are kept here as well as in the parent group so every one can be resized when a larger
   * button joins.
   */
  private Vector     buttons = new Vector();
  private Dimension  size    = new Dimension(0, 0);

  /**
   * Adds the button to the group.
   *
   * @param button the button to be added to the group.
   */
  public void add(AbstractButton button) {
    add(button, false);
  }

  /**
   * Adds the button to the group.
   *
   * @param button the button to be added to the group.
   * @param isDefault flags button as default.
   */
  public void add(AbstractButton button, boolean isDefault) {
    // Bold is applied before measuring, so the width taken is the bold one when isDefault is true.
    Font font = button.getFont();
    int style = 0;
    if (isDefault) {
      style = Font.BOLD;
    }
    // Any style other than bold is reset to plain here.
    button.setFont(new Font(font.getName(), style, font.getSize()));
    Dimension buttonSize = button.getPreferredSize();
    // The group size only grows; it takes the largest height and width seen so far.
    if (buttonSize.height > size.height) {
      size.height = buttonSize.height;
    }
    if (buttonSize.width > size.width) {
      size.width = buttonSize.width;
    }
    buttons.addElement(button);
    setButtonsSize(size);
  }

  /**
   * Returns all buttons a grouped in this DialogButtonGroup.
   *
   * @return an <code>Enumeration</code> of buttons.
   */ 
  public Enumeration getElements() {
    return buttons.elements();
  }

  /**
   * Returns current selection of this group.
   *
   * @return Button model for selected button.
   */
  public ButtonModel getSelection() {
    for (int i = 0; i < buttons.size(); i++) {
      ButtonModel model = ((AbstractButton) buttons.elementAt(i)).getModel();
      if (model.isSelected())
        return model;
    }
    return null;
  }

  /**
   * Defines if the model provided is the current selection.
   *
   * @return true if the given model is the selected one.
   */
  public boolean isSelected(ButtonModel m) {
    ButtonModel selection = getSelection();
    return selection != null && selection.equals(m);
  }

  private void setButtonsSize(Dimension size) {
    Enumeration e = getElements();
    while (e.hasMoreElements()) {
      AbstractButton button = (AbstractButton) e.nextElement();
      // Copied, since the preferred size is adjusted below and the returned object is not changed.
      Dimension      buttonSize = new Dimension(button.getPreferredSize());
      Insets         buttonInsets = button.getMargin();

      // Subtracting the current margin gives the content size, so repeated calls do not pile up
      // margins.
      buttonSize.height -= (buttonInsets.top + buttonInsets.bottom);
      buttonSize.width -= (buttonInsets.left + buttonInsets.right);
      Insets newInsets = new Insets(0, 0, 0, 0);

      // Spare space is split in half, e.g. group width 80 with content 61 gives left and right 9
      // each; the odd pixel is dropped.
      newInsets.top = (size.height - buttonSize.height) / 2;
      newInsets.bottom = newInsets.top;
      newInsets.left = (size.width - buttonSize.width) / 2;
      newInsets.right = newInsets.left;

      // setMargin is skipped when nothing changed, which avoids extra relayout.
      if (!button.getMargin().equals(newInsets)) {
        button.setMargin(newInsets);
      }
    }
  }
  
  /**
   * Sets the selected state of the group's button with the given model.
   */
  public void setSelected(ButtonModel m, boolean b) {
    for (int i = 0; i < buttons.size(); i++) {
      ButtonModel model = ((AbstractButton) buttons.elementAt(i)).getModel();
      if (m.equals(model)) {
        model.setSelected(b);
        return;
      }
    }
  }

}
