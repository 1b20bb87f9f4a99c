/*
 * Lets the user pick a text color and/or a fill color from a color table or typed red, green and
 * blue values, and reports each change to registered item listeners. Mask bit 1 builds the text
 * RGB row, bit 2 the fill RGB row with a Transparent checkbox, and Text/Background radio buttons
 * appear only when both bits are set. The current colors live in the two demo controls; ToEdits
 * copies them into the fields, and undoableEditHappened parses the fields back, with disableEH
 * stopping that round trip. Callers read results through currentTextColor and currentFillColor,
 * where a null fill means transparent.
 */
package com.cyrenia.modules.gendoc.templatedesigner;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.ItemSelectable;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;

class DTDColorsPanel extends JPanel implements ItemListener, ItemSelectable, UndoableEditListener
{
	/**
	 * Set while ToEdits writes the fields, so the document edits that setText produces are ignored
	 * by undoableEditHappened instead of being parsed back from half-updated fields.
	 */
	private boolean				disableEH;
	/**
	 * True when mask lacks bit 1 or bit 2; then a table pick sets both colors at once and the row
	 * labels read just "RGB:".
	 */
	private boolean				only_one;								// only one source
	private DTDColorTable		mc_ClrTbl;
	private JCheckBox			mc_Transp;
	private JRadioButton		mc_ForeRadio;
	private JRadioButton		mc_BackRadio;
	/**
	 * Red, green and blue fields, in that order, for the text color; mc_RGBf holds the same for
	 * the fill color.
	 */
	private JTextField[]		mc_RGBt = new JTextField[3];
	private JTextField[] 		mc_RGBf = new JTextField[3];
	private DTDColorDemoCtrl	mc_TextC, mc_FillC;
	/**
	 * Fill color kept while Transparent is checked, so unchecking it can bring the color back.
	 */
	private Color saveBackColor;

