/*
 * Base class for controls in a visual template designer; each control is a Swing component that
 * keeps its geometry and style in a TmplControl model. Geometry is stored in model units, which
 * getTipLineText treats as 72 per inch. initBounds converts those units to pixels for display.
 * Selection is a per-control flag, coordinated with ancestor DTDCtrlPanels, descendant controls
 * and the DTDArea-wide selection that menus and alignment commands read. Popup menu items route
 * their action commands back into actionPerformed, which maps the alignment entries to bit masks
 * for cmdAlignSelected. paint draws the item through DTDUtils, then an XOR dashed outline, then
 * child components.
 */
package com.cyrenia.modules.gendoc.templatedesigner;

import com.cyrenia.modules.gendoc.templatemanager.BorderStyle;
import com.cyrenia.modules.gendoc.templatemanager.TmplControl;
import com.cyrenia.modules.gendoc.templatemanager.TmplVisualProperties;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

abstract class DTDVCtrl extends DTDVisualComponent implements TmplVisualProperties
{
	/**
	 * Changed only through setSelected, which also enforces that a control and its containing
	 * panels are never selected together.
	 */
	private boolean selected;

	public DTDVCtrl()
	{
	}

	/**
	 * Walks up only while ancestors are DTDCtrlPanels, so the loop stops at the first other
	 * container, such as the enclosing zone.
	 */
	protected void unselectParent()
	{
		Container con=getParent();
		while(con instanceof DTDCtrlPanel)
		{
			((DTDCtrlPanel)con).setSelected(false);
			con=con.getParent();
		}
	}

	/**
	 * Descends only through DTDCtrlPanel children, so selecting a panel clears the flag on every
	 * nested control at any depth.
	 */
	protected void unselectChildren()
	{
		int childCnt=getComponentCount();
		for(int cnt=0;cnt<childCnt;cnt++)
		{
			Component com1=getComponent(cnt);
			if(com1 instanceof DTDVCtrl)
			{
				((DTDVCtrl)com1).setSelected(false);
				if(com1 instanceof DTDCtrlPanel)
					((DTDCtrlPanel)com1).unselectChildren();
			}
		}
	}

	/**
	 * An unchanged value returns at once, so nothing is re-notified. Clearing only resets the
	 * flag. Setting clears ancestors and descendants, then makes this the DTD's current object
	 * only when it is the sole selected control; with, say, three selected the current object
	 * becomes null.
	 */
	public void setSelected(boolean sel)
	{
		if(selected==sel)
			return ;
		selected=sel;
		if(!sel)
			return ;
		unselectParent();
		unselectChildren();
		// Read after the flag is set, so the count reflects the new selection.
		Vector v=getDTDArea().getAllSelected();
		if(v.size()>1)
			getDTD().setCurObject(null);
		else
			getDTD().setCurObject(this);
	}

	public boolean isSelected()
	{
		return selected;
	}

	public Vector getAllSelected()
	{
		return getDTDArea().getAllSelected();
	}

	/**
	 * Returns null outside a zone; deleteMe, mousePressed and cmdAlignSelected dereference the
	 * result directly, so they require the control to sit inside a DTDVZone.
	 */
	public DTDArea getDTDArea()
	{
		if(getDTDVRow()!=null)
			return getDTDVRow().getDTDArea();
		return null;
	}

	public DTDVSection getDTDVSection()
	{
		if(getDTDVRow()!=null)
			return getDTDVRow().section;
		return null;
	}

	/**
	 * Caches the nearest DTDVZone ancestor on first lookup and is never refreshed, so a control
	 * moved into another zone keeps reporting the first one.
	 */
	private DTDVZone _dtdVRow = null;

	public DTDVZone getDTDVRow()
	{
		if(_dtdVRow!=null)
			return _dtdVRow;
		Container c=getParent();

		while(c!=null)
		{
			if(c instanceof DTDVZone)
			{
				_dtdVRow=((DTDVZone)c);
				break;
			}
			c=c.getParent();
		}
		return _dtdVRow;
	}

