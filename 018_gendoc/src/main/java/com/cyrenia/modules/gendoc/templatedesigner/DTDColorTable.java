/*
 * Palette of 125 colors picked by mouse click. paint draws 25 columns by 5 rows, where column r +
 * g*5 and row b give red, green and blue levels of 0, 64, 128, 192 and 255 (256 clamped).
 * mouseClicked maps a click back to the same cell, stores that color and which button was used,
 * then notifies ItemListeners. Cells are a 25th of the width and a 5th of the height, never under
 * 8 pixels.
 */
package com.cyrenia.modules.gendoc.templatedesigner;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.ItemSelectable;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JComponent;

class DTDColorTable
    extends JComponent implements MouseListener, ItemSelectable {
  private Color color = new Color(0, 0, 0);
  /**
   * Set true by a click without button 1 and false by a button-1 click; read through IsSecond.
   */
  private boolean second;
  // Cached ItemListener class, used as the key in the listener list
  static Class itemListenerClass;

  public DTDColorTable() {
    addMouseListener(this);
  }

  public Color GetCurColor() {
    return color;
  }

  public boolean IsSecond() {
    return second;
  }

  /**
   * Replaces the color and the flag without notifying listeners, unlike a click.
   */
  public void SetCurColor(Color color, boolean second) {
    this.color = color;
    this.second = second;
  }

  public void addItemListener(ItemListener l) {
    listenerList.add( (itemListenerClass != null) ?
                     itemListenerClass :
                     (itemListenerClass = loadClass(
        "java.awt.event.ItemListener")), l);
  }

  /**
   * Turns a ClassNotFoundException into a NoClassDefFoundError, so callers need no checked
   * handling.
   */
  static Class loadClass(String className) {
     try {
        return Class.forName(className);
     } catch (ClassNotFoundException ex) {
        throw new NoClassDefFoundError(ex.getMessage());
     }
  }

  /**
   * Calls ItemListener entries last to first with one shared event naming this component as the
   * item, its state always SELECTED.
   */
  protected void fireItemStateChanged() {
    // Guaranteed to return a non-null array
    Object[] listeners = listenerList.getListenerList();
    ItemEvent e = null;
    // Process the listeners last to first, notifying
    // those that are interested in this event
    for (int i = listeners.length - 2; i >= 0; i -= 2) {
      if (listeners[i] == ( (itemListenerClass != null) ?
                           itemListenerClass :
                           (itemListenerClass = loadClass(
          "java.awt.event.ItemListener")))) {
        if (e == null) {
          e = new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, this,
                            ItemEvent.SELECTED);
        }
        ( (ItemListener) listeners[i + 1]).itemStateChanged(e);
      }
    }
  }

  public Dimension getMinimumSize() {
    return getPreferredSize();
  }

  public Dimension getPreferredSize() {
    return new Dimension(400, 80);
  }

  /**
   * Reports no selection; listeners read GetCurColor instead.
   */
  public synchronized Object[] getSelectedObjects() {
    return null;
  }

  public void mouseClicked(MouseEvent e) {
    // Any click that does not include button 1 counts as second.
    if ( (e.getModifiers() & MouseEvent.BUTTON1_MASK) == 0) {
      second = true;
    }
    else {
      second = false;
    }
    int x, y;
    x = e.getX();
    y = e.getY();
    Dimension d = getSize();
    // Same cell size as paint, so a click lands on the cell drawn there; at the preferred 400x80
    // both sizes are 16 pixels.
    int cxi = d.width / 25;
    if (cxi < 8) {
      cxi = 8;
    }
    int cyi = d.height / 5;
    if (cyi < 8) {
      cyi = 8;
    }
    x = x / cxi;
    y = y / cyi;
    // Clicks past the 25 columns or 5 rows select nothing; this can happen when the 8-pixel
    // minimum makes the grid larger than the component.
    if (x < 0 || x >= 5 * 5) {
      return;
    }
    if (y < 0 || y >= 5) {
      return;
    }
    // Cell layout matches paint(): column = r + g * 5, row = b
    int r, g, b;
    // Worked case with 16-pixel cells: a click at (200, 50) gives column 12 and row 3, so r 2, g
    // 2, b 3 and the color (128, 128, 192).
    r = x % 5;
    g = x / 5;
    b = y;
    // Level 4 gives 256, one past the color range, hence the clamp to 255.
    r = r * 64;
    if (r > 255) {
      r = 255;
    }
    g = g * 64;
    if (g > 255) {
      g = 255;
    }
    b = b * 64;
    if (b > 255) {
      b = 255;
    }
    // Fires even when the same color is clicked again.
    color = new Color(r, g, b);
    fireItemStateChanged();
  }

  public void mouseEntered(MouseEvent e) {
  }

  public void mouseExited(MouseEvent e) {
  }

  public void mousePressed(MouseEvent e) {
  }

  public void mouseReleased(MouseEvent e) {
  }

  public void paint(Graphics gr) {
    Dimension d = getSize();
    int cxi = d.width / 25;
    if (cxi < 8) {
      cxi = 8;
    }
    int cyi = d.height / 5;
    if (cyi < 8) {
      cyi = 8;
    }

    for (int r = 0; r < 5; r++) {
      for (int g = 0; g < 5; g++) {
        for (int b = 0; b < 5; b++) {
          // Bevel each cell: white top and left edges, light gray bottom and right edges, a black
          // line just inside those, then fill the rest with the cell color.
          int x1 = (r + g * 5) * cxi;
          int y1 = b * cyi;
          int x2 = x1 + cxi - 1;
          int y2 = y1 + cyi - 1;
          gr.setColor(Color.white);
          gr.drawLine(x1, y1, x1, y2);
          gr.drawLine(x1, y1, x2, y1);
          x1++;
          y1++;
          gr.setColor(Color.lightGray);
          gr.drawLine(x2, y1, x2, y2);
          gr.drawLine(x1, y2, x2, y2);
          x2--;
          y2--;
          gr.setColor(Color.black);
          gr.drawLine(x2, y1, x2, y2);
          gr.drawLine(x1, y2, x2, y2);
          x2--;
          y2--;
          // Same level scale and clamp as mouseClicked, so the drawn and picked colors agree.
          int rr = r * 64;
          if (rr > 255) {
            rr = 255;
          }
          int gg = g * 64;
          if (gg > 255) {
            gg = 255;
          }
          int bb = b * 64;
          if (bb > 255) {
            bb = 255;
          }
          gr.setColor(new Color(rr, gg, bb));
          gr.fillRect(x1, y1, 1 + x2 - x1, 1 + y2 - y1);
        }
      }
    }
  }

  public void removeItemListener(ItemListener l) {
    listenerList.remove( (itemListenerClass != null) ?
                        itemListenerClass :
                        (itemListenerClass = loadClass(
        "java.awt.event.ItemListener")), l);
  }
}