	/**
	 * t_color and f_color are the starting colors; a null f_color starts the panel transparent.
	 * Example: mask 2 builds one row labelled "RGB:" and no radio buttons.
	 */
	public DTDColorsPanel(int mask, Color t_color, Color f_color)
	{
		GridBagLayout		grid;
		GridBagConstraints	cs;
		Insets insets1;
		Insets insets2;

		grid = new GridBagLayout();
		setLayout(grid);
	
		cs = new GridBagConstraints();
		insets1 = new Insets(2, 2, 2, 0);							// top, left, bottom, right
		insets2 = new Insets(2, 2, 2, 2);
		cs.insets = insets2;

		mc_TextC = new DTDColorDemoCtrl();
		mc_TextC.color = t_color;
		mc_FillC = new DTDColorDemoCtrl();
		mc_FillC.color = f_color;
		mc_Transp = new JCheckBox(" Transparent ", false);
		mc_ForeRadio = new JRadioButton(" Text ", true);
		mc_BackRadio = new JRadioButton(" Background ", false);
		mc_RGBt[0] = new JTextField("", 4);
		mc_RGBt[1] = new JTextField("", 4);
		mc_RGBt[2] = new JTextField("", 4);
		mc_RGBf[0] = new JTextField("", 4);
		mc_RGBf[1] = new JTextField("", 4);
		mc_RGBf[2] = new JTextField("", 4);
		// Example: mask 1 or 2 gives (mask & 3) of 1 or 2, not 3, so only_one is set; mask 3
		// leaves it false.
		if ((mask & 3) != 3)
			only_one = true;
	    mc_ClrTbl = new DTDColorTable();
		// The table spans the full row and stretches horizontally.
		cs.gridwidth = GridBagConstraints.REMAINDER;
		cs.fill = GridBagConstraints.HORIZONTAL;
		cs.weightx = 1.0D;
		grid.setConstraints(mc_ClrTbl, cs);
		add(mc_ClrTbl);

		// if both aren't sensible, no radio buttons
		cs.gridwidth = 1;
		cs.fill = GridBagConstraints.NONE;
		cs.weightx = 0.0D;
		if ((mask & 3) == 3)
		{
			ButtonGroup btn_grp;

			// The group makes Text and Background exclusive; their item events reach
			// itemStateChanged, which has no branch for them, so they only steer later table
			// picks.
			btn_grp = new ButtonGroup();
			btn_grp.add(mc_ForeRadio);
			btn_grp.add(mc_BackRadio);
			mc_ForeRadio.addItemListener(this);
			mc_BackRadio.addItemListener(this);
			JPanel pan1;
			pan1 = new JPanel();
			cs.gridwidth = GridBagConstraints.REMAINDER;
			cs.fill = GridBagConstraints.HORIZONTAL;
			cs.weightx = 1.0D;
			grid.setConstraints(pan1, cs);
			add(pan1);
			GridBagLayout grid1;
			grid1 = new GridBagLayout();
			pan1.setLayout(grid1);
			GridBagConstraints cs1;
			cs1 = new GridBagConstraints();
			cs1.insets = new Insets(2, 2, 2, 2);
			grid1.setConstraints(mc_ForeRadio, cs1);
			pan1.add(mc_ForeRadio);
			grid1.setConstraints(mc_BackRadio, cs1);
			pan1.add(mc_BackRadio);
			JLabel lbl;
			// This empty label takes weight 1 and so absorbs the spare width, keeping the two
			// radio buttons packed at the left.
			lbl = new JLabel();
			cs1.weightx = 1.0D;
			grid1.setConstraints(lbl, cs1);
			pan1.add(lbl);
		}

		// RGB edits & text demo:
		if ((mask & 1) != 0)
		{
			// TODO: ? maybe we have to set max and min widths ?
			cs.gridwidth = 1;
			cs.fill = GridBagConstraints.HORIZONTAL;
			cs.weightx = 0.0D;
			// insets1 drops the right gap so the label sits close to the first field; insets2 is
			// restored right after.
			cs.insets = insets1;
			JLabel lbl;
			// Alignment 4 is SwingConstants.RIGHT, right-aligning the label text.
			lbl = new JLabel(only_one ? "RGB:" : "Text RGB:", 4);
			grid.setConstraints(lbl, cs);
			add(lbl);
			cs.insets = insets2;

			grid.setConstraints(mc_RGBt[0], cs);
			add(mc_RGBt[0]);
			grid.setConstraints(mc_RGBt[1], cs);
			add(mc_RGBt[1]);
			grid.setConstraints(mc_RGBt[2], cs);
			add(mc_RGBt[2]);
			grid.setConstraints(mc_TextC, cs);
			add(mc_TextC);
			lbl = new JLabel(" ");
			grid.setConstraints(lbl, cs);
			add(lbl);
			cs.weightx = 1.0D;
			// Width 0 is GridBagConstraints.REMAINDER; this weighted filler ends the row and
			// absorbs extra width.
			cs.gridwidth = 0;
			lbl = new JLabel();
			grid.setConstraints(lbl, cs);
			add(lbl);
			cs.weightx = 0.0D;
		}

		// fill RGB edits & corresponding color demo & transparency checkbox:
		if ((mask & 2) != 0)
		{
			cs.gridwidth = 1;
			cs.fill = GridBagConstraints.HORIZONTAL;
			cs.insets = insets1;
			JLabel lbl;
			lbl = new JLabel(only_one ? "RGB:" : "Fill RGB:", 4);
			grid.setConstraints(lbl, cs);
			add(lbl);
			cs.insets = insets2;

			grid.setConstraints(mc_RGBf[0], cs);
			add(mc_RGBf[0]);
			grid.setConstraints(mc_RGBf[1], cs);
			add(mc_RGBf[1]);
			grid.setConstraints(mc_RGBf[2], cs);
			add(mc_RGBf[2]);
			grid.setConstraints(mc_FillC, cs);
			add(mc_FillC);
			// The checkbox sits on the fill row, after the fill demo.
			grid.setConstraints(mc_Transp, cs);
			add(mc_Transp);
			cs.weightx = 1.0D;
			cs.gridwidth = GridBagConstraints.REMAINDER;
			lbl = new JLabel();
			grid.setConstraints(lbl, cs);
			add(lbl);
			cs.weightx = 0.0D;
		}
	
		// Vertical weight on a last empty label pushes all rows to the top when the panel is
		// taller than needed.
		cs.weighty = 1.0D;
		JLabel lbl;
		lbl = new JLabel();
		grid.setConstraints(lbl, cs);
		add(lbl);

		// prepare ourselves
		if (mc_FillC.color == null)
		{
    		EnableFillEdits(false);
		mc_Transp.setSelected(true);
	}
		// Listeners are attached only after this first fill, so it raises no edit events.
		ToEdits();

		mc_Transp.addItemListener(this);
		mc_ClrTbl.addItemListener(this);
		mc_RGBt[0].getDocument().addUndoableEditListener(this);
		mc_RGBt[1].getDocument().addUndoableEditListener(this);
		mc_RGBt[2].getDocument().addUndoableEditListener(this);
		mc_RGBf[0].getDocument().addUndoableEditListener(this);
		mc_RGBf[1].getDocument().addUndoableEditListener(this);
			mc_RGBf[2].getDocument().addUndoableEditListener(this);		
	} // DTDColorsPanel()


