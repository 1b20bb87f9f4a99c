/*
 * Panel-control settings tab: a stock section whose output fills the panel, a parameter expression
 * for it, and the panel's alignment. The constructor fills the stock combo from the DTD's stock
 * areas that the control accepts, preloads the expression, and seeds the alignment control from
 * the control's stored alignment. canClose rejects a changed expression that
 * MiscUtils.checkExpression reports as an error. done then writes the section, the expression and
 * a bit-packed alignment back. reloadFromTmplStyle resets only the alignment shown.
 */
package com.cyrenia.modules.gendoc.templatedesigner;

import com.cyrenia.modules.gendoc.templatemanager.TmplPanelControl;
import com.cyrenia.modules.gendoc.templatemanager.TmplSection;
import com.cyrenia.modules.gendoc.templatemanager.TmplStyle;
import com.cyrenia.modules.gendoc.utils.MiscUtils;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * it's  a Design Template Dialog' dependent class
 */
@SuppressWarnings("unchecked")
class CtrlPanelDlgTab extends DTDPropDlgTab implements ItemListener
{
	// ** local variables **
	private DTDCtrlPanel srcPanel;
	public TmplPanelControl tmplControl;
	/**
	 * Holds vertical and horizontal indices derived from the stored alignment; done packs them
	 * back into bits.
	 */
	public DTDAlignmentCtrl	alignCtrl;
	private JComboBox stockCombo;
	private JTextField paramExpr;

	/**
	 * Constructor (for DTD Alignments sheet)
	 * @param src   Source panel control.
	 */
	public CtrlPanelDlgTab(DTDCtrlPanel src)
	{
		srcPanel = src;
		tmplControl = src.tmplControl;

		// Place the stock section pane, the alignment pane and a filler label at GridBagLayout.
		GridBagLayout gb = new GridBagLayout();
		GridBagConstraints cs = new GridBagConstraints();
		setLayout(gb);
		cs.gridwidth = GridBagConstraints.REMAINDER;
		cs.fill = GridBagConstraints.HORIZONTAL;
		cs.weightx = 1.0;

		JPanel stockPane = new JPanel();
		stockPane.setBorder(new TitledBorder(new EtchedBorder(), "Fill panel with output of stock section"));

		GridBagLayout gb1 = new GridBagLayout();
		GridBagConstraints cs1 = new GridBagConstraints();
		stockPane.setLayout(gb1);
		cs1.gridwidth = GridBagConstraints.REMAINDER;
		cs1.fill = GridBagConstraints.HORIZONTAL;
		cs1.weightx = 1.0;

		createStockCombo();
		// The field starts with the stored expression, so canClose does not validate text the user
		// has not changed.
		paramExpr = new JTextField (tmplControl.getStockParamExpression(), 30);

		cs1.insets = new Insets(0, 2, 2, 2);
		gb1.setConstraints(stockCombo, cs1);
		stockPane.add(stockCombo);

		JLabel lbl = new JLabel("Parameter Expression:");
		cs1.insets = new Insets(4, 2, 0, 2);
		gb1.setConstraints(lbl, cs1);
		stockPane.add(lbl);

		cs1.insets = new Insets(0, 2, 3, 2);
		gb1.setConstraints(paramExpr, cs1);
		stockPane.add(paramExpr);

		cs.insets = new Insets(4, 0, 2, 0);
		gb.setConstraints(stockPane, cs);

		add(stockPane);

		JPanel alignPan = new JPanel();

		cs.insets = new Insets(12, 2, 2, 2);
		gb.setConstraints(alignPan, cs);
		add(alignPan);

		alignPan.setLayout(new BorderLayout());
		alignPan.add(new JLabel("Alignment: "), BorderLayout.WEST);

		alignCtrl = new DTDAlignmentCtrl();

		alignCtrl.addItemListener(this);

		// DTDUtils splits the stored alignment into the two indices used here; the switches in
		// done rebuild it from them.
		alignCtrl.alignV = DTDUtils.getAlignV(tmplControl.getAlignment());
		alignCtrl.alignH = DTDUtils.getAlignH(tmplControl.getAlignment());

		alignPan.add (alignCtrl, BorderLayout.CENTER);

		lbl = new JLabel();
		cs.weighty = 1.0;
		gb.setConstraints(lbl, cs);
		add(lbl);
  	}

	/**
	 * Checks whether the parameter controls are filled correctly or not. If not - UI control moves to the
	 * bad control and false is returned.
	 */
	public boolean canClose()
	{
		String str = paramExpr.getText();

		// Only an edited expression is checked; the stored one is accepted as is.
		if (!str.equals(tmplControl.getStockParamExpression()))
		{
			// The String class is looked up once and cached in stringClass. checkExpression
			// returns null when the text is acceptable and an error message otherwise.
			String errMsg = MiscUtils.checkExpression(str, stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")),
													  "Wrong Parameter Expression");
			if (errMsg != null)
			{
				// Switches to this tab and focuses the bad field before the message box appears;
				// returning false keeps the dialog open.
				selectMe();
				paramExpr.requestFocus();
				MiscUtils.showErrorMessage(this, "Template Designer", errMsg);
				return false;
			}

		}
		return true;
	}

