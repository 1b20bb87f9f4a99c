/*
 * A Swing strip that draws one designer section's area and edits the height of the template area
 * behind it. Static sections get a white, selectable zone that holds control children; other
 * sections get a tinted, indented title bar. Mouse presses choose the current object or show a
 * popup, and menu commands arrive in actionPerformed. Insert commands pass a lazily loaded control
 * class to commandInsertCtrl, and height edits go through setTACY into the TmplArea reached
 * through the parent section. Zones flagged as dummies by setDummy have no popup menu and hand
 * every command to the superclass.
 */
package com.cyrenia.modules.gendoc.templatedesigner;

import com.cyrenia.modules.gendoc.templatemanager.TmplArea;
import com.cyrenia.modules.gendoc.templatemanager.TmplControlContainer;
import com.cyrenia.modules.gendoc.templatemanager.TmplIterationSection;
import com.cyrenia.modules.gendoc.templatemanager.TmplStaticSection;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * Delimits two sections visually.
 */
class DTDVZone extends DTDVisualComponent {
	/**
	 * The owning section; most lookups (area, DTD, template data, collapsed state) go through it.
	 */
	protected DTDVSection section;	//parent section
	protected boolean iAmDummy;	// true if i'm just a dummy being used for a dragging.
	/**
	 * Shared by all zones, so the properties dialog reopens on the tab last used in any zone.
	 */
	static int lastSelectedTabIdx = 0;

	/**
	 * Control classes are resolved on first use by actionPerformed and cached here for later
	 * inserts.
	 */
	static Class dtdCtrlLabelClass;
	static Class dtdCtrlPanelClass;
	static Class dtdCtrlImageClass;
	static Class dtdCtrlFormulaClass;
	static Class dtdCtrlDataClass;


	public DTDVZone(DTDVSection section) {
		super();
		this.section = section;
	}
	public void actionPerformed(ActionEvent e) {
		// A dummy does not handle its own commands; everything is passed to the superclass.
		if (iAmDummy) {
			super.actionPerformed(e);
			return;
		}

		String cmd = e.getActionCommand();
		if (cmd != null && cmd.length() >= 1) {
			if (cmd.equals("properties"))
				cmdProperties();
			else if (cmd.equals("insert-label")) {
				// Each insert branch fills its cache field on the first call and reuses it
				// afterwards.
				commandInsertCtrl(dtdCtrlLabelClass != null ? dtdCtrlLabelClass : (dtdCtrlLabelClass = loadClass("com.cyrenia.modules.gendoc.templatedesigner.DTDCtrlLabel")));
			} else if (cmd.equals("insert-panel")) {
				commandInsertCtrl(dtdCtrlPanelClass != null ? dtdCtrlPanelClass : (dtdCtrlPanelClass = loadClass("com.cyrenia.modules.gendoc.templatedesigner.DTDCtrlPanel")));
			} else if (cmd.equals("insert-image")) {
				commandInsertCtrl(dtdCtrlImageClass != null ? dtdCtrlImageClass : (dtdCtrlImageClass = loadClass("com.cyrenia.modules.gendoc.templatedesigner.DTDCtrlImage")));
			} else if (cmd.equals("insert-formula")) {
				commandInsertCtrl(dtdCtrlFormulaClass != null ? dtdCtrlFormulaClass : (dtdCtrlFormulaClass = loadClass("com.cyrenia.modules.gendoc.templatedesigner.DTDCtrlFormula")));
			} else if (cmd.equals("insert-datctrl")) {
				commandInsertCtrl(dtdCtrlDataClass != null ? dtdCtrlDataClass : (dtdCtrlDataClass = loadClass("com.cyrenia.modules.gendoc.templatedesigner.DTDCtrlData")));
			} else if (cmd.equals("edit-select-all"))
				cmdSelectAll();
			else
				super.actionPerformed(e);
		} else {
			super.actionPerformed(e);
		}
	}