	/**
	 * Turning fill edits off also moves the fill color into saveBackColor and nulls it, which is
	 * what makes ToEdits blank the fill fields; turning them on only re-enables the fields, so
	 * callers set mc_FillC.color first.
	 */
	private void EnableFillEdits(boolean what)
	{
		mc_RGBf[0].setEnabled(what);
		mc_RGBf[1].setEnabled(what);
		mc_RGBf[2].setEnabled(what);
		if (!what)
		{
    		saveBackColor = mc_FillC.color;
    		mc_FillC.color = null;
		}
	}

	/**
	 * Writes each component as a decimal string, e.g. red 255, green 128, blue 0 become "255",
	 * "128", "0". Fill fields are blanked when disabled or with no fill color; text fields keep
	 * their old text when the text color is null.
	 */
	private void ToEdits()
	{
		disableEH = true;
		if (mc_TextC.color != null)
		{
			mc_RGBt[0].setText(Integer.toString(mc_TextC.color.getRed()));
			mc_RGBt[1].setText(Integer.toString(mc_TextC.color.getGreen()));
			mc_RGBt[2].setText(Integer.toString(mc_TextC.color.getBlue()));
		}
		if (mc_RGBf[0].isEnabled() && mc_FillC.color != null)
		{
			mc_RGBf[0].setText(Integer.toString(mc_FillC.color.getRed()));
			mc_RGBf[1].setText(Integer.toString(mc_FillC.color.getGreen()));
			mc_RGBf[2].setText(Integer.toString(mc_FillC.color.getBlue()));
		} else
		{
			mc_RGBf[0].setText("");
			mc_RGBf[1].setText("");
			mc_RGBf[2].setText("");
		}
		disableEH = false;
	} // ToEdits()

	//
	// changes color of text and/or fill
	//
	public void addItemListener(ItemListener itemListener)
	{
		// Listeners go into JComponent's listenerList under the ItemListener class, the key
		// fireItemStateChanged matches on.
		listenerList.add(itemListenerClass != null ? itemListenerClass : (itemListenerClass = loadClass("java.awt.event.ItemListener")), itemListener);
	}
 
