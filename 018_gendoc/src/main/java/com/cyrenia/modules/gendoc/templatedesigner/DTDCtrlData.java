/*
 * Designer-side data control: a text control bound to a TmplDataControl that draws the name of the
 * property or field it shows and edits its settings in a tabbed properties dialog. The bound
 * template control must be set with setTmplControl before drawing or opening the dialog.
 */
package com.cyrenia.modules.gendoc.templatedesigner;

import com.cyrenia.modules.gendoc.metamodel.MetaTypeProperty;
import com.cyrenia.modules.gendoc.templatemanager.DGField;
import com.cyrenia.modules.gendoc.templatemanager.TmplControl;
import com.cyrenia.modules.gendoc.templatemanager.TmplDataControl;
import com.cyrenia.modules.gendoc.templatemanager.TmplTextControl;

class DTDCtrlData extends DTDCtrlText
{
	public TmplDataControl		tmplControl;


	public DTDCtrlData()
	{
		super();
	}


    public void applyTipLineText()
	    {
		getDTD().setStatusText("Data Control" + getTipLineText());
	    }

    
	/**
	 * Draws the full name of the meta type property or data generator field; a missing object, a
	 * null or empty name, or any other source type draws "?".
	 */
	public String getDrawText()
	{
		String v;

		// 0: meta type property, 1 and 2: data generator field
		switch (tmplControl.getDataSourceType())
		{
			case 0:
				MetaTypeProperty mtp;
				mtp = tmplControl.getProperty();
				if (mtp == null)
					return "?";
				v = mtp.getFullName();
				if (v == null || v.length() < 1)
					return "?";
				return v;

			case 1:
			case 2:
				DGField dgv;
				dgv = tmplControl.getDGField();
				if (dgv == null)
					return "?";
				v = dgv.getFullName();
				if (v == null || v.length() < 1)
					return "?";
				return v;
		}

		return "?";
	}
    

	public TmplControl getTmplControl()
	{
		return tmplControl;
	}


	/**
	 * Same object as getTmplControl, typed for text-control code.
	 */
	public TmplTextControl getTmplTextControl() 
	{
		return tmplControl;
	}


	/**
	 * Casts, so any TmplControl that is not a TmplDataControl throws ClassCastException.
	 */
	public void setTmplControl(TmplControl tmpl)
	{
		tmplControl = (TmplDataControl)tmpl;
	}
    
	
	/**
	 * Returns true only when the dialog is confirmed. The preview starts from a copy of this
	 * control's appearance and the parent's color. Confirmed or cancelled, the last shown tab is
	 * kept in the static index, shared by all data controls, so the next dialog opens on it.
	 */
	public boolean showPropertiesDialog()
	{
		DTDPropertiesDialog dlg;

		dlg = new DTDPropertiesDialog(DTDUtils.getFrame(this), true);
		dlg.setTitle("Data Control");
		dlg.example.ta = new DTDCtrlAppearance();
		toCtrlAppearance(dlg.example.ta);
		dlg.example.text = "Example Text";
		dlg.example.parentColor = getParentColor();
		
		dlg.addTab(new CtrlDataMTPropsDlgTab(this));
		dlg.addTab(new FontDlgTab(this, getDTD(), dlg.example));
		dlg.addTab(new TextColorDlgTab(this, getDTD(), dlg.example));
		dlg.addTab(new TextBorderDlgTab(this, getDTD(), dlg.example));
		dlg.addTab(new HypertextLinkDlgTab(this));
		dlg.addTab(new CtrlDataOtherDlgTab(this));
		dlg.lastSelectedTabIdx = lastSelectedTabIdx;
		if (!dlg.exec())
		{
			lastSelectedTabIdx = dlg.lastSelectedTabIdx;
			return false;
		}
		lastSelectedTabIdx = dlg.lastSelectedTabIdx;

		// Only a confirmed dialog leads to a repaint.
		this.repaint();
		
		return true;
	}
	
	
	/////////////////////////////////////////////////////////////////////////
	static int lastSelectedTabIdx;
	
}
