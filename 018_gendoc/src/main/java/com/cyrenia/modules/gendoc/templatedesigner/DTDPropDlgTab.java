package com.cyrenia.modules.gendoc.templatedesigner;

import com.cyrenia.modules.gendoc.templatemanager.TmplStyle;

import java.awt.Component;

import javax.swing.JPanel;

/**
 * Base for one tab of DTDPropertiesDialog; the helpers below find the dialog by walking up the
 * parents and do nothing if the tab is not inside one.
 */
abstract class DTDPropDlgTab extends JPanel {

	public DTDPropDlgTab() {}

	// makes this tab current in tabbed panel
	public void selectMe() {
		// Before the tab is added to a dialog the parent chain has no dialog, so the call is
		// silently ignored.
		Component comp = this;
		while( comp != null ) {
			if( comp instanceof DTDPropertiesDialog )
				break;
			comp = comp.getParent();
		}
		if( comp == null ) {
			return;
		}
		DTDPropertiesDialog dlg = (DTDPropertiesDialog)comp;
		dlg.tabbedPane.setSelectedComponent(this);
	}

	// call this after constructor, before dialog display (parent ref is up there)
	public void beforeShow() {}

    // tab label text in tabbed panel
    public abstract String getTitle();

    // method for the last actions;
    //    tab retrieves all data from its controls
    public abstract void done();

	// returns true if 'Close' command can be done
	public boolean canClose() {
		return true;
	}

	// opportunity to tab to check conditions for OK button enabling (see checkOkButton())
    public boolean okEnabled() {
		return true;
    }

    // call from subclass after internal data is changed and if this change
    // may cause OK button enabling change
	public void checkOkButton() {
		// The dialog asks all its tabs via okEnabled, so one tab's change can enable or disable
		// OK.
		Component comp = this;
		while( comp != null ) {
			if( comp instanceof DTDPropertiesDialog )
				break;
			comp = comp.getParent();
		}
		if( comp == null ) {
			return;
		}
		DTDPropertiesDialog dlg = (DTDPropertiesDialog)comp;
		dlg.checkOkButton();
	}

	// reloads tab controls from the given style
	protected void reloadFromTmplStyle(TmplStyle tmplStyle) {}

	// call from subclass to affect in all dialog's tabs
	public void applyNewTmplStyle(TmplStyle tmplStyle) {
		Component comp = this;
		while( comp != null ) {
			if( comp instanceof DTDPropertiesDialog )
				break;
			comp = comp.getParent();
		}
		if( comp == null ) {
			return;
		}
		DTDPropertiesDialog dlg = (DTDPropertiesDialog)comp;
		dlg.applyNewTmplStyle(tmplStyle);
	}

}