	/**
	 * Resolves a class by name, turning a missing class into NoClassDefFoundError.
	 */
	static Class loadClass(String className)
	{
		try
		{
			return Class.forName(className);
		} catch(ClassNotFoundException classnotfoundexception)
		{
			throw new NoClassDefFoundError(classnotfoundexception.getMessage());
		}
	}

/**
 * Builds the same controls as the constructor anew, in place of the ones the panel holds, but
 * places the table at CENTER and the edit rows in a SOUTH panel using BorderLayout positions.
 */
public void class__(int mask, Color t_color, Color f_color)
	{
	GridBagLayout		grid;
	GridBagConstraints	cs;
		Insets insets1;
		Insets insets2;

	// Drops all current children; every field below is reassigned to a new control, and the
	// listeners are attached to those new controls at the end.
	removeAll();
	setLayout(new BorderLayout());
	mc_TextC = new DTDColorDemoCtrl();
		mc_TextC.color = t_color;
		mc_FillC = new DTDColorDemoCtrl();
		mc_FillC.color = f_color;
		mc_Transp = new JCheckBox(" Transparent ", false);
		mc_ForeRadio = new JRadioButton(" Text ", true);
		mc_BackRadio = new JRadioButton(" Background ", false);
		mc_RGBt[0] = new JTextField("", 4);
		mc_RGBt[1] = new JTextField("", 4);
		mc_RGBt[2] = new JTextField("", 4);
		mc_RGBf[0] = new JTextField("", 4);
		mc_RGBf[1] = new JTextField("", 4);
		mc_RGBf[2] = new JTextField("", 4);
		if ((mask & 3) != 3)
			only_one = true;
	mc_ClrTbl = new DTDColorTable();
	add(mc_ClrTbl, BorderLayout.CENTER);

	JPanel pan;
	pan = new JPanel();
	add(pan, BorderLayout.SOUTH);

		// The edit rows use the same GridBag rules as the constructor, but inside pan instead of
		// the panel itself.
		grid = new GridBagLayout();
	pan.setLayout(grid);
		cs = new GridBagConstraints();
		insets1 = new Insets(2, 2, 2, 0);							// top, left, bottom, right
		insets2 = new Insets(2, 2, 2, 2);
		cs.insets = insets2;

	// if both aren't sensible, no radio buttons
		if ((mask & 3) == 3)
		{
			ButtonGroup btn_grp;

	btn_grp = new ButtonGroup();
			btn_grp.add(mc_ForeRadio);
			btn_grp.add(mc_BackRadio);
			mc_ForeRadio.addItemListener(this);
			mc_BackRadio.addItemListener(this);
						
			JPanel pan1;
			pan1 = new JPanel();
			cs.gridwidth = GridBagConstraints.REMAINDER;
			cs.fill = GridBagConstraints.HORIZONTAL;
			cs.weightx = 1.0D;
			grid.setConstraints(pan1, cs);
	pan.add(pan1);

			GridBagLayout grid1;
			grid1 = new GridBagLayout();
			pan1.setLayout(grid1);
			GridBagConstraints cs1;
			cs1 = new GridBagConstraints();
			cs1.insets = new Insets(2, 2, 2, 2);
	grid1.setConstraints(mc_ForeRadio, cs1);
			pan1.add(mc_ForeRadio);
			grid1.setConstraints(mc_BackRadio, cs1);
			pan1.add(mc_BackRadio);
	JLabel lbl;
	lbl = new JLabel();
			cs1.weightx = 1.0D;
			grid1.setConstraints(lbl, cs1);
			pan1.add(lbl);
	}
	
	// RGB edits & text demo:
		if ((mask & 1) != 0)
	{
			// TODO: ? maybe we have to set max and min widths ?
			cs.gridwidth = 1;
			cs.fill= GridBagConstraints.HORIZONTAL;
			cs.weightx = 0.0D;
			cs.insets = insets1;
			JLabel lbl;
			lbl = new JLabel(only_one ? "RGB:" : "Text RGB:", 4);
			grid.setConstraints(lbl, cs);
			pan.add(lbl);
			cs.insets = insets2;

			grid.setConstraints(mc_RGBt[0], cs);
			pan.add(mc_RGBt[0]);
			grid.setConstraints(mc_RGBt[1], cs);
			pan.add(mc_RGBt[1]);
			grid.setConstraints(mc_RGBt[2], cs);
			pan.add(mc_RGBt[2]);
			grid.setConstraints(mc_TextC, cs);
			pan.add(mc_TextC);
			lbl = new JLabel(" ");
			grid.setConstraints(lbl, cs);
			pan.add(lbl);
			cs.weightx = 1.0D;
			cs.gridwidth = 0;
			lbl = new JLabel();
			grid.setConstraints(lbl, cs);
			pan.add(lbl);
			cs.weightx = 0.0D;
	}

		// fill RGB edits & corresponding color demo & transparency checkbox:
		if ((mask & 2) != 0)
	{
			cs.gridwidth = 1;
			cs.fill = GridBagConstraints.HORIZONTAL;
			cs.insets = insets1;
		JLabel lbl;
			lbl = new JLabel(only_one ? "RGB:" : "Fill RGB:", 4);
			grid.setConstraints(lbl, cs);
			pan.add(lbl);
			cs.insets = insets2;

			grid.setConstraints(mc_RGBf[0], cs);
			pan.add(mc_RGBf[0]);
			grid.setConstraints(mc_RGBf[1], cs);
			pan.add(mc_RGBf[1]);
			grid.setConstraints(mc_RGBf[2], cs);
			pan.add(mc_RGBf[2]);
			grid.setConstraints(mc_FillC, cs);
			pan.add(mc_FillC);
			grid.setConstraints(mc_Transp, cs);
			pan.add(mc_Transp);
			cs.weightx = 1.0D;
			cs.gridwidth = GridBagConstraints.REMAINDER;
			lbl = new JLabel();
			grid.setConstraints(lbl, cs);
			pan.add(lbl);
			cs.weightx = 0.0D;
	}
	
	// prepare ourselves
	if (mc_FillC.color == null)
	{
    		EnableFillEdits(false);
		mc_Transp.setSelected(true);
	}
		ToEdits();

		mc_Transp.addItemListener(this);
		mc_ClrTbl.addItemListener(this);
		mc_RGBt[0].getDocument().addUndoableEditListener(this);
		mc_RGBt[1].getDocument().addUndoableEditListener(this);
		mc_RGBt[2].getDocument().addUndoableEditListener(this);
		mc_RGBf[0].getDocument().addUndoableEditListener(this);
		mc_RGBf[1].getDocument().addUndoableEditListener(this);
		mc_RGBf[2].getDocument().addUndoableEditListener(this);		
	}