	public void applyTipLineText() {
		section.applyTipLineText();
	}
	/**
	 * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError, so a
	 * missing control class fails at the point of insertion.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
	/**
	 * The section must be a DTDStaticSection, because both tabs take that type through a cast.
	 */
	public void cmdProperties() {
		DTDPropertiesDialog dlg = new DTDPropertiesDialog(DTDUtils.getFrame(this), false);
		dlg.setTitle("Area Properties");
		dlg.addTab(new AreaPropDlgTab((DTDStaticSection)section));
		dlg.addTab(new AreaPropOtherDlgTab((DTDStaticSection)section));

		// The tab index is copied back after the dialog closes, whether or not it was confirmed;
		// only a confirmed dialog repaints.
		dlg.lastSelectedTabIdx = lastSelectedTabIdx;
		if (dlg.exec()) {
			repaint();
		}
		lastSelectedTabIdx = dlg.lastSelectedTabIdx;
	}
	public void cmdSelectAll() {
		int max = getComponentCount();
		for(int i = 0; i < max; i ++) {
			Component com = getComponent(i);
			if (com instanceof DTDVCtrl) {
				DTDVCtrl ctrl = (DTDVCtrl)com;
				ctrl.setSelected(true);
			}
		}
	}
	/**
	 * Drag feedback is drawn in the zone's grandparent container rather than in the zone itself.
	 */
	public Container containerShowsDrag() {
		return getParent().getParent();
	}
	/**
	 * Makes popupmenu, adds commands to it and displays it.
	 */
	public void doPopupMenu() {
		if (iAmDummy) return;	// no popup menu for dummy visual components

		JPopupMenu menu = new JPopupMenu();
		makeMyMenu(menu);
		menu.show(this, rightButtonPoint.x, rightButtonPoint.y);
	}
	public Vector getAllSelected() {
		return null;
	}
	public DTDArea getDTDArea() {
		return section.getDTDArea();
	}
	public DTDVSection getDTDVSection() {
		return section;
	}
	/**
	 * Starts from 23 and sets bit 8 for dummies and collapsed sections; 23 | 8 = 31.
	 */
	public int getDisabledMSC() {
		int ret = 23;
		if (iAmDummy || section.collapsed) ret |= 8;
		return ret;
	}
	/**
	 * The zone always sits at the origin of its area, so position and width report 0 and their
	 * setters do nothing. Only the height (TACY) is kept, in the TmplArea.
	 */
	public double getTACX() {
		return 0.0;
	}
	public double getTACY() {
		if (getTmplArea() != null) return getTmplArea().getHeight();
		else return 0.0;
	}
	public double getTAX() {
		return 0.0;
	}
	public double getTAY() {
		return 0.0;
	}

	public TmplArea getTmplArea() {
		return getDTDVSection().getTmplArea();
	}
	/**
	 * The report and page header/footer sections are matched by identity first. Inner headers and
	 * footers take their area from the parent section's iteration section. A static section gives
	 * its controls area, and anything else gives null.
	 */
	public TmplControlContainer getTmplControlContainer() {
		DTDVSection sect = getDTDVSection();
		DTD dtd = sect.dtd;
		if (dtd.rpHeader == sect) {
			return dtd.tmplManager.getReportHeaderArea();
		} else if (dtd.rpFooter == sect) {
			return dtd.tmplManager.getReportFooterArea();
		} else if (dtd.pgHeader == sect) {
			return dtd.tmplManager.getPageHeaderArea();
		} else if (dtd.pgFooter == sect) {
			return dtd.tmplManager.getPageFooterArea();
		} else if (sect.isHeader()) {
			sect = sect.getParentSection();
			return ((TmplIterationSection)sect.getTmplSection()).getHeaderArea();
		} else if (sect.isFooter()) {
			sect = sect.getParentSection();
			return ((TmplIterationSection)sect.getTmplSection()).getFooterArea();
		} else if (sect.getTmplSection() instanceof TmplStaticSection) {
			return ((TmplStaticSection)sect.getTmplSection()).controlsArea();
		} else {
			return null;
		}
	}