	/**
	 * Null or empty commands and unknown ones go to the superclass. The alignment masks are 1
	 * left, 2 top, 4 right, 8 bottom; 17, 18 and 19 add bit 0x10 to 1, 2 and 3 for same width,
	 * height and size.
	 */
	public void actionPerformed(ActionEvent e)
	{
		String cmd=e.getActionCommand();
		if((cmd==null)||(cmd.length()<1))
		{
			super.actionPerformed(e);
			return ;
		}
		if(cmd.equals("delete"))
		{
			deleteMe();
		}
		else
		if(cmd.equals("properties"))
		{
			showPropertiesDialog();
		}
		else
		if(cmd.equals("align-left"))
		{
			cmdAlignSelected(1);
		}
		else
		if(cmd.equals("align-top"))
		{
			cmdAlignSelected(2);
		}
		else
		if(cmd.equals("align-right"))
		{
			cmdAlignSelected(4);
		}
		else
		if(cmd.equals("align-bottom"))
		{
			cmdAlignSelected(8);
		}
		else
		if(cmd.equals("align-same-width"))
		{
			cmdAlignSelected(17);
		}
		else
		if(cmd.equals("align-same-height"))
		{
			cmdAlignSelected(18);
		}
		else
		if(cmd.equals("align-same-size"))
		{
			cmdAlignSelected(19);
		}
		else
			super.actionPerformed(e);
	}

	/**
	 * Items are enabled only when this control is in the selection and at least one other control
	 * is selected, the same conditions under which cmdAlignSelected acts.
	 */
	public JMenu createAlignMenu()
	{
		boolean enbl=true;
		Vector v=getAllSelected();
		int ind=v.indexOf(this);
		if(ind<0)
			enbl=false;
		else
		if(v.size()==1)
			enbl=false;

		JMenu menu=new JMenu("Alignment");
		JMenuItem mi;
		mi=DTDUtils.addMenuItem(menu,this,"Left Side","align-left");
		mi.setEnabled(enbl);

		mi=DTDUtils.addMenuItem(menu,this,"Top Side","align-top");
		mi.setEnabled(enbl);

		mi=DTDUtils.addMenuItem(menu,this,"Right Side","align-right");
		mi.setEnabled(enbl);

		mi=DTDUtils.addMenuItem(menu,this,"Bottom Side","align-bottom");
		mi.setEnabled(enbl);

		mi=DTDUtils.addMenuItem(menu,this,"Make Same width","align-same-width");
		mi.setEnabled(enbl);

		mi=DTDUtils.addMenuItem(menu,this,"Make Same Height","align-same-height");
		mi.setEnabled(enbl);

		mi=DTDUtils.addMenuItem(menu,this,"Make Same Size","align-same-size");
		mi.setEnabled(enbl);

		return menu;
	}

	public void doPopupMenu()
	{
		JPopupMenu menu=new JPopupMenu();
		makeMyMenu(menu);
		menu.show(this,rightButtonPoint.x,rightButtonPoint.y);
	}

	/**
	 * Clears the frame manager's menu object and the area focus before detaching, then removes the
	 * model from its owner's list so the template and the view stay in step.
	 */
	public void deleteMe()
	{
		DTDArea area=getDTDArea();
		area.dtd.frameManager.setMenuObjNull();
		if(area.getFocusedCtrl()==this)
			area.setFocusedCtrl(null);
		Container parent=getParent();
		if(parent!=null)
		{
			parent.remove(this);
			parent.repaint();
		}

		// remove the control from its owner's control list as well
		TmplControl tmplCtrl=getTmplControl();
		tmplCtrl.getOwner().controls().removeElement(tmplCtrl);
	}

