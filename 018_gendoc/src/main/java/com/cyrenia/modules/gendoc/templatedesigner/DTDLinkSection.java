/*
 * A designer section that stands for a call to a stock section, backed by a TmplStockSectionCall.
 * Commands open a properties dialog, pick a target with CallToStockDlg, or open the linked stock
 * area for editing. The title text shows the target's stock section name.
 */
package com.cyrenia.modules.gendoc.templatedesigner;

import com.cyrenia.modules.gendoc.templatemanager.TmplSection;
import com.cyrenia.modules.gendoc.templatemanager.TmplStockSectionCall;

import java.awt.event.ActionEvent;
import java.util.Enumeration;

class DTDLinkSection extends DTDVSection {

	public DTDLinkSection(DTDArea area) {
		super(area);
		detail.setDummy(true);
	}
	
	public void actionPerformed(ActionEvent e) {
		String cmdName = e.getActionCommand();
		if ((cmdName==null)||(cmdName.length()<1)) {
			super.actionPerformed(e);
			return;
		}
		if (cmdName.equals("properties")) {
			cmdProperties();
		} else
		if (cmdName.equals("choose-link-to")) {
			cmdChooseLinkTo();
		} else
		if (cmdName.equals("open-link")) {
			// Finds the stock area whose first section's template is the linked one, compared by
			// identity. The first match is opened; with no link or no match nothing happens.
			TmplSection ts = tmplSection.getStockSection();
			if (ts==null)
				return;
			for (Enumeration en=dtd.stockAreas.elements(); en.hasMoreElements(); ) {
				DTDArea area = (DTDArea)en.nextElement();
				DTDVSection sec = area.sectionAt(0);
				if (sec.getTmplSection() == ts) {
					getDTD().editStock(area);
					return;
				}
			}
		} else
			super.actionPerformed(e);
	}

	public void cmdChooseLinkTo() {
		// The chooser is given the owner container of this call. Cancelling or choosing nothing
		// leaves the link unchanged.
		CallToStockDlg dlg = new CallToStockDlg(DTDUtils.getFrame(dtdArea), getDTD(), tmplSection.getOwner());
		dlg.show();
		if (!dlg.isResultOk())
			return;
		if (dlg.choosed != null) {
			tmplSection.setStockSection(dlg.choosed.sectionAt(0).getTmplSection());
			repaint();
			detail.repaint();
		}
	}
	
	public void cmdProperties() {
		DTDPropertiesDialog dlg = new DTDPropertiesDialog(DTDUtils.getFrame(this), false);
		dlg.setTitle("Call to Stock Section");
		dlg.addTab(new LnkSectChooseStocksDlgTab(this));
		dlg.addTab(new LnkSectOtherDlgTab(this));
		// Being static, the last tab viewed is restored for every link section, and it is saved
		// back even when the dialog is cancelled.
		dlg.lastSelectedTabIdx = lastSelectedTabIdx;
		if (dlg.exec()) {
			detail.repaint();
			repaint();
		}
		lastSelectedTabIdx = dlg.lastSelectedTabIdx;
	}

	public String getTitleString(char type) {
		String text;
		switch (type) {
		case 'T':
		case 'R':
			text = "Call to <";
				if (tmplSection.getStockSection()!=null) {
					text += tmplSection.getStockSection().getStockSectionName();
				} else {
					text += "none";
				}
			text += ">";
			return text;
		case 'L':
			return "Call to stock section";
		}
		return null;
	}
	
	static int lastSelectedTabIdx;

	public TmplSection getTmplSection() {
		return tmplSection;
	}

	public void setTmplSection(TmplSection tmpl) {
		// A template that is not a TmplStockSectionCall causes a ClassCastException here.
		tmplSection = (TmplStockSectionCall)tmpl;
	}
	
	TmplStockSectionCall tmplSection;
}