	//
	// answers chosen color:
	//
	public Color currentFillColor()
	{
		// A checked Transparent box yields null whatever the fill demo holds.
		return mc_Transp.isSelected() ? null : mc_FillC.color;
	}


	public Color currentTextColor()
	{
		return mc_TextC.color;
	}

	/**
	 * Repaints both swatches, then notifies listeners newest-registered first by walking the
	 * class/listener pairs backward. One event, id 701 (ItemEvent.ITEM_STATE_CHANGED) with the
	 * panel as source and item, is built at the first match and shared by every listener.
	 */
	private void fireItemStateChanged()
	{
		mc_TextC.repaint();
		mc_FillC.repaint();
	
		Object aobj[] = listenerList.getListenerList();
		ItemEvent e = null;
		for (int i = -2 + aobj.length; i >= 0; i -= 2)
		{
			if (aobj[i] == (itemListenerClass != null ? itemListenerClass : (itemListenerClass = loadClass("java.awt.event.ItemListener"))))
			{
				if (e == null)
					e = new ItemEvent(this, 701, this, ItemEvent.SELECTED);
				((ItemListener)aobj[i + 1]).itemStateChanged(e);
			}
		}
	
	} 

	public synchronized Object[] getSelectedObjects()
	{
		return null;				// TODO: ? how..
	}
							 

	///////////////////////////////////////////////////////////////////////////////////////////////////////
	// listener:
	public void itemStateChanged(ItemEvent e)
	{
		// Handles the color table and the Transparent box; any other source, such as the radio
		// buttons, falls through with no action.
		Object o = e.getSource();

		if (o == mc_ClrTbl)
		{
			// Example with both rows: Background selected sets only the fill color and unchecks
			// Transparent; Text selected sets only the text color. With only_one, both colors take
			// the table color.
			boolean second = mc_BackRadio.isSelected();
			
			if (second || only_one)
			{
				mc_FillC.color = mc_ClrTbl.GetCurColor();
				mc_Transp.setSelected(false);
				EnableFillEdits(true);
}
			if (!second || only_one)
				mc_TextC.color = mc_ClrTbl.GetCurColor();
			ToEdits();
			fireItemStateChanged();
				return;
		}

		if (o == mc_Transp)
		{
			// Checking stores and clears the fill color; unchecking restores the saved fill, or
			// white when none was saved, before re-enabling the fields.
			if (mc_Transp.isSelected())
			{
				EnableFillEdits(false);
			} else
			{
				if (mc_FillC.color == null)								// carefully set parameter!
					mc_FillC.color = saveBackColor;
				if (mc_FillC.color == null)								// carefully set parameter!
					mc_FillC.color = new Color(255, 255, 255);			// white
				EnableFillEdits(true);
			}
			ToEdits();
			fireItemStateChanged();
			return;
	}


	}

	public void removeItemListener(ItemListener itemListener)
	{
		listenerList.remove(itemListenerClass != null ? itemListenerClass : (itemListenerClass = loadClass("java.awt.event.ItemListener")), itemListener);
	}
		 

	/**
	 * A non-null color unchecks Transparent, and if that changes the box's state its item event
	 * runs the transparency branch too. Null only checks the box, whose item event then disables
	 * the fill fields when the state changes.
	 */
	public void setFillColor(Color col)
	{
		if (col != null)
		{
			mc_FillC.color = col;
			mc_Transp.setSelected(false);
    		ToEdits();
		} else
			mc_Transp.setSelected(true);
	}

	/**
	 * A null color leaves the text fields holding their previous values, since ToEdits skips them.
	 */
	public void setTextColor(Color col)
	{
		mc_TextC.color = col;
		ToEdits();
	}

	/**
	 * Runs on each edit to any of the six fields: the text color is re-parsed from its fields, the
	 * fill color only while the fill fields are enabled, i.e. not transparent.
	 */
	public void undoableEditHappened(UndoableEditEvent undoableeditevent)
	{
		if (disableEH)
			return;
		mc_TextC.color = DTDUtils.RGBEdits2Color(mc_RGBt, false);
		if (mc_RGBf[0].isEnabled())
    		mc_FillC.color = DTDUtils.RGBEdits2Color(mc_RGBf, false);
		fireItemStateChanged();
	}


	/**
	 * ItemListener class cached on first use and shared by all panels.
	 */
	static Class itemListenerClass;

} // DTDColorsPanel