	/**
	 * Draws in XOR mode, so drawing the same pattern twice erases it. An unselected control whose
	 * four border sides all have nonzero styles gets no outline. Selected controls get 3-pixel
	 * diagonal ticks every 4 pixels; unselected ones get 3-pixel dashes every 6 pixels along all
	 * edges.
	 */
	public void drawDash(Graphics g)
	{
		if(!selected)
		{
			BorderStyle bs=getBorderStyle();
			if(bs!=null)
				if(bs.getLeftStyle()!=0&&bs.getTopStyle()!=0&&bs.getRightStyle()!=0&&bs.getBottomStyle()!=0)
					return ;
		}

		Dimension sz=getSize();

		g.setColor(Color.white);
		g.setXORMode(Color.black);
		if(selected)
		{
			int dash=3;
			int add=4;
			for(int x=0;x<sz.width;x+=add)
			{
				g.drawLine(x,0,x+dash,dash);
			}
			// The opposite row of ticks needs at least (3+1)*2 = 8 pixels; smaller controls get
			// ticks on the top and left edges only.
			if(sz.height>=(dash+1)*2)
				for(int x=dash+1;x<sz.width-add;x+=add)
				{
					g.drawLine(x,sz.height-dash-1,x+dash,sz.height-1);
				}

			for(int y=add;y<sz.height;y+=add)
			{
				g.drawLine(0,y,dash,y+dash);
			}
			if(sz.width>=(dash+1)*2)
				for(int y=dash+1;y<sz.height;y+=add)
				{
					g.drawLine(sz.width-dash-1,y,sz.width-1,y+dash);
				}

		}
		else
		{
			int ln=3;
			int add=6;
			for(int x=0;x<sz.width;x+=add)
			{
				g.drawLine(x,1,x+ln,1);
				g.drawLine(x,sz.height-1,x+ln,sz.height-1);
			}

			for(int y=0;y<sz.height;y+=add)
			{
				g.drawLine(1,y,1,y+ln);
				g.drawLine(sz.width-1,y,sz.width-1,y+ln);
			}
		}
		// Restores normal painting before paint hands over to super.paint for the children.
		g.setPaintMode();
	}

	/**
	 * The base setters for font, strikethrough, underline, font colour and wrap do nothing, so
	 * here only fill, border, alignment and bounds reach the template unless a subclass overrides
	 * them.
	 */
	public void fromCtrlAppearance(DTDCtrlAppearance src)
	{
		setFont(src.font);
		setStrikethrough(src.strike);
		setUnderline(src.underline);
		setFontColor(src.textColor);
		setFillColor(src.fillColor);
		setBorderStyle(src.border);
		setBorderColor(src.borderColor);
		setTAWrap(src.wrap);
		setAlignment(src.align);
		setTAX(src.x);
		setTAY(src.y);
		setTACX(src.cx);
		setTACY(src.cy);
	}

	public int getAlignment()
	{
		return getTmplControl().getAlignment();
	}

	/**
	 * When the model has no border colour, black is written into it, so calling this getter can
	 * modify the template.
	 */
	public Color getBorderColor()
	{
		Color color=getTmplControl().getBorderColor();
		if(color==null)
			getTmplControl().setBorderColor(new Color(0,0,0));
		return getTmplControl().getBorderColor();
	}

	public BorderStyle getBorderStyle()
	{
		return getTmplControl().getBorderStyle();
	}

	public abstract String getDrawText();

	public Color getFillColor()
	{
		return getTmplControl().getFillColor();
	}

	public Font getFont()
	{
		return null;
	}

	public Color getFontColor()
	{
		return Color.black;
	}

	/**
	 * Returns the fill of the nearest ancestor control that has one, searching no higher than the
	 * enclosing zone, and white otherwise.
	 */
	public Color getParentColor()
	{
		Container con=getParent();
		while(con!=null)
		{
			if(con instanceof DTDVCtrl)
				if(((DTDVCtrl)con).getFillColor()!=null)
					return ((DTDVCtrl)con).getFillColor();

			if(con instanceof DTDVZone)
				break;
			con=con.getParent();
		}
		return Color.white;
	}

	public boolean getStrikethrough()
	{
		return false;
	}

	public double getTACX()
	{
		return getTmplControl().getBounds().width;
	}

	public double getTACY()
	{
		return getTmplControl().getBounds().height;
	}

	public boolean getTAWrap()
	{
		return false;
	}

	public double getTAX()
	{
		return getTmplControl().getBounds().x;
	}

	public double getTAY()
	{
		return getTmplControl().getBounds().y;
	}

	/**
	 * Bounds are divided by 72 to get inches and then truncated, not rounded. For x = 100 the
	 * result is 1.3888 in, shown as 1.38; in millimetres it is 35.277, shown as 35.2.
	 */
	public String getTipLineText()
	{
		double x=getTAX();
		double y=getTAY();
		double cx=getTACX();
		double cy=getTACY();
		x/=72.0;
		y/=72.0;
		cx/=72.0;
		cy/=72.0;
		String sm;
		if(getDTD().useMM)
		{
			x=(int)(x*25.4*10.0)/10.0;
			y=(int)(y*25.4*10.0)/10.0;
			cx=(int)(cx*25.4*10.0)/10.0;
			cy=(int)(cy*25.4*10.0)/10.0;
			sm=" (mm): ";
		}
		else
		{
			x=((int)(x*100))/100.0;
			y=((int)(y*100))/100.0;
			cx=((int)(cx*100))/100.0;
			cy=((int)(cy*100))/100.0;
			sm=" (in.): ";
		}
		return new StringBuffer(",   Pos").append(sm).append(x).append(": ").append(y).append(",   Size").append(sm).append(cx).append(": ").append(cy).toString();
	}

