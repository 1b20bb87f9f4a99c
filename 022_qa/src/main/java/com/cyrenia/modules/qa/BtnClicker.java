/*
 * Turns any action event into a programmatic click on the wrapped button, so a key binding runs
 * the button's own listeners.
 */
package com.cyrenia.modules.qa;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;

/**
 *  Catch Escape and fire button click.
 */
class BtnClicker implements ActionListener {
  private AbstractButton button;

  public BtnClicker( AbstractButton btn ) {
    button = btn;
  }

  public void actionPerformed( ActionEvent event ) {
    button.doClick();
  }
}
