/*
 * A designer section for a property-iteration template section, which answers the section queries
 * from its TmplPropertyIterationSection. It builds its title from the iteration scope and edits
 * its settings in a three-tab properties dialog. setTmplSection must run before the other methods,
 * since they all read tmplSection.
 */
package com.cyrenia.modules.gendoc.templatedesigner;

import com.cyrenia.modules.gendoc.metamodel.MetaType;
import com.cyrenia.modules.gendoc.metamodel.MetaTypeProperty;
import com.cyrenia.modules.gendoc.metamodel.MetaTypePropertyTable;
import com.cyrenia.modules.gendoc.templatemanager.TmplPropertyIterationSection;
import com.cyrenia.modules.gendoc.templatemanager.TmplSection;
import com.cyrenia.modules.gendoc.templatemanager.TmplSectionContainer;

import java.util.Enumeration;

class DTDPropSection extends DTDIterSection {

	/**
	 * Set only through setTmplSection.
	 */
	TmplPropertyIterationSection  tmplSection;

	public DTDPropSection(DTDArea area) {
		super(area);
	}

	// *** DTDSection interface implementation
	public void cmdProperties() {
		// The detail and the section are repainted only when the dialog is confirmed.
		if( doPropDlg(true) ) {
			detail.repaint();
			repaint();
		}
	}

	/**
	 * The tabs are property selection, output style and other options; bValid is passed to the
	 * first. Returns the result of dlg.exec.
	 */
	boolean doPropDlg(boolean bValid) {
		DTDPropertiesDialog dlg = new DTDPropertiesDialog(DTDUtils.getFrame(this), false);
		dlg.setTitle("Element Property Iterator");
		dlg.addTab(new PropSectPropDlgTab(this, bValid));
		dlg.addTab(new OutputStyleTab(tmplSection, dtd));
		dlg.addTab(new PropSectOtherDlgTab(this));

		if( !dlg.exec() ) {
			return false;
		}
		return true;
	}

	public MetaType getContainerMetaType() {
		return tmplSection.getContainerMetaType();
	}

	/**
	 * Codes 'R' and 'T' give the detailed title and any other code just "Property iteration".
	 * Scope 1 lists at most two property full names, then "..." if more remain. With A, B, C it
	 * yields "A, B, ...", with A, B it yields "A, B". An unknown scope leaves only the prefix.
	 */
	public String getTitleString(char c) {
		String text = null;
		switch( c ) {
		case 'R':
		case 'T':
			text = "Property iteration: ";
			// iteration scope: 0 - all properties, 1 - property table, 2 - single property
			switch( tmplSection.getIterationScope() ) {
			case 0:
				text += "<All user-defined properties>";
				break;
			case 1:
			{
				MetaTypePropertyTable tble = tmplSection.getPropertyTable();
				Enumeration en = tble.elements();
				for( int cnt = 0; cnt < 2 && en != null && en.hasMoreElements(); cnt++ ) {
					text += ((MetaTypeProperty)en.nextElement()).getFullName();
					if( en.hasMoreElements() ) {
						text += ", ";
					}
				}
				if( en != null && en.hasMoreElements() ) {
					text += "...";
				}
			}
				break;
			case 2:
			{
				String mtpname = null;
				MetaTypeProperty mtp = tmplSection.getProperty();
				if( mtp != null ) {
					mtpname = mtp.getFullName();
				}
				if( mtpname == null ) {
					text += "<null>";
				} else {
					text += mtpname;
				}
			}
				break;
			default:
				;
			}
			break;
		default:
			text = "Property iteration";
		}
		return text;
	}

	public TmplSection getTmplSection() {
		return tmplSection;
	}

	public TmplSectionContainer getTmplSectionContainer() {
		return tmplSection;
	}

	/**
	 * Any section that is not a TmplPropertyIterationSection causes a ClassCastException.
	 */
	public void setTmplSection(TmplSection tmpl) {
		tmplSection = (TmplPropertyIterationSection)tmpl;
	}
}