	public abstract TmplControl getTmplControl();

	public abstract void setTmplControl(TmplControl tmplControl);

	/**
	 * Both edges are converted separately and subtracted, so controls sharing an edge in units
	 * also share the same pixel edge, whatever rounding Unit2Pix applies.
	 */
	public void initBounds()
	{
		DTD dtd=getDTD();

		int x=dtd.Unit2Pix(getTAX());
		int y=dtd.Unit2Pix(getTAY());
		int cx;
		int cy;
		cx=dtd.Unit2Pix(getTACX()+getTAX());
		cx-=x;

		cy=dtd.Unit2Pix(getTACY()+getTAY());
		cy-=y;

		setBounds(x,y,cx,cy);
	}

	public int getUnderline()
	{
		return 0;
	}

	public void makeMyMenu(JComponent menu)
	{
		DTDUtils.addMenuItem(menu,this,"Properties...","properties");

		tryAddEditMenu(menu);
		menu.add(createAlignMenu());
	}

	public void mouseClicked(MouseEvent e)
	{
		super.mouseClicked(e);
	}

	/**
	 * Focus moves first so the previously focused control can be repainted. Ctrl toggles this
	 * control's flag instead of replacing the selection.
	 */
	public void mousePressed(MouseEvent e)
	{
		DTDArea area=getDTDArea();
		int mod=e.getModifiers();
		DTDVCtrl sav=null;
		if(area.getFocusedCtrl()!=this)
		{
			sav=area.getFocusedCtrl();
			area.setFocusedCtrl(this);
			toStatus();
		}

		if((mod&InputEvent.CTRL_MASK)!=0)
			setSelected(!selected);
		else
		// mouse code 16 on an already selected control keeps the current selection
		if(!(isSelected()&&getMouseCode(e.getX(),e.getY(),null)==16))
			area.selectOneCtrl(this);

		if(sav!=null)
			sav.repaint();
		repaint();
		super.mousePressed(e);
	}
	

	/**
	 * Refreshes pixel bounds from the model after a move, then updates tip text and status and
	 * marks the project changed.
	 */
	public void onMove()
	{
		DTD dtd=getDTD();
		initBounds();
		applyTipLineText();
		toStatus();
		dtd.touchProject();
	}

	/**
	 * Supplies the DTD's standard font and black text when the control reports none, since the
	 * base getFont returns null.
	 */
	public void paint(Graphics g)
	{
		DTDCtrlAppearance ca=new DTDCtrlAppearance();
		toCtrlAppearance(ca);
		if(ca.font==null)
			ca.font=getDTD().getStdFontL();
		if(ca.textColor==null)
			ca.textColor=Color.black;

		DTDUtils.drawDTDItem(this,g,ca,getDrawText(),getParentColor());

		drawDash(g);
		super.paint(g);
	}

	/**
	 * Prints v with two implied decimals: 12345 becomes 123.45, 42 becomes 0.42 and 5 becomes
	 * 0.05.
	 */
	private void printv(int v,StringBuffer buf)
	{
		String s=String.valueOf(v);
		if(s.length()>=3)
		{
			int cnt=0;
			for(cnt=0;cnt<s.length()-3+1;cnt++)
				buf.append(s.charAt(cnt));
			buf.append('.');
			for(;cnt<s.length();cnt++)
				buf.append(s.charAt(cnt));
		}
		else
		{
			for(int cnt=0;cnt<3-s.length();cnt++)
			{
				buf.append('0');
				if(cnt==0)
					buf.append('.');
			}
			buf.append(s);
		}
	}

	public void setAlignment(int val)
	{
		getTmplControl().setAlignment(val);
	}

	public void setBorderColor(Color color)
	{
		getTmplControl().setBorderColor(color);
	}

	public void setBorderStyle(BorderStyle val)
	{
		getTmplControl().setBorderStyle(val);
	}

	public void setFillColor(Color color)
	{
		getTmplControl().setFillColor(color);
	}

