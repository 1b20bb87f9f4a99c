/*
 * Gives a tool button flat borders that change with state: an empty 2-pixel border normally, a
 * raised bevel while the mouse is over it, and a lowered bevel while selected or pressed.
 * installUI stores the button, builds the three borders from UIManager colors and registers a
 * change listener and a mouse listener; uninstallUI removes both. The mouse listener records
 * rollover in a shared field that the change listener reads when it picks a border after a state
 * change.
 */
package com.cyrenia.util.ui;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ToolButtonUIWorker {
  Border rolloverBorder;
  Border normalBorder;
  Border pressedBorder;

  /**
   * Written only by the mouse listener and read by the change listener, so a released button gets
   * the raised border back while the mouse is still over it.
   */
  protected boolean rollover = false;

  AbstractButton myButton;
  MouseAdapter mouseListener = new MyMouseListener(this);
  ChangeListener changeListener = new MyChangeListener();

  public void installUI(JComponent component) {
    // The cast requires an AbstractButton; the borders are rebuilt on every install, so they
    // follow the current UIManager colors.
    myButton = (AbstractButton)component;
    rolloverBorder = createRaisedBevelBorder();
    normalBorder = createEmptyBorder();
    pressedBorder = createLoweredBevelBorder();
    myButton.setFocusPainted(false);
    myButton.setBorder(normalBorder);
    myButton.addChangeListener(changeListener);
    myButton.addMouseListener(mouseListener);
  }


  protected void paintIcon(ToolButtonUI toolButtonUI, Graphics g, JComponent component, Rectangle rectangle) {
    AbstractButton abstractButton = (AbstractButton) component;
    ButtonModel buttonModel = abstractButton.getModel();
    Icon icon = null;
    // Disabled icon when disabled, pressed icon (or the default) when pressed and armed, rollover
    // icon when rollover applies; any null choice falls back to the default icon.
    if (!buttonModel.isEnabled()) {
      icon = abstractButton.getDisabledIcon();
    }
    else
    if (buttonModel.isPressed() && buttonModel.isArmed()) {
      icon = abstractButton.getPressedIcon();
      if (icon == null) {
        icon = abstractButton.getIcon();
      }
    }
    else
    if (abstractButton.isRolloverEnabled() && buttonModel.isRollover()) {
      icon = abstractButton.getRolloverIcon();
    }

    if (icon == null) {
      icon = abstractButton.getIcon();
    }

    // getTextShiftOffset gives 1 in this case, so a selected or pressed icon is drawn 1 pixel
    // right and down.
    if (!buttonModel.isSelected() && !buttonModel.isPressed()) {
      icon.paintIcon(component, g, rectangle.x, rectangle.y);
    }
    else {
      // selected or pressed icons are shifted by the text shift offset
      icon.paintIcon(component, g, rectangle.x + toolButtonUI.getTextShiftOffset(), rectangle.y + toolButtonUI.getTextShiftOffset());
    }

  }

  public void uninstallUI(JComponent component) {
    myButton.removeChangeListener(changeListener);
    myButton.removeMouseListener(mouseListener);
  }

  protected Border createLoweredBevelBorder() {
    return BorderFactory.createBevelBorder(BevelBorder.LOWERED, UIManager.getColor("controlHighlight"), UIManager.getColor("control"), UIManager.getColor("control"), UIManager.getColor("controlShadow"));
  }

  protected Border createRaisedBevelBorder() {
    return BorderFactory.createBevelBorder(BevelBorder.RAISED, UIManager.getColor("controlHighlight"), UIManager.getColor("control"), UIManager.getColor("controlShadow"), UIManager.getColor("control"));
  }

  protected Border createEmptyBorder() {
    return new EmptyBorder(2, 2, 2, 2);
  }

  class MyChangeListener implements ChangeListener {
    public void stateChanged(ChangeEvent changeEvent) {
      ButtonModel buttonModel = myButton.getModel();
      buttonModel.isSelected();
      // Disabled buttons keep their current border; otherwise selection or press wins over
      // rollover.
      if (buttonModel.isEnabled()) {
        if (buttonModel.isSelected() || buttonModel.isPressed()) {
          myButton.setBorder(pressedBorder);
        } else {
          myButton.setBorder(rollover ? rolloverBorder : normalBorder);
        }
        myButton.repaint();
      }
    }
  }

 static class MyMouseListener extends MouseAdapter {
   private final ToolButtonUIWorker worker;

   MyMouseListener(ToolButtonUIWorker worker) {
     this.worker = worker;
   }

   public void mouseEntered(MouseEvent mouseEvent) {
     worker.rollover = true;
     // A selected button keeps its lowered border; a disabled one gets no rollover border, but the
     // flag is still recorded.
     if (worker.myButton.isEnabled() && !worker.myButton.isSelected()) {
       worker.myButton.setBorder(worker.rolloverBorder);
       worker.myButton.repaint();
     }
   }

   public void mouseExited(MouseEvent mouseEvent) {
     worker.rollover = false;
     // Leaving resets to the empty border even on a disabled button, unless it is selected.
     if (!worker.myButton.isSelected()) {
       worker.myButton.setBorder(worker.normalBorder);
       worker.myButton.repaint();
     }
   }
 }
}
