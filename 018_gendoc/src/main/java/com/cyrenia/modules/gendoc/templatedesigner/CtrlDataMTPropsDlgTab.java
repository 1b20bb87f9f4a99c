/*
 * Builds the "Source" tab of a data control's property dialog, where the user picks what the
 * control displays. A combo offers three data-source kinds, and a CardLayout shows one list per
 * kind: element properties come from the owning container's meta type, and generator variables and
 * document fields come from the container's DG fields, split by kind. The combo index, the jlists
 * slot, the card name and the stored data-source type all share one numbering. That lets canClose,
 * okEnabled and done read the list for the chosen kind directly. Only done writes a chosen
 * property or field back to the control, and it touches the project only when the value changed.
 */
package com.cyrenia.modules.gendoc.templatedesigner;

import com.cyrenia.modules.gendoc.metamodel.MetaType;
import com.cyrenia.modules.gendoc.metamodel.MetaTypeProperty;
import com.cyrenia.modules.gendoc.templatemanager.DGField;
import com.cyrenia.modules.gendoc.templatemanager.TmplControlContainer;
import com.cyrenia.modules.gendoc.templatemanager.TmplDataControl;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class CtrlDataMTPropsDlgTab extends DTDPropDlgTab implements ActionListener, ListSelectionListener {
	/**
	 * The order here fixes the shared numbering: 0 is a property, 1 a variable and 2 a document
	 * field. For example, a stored type of 2 selects combo row 2, shows the card "Document Field"
	 * and reads jlists[2].
	 */
	private static String[] dsTypes = {"Element Property", "Generator's Variable", "Document Field"};

	private JList jlist_p; // for Model Properties
	private JList jlist_v; // for GEN Variables
	private JList jlist_f; // for DG's Fields
	/**
	 * Slots follow the dsTypes order, so cases 1 and 2 can index this array with the combo index.
	 */
	private JList jlists[] = new JList[3];

	private JScrollPane scroller_p; // scroller for jlist_p
	private JScrollPane scroller_v; // scroller for jlist_v
	private JScrollPane scroller_f;

	private JComboBox combo;
	private CardLayout card; // layout according to which panel is visible
	private JPanel cpan; // container panel (the one which changes on combo selection)

	private DTDCtrlData srcCtrl; // control, which has this tab as part of addition dialog

	public CtrlDataMTPropsDlgTab(DTDCtrlData srcCtrl) {

		setLayout(new BorderLayout(0, 4));

		this.srcCtrl = srcCtrl;
		JPanel pan = new JPanel();
		pan.setLayout(new BorderLayout(4, 0));

		combo = new JComboBox();
		int i;
		for (i = 0; i < dsTypes.length; i++)
			combo.addItem(dsTypes[i]);
		pan.add(combo, "Center");
		pan.add(new JLabel(" Data Source: "), "West");
		add(pan, "North");

		createJListP();
		scroller_p = new JScrollPane(jlist_p);
		jlists[0] = jlist_p;

		jlist_v = createJListVF("var");
		scroller_v = new JScrollPane(jlist_v);
		jlists[1] = jlist_v;

		jlist_f = createJListVF("docField");
		scroller_f = new JScrollPane(jlist_f);
		jlists[2] = jlist_f;

		// The stored type must be 0 to 2, because it is used both as a combo index and as an index
		// into dsTypes.
		int type = (srcCtrl.tmplControl).getDataSourceType();
		// The combo is selected before its listener is added, so no actionPerformed fires here.
		// The matching card is shown explicitly once the card panel exists.
		combo.setSelectedIndex(type);

		cpan = new JPanel();
		add(cpan, "Center");
		card = new CardLayout();
		cpan.setLayout(card);
		cpan.add(scroller_p, dsTypes[0]);
		cpan.add(scroller_v, dsTypes[1]);
		cpan.add(scroller_f, dsTypes[2]);
		card.show(cpan, dsTypes[type]);

		combo.addActionListener(this);

		// Listeners are added only after every list is filled and preselected, so building the
		// lists does not trigger checkOkButton.
		for (i = 0;i < jlists.length;i++) {
			JList jlist = jlists[i];
			jlist.addListSelectionListener(this);
			jlist.ensureIndexIsVisible(jlist.getSelectedIndex());
		}
	}

	/**
	 * Only the visible card changes here. The control's data-source type is written later by
	 * canClose, okEnabled or done.
	 */
	public void actionPerformed(ActionEvent e) {
		card.show(cpan, dsTypes[combo.getSelectedIndex()]);
	}

	/**
	 * Scrolls each list to its current selection. Only indices above 0 are passed on, so no
	 * selection (-1) and row 0 are left as they are.
	 */
	public void beforeShow() {
		for (int i = 0;i < jlists.length;i++) {
			JList jlist = jlists[i];
			int idx = jlist.getSelectedIndex();
			if (idx > 0)
			jlist.ensureIndexIsVisible(idx);
		}
	}

	/**
	 * Accepts when the chosen list has a selection or is empty. Otherwise it shows an error,
	 * brings this tab back, focuses the list and returns false. The chosen source type is written
	 * to the control before the check, whatever the result.
	 */
	public boolean canClose() {
		int cidx = combo.getSelectedIndex();

		switch (cidx) {
			case 0   : // property
				(srcCtrl.tmplControl).setDataSourceType(0);
				LBItem lbitem = (LBItem)jlist_p.getSelectedValue();
				if (lbitem != null)
					return true;

				if (jlist_p.getModel().getSize() == 0)
					return true; // no selection in list, but the list is empty
			break;

			case 1   : // var
			case 2   : // docField
				(srcCtrl.tmplControl).setDataSourceType(cidx);
				// cidx is 1 or 2 here, so jlists[cidx] is jlist_v or jlist_f.
				LBItemVF lbitemVF = (LBItemVF)jlists[cidx].getSelectedValue();
				if (lbitemVF != null)
					return true;

				if (jlists[cidx].getModel().getSize() == 0)
					return true; // no selection in list, but the list is empty
			break;

			default  : // nothing
			break;
		}

		// show error message
		JOptionPane.showMessageDialog(this, "??????????????", "Error", JOptionPane.ERROR_MESSAGE);

		// reselect this Tab
		selectMe();
		jlists[cidx].requestFocus();

		return false;
	}

	/**
	 * Fills jlist_p with one LBItem per property of the container's meta type. It preselects the
	 * item whose full name equals that of the control's current property. If several match, the
	 * last one wins. A null meta type yields an empty list, which canClose and okEnabled accept.
	 */
	private void createJListP() {

		TmplDataControl tmplCtrl = srcCtrl.tmplControl;
		TmplControlContainer tcc = tmplCtrl.getOwner();
		MetaType mt  = tcc.getContainerMetaType();
		LBItem item, current = null;

		Vector items = new Vector();
		if (mt != null) {
			// create all Vector elements, collect to items and find current LBItem
			Enumeration e = mt.getProperties();
			MetaTypeProperty curPrp = tmplCtrl.getProperty();
			while (e.hasMoreElements()) {
				item = new LBItem();
				item.mtProperty = (MetaTypeProperty)e.nextElement();
				items.addElement(item);
				if (curPrp != null)
				if (curPrp.getFullName().equals(item.mtProperty.getFullName()))
					current = item;
			}
		}

		// setSelectedValue with false does not scroll. beforeShow does the scrolling later.
		jlist_p = new JList(items);
		if (current != null)
			jlist_p.setSelectedValue(current, false);
	}

	/**
	 * Builds one list from the owner's DG fields, keeping only those whose kind is fieldKind. The
	 * constructor passes "var" for variables and "docField" for document fields. The item whose
	 * field equals the control's current DGField is preselected.
	 */
	private JList createJListVF(String fieldKind) {

		TmplDataControl tmplCtrl = srcCtrl.tmplControl;
		TmplControlContainer tcc = tmplCtrl.getOwner();
		Enumeration e = tcc.getDGFields();
		LBItemVF item, current = null;

		Vector items = new Vector();
		DGField curdg = tmplCtrl.getDGField();
		while (e.hasMoreElements()) {
			item = new LBItemVF();
			item.dgField = (DGField)e.nextElement();
			if (item.dgField.getKind() == fieldKind) {
				items.addElement(item);
				if (curdg != null)
					if (item.dgField.equals(curdg))
						current = item;
			}
		}

		JList jlist = new JList(items);
		if (current != null)
			jlist.setSelectedValue(current, false);

		return jlist;
	}

	/**
	 * Writes the selection back. A property is compared by reference and a field by equals, and
	 * touchProject runs only on a real change. With no selection, only the source type is recorded
	 * and the previous property or field stays.
	 */
	public void done() {
		int index = combo.getSelectedIndex();

		switch (index) {
			case 0   : // property
				(srcCtrl.tmplControl).setDataSourceType(0);
				LBItem lbitem = (LBItem)jlist_p.getSelectedValue();
				if (lbitem == null)
					return; // no selection
				if (lbitem.mtProperty == (srcCtrl.tmplControl).getProperty())
					return; // no change
				(srcCtrl.tmplControl).setProperty(lbitem.mtProperty);
				srcCtrl.getDTD().touchProject();
			break;

			case 1   : // var
			case 2   : // docField
				(srcCtrl.tmplControl).setDataSourceType(index);
				LBItemVF lbitemVF = (LBItemVF)jlists[index].getSelectedValue();
				if (lbitemVF == null)
					return; // no selection
				if (lbitemVF.dgField.equals((srcCtrl.tmplControl).getDGField()))
					return; // no change
				(srcCtrl.tmplControl).setDGField(lbitemVF.dgField);
				srcCtrl.getDTD().touchProject();
			break;

			default  : // nothing
			break;
		}
	}

	public String getTitle() {
		return "Source";
	}

	/**
	 * Runs the same test as canClose without any dialog, so the OK button can be enabled to match.
	 * Like canClose, it records the chosen source type on the control.
	 */
	public boolean okEnabled() {
		int cidx = combo.getSelectedIndex();

		switch (cidx) {
			case 0   : // property
				(srcCtrl.tmplControl).setDataSourceType(0);
				LBItem lbitem = (LBItem)jlist_p.getSelectedValue();
				if (lbitem != null)
					return true;

				if (jlist_p.getModel().getSize() == 0)
					return true; // no selection in list, but the list is empty
			break;

			case 1   : // var
			case 2   : // docField
				(srcCtrl.tmplControl).setDataSourceType(cidx);
				LBItemVF lbitemVF = (LBItemVF)jlists[cidx].getSelectedValue();
				if (lbitemVF != null)
					return true;

				if (jlists[cidx].getModel().getSize() == 0)
					return true; // no selection in list, but the list is empty
			break;

			default  : // nothing
			break;
		}

		return false;
	}

	public void valueChanged(ListSelectionEvent e) {
		// whichever list changed, the result depends on the index selected in combo
		checkOkButton();
	}

	/**
	 * List entry for one meta-type property. toString pads with spaces and adds the type unless it
	 * is "string", plus a hardcoded flag. For example, a hardcoded int property "Size" shows as "
	 * Size  <int, hardcoded> ", and a plain string property shows as just " Size ".
	 */
	public class LBItem {
		public MetaTypeProperty mtProperty;
		public String toString() {
			String text = mtProperty.getFullName();
			if (mtProperty.getType() != "string") {
				text += "  <" + mtProperty.getType();
				if (mtProperty.isHardcoded())
					text += ", hardcoded";
				text += '>';
			}
			else if (mtProperty.isHardcoded())
				text += "  <hardcoded>";

			return (' ' + text + ' ');
		}
	};
	
	/**
	 * List entry for a variable or document field, shown as its full name padded with one space on
	 * each side.
	 */
	public class LBItemVF {
		public DGField dgField;
		public String toString() {
			return (' ' + dgField.getFullName() + ' ');
		}
	};
}