	public void setFont(Font font)
	{
	}

	public void setFontColor(Color val)
	{
	}

	public void setStrikethrough(boolean val)
	{
	}

	/**
	 * Passes values straight to the model, unlike the single-value setters, which round through
	 * DTDUtils.round(val,1).
	 */
	public void setTABounds(double x,double y,double cx,double cy)
	{
		getTmplControl().setBounds(x,y,cx,cy);
	}

	public void setTACX(double val)
	{
		getTmplControl().setWidth(DTDUtils.round(val,1));
	}

	public void setTACY(double val)
	{
		getTmplControl().setHeight(DTDUtils.round(val,1));
	}

	public void setTAWrap(boolean val)
	{
	}

	public void setTAX(double val)
	{
		getTmplControl().setX(DTDUtils.round(val,1));
	}

	public void setTAY(double val)
	{
		getTmplControl().setY(DTDUtils.round(val,1));
	}

	public void setUnderline(int val)
	{
	}

	public abstract boolean showPropertiesDialog();

	/**
	 * Stores a clone() of the border style, or a new BorderStyle when the control has none, so
	 * dest.border is never null.
	 */
	public void toCtrlAppearance(DTDCtrlAppearance dest)
	{
		dest.font=getFont();
		dest.strike=getStrikethrough();
		dest.underline=getUnderline();
		dest.textColor=getFontColor();
		dest.fillColor=getFillColor();
		if(getBorderStyle()!=null)
			dest.border=(BorderStyle)getBorderStyle().clone();
		else
			dest.border=new BorderStyle();
		dest.borderColor=getBorderColor();
		dest.wrap=getTAWrap();
		dest.align=getAlignment();
		dest.x=getTAX();
		dest.y=getTAY();
		dest.cx=getTACX();
		dest.cy=getTACY();
	}

	public void toStatus()
	{
		if(getDTDArea().getFocusedCtrl()!=this)
			return ;
	}

	/**
	 * Only a direct parent that is a zone or a panel contributes edit items; other parents add
	 * nothing.
	 */
	public void tryAddEditMenu(JComponent menu)
	{
		Container par=getParent();
		if(par instanceof DTDVZone)
			((DTDVZone)par).createEditMenu(menu);
		else
		if(par instanceof DTDCtrlPanel)
			((DTDCtrlPanel)par).createEditMenu(menu);

	}

	/**
	 * This control is the reference and every other selected control is adjusted to it. For right
	 * alignment with reference x = 10 and width 50, a control 20 wide moves to x = 40, so both
	 * right edges sit at 60. When masks 1 and 4 are combined, right wins because it is applied
	 * later. Sizes are clamped to at least two pixels in units. Each control's pixel bounds are
	 * rebuilt before the area is rearranged.
	 */
	public void cmdAlignSelected(int mask)
	{
		Vector v=getAllSelected();
		int ind=v.indexOf(this);
		if(ind<0)
			return ;
		if(v.size()==1)
			return ;

		DTD dtd=getDTD();
		double min=dtd.Pix2Unit(2);

		double rX=getTAX();
		double rY=getTAY();
		double rCX=getTACX();
		double rCY=getTACY();
		for(int cnt=0;cnt<v.size();cnt++)
		{
			DTDVCtrl ctrl=(DTDVCtrl)v.elementAt(cnt);
			if(ctrl==this)
				continue;
			double x=ctrl.getTAX();
			double y=ctrl.getTAY();
			double cx=ctrl.getTACX();
			double cy=ctrl.getTACY();

			// bit 0x10 selects size matching; the low bits then mean width (1) and height (2)
			if((mask&0x10)!=0)
			{
				if((mask&1)!=0)
					cx=rCX;
				if((mask&2)!=0)
					cy=rCY;
			}
			else
			{
				if((mask&1)!=0)
					x=rX;
				if((mask&2)!=0)
					y=rY;

				if((mask&4)!=0)
					x=rX+rCX-cx;
				if((mask&8)!=0)
					y=rY+rCY-cy;
			}

			if(cx<min)
				cx=min;
			if(cy<min)
				cy=min;
			ctrl.setTAX(x);
			ctrl.setTAY(y);
			ctrl.setTACX(cx);
			ctrl.setTACY(cy);
			ctrl.initBounds();
		}
		getDTDArea().rearrange();
		dtd.touchProject();
	}
}
