/*
 * Keeps the checked state of a view-model action as the Boolean property "checked". setChecked
 * goes through ViewModelAction.setProperty, so the value is stored on the model and copied to
 * every context client.
 */
package com.cyrenia.impl.actionSystem.model;

import com.cyrenia.component.actionSystem.ActionItem;

public class ViewModelActionItem
	extends ViewModelAction
	implements	ActionItem
{
//******************************************************************
//***  Constructors  ***********************************************
//******************************************************************

	public ViewModelActionItem(String aActionId, String anActionType)
	{
		super(aActionId, anActionType);
	}

//******************************************************************
//***  Coded properties  *******************************************
//******************************************************************

	public void initAction()
	{
		// Adds nothing to the superclass initialisation.
		super.initAction();
	}

	public boolean isChecked()
	{
		Boolean theChecked = (Boolean) getProperty("checked");
		// A missing checked property reads as false.
		return (theChecked == null) ? false : theChecked.booleanValue();
	}

	public void setChecked(boolean aChecked)
	{
		setProperty("checked", aChecked ? Boolean.TRUE : Boolean.FALSE);
	}
}
