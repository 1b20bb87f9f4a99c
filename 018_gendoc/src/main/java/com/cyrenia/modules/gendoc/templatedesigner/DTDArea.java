/*
 * Shows one designer view of a DTD as a split pane. Section heads sit in an absolutely positioned
 * panel on the left, and their detail zones sit in a scrollable rows area on the right. Whenever
 * the rows area moves vertically it moves the heads panel to the same y, so both stay aligned.
 * Sections are kept in order in a vector: insertSection adds each one to both panes, and rearrange
 * stacks them top to bottom and sizes the rows area. Edit commands and arrow keys act on the
 * controls gathered by getAllSelected, and copies go into the clipboard vector held statically on
 * DTD.
 */
package com.cyrenia.modules.gendoc.templatedesigner;

import com.cyrenia.modules.gendoc.metamodel.MetaType;
import com.cyrenia.modules.gendoc.templatemanager.Bounds;
import com.cyrenia.modules.gendoc.templatemanager.TmplControl;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.Scrollable;

public class DTDArea extends JComponent
	implements
		ActionListener,	DTDSectionContainer, KeyListener
{
	
	public DTDArea(DTD theDTD)
	{
		dtd = theDTD;
		setLayout(new BorderLayout());	
		addKeyListener(this);
		// headsArea has no layout manager and a fixed 10000 by 10000 size, so heads are placed
		// only by their own setLocation calls, and its own y is driven by DTDRowsArea.setBounds.
		headsArea = new JPanel();
		headsArea.setLayout(null);
		headsArea.setSize(10000,10000);
		
		leftPanel = new JPanel();
		leftPanel.setLayout(null);
		leftPanel.setPreferredSize(new Dimension(80, 80));
		leftPanel.setMinimumSize(new Dimension(8, 8));
		leftPanel.add(headsArea);
		
		rowsArea = new DTDRowsArea(this);
		scroller = new JScrollPane(rowsArea);
		
		splitter = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, leftPanel, scroller);
		add(splitter, BorderLayout.CENTER);
		
	}
	/**
	 * Body sections in top-to-bottom display order; rearrange places them in this order and
	 * sectionAt indexes into it.
	 */
	protected Vector	sections 	= new Vector();
	DTDVCtrl			focused;
	DTD					dtd;
		
	JPanel		headsArea;
	DTDRowsArea	rowsArea;
	
	JSplitPane		splitter;
	JScrollPane		scroller;
	JPanel			leftPanel;
	
	/**
	 * The rows area is the scroll pane's view, and the viewport places it at minus the vertical
	 * scroll offset, so this is zero or negative.
	 */
	public int		ShiftV()	{	return rowsArea.getY();				}
	
	public void actionPerformed(ActionEvent ev)
	{
		String cmd = ev.getActionCommand();
		if (cmd == null || cmd.length() < 1)	return;
		if (cmd.equals("edit-delete"))	{cmdEditDelete();return;}
		if (cmd.equals("edit-cut"))	{cmdEditCut();return;}
		if (cmd.equals("edit-copy")){cmdEditCopy();return;}
		return;
	}
	/**
	 * A section without a detail zone gets only a head; the zone goes into rowsArea so that it
	 * scrolls with the rows.
	 */
	public void addVis(DTDVSection theSect)
	{
		headsArea.add(theSect);
		if (theSect.getDetailZone() != null)
			rowsArea.add(theSect.getDetailZone());
	}
	
	public void	cmdEditCopy()
	{
		// The clipboard is cleared first, so copying with nothing selected leaves it empty;
		// walking backwards stores the clones in reverse selection order.
		DTD.cbCopyCtrls.removeAllElements();
		Vector v = getAllSelected();
		for (int cnt=v.size()-1 ; cnt>=0 ; cnt--)
		{
			DTDVCtrl				ctrl;
			TmplControl	tc;
			ctrl = (DTDVCtrl)v.elementAt(cnt);
			tc = ((DTDVCtrl)v.elementAt(cnt)).getTmplControl();
			DTD.cbCopyCtrls.addElement(tc.cloneControl());					
		}	
	}
	public void	cmdEditCut()
	{
		if (DTDAbstractTracker.isDragging())	return;	
		DTD.cbCopyCtrls.removeAllElements();
		Vector v = getAllSelected();
		for (int cnt=v.size()-1 ; cnt >= 0 ; cnt--)
		{
			DTDVCtrl				ctrl;
			TmplControl	tc;
			ctrl = (DTDVCtrl)v.elementAt(cnt);
			tc = ((DTDVCtrl)v.elementAt(cnt)).getTmplControl();
			// Each control is cloned into the clipboard before deleteMe removes it.
			DTD.cbCopyCtrls.addElement(tc.cloneControl());	
			((DTDVCtrl)v.elementAt(cnt)).deleteMe();
		}	
	}
	public void	cmdEditDelete()
	{
		if (DTDAbstractTracker.isDragging())	return;
		Vector v = getAllSelected();
		for (int i=v.size()-1 ; i>=0; i--)
			((DTDVCtrl)v.elementAt(i)).deleteMe();
	}
	public void	doLayout()
	{
		super.doLayout();
		// A negative divider location means none has been set yet, and it then gets 17 percent of
		// the split pane's width.
		if (splitter.getDividerLocation()<0)	splitter.setDividerLocation(0.17);
		Rectangle	rr = scroller.getBounds();
		// A scroller starting left of the divider's width means the right component has not been
		// placed past the divider.
		if (rr.x<splitter.getDividerSize())
		{
			// toggling the orientation forces the splitter to lay out again
			splitter.setOrientation(JSplitPane.VERTICAL_SPLIT);
			splitter.setOrientation(JSplitPane.HORIZONTAL_SPLIT);	
		}
	}
	public Vector	getAllSelected()
	{
		Vector	v = new Vector();
		// Report and page headers and footers are collected only in the main area; other areas
		// read only their own sections.
		if (this == dtd.mainArea)
		{
			if (dtd.rpHeader != null)	dtd.rpHeader.getSelectedControls(v);
			if (dtd.rpFooter != null)	dtd.rpFooter.getSelectedControls(v);
			if (dtd.pgHeader != null)	dtd.pgHeader.getSelectedControls(v);
			if (dtd.pgFooter != null)	dtd.pgFooter.getSelectedControls(v);
		}
		for (int i=0 ; i<sections.size() ; i++)
			sectionAt(i).getSelectedControls(v);
		return v;	
	}
	public MetaType	getContainerMetaType()
	{
		return dtd.tmplManager.getContainerMetaType();	
	}
	public DTD	getDTD()	{	return dtd;	}
	public DTDArea				getDTDArea()	
	{	
		return this;	
	}
	/**
	 * Climbs the parent chain to the nearest DTDAreaFrame, returning null when the area is not
	 * inside one.
	 */
	public DTDAreaFrame	getDTDFrame()
	{	
		Container	cont = getParent();	
		while (cont != null)
		{
			if (cont instanceof DTDAreaFrame)
				return	(DTDAreaFrame)cont;
			else if (cont instanceof Container)
				cont = cont.getParent();	
			else
				return	null;
		}	
		return	null;	
	}
	public DTDVCtrl		getFocusedCtrl()		{	return focused;			}
	
		public JPanel	getHeadsArea()	
		{	
			return headsArea;
		}
		public Dimension	getMinimumSize()
		{
			return new Dimension(32, 32);
		}
		public DTDRowsArea getRowsArea()
		{
			return rowsArea;
		}
		public Vector		getSections()
		{
			// A shallow copy, so callers can reorder or drop entries without touching the area's
			// own list.
			return	(Vector)sections.clone();
		}
		public int insertSection(DTDVSection new_sec, int idx)
		{
			// An out-of-range index appends: with 3 sections, an index of -1 or 7 inserts at 3,
			// and 3 is returned.
			if (idx < 0 || idx > sections.size())	idx = sections.size();
			sections.insertElementAt(new_sec, idx);
			addVis(new_sec);
			return idx;		
		}
		public void keyPressed(KeyEvent e)
		{
			int		key = e.getKeyCode();
			int		mod = e.getModifiers();
			if (key == KeyEvent.VK_DELETE)
			{
				cmdEditDelete();
				e.setKeyChar((char)0);
				e.setKeyCode(0);
				return;
			}
			if (	key == KeyEvent.VK_UP
					||	key == KeyEvent.VK_DOWN
					||	key == KeyEvent.VK_LEFT
					||	key == KeyEvent.VK_RIGHT
				)
			{
				// Modifiers must equal the mask exactly, so Shift+Ctrl+arrow or Alt+Shift+arrow
				// falls through unhandled.
				if (mod == KeyEvent.SHIFT_MASK)
				{
					moveControlsByKey(key, false);
					// The key code and char are zeroed so that listeners running after this one
					// see no key.
					e.setKeyChar((char)0);
					e.setKeyCode(0);
					return;		
				}
				if (mod == KeyEvent.CTRL_MASK)
				{
					moveControlsByKey(key, true);	
					e.setKeyChar((char)0);
					e.setKeyCode(0);
					return;
				}
			}
		}
		public void	keyReleased(KeyEvent e){}
		public void	keyTyped(KeyEvent e)	{}
		/**
		 * Ctrl+arrow calls this with move true to shift controls by 3 pixels; Shift+arrow calls it
		 * with move false to grow or shrink them by 3.
		 */
		public void	moveControlsByKey(int key, boolean move)
		{
			double	add = 3;
			Enumeration	e = getAllSelected().elements();
			// This loop never calls nextElement, so it marks the project touched once when
			// anything is selected and leaves the enumeration at its start.
			while (e.hasMoreElements())
			{
				dtd.touchProject();
				break;
			}
			while (e.hasMoreElements())
			{
				DTDVCtrl			ctrl = (DTDVCtrl)e.nextElement();
				double	end_y, end_x;
				Container		cont = ctrl.getParent();
				// The far limit comes from the parent: page width and zone height for a zone,
				// panel width and height for a panel; controls in any other parent are skipped.
				if (cont instanceof DTDVZone)
				{
					end_y = ((DTDVZone)cont).getTACY();
					end_x = dtd.getPageWidthPix();
				}
				else
				if (cont instanceof DTDCtrlPanel)
				{
					end_x	= ((DTDCtrlPanel)cont).getTACX();
					end_y	= ((DTDCtrlPanel)cont).getTACY();
				}
				else	continue;
				Bounds		bnd = ctrl.getTmplControl().getBounds();
				double	x = bnd.x, y = bnd.y, cx = bnd.width, cy = bnd.height;
				// Bounds are truncated to whole pixels before stepping, so 12.7 becomes 12.
				x = (int)x; y = (int)y; cx = (int)cx; cy = (int)cy;
				if (move)
				{
					switch (key)
					{
						case KeyEvent.VK_LEFT:	x-=add;		break;
						case KeyEvent.VK_UP:		y-=add;		break;
						case KeyEvent.VK_RIGHT:	x+=add;		break;
						case KeyEvent.VK_DOWN:	y+=add;		break;
					}
					// With x 10, width 50 and limit 61, moving right gives x 13; 13 plus 50
					// exceeds 61, so x becomes 11.
					if (x + cx> end_x)	x = end_x - cx;
					if (y + cy> end_y)	y = end_y - cy;
				}
				else
				{
					switch (key)
					{
						case KeyEvent.VK_LEFT:	cx-=add;	break;
						case KeyEvent.VK_UP:		cy-=add;	break;
						case KeyEvent.VK_RIGHT:	cx+=add;	break;
						case KeyEvent.VK_DOWN:	cy+=add;	break;
					}
					if (x + cx > end_x)	cx = end_x - x;
					if (y + cy > end_y)	cy = end_y - y;
					// Shrinking is floored at the step size: a width of 5 shrunk by 3 would be 2
					// and is raised to 3.
					if (cx < add)	cx = add;
					if (cy < add)	cy = add;
				}
				// The left and top edges are clamped last, so they win over the far-edge clamps
				// when a control is larger than its container.
				if (x < 0)	x = 0;
				if (y < 0)	y = 0;
				ctrl.setTABounds(x, y, cx, cy);
				ctrl.initBounds();		
			}	
		}
		public void	rearrange()
		{
			splitter.setVisible(false);
			// One offset is shared by every part, and offset.y is read after each rearrange call,
			// so each part is placed where the previous one left the offset.
			Point	offset = new Point(0, 0);
			// Page header comes before report header at the top, and report footer before page
			// footer at the bottom, with the body sections between them.
			if (dtd.mainArea == this)
			{
				if (dtd.pgHeader != null)
				{
					dtd.pgHeader.setLocation(0, offset.y);
					dtd.pgHeader.rearrange(offset);
				}	
				if (dtd.rpHeader != null)
				{
					dtd.rpHeader.setLocation(0, offset.y);
					dtd.rpHeader.rearrange(offset);
				}
			}
			for (int cnt=0 ; cnt<sections.size() ; cnt++)
			{
				DTDVSection	sec = (DTDVSection)sections.elementAt(cnt);
				sec.setLocation(0, offset.y);
				sec.rearrange(offset);
			}	
			if (dtd.mainArea == this)
			{
				if (dtd.rpFooter != null)
				{
					dtd.rpFooter.setLocation(0, offset.y);
					dtd.rpFooter.rearrange(offset);
				}
				if (dtd.pgFooter != null)
				{
					dtd.pgFooter.setLocation(0, offset.y);
					dtd.pgFooter.rearrange(offset);
				}	
			}
			// The rows area's final height is the stacked offset.y, which sets the scrollable
			// extent through its preferred size.
			rowsArea.setSize(dtd.getPageWidthPix(), offset.y);
	 		splitter.setVisible(true);	
	 		if (dtd.mainArea == this)
	 		{
	 			dtd.frameManager.enableMenuItems();
	 			if (dtd.isEmpty)	dtd.frameManager.tabPane.setVisible(false);
	 			else				dtd.frameManager.tabPane.setVisible(true);	
	 		}
		}
		public DTDVSection	sectionAt(int index)
		{
			if (index >= 0 && index < sections.size())
				return	(DTDVSection)sections.elementAt(index);
			else
				return	null;
		}
		public void	selectOneCtrl(DTDVCtrl ctrl_)
		{
			Enumeration	e= getAllSelected().elements();
			while (e.hasMoreElements())
			{
				DTDVCtrl	ctrl = (DTDVCtrl)e.nextElement();
				// Every selected control except the given one is deselected, and the given one is
				// selected even if it was not selected before.
				if (ctrl == ctrl_)	continue;
				ctrl.setSelected(false);
			}
			ctrl_.setSelected(true);
		}
		public void	setFocusedCtrl(DTDVCtrl ctrl)		{	focused = ctrl;			}
		public void	unselectAll()
		{
			Enumeration	e = getAllSelected().elements();
			while (e.hasMoreElements())
			{
				DTDVCtrl	ctrl = (DTDVCtrl)e.nextElement();
				ctrl.setSelected(false);
			}
		}
		/**
		 * The rows area does not track the viewport's size, so it keeps the size given by
		 * rearrange and scrolls in steps of 10 pixels, or 32 per block.
		 */
		public static class DTDRowsArea extends JComponent implements Scrollable
		{
			private final DTDArea owner;
		
			private Dimension			m_Size;
		
			public DTDRowsArea(DTDArea theOwner)
			{
				owner = theOwner;
				setLayout(null);
				m_Size = new Dimension(0,0);
			}
			public DTDArea	getDTDArea()
			{
				// The four parents are the viewport, the scroll pane, the split pane and the
				// DTDArea itself, matching how the constructor nests it.
				return (DTDArea)getParent().getParent().getParent().getParent();
			}
//---- Scrollable implementation		---------->
			public	Dimension getPreferredScrollableViewportSize()
			{
				return getPreferredSize();
			}
			/**
			 * The preferred size is whatever setBounds last stored, so resizing the component also
			 * resizes the scrollable extent.
			 */
			public	Dimension getPreferredSize()
			{
				return m_Size;
			}
			public	int getScrollableBlockIncrement(Rectangle visibleRect,	int orientation, int direction)
			{
				return 32;
			}
			public	boolean getScrollableTracksViewportHeight()
			{
				return false;	
			}
			public	boolean getScrollableTracksViewportWidth()
			{
				return false;
			}
			public	int getScrollableUnitIncrement(Rectangle visibleRect,	int orientation,	int direction)
			{
				return 10;
			}
			public	void setBounds(int x, int y, int cx, int cy)
			{
				boolean	draw = false;
				// Only a change of y moves the heads panel, so width or height changes alone leave
				// it in place.
				if (getY() != y)
					draw = true;
				m_Size.width = cx;
				m_Size.height = cy;	
				super.setBounds(x,y,cx,cy);
				// keep the section heads in step with the vertically scrolled rows
				if (draw)
					getDTDArea().getHeadsArea().setLocation(0, y);
			}
		}
}