	/**
	 * A static variable to hold the java.lang.String Class object
	 */
	static Class stringClass;

	/**
	 * Gets a Class object for the specified object name.
	 */
	static Class classForName(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException forName)
		{
			// Turns the checked ClassNotFoundException into an unchecked error, so callers such as
			// canClose need no try block.
			throw new NoClassDefFoundError(forName.getMessage());
		}
	}

	/**
	 * Fills up the stock section combo
	 *
	 */
	private void createStockCombo()
	{
		Vector	areas;
		Vector items;

		// The "<None>" item with a null section is added first and stays selected unless a listed
		// section is the control's current one. Each area contributes the template section of its
		// first DTD section, and only if canSetStockSection accepts it.
		areas = srcPanel.getDTD().getStockAreas();
		items = new Vector();
		StockComboItem curItem = new StockComboItem(null);
		items.addElement(curItem);

		for (int cnt = 0; cnt < areas.size(); cnt++)
		{
			TmplSection ts = ((DTDArea)areas.elementAt(cnt)).sectionAt(0).getTmplSection();
			if (tmplControl.canSetStockSection(ts))
			{
				StockComboItem item = new StockComboItem(ts);
				items.addElement(item);
				if (ts == tmplControl.getStockSection())
					curItem = item;
			}
		}

		stockCombo = new JComboBox(items);
		stockCombo.setSelectedItem(curItem);
	}

	/**
	 * Called when the property sheet is closed. It is used to apply the values of the controls to the elements they represent.
	 */
	public void done()
	{
		// Selecting "<None>" gives null here, which clears the control's stock section.
		TmplSection stockSection = ((StockComboItem)stockCombo.getSelectedItem()).m_stockSection;

		if (tmplControl.getStockSection() != stockSection)
		{
			tmplControl.setStockSection(stockSection);
			srcPanel.getDTD ().touchProject ();
		}

		String str = paramExpr.getText();

		if (!str.equals(tmplControl.getStockParamExpression()))
		{
			tmplControl.setStockParamExpression(str);
			srcPanel.getDTD ().touchProject ();
		}

		boolean touch = false;
		int new_align = 0;

		// Packs the indices into flags: alignV 0 adds 0x10, 1 adds 0x20; alignH 0 adds 1, 1 adds
		// 2; any other index adds nothing. For example, alignV 1 with alignH 0 gives 0x21, and 2
		// with 2 gives 0.
		switch (alignCtrl.alignV)
		{
			case 0:
				new_align |= 0x10;
				break;
			case 1:
				new_align |= 0x20;
				break;
			default:
				break;
		}

		switch (alignCtrl.alignH)
		{
			case 0:
				new_align |= 1;
				break;
			case 1:
				new_align |= 2;
				break;
			default:
				break;
		}

		// Compared with the stored value as a whole, so any bits the control held outside these
		// four flags are lost once a write happens.
		if (tmplControl.getAlignment() != new_align)
		{
			tmplControl.setAlignment(new_align);
			touch = true;
		}

		if (touch)
			srcPanel.getDTD ().touchProject ();
	}

	/**
	 * Returns title for the tab.
	 */
	public String getTitle()
	{
		return "Settings";
	}

	/**
	 * ItemListener interface method, the implementation for alignment control.
	 */
	public void itemStateChanged(ItemEvent e)
	{
		Object o = e.getSource();

		// The alignment control's events change nothing here; its state reaches the template
		// control only through done.
		if (o == alignCtrl)
			return;
	}

	/**
	 * Re-assigns alignment values.
	 */
	protected void reloadFromTmplStyle(TmplStyle tmplStyle)
	{
		// Only the alignment indices shown are replaced and repainted; tmplControl keeps its old
		// alignment until done runs.
		alignCtrl.alignV = DTDUtils.getAlignV(tmplStyle.getAlignment());
		alignCtrl.alignH = DTDUtils.getAlignH(tmplStyle.getAlignment());

		alignCtrl.repaint();
	}

	/**
	 * Combo entry wrapping a stock section so the list shows its stock name; a null section
	 * displays as "<None>".
	 */
	class StockComboItem
	{
		TmplSection m_stockSection;

		StockComboItem(TmplSection stockSection)
		{
			m_stockSection = stockSection;
		}

		public String toString()
		{
			return m_stockSection != null ? m_stockSection.getStockSectionName() : "<None>";
		}
	}
}
