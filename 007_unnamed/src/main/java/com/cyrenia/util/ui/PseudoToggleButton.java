package com.cyrenia.util.ui;

import java.text.MessageFormat;

import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.JToggleButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Simple class for button which can pretend to be a toggle button.
 * It changes it's text when it is selected/deselected.
 * It uses a toggle button model to keep the selected state.
 */
public class PseudoToggleButton extends JButton {
  private String mySelectedFormat;
  private String myDeselectedFormat;
  private String myCachedText;
  /**
   * Any model state change, including selection, clears the cached text so the next getText uses
   * the other format.
   */
  private ChangeListener myCacheInvalidator = new ChangeListener() {
    public void stateChanged(ChangeEvent event) {
      myCachedText = null;
    }
  };

  public PseudoToggleButton(String deselectedFormat, String selectedFormat) {
    myDeselectedFormat = deselectedFormat;
    mySelectedFormat = selectedFormat;
    setModel(new JToggleButton.ToggleButtonModel());
  }

  public String getText() {
    if (myCachedText == null) {
      String format = isSelected() ? mySelectedFormat : myDeselectedFormat;
      // With no format for the current state, the base text is returned and nothing is cached.
      if (format == null) {
        return super.getText();
      }
      // The base text fills argument {0} of the format, e.g. "{0} (on)" with "Filter" gives
      // "Filter (on)".
      myCachedText = MessageFormat.format(format, new Object[] { super.getText() });
    }
    return myCachedText;
  }

  public void setModel(ButtonModel model) {
    // The listener moves with the model; leaving it on an old model would let that model clear
    // this cache.
    ButtonModel old = getModel();
    if (old != null) {
      old.removeChangeListener(myCacheInvalidator);
    }
    super.setModel(model);
    // the listener is still null while the superclass constructor runs
    if (getModel() != null && myCacheInvalidator != null) {
      getModel().addChangeListener(myCacheInvalidator);
    }
  }

  public void setText(String text) {
    // Clearing first makes the next getText rebuild from the new base text.
    myCachedText = null;
    super.setText(text);
  }
}
