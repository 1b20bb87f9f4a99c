/*
 * Designer-side formula control: a text control bound to a TmplFormulaControl that draws its
 * expression and edits it, with font, colors, border and link, through a tabbed properties dialog.
 */
package com.cyrenia.modules.gendoc.templatedesigner;

import com.cyrenia.modules.gendoc.templatemanager.TmplControl;
import com.cyrenia.modules.gendoc.templatemanager.TmplFormulaControl;
import com.cyrenia.modules.gendoc.templatemanager.TmplTextControl;

class DTDCtrlFormula extends DTDCtrlText
{
	public TmplFormulaControl	tmplControl;


	public DTDCtrlFormula()
	{
		super();
	}


	public void applyTipLineText()
	    {
		getDTD().setStatusText("Formula Control" + getTipLineText());
	    }

    
	/**
	 * Draws "?" for an empty expression, otherwise the expression text itself.
	 */
	public String getDrawText()
	{
		if (getExpression().length() == 0)
			return "?";
		
		return getExpression();
	}


	/**
	 * Reads straight through to the bound template control, so tmplControl must already be set.
	 */
	public String getExpression()
	{
		return tmplControl.getExpression();
		}


	public TmplControl getTmplControl()
	{
		return tmplControl;
	}


	public TmplTextControl getTmplTextControl() 
	{
		return tmplControl;
	}


	/**
	 * Writes through to the template control; nothing is repainted here.
	 */
	public void setExpression(String expr)
	{
		tmplControl.setExpression(expr);
	}


	/**
	 * Casts, so any TmplControl that is not a TmplFormulaControl throws ClassCastException.
	 */
	public void setTmplControl(TmplControl tmpl)
	{
		tmplControl = (TmplFormulaControl)tmpl;
	}
    
	
	/**
	 * Same flow as the data control's dialog, but the first tab edits the formula and gets the
	 * preview example. The tab index lives in this class's own static field, apart from data
	 * controls.
	 */
	public boolean showPropertiesDialog()
	{
		DTDPropertiesDialog dlg;
		
		dlg = new DTDPropertiesDialog(DTDUtils.getFrame(this), true);
		dlg.setTitle("Formula Control");
		dlg.example.ta = new DTDCtrlAppearance();
		toCtrlAppearance(dlg.example.ta);
		dlg.example.text = "Example Text";
		dlg.example.parentColor = getParentColor();
		
		dlg.addTab(new CtrlFormulaDlgTab(this, dlg.example));
		dlg.addTab(new FontDlgTab(this, getDTD(), dlg.example));
		dlg.addTab(new TextColorDlgTab(this, getDTD(), dlg.example));
		dlg.addTab(new TextBorderDlgTab(this, getDTD(), dlg.example));
		dlg.addTab(new HypertextLinkDlgTab(this));
		dlg.addTab(new CtrlFormulaOtherDlgTab(this));
		dlg.lastSelectedTabIdx = lastSelectedTabIdx;

		if (!dlg.exec())
		{
			lastSelectedTabIdx = dlg.lastSelectedTabIdx;
			return false;
		}
		lastSelectedTabIdx = dlg.lastSelectedTabIdx;

		this.repaint();
		
		return true;
	}


	/////////////////////////////////////////////////////////////////////////
	static int lastSelectedTabIdx;

} // DTDCtrlFormula
