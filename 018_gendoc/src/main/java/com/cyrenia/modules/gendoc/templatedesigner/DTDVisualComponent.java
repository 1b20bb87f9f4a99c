/*
 * Base behaviour shared by the designer's zones and controls. A release of any button but the left
 * one stores the click point and opens the subclass's popup, whose edit menu sends Delete, Cut and
 * Copy to the area and Paste to this component or its parent. Insert and paste use the stored
 * point and the shared DTD.cbCopyCtrls list to add controls to a zone or panel, select the results
 * and rearrange the area when the target is a zone. makeDragRect turns mouse offsets into a pixel
 * rectangle, clamped in template units to the parent's extent, and writes geometry through the
 * setTA methods only when the drag is done.
 */
package com.cyrenia.modules.gendoc.templatedesigner;

import com.cyrenia.modules.gendoc.templatemanager.TmplControl;
import com.cyrenia.modules.gendoc.templatemanager.TmplControlContainer;
import com.cyrenia.modules.gendoc.utils.MiscUtils;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

abstract class DTDVisualComponent extends DTDAbstractTracker
    implements ActionListener {

  /**
   * Pixel position, in this component's coordinates, of the last non-left release;
   * commandInsertCtrl uses it as the new control's origin.
   */
  Point rightButtonPoint = new Point(0, 0);

  public DTDVisualComponent() {
  }

  /* Action Listener */
  /* --------------- */
  public void actionPerformed(ActionEvent e) {
    String cmd = e.getActionCommand();
    // Null or empty commands are ignored, and only "edit-paste" is handled at this level.
    if (cmd == null || cmd.length() < 1) return;
    if (cmd.equals("edit-paste")) {
      commandPaste();
    }
  }

  public abstract void applyTipLineText();

  /**
   * A caller that is not a zone must be a DTDVCtrl, or the cast below throws ClassCastException;
   * vrow is then the row that holds it.
   */
  public DTDVCtrl commandInsertCtrl(Class cls) {
    DTDVZone vrow;
    if (this instanceof DTDVZone)
      vrow = (DTDVZone)this;
    else
      vrow = ( (DTDVCtrl)this).getDTDVRow();
    DTD dtd = getDTD();
    DTDVCtrl ctrl = DTD.newDTDVCtrl(cls);
    // The control stays hidden until its dialog is accepted, so a cancelled insert is never drawn.
    ctrl.setVisible(false);
    double x = dtd.Pix2Unit(rightButtonPoint.x);
    double y = dtd.Pix2Unit(rightButtonPoint.y);
    double cx = 0, cy = 0;
    // The new control defaults to 40 x 20 units.
    cx = 40; cy = 20;
    double my_cy = getTACY();
    // Keeps the control inside this component's height: with my_cy 50 and y 45, 45 + 20 > 50 so y
    // becomes 30; with my_cy 15, y goes to -5, so y becomes 0 and cy shrinks to 15.
    if (y + cy > my_cy) {
      y = my_cy - cy;
      if (y < 0.0) {
        y = 0.0;
        cy = my_cy;
      }
    }

    DTD.newTmplControl(this, ctrl);
    // Index 0 puts the control on top of the Swing z-order.
    this.add(ctrl, 0);
    ctrl.setTABounds(x, y, cx, cy);
    ctrl.initBounds();
    // Cancelling the dialog removes the control again and returns null.
    if (!ctrl.showPropertiesDialog()) {
      ctrl.deleteMe();
      return null;
    }
    ctrl.setVisible(true);
    ctrl.getDTDArea().selectOneCtrl(ctrl);
    // The area is rearranged only when the insert went straight into a zone, not into a panel
    // control.
    if (vrow == this)
      vrow.getDTDArea().rearrange();
    return ctrl;
  }

  public void commandPaste() {
    if (!isContainer()) return;
    DTDArea area = getDTDArea();
    DTD     dtd  = area.getDTD();
    if (DTD.cbCopyCtrls.size() < 1) return;

    TmplControlContainer tcc;
    // The template container comes from the zone itself or from the panel's template control.
    if (isZone()) {
      DTDVZone vrow = (DTDVZone)this;
      tcc = vrow.getTmplControlContainer();
    }
    else
    if (this instanceof DTDCtrlPanel) {
      tcc = ( (DTDCtrlPanel)this).tmplControl;
    }
    else
      return;
    int i;
    // All-or-nothing check: if any clipboard control is incompatible with the target, an error is
    // shown and nothing is pasted.
    for (i = 0; i < DTD.cbCopyCtrls.size(); ++i) {
      TmplControl tc = ( (TmplControl)DTD.cbCopyCtrls.elementAt(i));
      if (tcc.canContainControl(tc) == false) {
        MiscUtils.showErrorMessage(this.getDTDArea(),
                                   "Template Designer",
                                   "Can't paste control in this place.\nThe control's settings are incompatible\nwith the holder's metatype.");
        return;
      }
    }

    area.unselectAll();

    Vector v  = new Vector();
    // Clones are added rather than the clipboard entries, so the same clipboard can be pasted
    // again.
    for (i = 0; i < DTD.cbCopyCtrls.size(); ++i) {
      TmplControl tc = ( (TmplControl)DTD.cbCopyCtrls.elementAt(i)).cloneControl();
      v.addElement(tc);
    }


    DTD.loopAddCtrls(this, v, tcc);


    // Selects each child whose template control is one of the clones; the project is marked
    // changed only if at least one matched.
    boolean touch = false;
    for (i = 0; i < this.getComponentCount(); ++i) {
      java.awt.Component com = this.getComponent(i);
      if (com instanceof DTDVCtrl) {
        DTDVCtrl ctrl = (DTDVCtrl)com;
        if (v.indexOf(ctrl.getTmplControl()) >= 0) {
          ctrl.setSelected(true);
          touch = true;
        }
      }
    }
    if (touch) dtd.touchProject();

    if (isZone()) area.rearrange();
    this.repaint();
  }

  public void createEditMenu(JComponent menu) {
    DTDArea area = getDTDArea();
    area.getDTD();
    // Delete, Cut and Copy are disabled while the area has no selection, and Paste while the
    // clipboard is empty.
    int numsels = area.getAllSelected().size();

    DTDUtils.addMenuSeparator(menu);

    JMenuItem mi = DTDUtils.addMenuItem(menu, area, "Delete", "edit-delete");
    if (numsels == 0) mi.setEnabled(false);
    mi = DTDUtils.addMenuItem(menu, area, "Cut", "edit-cut");
    if (numsels == 0) mi.setEnabled(false);

    mi = DTDUtils.addMenuItem(menu, area, "Copy", "edit-copy");
    if (numsels == 0) mi.setEnabled(false);

    ActionListener al;
    // A non-container hands Paste to its parent, which must be a DTDVisualComponent, and converts
    // the click point into the parent's coordinates so the paste lands where the user clicked.
    if (isContainer())
      al = this;
    else {
      DTDVisualComponent parent = (DTDVisualComponent)getParent();
      al = parent;
      parent.rightButtonPoint = SwingUtilities.convertPoint(this,
          this.rightButtonPoint, parent);
    }

    mi = DTDUtils.addMenuItem(menu, al, "Paste", "edit-paste");
    if (DTD.cbCopyCtrls.size() == 0) mi.setEnabled(false);
  }

  public abstract void doPopupMenu();

  public DTD getDTD() {
    DTDArea area = getDTDArea();
    // Returns null when no area is attached.
    return area != null ? area.getDTD() : null;
  }

  public abstract DTDArea getDTDArea();

  public Point getRightButtonPoint() {
    return rightButtonPoint;
  }

  /**
   * Walks children depth-first, adding each selected DTDVCtrl before its descendants; it recurses
   * into container controls even when they are not selected, and adds nothing for a non-container.
   */
  public void getSelectedControls(Vector v) {
    if (!isContainer()) return;
    int max = this.getComponentCount();
    for (int i = 0; i < max; ++i) {
      java.awt.Component com = this.getComponent(i);
      if (com instanceof DTDVCtrl) {
        DTDVCtrl ctrl = (DTDVCtrl)com;
        if (ctrl.isSelected()) {
          v.addElement(ctrl);
        }
        if (ctrl.isContainer())
          ctrl.getSelectedControls(v);
      }
    }
  }

  /* Abstract Arrangement */
  /* -------------------- */
  public abstract double getTACX();

  public abstract double getTACY();

  public abstract double getTAX();

  public abstract double getTAY();

  public boolean isContainer() {
    return (this instanceof DTDCtrlPanel) || (this instanceof DTDVZone);
  }

  public boolean isZone() {
    return this instanceof DTDVZone;
  }

  public void makeDragRect(int x_ms, int y_ms,
                           Rectangle dest, boolean done) {
    DTD dtd = getDTD();
    int addu = 1;
    Point pos = getLocation();
    Dimension size = getSize();
    int new_x = pos.x,
        new_y = pos.y,
        new_cx = size.width,
        new_cy = size.height;
    int old_x = (int)getTAX(),
        old_y = (int)getTAY(),
        old_cx = (int)getTACX(),
        old_cy = (int)getTACY();
    // Parent extent in units: page width and zone height under a zone, panel size under a panel,
    // otherwise 0.
    int par_cx = 0, par_cy = 0;
    if (this instanceof DTDVCtrl) {
      Container par = getParent();
      if (par instanceof DTDVZone) {
        par_cx = (int)dtd.Pix2Unit(dtd.getPageWidthPix());
        par_cy = (int)( (DTDVZone)par).getTACY();
      }
      else
      if (par instanceof DTDCtrlPanel) {
        par_cx = (int)( (DTDCtrlPanel)par).getTACX();
        par_cy = (int)( (DTDCtrlPanel)par).getTACY();
      }
    }

    // drag mode bits: MSC_C = move, MSC_L = left, MSC_T = top, MSC_R = right, MSC_B = bottom
    if (currentDragMSC() == MSC_C &&
        (x_ms != 0 || y_ms != 0)) {
      new_x = pos.x + x_ms; if (new_x < 0) new_x = 0;
      new_y = pos.y + y_ms; if (new_y < 0) new_y = 0;
      int u = (int)dtd.Pix2Unit(new_x + addu);
      // Keeps the moved control inside the parent: with par_cx 100 and width 30, u 80 becomes 70.
      if (u + (int)getTACX() > par_cx) u = par_cx - (int)getTACX();
      if (u < 0) u = 0;
      if (done) setTAX(u);
      new_x = dtd.Unit2Pix(u);
      u = (int)dtd.Pix2Unit(new_y + addu);
      if (u + (int)getTACY() > par_cy) u = par_cy - (int)getTACY();
      if (u < 0) u = 0;
      if (done) setTAY(u);
      new_y = dtd.Unit2Pix(u);
    }

    if ( (currentDragMSC() & MSC_L) != 0 && x_ms != 0) {
      new_x = pos.x + x_ms; if (new_x < 0) new_x = 0;
      int u = (int)dtd.Pix2Unit(new_x + addu);
      // The right edge stays fixed and the width is kept at least 4 units: with old_x 10 and
      // old_cx 20, any u of 27 or more becomes 26.
      if (u >= ( (old_x + old_cx) - 3)) u = (old_x + old_cx) - 1 - 3;
      if (done) {
        setTAX(u);
        setTACX( (old_cx + old_x) - u);
      }
      new_x = dtd.Unit2Pix(u);
      new_cx = dtd.Unit2Pix(old_cx + old_x) - new_x;
    }
    if ( (currentDragMSC() & MSC_T) != 0 && y_ms != 0) {
      new_y = pos.y + y_ms; if (new_y < 0) new_y = 0;
      int u = (int)dtd.Pix2Unit(new_y + addu);
      if (u >= ( (old_cy + old_y) - 3)) u = (old_cy + old_y) - 1 - 3;
      if (done) {
        setTAY(u);
        setTACY( (old_cy + old_y) - u);
      }
      new_y = dtd.Unit2Pix(u);
      new_cy = dtd.Unit2Pix(old_cy + old_y) - new_y;
    }
    // For right and bottom edges the offset is the new edge measured from the origin, and an
    // offset equal to the current size means no change.
    if ( (currentDragMSC() & MSC_R) != 0 && x_ms != size.width) {
      int u = (int)dtd.Pix2Unit(pos.x + x_ms + addu);
      // The edge is kept at least 4 units past the origin and no further than the parent's extent.
      if (u <= ( (old_x) + 3)) u = old_x + 1 + 3;
      if (u > par_cx) u = par_cx;
      if (done) setTACX(u - old_x);
      new_cx = dtd.Unit2Pix(u - old_x);
    }
    if ( (currentDragMSC() & MSC_B) != 0 && y_ms != size.height) {
      int u = (int)dtd.Pix2Unit(pos.y + y_ms + addu);
      if (u <= ( (old_y) + 3)) u = old_y + 1 + 3;
      if (u > par_cy) u = par_cy;
      if (done) setTACY(u - old_y);
      new_cy = dtd.Unit2Pix(u - old_y);
    }
    // dest always receives the pixel preview, whether or not the geometry was committed.
    dest.x = new_x;
    dest.y = new_y;
    dest.width = new_cx;
    dest.height = new_cy;
  }

  /* Mouse Listener */
  /* -------------- */
  public void mouseEntered(MouseEvent e) {
    applyTipLineText();
  }

  public void mouseExited(MouseEvent e) {
    // Clears the status line that applyTipLineText set on entry.
    this.getDTD().setStatusText("");
  }

  public void mousePressed(MouseEvent e) {
    // Gives the area focus before the base tracker handles the press.
    getDTDArea().requestFocus();
    super.mousePressed(e);
  }

  public void mouseReleased(MouseEvent e) {
    super.mouseReleased(e);
    applyTipLineText();
    // Any release other than the left button records the point and opens the popup.
    if ( (e.getModifiers() & InputEvent.BUTTON1_MASK) == 0) { // not the left mouse button
      rightButtonPoint = new Point(e.getX(), e.getY());
      doPopupMenu();
    }
  }

  public void mulSelEnd() {
    // A release that ends no rubber band is passed to the base class only.
    if (!isMulSelecting()) {
      super.mulSelEnd();
      return;
    }
    super.mulSelEnd();
    Point pt1 = getMulSelPt1(),
        pt2 = getMulSelPt2();
    DTDArea area = getDTDArea();

    // Clears the selection in the whole area, then selects direct children whose bounds overlap
    // the band from pt1 to pt2; edges that touch count, so a control spanning x 10 to 30 is caught
    // by a band that starts at x 30.
    area.unselectAll();
    int ncomps = this.getComponentCount();
    for (int cnt = 0; cnt < ncomps; ++cnt) {
      java.awt.Component com = this.getComponent(cnt);
      if (com instanceof DTDVCtrl) {
        DTDVCtrl ctrl = (DTDVCtrl)com;
        Rectangle r = ctrl.getBounds();
        if (r.x < pt2.x &&
            r.x + r.width >= pt1.x &&
            r.y < pt2.y &&
            r.y + r.height >= pt1.y)
          ctrl.setSelected(true);
      }
    }

  }

  /* Abstract Arrangement */
  /* -------------------- */
  public abstract void setTACX(double value);

  public abstract void setTACY(double value);

  public abstract void setTAX(double value);

  public abstract void setTAY(double value);
}
