package com.dlsc.djt;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JColorChooser;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;

/** A color field displays a rectangle with a given color. A border
 * is always displayed around this field. If the color field is editable,
 * then the color can be changed.<br>
 * Clients can add a DjtColorListener to get informed if the color changes.
 * When a color field needs a JDesktopPane to be displayed correctly,
 * then this can be set by the client.
 * <br>
 * After setting a new color, it will be repainted immediately.
 * <br>
 */
public class DjtColorField extends DjtComponent {

  /** the dekstop pane */
  private JDesktopPane desktop;

  /** is the color field pressed */
  private boolean pressed = false;

  /** color in the fill area of the color field */
  private Color color;

  /** color for the border */
  private Color borderColor;

  /** whether the field is editable or not */
  private boolean editable = true;

  /** all color listeners */
  private Vector clients;

  /** creates an editable color field with white paint color and black border color */
  public DjtColorField() {
    this(Color.white);
  }

  /** creates an editable color field with the given paint color and black border color */
  public DjtColorField(Color paint) {
    this(paint, Color.black);
  }

  /** creates an editable color field with given paint
   * and border color.
   */
  public DjtColorField(Color paint, Color border) {
    super(false, false);
    borderColor = border;
    setColor(paint);
    // event mask that includes mouse events
    enableEvents(500L);
    setPreferredSize(new Dimension(20, 20));
    setToolTipText("Color Field");
  }

  /** adds a new color listener */
  public void addColorListener(DjtColorListener l) {
    if (clients == null) {
      clients = new Vector(2);
    }
    if (l != null) {
      clients.addElement(l);
    }
  }

  /** returns current border color */
  public Color getBorderColor() {
    return borderColor;
  }

  /** returns current paint (panel) color */
  public Color getColor() {
    return color;
  }

  /** returns current tol tip text for the field. This will
   * be the RGB value of the paint color.
   */
  public String getToolTipText() {
    Color c = getColor();
    if (c != null) {
      return DjtSystem.getString("RED")+": " +
	new Integer(c.getRed()).toString()+" "+
	DjtSystem.getString("GREEN")+": " + new Integer(c.getGreen()).toString()+" "+
	DjtSystem.getString("BLUE")+": " + new Integer(c.getBlue()).toString();
    }else{
      return "---";
    }
  }

  /** returns whether the field is editable or not */
  public boolean isEditable() {
    return editable;
  }

  /** paint the color field: the inner rectangle
   * is drawn with the given color. Another border
   * is drawn around.
   *
   */
  public void paintComponent(Graphics g) {
    // Nothing is painted while unparented because the shadow color is taken from the parent's
    // background.
    if (getParent() != null) {
      int p = 0;
      // While pressed the face is shifted by 2 pixels onto the darker shadow drawn at offset 2, so
      // it looks pushed in.
      if (pressed) {
        p = 2;
      }
      g.setColor(getParent().getBackground().darker());
      g.fillRect(2, 2, getWidth()-2, getHeight()-2);
      g.setColor(color);
      g.fillRect(p, p, getWidth()-2, getHeight()-2);
      g.setColor(getBackground());
      g.draw3DRect(p, p, getWidth() - 3, getHeight() - 3, true);
      g.setColor(borderColor);
      // The inner line sits one pixel inside the 3D rectangle; for a 20 by 20 field it is drawn at
      // 1,1 with size 15 by 15.
      g.drawRect(p+1, p+1, getWidth() - 3 - 2, getHeight() - 3 - 2);

    }
  }

  /** process mouse events */
  protected void processMouseEvent(MouseEvent e) {
    // The superclass runs first so other mouse listeners still get the event; a non-editable field
    // only forwards it.
    super.processMouseEvent(e);

    // on mouse click, display color chooser dialog
    if (editable) {
      if (e.getID() == MouseEvent.MOUSE_PRESSED) {
	pressed = true;
        repaint();
      }else{
	if (e.getID() == MouseEvent.MOUSE_RELEASED) {
	  pressed = false;
          repaint();
        }else{
          if (e.getID() == MouseEvent.MOUSE_CLICKED) {

            showColorChooser();
          }
	}
      }
    }
  }

  /** removes a new color listener */
  public void removeColorListener(DjtColorListener l) {
    // Fails if called before any listener was added, since the list is created lazily.
    clients.removeElement(l);
  }

  /** sets the border color */
  public void setBorderColor(Color color) {
    this.borderColor = color;
  }

  /** sets the new color */
  public void setColor(Color color) {
    this.color = color;
    repaint();
  }

  /** needed if the DjtColorField is displayed in a JDesktopPane */
  public void setDesktopPane(JDesktopPane d) {
    desktop = d;
  }

  /** set whether field should be editable or not */
  public void setEditable(boolean e) {
    editable = e;
  }

  /** shows the color choose dlg and informs each color listener about
   * a new color
   * @see DjtColorField#addColorListener
   * @see DjtColorListener
   */
  public void showColorChooser() {
    setCursor(new Cursor(Cursor.WAIT_CURSOR));

    JComponent parent = this;
    if (desktop != null) {
      parent = desktop;
    }

    // With a desktop pane set, the dialog is anchored to it instead of to this field.
    Color newCol = JColorChooser.showDialog(
      parent,
      DjtSystem.getString("PICK_COLOR"),
      getColor());

    // A null result means the dialog was cancelled; the color and listeners are left untouched.
    if (newCol != null) {
      setColor(newCol);
      if (clients != null) {
        int size = clients.size();
        // The size is read once, so listeners added during notification are not called this round.
        for (int i = 0; i < size; i++) {
          ((DjtColorListener)clients.elementAt(i)).colorChanged(newCol);
        }
      }
    }
    setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
  }
}