	/**
	 * Only the height can change, and only when the drag code has bit 8 set. For example, y_ms = 1
	 * gives a height of 3 pixels, the minimum. On the final call (done) the pixel height is
	 * converted to units and stored through setTACY.
	 */
	public void makeDragRect(int x_ms, int y_ms, Rectangle dest, boolean done) {
		Point pos = getLocation();
		Dimension size = getSize();
		int new_x = pos.x, new_y = pos.y;
		int new_cx = size.width, new_cy = size.height;

		if ((currentDragMSC()&8) != 0 && y_ms != size.height) {
			new_cy = y_ms;
			if (new_cy < 3) new_cy = 3;
			if (done) setTACY(getDTD().Pix2Unit(new_cy));
		}
		dest.x = new_x; dest.y = new_y; dest.width = new_cx; dest.height = new_cy;
	}
	public void makeMyMenu(JComponent menu) {
		if (iAmDummy) return;

		DTDUtils.addMenuItem(menu, this, "Area Properties...", "properties");
		DTDUtils.addMenuSeparator(menu);
		DTDUtils.addSubMenu(menu, getDTD().makeInsertMenu(this));
		createEditMenu(menu);
		JMenuItem mi = DTDUtils.addMenuItem(menu, this, "Select All", "edit-select-all");
		// Select All is disabled when the zone has no child components.
		if (getComponentCount() == 0) mi.setEnabled(false);
	}
	public void mousePressed(MouseEvent e) {
		int mod = e.getModifiers();
		// A press without Shift clears the selection in static sections and makes this zone the
		// current object. Other sections make themselves current instead.
		if ( (mod & InputEvent.SHIFT_MASK) == 0) {
			if (section instanceof DTDStaticSection) {
				section.dtdArea.unselectAll();
				section.dtd.setCurObject(this);
				if ((mod&InputEvent.BUTTON3_MASK)==0) { rightButtonPoint.x = rightButtonPoint.y = 0;
				}
			} else {
				section.setMeCurrent();
			}
		}
		// A press without button 1 shows the section's popup at the converted point, for
		// non-static sections only. It returns before super.mousePressed, so no drag starts.
		if ((mod & InputEvent.BUTTON1_MASK) == 0) {
			if (! (section instanceof DTDStaticSection)) {
				Point pt = SwingUtilities.convertPoint(this, e.getX(), e.getY(), section);
				section.doPopupMenu(pt.x, pt.y);
			}
			return;
		} else if ( (mod & InputEvent.BUTTON1_MASK) != 0) {
			// A press on the part with mouse code 8 first raises the height to fit the children,
			// so a resize cannot begin below them.
			if (getMouseCode(e.getX(), e.getY(), null) == 8) {	// user clicked in lower(expandable) part
				recalcMinHeight();
			} else {
				if ( (mod&InputEvent.SHIFT_MASK) == 0 && (mod&InputEvent.ALT_MASK) == 0) getDTDArea().unselectAll();
			}


		}
		super.mousePressed(e);
	}
	public void onMove() {
		getDTDArea().rearrange();
		getDTD().touchProject();
	}
	public void paint(Graphics g) {
		Dimension sz = getSize();
		// Static zones draw white with a black right and bottom edge, plus a blue frame when they
		// are the current object. Children are painted only when the section is expanded and has
		// any.
		if (sz.height < 1) return;

		if (section instanceof DTDStaticSection) {
			g.setColor(Color.white);
			g.fillRect(0, 0,  sz.width-1, sz.height-1);
			g.setColor(Color.black);
			g.drawLine(sz.width-1, 0, sz.width-1, sz.height-1);
			g.drawLine(0, sz.height-1, sz.width-1, sz.height-1);
			if (section.dtd.curObject == this) { //draw bold blue rect
				g.setColor(Color.blue);
				g.drawLine(sz.width-2, 0, sz.width-2, sz.height-2);
				g.drawLine(0, sz.height-2, sz.width-2, sz.height-2);
				g.drawLine(0, 0, sz.width, 0);
				g.drawLine(0, 0, 0, sz.height);
			}
			if (section.collapsed || getComponentCount() == 0) return;
			super.paint(g);
		} else {	// paint expandable only for iteration zones
			g.setFont(getDTD().getStdFontR());
			FontMetrics fm = g.getFontMetrics();
			//zone comes right after some expandable section that contains child iteration sections, so calculate level
			int level = 0;
			Container con = section.getParent();
			while (con != null && con instanceof DTDIterSection) {
				con = con.getParent();
				level++;
			}
			int x = 2*level*getDTD().getStdFontHeight();

			g.setColor(Color.white);
			if (level != 0) g.fillRect(0, 0, x, sz.height);

			{
				Color color = Color.white;
				Image img = null;
				color = new Color(192, 192, 255);
				img = getDTD().eZoneImage;
				g.setColor(color);
				g.fillRect(x, 0, sz.width-x, sz.height);
				g.setColor(Color.black);
				g.drawLine(sz.width-1, 0, sz.width-1, sz.height-1);
				g.drawLine(0, sz.height-1, sz.width-1, sz.height-1);
				g.drawLine(x, 0, x, sz.height);

				// The title shifts x right by its width plus 4, so the tiled image starts after
				// the title.
				String title = section.getTitleString('R');
				if (title != null && title.length() > 0) {
					g.setColor(Color.black);
					g.drawString(title, x+4, fm.getAscent()-1);
					x += 4 + fm.stringWidth(title);
				}
				if (img != null) {
					int xx = x+2;
					// The image is drawn three times, each 400 pixels wide and 5 pixels shorter
					// than the font height, so the strip covers 1200 pixels from xx.
					g.drawImage(img, xx, 2, 400, getDTD().getStdFontHeight()-5, this);
					g.drawImage(img, xx + 400, 2, 400, getDTD().getStdFontHeight()-5, this);
					g.drawImage(img, xx + 400 + 400, 2, 400, getDTD().getStdFontHeight()-5, this);
					g.setColor(Color.black);
					g.drawLine(sz.width-1, 0, sz.width-1, sz.height);
				}
			}


		}
	}
	/**
	 * Sets minimal height of a section just big enough to fit all components, but not smaller.
	 */
	protected void recalcMinHeight() {
		int ncomponents = getComponentCount();
		double min_height = 0.0;
		for (int cnt = 0; cnt < ncomponents ; cnt ++) {
			Component com = getComponent(cnt);
			if (com instanceof DTDVCtrl) {
				DTDVCtrl ctrl = (DTDVCtrl)com;
				double cy = ctrl.getTAY() + ctrl.getTACY();
				if (min_height < cy) min_height = cy;
			}
		}
		if (getTACY() < min_height) setTACY(min_height);
	}
	public void setDummy(boolean dummy) {
		iAmDummy = dummy;
	}
	public void setTACX(double val) {
	}
	public void setTACY(double val) {
		// The value is rounded by DTDUtils.round before it is stored. It is dropped when the
		// section has no TmplArea.
		if (getTmplArea() != null) getTmplArea().setHeight(DTDUtils.round(val, 1));
	}
	public void setTAX(double val) {
	}
	public void setTAY(double val) {
	}
}
